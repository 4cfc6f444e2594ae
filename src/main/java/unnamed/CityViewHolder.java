/*
 * Caches one row's city and header text views so CityListAdapter can recycle rows.
 */
package unnamed;

import android.widget.TextView;

final class CityViewHolder
{
  TextView cityText;
  TextView headerText;
  final CityListAdapter adapter;

  CityViewHolder(CityListAdapter paramCityListAdapter)
  {
    this.adapter = paramCityListAdapter;
  }
}
