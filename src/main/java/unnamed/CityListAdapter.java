/*
 * Feeds the picker's shared cityList to its city ListView. Row 0 always shows the header view for
 * the current-location entry, and every other row shows a city name. Each clickable view carries
 * its row index as a tag. The picker's tagClickListener reads that tag to set selectedIndex and
 * commit it. Rows are recycled through a CityViewHolder kept in the view's tag.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.global.location.LocationCity;

public final class CityListAdapter extends BaseAdapter
{
  final CityPickerPopup picker;

  public CityListAdapter(CityPickerPopup paramCityPickerPopup)
  {
    this.picker = paramCityPickerPopup;
  }

  public final int getCount()
  {
    return this.picker.cityList.size();
  }

  public final Object getItem(int paramInt)
  {
    Object localObject = null;
    // A position past the end of the list returns null instead of throwing.
    if (paramInt < this.picker.cityList.size())
      localObject = this.picker.cityList.get(paramInt);
    return localObject;
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    boolean bool = true;
    CityViewHolder localCityViewHolder;
    // A row is inflated only when there is no view to recycle, and the holder caches both text
    // views so findViewById runs once per row view.
    if (paramView == null)
    {
      paramView = this.picker.inflater.inflate(2130903172, null);
      localCityViewHolder = new CityViewHolder(this);
      localCityViewHolder.cityText = ((TextView)paramView.findViewById(2131231359));
      localCityViewHolder.headerText = ((TextView)paramView.findViewById(2131231360));
      paramView.setTag(localCityViewHolder);
    }
    else
      localCityViewHolder = (CityViewHolder)paramView.getTag();
    // Row 0 is the current-location entry
    if (paramInt == 0)
    {
      localCityViewHolder.headerText.setVisibility(0);
      localCityViewHolder.cityText.setVisibility(8);
      localCityViewHolder.headerText.setTag(Integer.valueOf(0));
      // The header is highlighted only when selectedIndex is 0.
      localCityViewHolder.headerText.setSelected(paramInt == this.picker.selectedIndex);
      localCityViewHolder.headerText.setOnClickListener(this.picker.tagClickListener);
    }
    else
    {
      TextView localTextView1 = localCityViewHolder.cityText;
      if (paramInt < this.picker.cityList.size())
      {
        localTextView1.setText(((LocationCity)this.picker.cityList.get(paramInt)).getCityName());
        localTextView1.setTag(Integer.valueOf(paramInt));
        // Only the row matching selectedIndex is selected; for example, with selectedIndex 3, row
        // 3 is highlighted and rows 1 and 2 are not.
        localTextView1.setSelected(paramInt != this.picker.selectedIndex ? false : bool);
        localTextView1.setOnClickListener(this.picker.tagClickListener);
      }
      else
        localTextView1.setText("");
      // A recycled view may have been row 0's, so both visibilities are reset on every bind.
      localCityViewHolder.headerText.setVisibility(8);
      localCityViewHolder.cityText.setVisibility(0);
    }
    return paramView;
  }
}
