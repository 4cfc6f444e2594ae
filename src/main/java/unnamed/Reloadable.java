/*
 * Single-method contract for objects that can reload their content on request.
 */
package unnamed;

public interface Reloadable {
    /**
     * 重新加载
     */
    void reload();
}
