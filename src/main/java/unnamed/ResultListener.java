/*
 * Callbacks that hand over a result list when loaded and when updated.
 */
package unnamed;

import java.util.ArrayList;

public interface ResultListener {
	void onResultsLoaded(String s, ArrayList list, int i);

	void onResultsUpdated(String s, ArrayList list, int i);
}
