/*
 * Holds a weather row's four child views so the adapter looks them up once per inflated row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class WeatherViewHolder {

	ImageView icon;
	TextView dateText;
	TextView descText;
	TextView tempText;
	
	WeatherViewHolder() {
		super();
	}
}
