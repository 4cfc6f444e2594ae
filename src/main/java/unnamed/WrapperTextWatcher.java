/*
 * A single TextWatcher on the wrapper's EditText fans each of the three callbacks out to every
 * watcher the wrapper lists. The list is fetched again through getWatchersOf for every event, so
 * watchers added or removed between events take part from the next event on.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.browser.core.ui.BdEditTextWrapper;

/**
 * Watcher on the EditText of a BdEditTextWrapper that hands every text change on to the
 * watchers in the wrapper's list, in list order.
 */
public final class WrapperTextWatcher implements TextWatcher {
    final BdEditTextWrapper wrapper;

    public WrapperTextWatcher(BdEditTextWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Every list element is cast to TextWatcher, so the wrapper's list must contain only
        // TextWatchers. The same pattern repeats in the two methods below.
        for (Object watcher : BdEditTextWrapper.getWatchersOf(wrapper)) {
            ((TextWatcher) watcher).beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        for (Object watcher : BdEditTextWrapper.getWatchersOf(wrapper)) {
            ((TextWatcher) watcher).onTextChanged(s, start, before, count);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        for (Object watcher : BdEditTextWrapper.getWatchersOf(wrapper)) {
            ((TextWatcher) watcher).afterTextChanged(s);
        }
    }
}
