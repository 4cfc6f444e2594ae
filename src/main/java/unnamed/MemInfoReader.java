/*
 * Parses the kernel's memory summary into a map from label to number, one line at a time. A line
 * is skipped unless it splits into a label ending in a colon and a numeric second field.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * Reads /proc/meminfo: each entry keyed by its label with the colon ("MemTotal:"), the value in
 * kB.
 */
public final class MemInfoReader {

    private MemInfoReader() {
    }

    /**
     * The entries, or null when the file cannot be read.
     */
    public static HashMap<String, Long> getMemInfo() {
        HashMap<String, Long> info = new HashMap<String, Long>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Splitting on runs of whitespace turns "MemTotal:   2048 kB" into ["MemTotal:",
                // "2048", "kB"], so the unit is dropped and the number is the second field.
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 2 && parts[0].endsWith(":")) {
                    try {
                        info.put(parts[0], Long.valueOf(parts[1]));
                    } catch (NumberFormatException e) {
                        // not a number entry
                    }
                }
            }
        } catch (IOException e) {
            // A read failure throws away the entries already parsed, so callers get null rather
            // than a partial map; the finally block still closes the reader.
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }
}
