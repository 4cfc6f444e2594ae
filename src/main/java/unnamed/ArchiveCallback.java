/*
 * Outcomes reported by a save or replace of an offline page.
 */
package unnamed;

public interface ArchiveCallback {

    void onReplaced();

    void onReplaceFailed();

    void onSaved();

    void onSaveFailed();
}
