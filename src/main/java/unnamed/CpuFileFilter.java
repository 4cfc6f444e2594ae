/*
 * Filters File entries by name, accepting only "cpu" followed by digits; matches() tests the whole
 * name, so cpu12 passes but cpufreq and cpuidle do not.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries (cpu0, cpu1, ...) of /sys/devices/system/cpu.
 */
public final class CpuFileFilter implements FileFilter {
    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    @Override
    public final boolean accept(File file) {
        return CPU.matcher(file.getName()).matches();
    }
}
