/*
 * Callback that receives a list of results as a raw List.
 */
package unnamed;

import java.util.List;

public interface WeatherListCallback {

	void onResult(List results);
}
