/*
 * Stand-in for the product's own servers, which are not to be had: builds the update answer
 * (update.php) from its readable description in stubs/server/data/update/update.txt.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Encodes a tree of nodes and items as the binary elements unnamed.ResponseBuffer2 reads: each
 * element a 2-byte tag and a 4-byte length, big-endian, then its body; a node (tag 0xF000 or
 * more) holds further elements, an item (any lower tag) holds UTF-8 text.
 * <p>
 * The description has one element a line, nested by two spaces of indent: "node TAG", or
 * "node TAG config" for a node of configuration, or "item TAG VALUE" (the value is the rest of
 * the line). Lines starting with # and blank lines are skipped. In a value, {size:PATH} becomes
 * the byte count of the data file PATH, and {vcode:A.B.C.D} the version code A&lt;&lt;24 |
 * B&lt;&lt;16 | C&lt;&lt;8 | D. The config version is the value of item 32773 of a top-level node
 * (as ServerConfig reads it); config nodes are left out for a client whose config version is not
 * older than that.
 */
final class UpdateData {
    private static final int CONFIG_VERSION_TAG = 32773;

    private static final class Element {
        int tag;
        boolean node;
        boolean config;
        String value;
        final List<Element> children = new ArrayList<Element>();
    }

    private UpdateData() {
    }

    static byte[] encode(File description, File dataDir, int clientConfigVersion)
            throws IOException {
        List<Element> top = parse(description, dataDir);
        int configVersion = -1;
        for (Element element : top) {
            for (Element child : element.children) {
                if (!child.node && child.tag == CONFIG_VERSION_TAG) {
                    configVersion = StandInServer.parseInt(child.value, -1);
                }
            }
        }
        boolean sendConfig = clientConfigVersion < configVersion;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Element element : top) {
            write(out, element, sendConfig);
        }
        return out.toByteArray();
    }

    private static List<Element> parse(File description, File dataDir) throws IOException {
        List<Element> top = new ArrayList<Element>();
        List<Element> open = new ArrayList<Element>();
        int number = 0;
        for (String line : Files.readAllLines(description.toPath(), StandardCharsets.UTF_8)) {
            number++;
            String text = line.trim();
            if (text.length() == 0 || text.startsWith("#")) {
                continue;
            }
            int indent = 0;
            while (line.charAt(indent) == ' ') {
                indent++;
            }
            int depth = indent / 2;
            if (indent % 2 != 0 || depth > open.size()) {
                throw new IOException(description + ":" + number + ": bad indent");
            }
            String[] parts = text.split(" ", 3);
            Element element = new Element();
            element.node = parts[0].equals("node");
            if (!element.node && !parts[0].equals("item") || parts.length < 2) {
                throw new IOException(description + ":" + number + ": not node or item");
            }
            element.tag = Integer.parseInt(parts[1]);
            if (element.node != element.tag >= 0xF000) {
                throw new IOException(description + ":" + number + ": tag out of range");
            }
            if (element.node) {
                element.config = parts.length > 2 && parts[2].trim().equals("config");
            } else {
                element.value = expand(parts.length > 2 ? parts[2] : "", dataDir);
            }
            while (open.size() > depth) {
                open.remove(open.size() - 1);
            }
            if (depth == 0) {
                top.add(element);
            } else {
                Element parent = open.get(depth - 1);
                if (!parent.node) {
                    throw new IOException(description + ":" + number + ": item has no children");
                }
                parent.children.add(element);
            }
            open.add(element);
        }
        return top;
    }

    private static String expand(String value, File dataDir) {
        StringBuilder out = new StringBuilder();
        int from = 0;
        while (true) {
            int start = value.indexOf('{', from);
            int end = start < 0 ? -1 : value.indexOf('}', start);
            if (end < 0) {
                break;
            }
            out.append(value, from, start);
            String field = value.substring(start + 1, end);
            if (field.startsWith("size:")) {
                out.append(new File(dataDir, field.substring(5)).length());
            } else if (field.startsWith("vcode:")) {
                String[] numbers = field.substring(6).split("\\.");
                long code = Long.parseLong(numbers[0]) << 24 | Long.parseLong(numbers[1]) << 16
                        | Long.parseLong(numbers[2]) << 8 | Long.parseLong(numbers[3]);
                out.append(code);
            } else {
                out.append('{').append(field).append('}');
            }
            from = end + 1;
        }
        return out.append(value.substring(from)).toString();
    }

    private static void write(ByteArrayOutputStream out, Element element, boolean sendConfig)
            throws IOException {
        if (element.config && !sendConfig) {
            return;
        }
        byte[] body;
        if (element.node) {
            ByteArrayOutputStream children = new ByteArrayOutputStream();
            for (Element child : element.children) {
                write(children, child, sendConfig);
            }
            body = children.toByteArray();
        } else {
            body = element.value.getBytes(StandardCharsets.UTF_8);
        }
        out.write(element.tag >> 8 & 0xFF);
        out.write(element.tag & 0xFF);
        out.write(body.length >> 24 & 0xFF);
        out.write(body.length >> 16 & 0xFF);
        out.write(body.length >> 8 & 0xFF);
        out.write(body.length & 0xFF);
        out.write(body);
    }
}
