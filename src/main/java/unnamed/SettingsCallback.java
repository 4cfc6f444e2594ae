/*
 * Extends BaseListener with a refresh hook and a select hook taking an int.
 */
package unnamed;

public interface SettingsCallback extends BaseListener {
    void refresh();

    void select(int i);
}
