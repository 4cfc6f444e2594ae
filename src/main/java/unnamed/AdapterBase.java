package unnamed;

import android.widget.BaseAdapter;

/**
 * Base of the suggestion and url list adapters: a list adapter whose rows are built by the
 * subclass.
 */
public abstract class AdapterBase extends BaseAdapter {
}
