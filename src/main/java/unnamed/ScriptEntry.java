/*
 * Parsed read-mode script text with its last-modify tag and a disabled flag that starts false.
 */
package unnamed;

public final class ScriptEntry {
    String script = null;
    private String lastModify = null;
    boolean disabled = false;

    public ScriptEntry(String data, String lastModify) {
        this.script = data;
        this.lastModify = lastModify;
        this.disabled = false;
    }
}
