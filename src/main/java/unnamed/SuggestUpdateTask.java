/*
 * Runnable that SuggestAdapter posts after each result; it calls refreshSuggestions only when both
 * result ids equal the adapter's current requestId.
 */
package unnamed;

final class SuggestUpdateTask implements Runnable {
    final SuggestAdapter owner;

    SuggestUpdateTask(SuggestAdapter suggestAdapter) {
        owner = suggestAdapter;
    }

    @Override
    public final void run() {
        if (owner.requestId != owner.baiduRequestId || owner.requestId != owner.googleRequestId) {
            return;
        }
        SuggestAdapter.refreshSuggestions(owner);
    }
}
