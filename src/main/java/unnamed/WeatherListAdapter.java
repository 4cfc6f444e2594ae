/*
 * List adapter that shows one row per Weather item. Each row gets a max~min temperature range in
 * the chosen unit, a description from a string array, a date formatted for the app language, and
 * an icon. Rows reuse inflated views through a WeatherViewHolder stored as the view tag. Every
 * item has one view type, is enabled and has id 0.
 */
package unnamed;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.browser.inter.BdApplication;
import com.baidu.global.util.BitmapUtil;
import com.baidu.global.util.DateUtil;
import com.baidu.global.util.LanuageUtil;
import com.baidu.global.weather.Weather;

import java.util.ArrayList;
import java.util.List;

public final class WeatherListAdapter extends BaseAdapter {

	/**
	 * The adapter keeps its own copy of the items, so later changes to the caller's list do not
	 * show here.
	 */
	private List items = new ArrayList();
	
	public WeatherListAdapter(List items) {
		this.setData(items);
	}
	
	public final void setData(List items) {
		// Clearing before addAll makes setData a full replacement. The argument must not be null,
		// because addAll throws on null.
		this.items.clear();
		this.items.addAll(items);
	}
	
	@Override
	public final boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public final int getCount() {
		// items is set at construction and never reassigned, so this is the list size.
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final int getItemViewType(int position) {
		return 1;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		WeatherViewHolder holder;
		// The four child views are looked up only for a newly inflated row; recycled rows get
		// their holder back from the tag.
		if(view == null) {
			view = LayoutInflater.from(BdApplication.getContext()).inflate(2130903182, null, false);
			holder = new WeatherViewHolder();
			holder.descText = (TextView)view.findViewById(2131231389);
			holder.tempText = (TextView)view.findViewById(2131231388);
			holder.dateText = (TextView)view.findViewById(2131231387);
			holder.icon = (ImageView)view.findViewById(2131231386);
			StatisticsManager.getInstance(); 
			StatisticsManager.update();
			view.setTag(holder);
		} else {
			holder = (WeatherViewHolder)view.getTag();
		}

		// Both ends go through toDisplayTemperature and are cast to int, which truncates. In
		// Fahrenheit a max of 20.5 becomes 68.9 and shows as 68, and in Celsius a min of -0.5
		// shows as 0.
		holder.tempText.setText(String.format("%d\u00b0~%d\u00b0", new Object[]{Integer.valueOf(((int)WeatherService.toDisplayTemperature(((Weather)this.items.get(position)).mTempMax))), Integer.valueOf(((int)WeatherService.toDisplayTemperature(((Weather)this.items.get(position)).mTempMin)))}));
		String[] descriptions = BdApplication.getContext().getResources().getStringArray(2131165208);
		holder.descText.setText(((Weather)this.items.get(position)).getWeatherDesp(descriptions));
		holder.dateText.setText(DateUtil.getFormattedDateStringWithLocale(((Weather)this.items.get(position)).mDt, LanuageUtil.getAppLanguage(BdApplication.getContext())));
		// Every "_2" is removed from the icon name before lookup, and a fixed fallback drawable is
		// used when no bitmap is found.
		Bitmap image = BitmapUtil.getImage(BdApplication.getContext(), ((Weather)this.items.get(position)).mWeatherIcon.replace("_2", ""), -1);
		if(image != null) {
			holder.icon.setImageBitmap(image);
			return view;
		} 

		holder.icon.setImageResource(2130838534);
		return view;
	}

	@Override
	public final int getViewTypeCount() {
		return 1;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isEmpty() {
		return this.items.isEmpty();
	}

	@Override
	public final boolean isEnabled(int position) {
		return true;
	}

	/**
	 * Observers are never stored, so notifyDataSetChanged reaches no attached list view.
	 */
	public final void registerDataSetObserver(DataSetObserver observer) {
		
	}

	public final void unregisterDataSetObserver(DataSetObserver observer) {

	}
}
