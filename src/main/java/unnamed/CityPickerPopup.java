/*
 * Builds and shows a drop-down popup under the weather view. In it the user picks the weather
 * city, switches the temperature unit and reads the forecast. The constructor inflates the layout,
 * wires the listeners, loads recommended cities from a per-country asset and places a
 * current-location entry at index 0. Helper listeners and the handler reach back into its
 * package-private fields. A selection is made by setting selectedIndex and then calling
 * applySelection, which updates the weather view, notifies selectListener and dismisses the popup.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.weather.BdWeatherUnitSwitch;
import com.baidu.browser.weather.WeatherView;
import com.baidu.global.location.ICitySelectListener;
import com.baidu.global.location.LocationCity;
import com.baidu.global.util.ScreenUtil;
import com.baidu.global.util.StringUtil;
import com.baidu.global.weather.Weather;
import com.baidu.global.weather.WeatherModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CityPickerPopup
  implements View.OnClickListener
{
  /**
   * Vertical drop-down offset in pixels, negative to pull the popup up over the anchor; message 4
   * reuses it when re-showing.
   */
  int yOffset;
  /**
   * Most recent search thread, kept so the next search can cancel it.
   */
  CityLookupThread lookupThread;
  Context context;
  TextView emptyText;
  ListView forecastList;
  ImageButton searchButton;
  /**
   * Index 0 holds the current-location placeholder, index 1 holds any inserted city, and the
   * recommended cities follow.
   */
  ArrayList cityList;
  ICitySelectListener selectListener;
  WeatherListAdapter forecastAdapter;
  CityListAdapter cityAdapter;
  /**
   * Forecast entries from the stored weather model; null when none were stored.
   */
  List forecastItems;
  /**
   * Bound to the looper of the thread that builds the picker; background results and delayed UI
   * steps all go through it.
   */
  Handler handler = new CityPickerHandler(this);
  View anchorView;
  ListView recentList;
  /**
   * Static so listener classes and dismissPopup() can reach it without a picker reference; each
   * new picker overwrites it.
   */
  static PopupWindow popup;
  ImageView weatherIcon;
  /**
   * Index into cityList of the chosen city; it is -1 only until the constructor resolves it
   * through findOrAddCity.
   */
  int selectedIndex = -1;
  EditText searchInput;
  View.OnClickListener tagClickListener = new CityTagClickListener(this);
  LayoutInflater inflater;
  private View searchPanel;
  private View citiesPanel;
  private View headerView;
  private View tabCities;
  private View closeButton;
  private View tabSearch;
  private BdWeatherUnitSwitch unitSwitch;
  private TextView weatherText;
  private WeatherModel weather;

  public CityPickerPopup(Context paramContext, View paramView)
  {
    this.yOffset = 0;
    this.context = paramContext;
    this.anchorView = paramView;
    if (this.context != null)
    {
      this.inflater = ((Activity)this.context).getLayoutInflater();
      View localView1 = this.inflater.inflate(2130903173, null, false);
      popup = new PopupWindow(localView1, -2, -2);
      popup.setWidth((int)this.context.getResources().getDimension(2131361985));
      popup.setHeight((int)this.context.getResources().getDimension(2131361986));
      popup.setOutsideTouchable(true);
      // Landscape needs a larger upward shift of the drop-down
      if (this.context.getResources().getConfiguration().orientation == 2)
        this.yOffset = -(int)ScreenUtil.getScalePx(this.context, 38.0F);
      else
        this.yOffset = -(int)ScreenUtil.getScalePx(this.context, 15.0F);
      // The popup is shown before focusable and touchable are set; the update() call below applies
      // those changes to the window that is already showing.
      popup.showAsDropDown(this.anchorView, 0, this.yOffset);
      popup.setFocusable(true);
      popup.setTouchable(true);
      // Dismissal posts message 5 so the home grid scroll is reset.
      popup.setOnDismissListener(new PopupDismissListener(this));
      popup.update();
      // The Menu or Back key and a touch outside the bounds both dismiss the popup.
      localView1.setOnKeyListener(new PopupKeyListener(this));
      localView1.setOnTouchListener(new PopupTouchListener2(this));
      this.emptyText = ((TextView)localView1.findViewById(2131231368));
      this.searchPanel = localView1.findViewById(2131231371);
      this.citiesPanel = localView1.findViewById(2131231361);
      this.headerView = localView1.findViewById(2131231372);
      this.tabCities = localView1.findViewById(2131231373);
      this.closeButton = localView1.findViewById(2131231362);
      this.tabSearch = localView1.findViewById(2131231364);
      // Both tabs route to onClick, which swaps the cities and search panels.
      this.tabCities.setOnClickListener(this);
      this.tabSearch.setOnClickListener(this);
      this.unitSwitch = ((BdWeatherUnitSwitch)localView1.findViewById(2131231370));
      this.unitSwitch.setOnSwitchedListener(new UnitSwitchListener(this));
      this.weatherText = ((TextView)localView1.findViewById(2131231363));
      this.weather = WeatherSettings.getInstance().weatherModel;
      String str;
      // The title comes from the stored weather when present. Otherwise null is still passed to
      // getDisplayCityName, and a null name leaves the inflated text.
      if ((this.weather != null) && (this.weather.mWeather != null))
        str = WeatherService.getDisplayCityName(this.weather.mWeather);
      else
        str = WeatherService.getDisplayCityName((Weather)null);
      if (str != null)
        this.weatherText.setText(str);
      this.forecastList = ((ListView)localView1.findViewById(2131231366));
      // With stored forecast data the empty text is hidden and an adapter is built. Otherwise only
      // the empty text shows and forecastAdapter stays null, which UnitSwitchListener checks
      // before asking for a redraw.
      if ((this.weather != null) && (this.weather.mWeatherForecast != null))
      {
        this.forecastItems = this.weather.mWeatherForecast;
        this.emptyText.setVisibility(8);
        if (this.forecastItems != null)
        {
          this.forecastAdapter = new WeatherListAdapter(this.forecastItems);
          this.forecastList.setAdapter(this.forecastAdapter);
        }
      }
      else
        this.emptyText.setVisibility(0);
      this.weatherIcon = ((ImageView)localView1.findViewById(2131231351));
      this.searchInput = ((EditText)localView1.findViewById(2131231352));
      // Gaining focus schedules message 4, while Enter and the search button both start a lookup.
      this.searchInput.setOnFocusChangeListener(new SearchFocusListener(this));
      this.searchInput.setOnKeyListener(new SearchKeyListener(this));
      this.searchButton = ((ImageButton)localView1.findViewById(2131231353));
      this.searchButton.setOnClickListener(new SearchClickListener(this));
      this.searchInput.addTextChangedListener(new SearchTextWatcher(this));
      // Puts the search controls into their idle state before first use.
      clearSearch();
      this.recentList = ((ListView)localView1.findViewById(2131231374));
    }
    // An asset that fails to open or parse yields a shorter or empty list, so the list may end up
    // holding only the placeholder.
    this.cityList = loadCityList("recommend_cities");
    // The placeholder goes in at index 0 and shifts the loaded cities down by one; CityListAdapter
    // draws row 0 as the header whatever this entry holds.
    this.cityList.add(0, new LocationCity("", -999.0D, -999.0D, "", "CURRENT_LOATION"));
    // Selects the saved city, inserting it at index 1 if it is not among the recommended ones; a
    // missing or invalid saved location selects row 0.
    this.selectedIndex = findOrAddCity(WeatherSettings.getInstance().location);
    this.cityAdapter = new CityListAdapter(this);
    this.recentList.setAdapter(this.cityAdapter);
  }

  // Returns the city's index in the list, inserting it after the current-location entry when absent; 0 for an invalid city
  int findOrAddCity(LocationCity paramLocationCity)
  {
    int j = -1;
    // A city counts only if it is non-null, passes isLocationValidate and has a name; matching
    // uses LocationCity.equals.
    if ((paramLocationCity != null) && (paramLocationCity.isLocationValidate()) && (!StringUtil.isEmpty(paramLocationCity.getCityName())))
    {
      int k = this.cityList.size();
      for (int m = 0; m < k; m++)
      {
        if (((LocationCity)this.cityList.get(m)).equals(paramLocationCity))
        {
          j = m;
          break;
        }
      }
      // The city is inserted right after the placeholder, shifting the others down; for example,
      // [current, A, B] plus a new city C becomes [current, C, A, B] and returns 1.
      if (j < 0)
      {
        this.cityList.add(1, paramLocationCity);
        j = 1;
      }
    }
    if (j == -1)
      j = 0;
    return j;
  }

  /**
   * Reads a JSON array of city objects from the asset path data/<countryCode>/<name> and converts
   * each object to a LocationCity.
   */
  private static ArrayList loadCityList(String paramString)
  {
    String str = AppSettings.getInstance().countryCode;
    ArrayList localArrayList = new ArrayList();
    try
    {
      InputStream localInputStream = BdApplication.getContext().getAssets().open("data/" + str + "/" + paramString);
      byte[] arrayOfByte = new byte[localInputStream.available()];
      localInputStream.read(arrayOfByte);
      localInputStream.close();
      JSONArray localJSONArray = new JSONArray(EncodingUtils.getString(arrayOfByte, "UTF-8"));
      int i = localJSONArray.length();
      for (int j = 0; j < i; j++)
        localArrayList.add(LocationCity.getLocationCityFromJSON((JSONObject)localJSONArray.get(j), BdApplication.getContext()));
    }
    catch (Exception localException)
    {
    	// Any failure, such as a missing asset or bad JSON, is logged, and the cities parsed
    	// before it are still returned.
    	Logger.error(localException.getMessage());
    }
    return localArrayList;
  }

  /**
   * Starts a name search for the field's text. It disables the inputs, shows the animated icon as
   * progress and replaces any running lookup thread. The thread's message 2 ends in clearSearch,
   * which restores the controls.
   */
  void startLookup()
  {
    String str = this.searchInput.getText().toString();
    this.searchButton.setEnabled(false);
    this.searchInput.setEnabled(false);
    this.weatherIcon.setVisibility(0);
    this.weatherIcon.startAnimation(AnimationUtils.loadAnimation(BdApplication.getContext(), 2130968586));
    // Cancelling stops the older thread from posting its result if it has not yet checked its
    // flag.
    if (this.lookupThread != null)
      this.lookupThread.cancel();
    this.lookupThread = new CityLookupThread(this, str);
    this.lookupThread.start();
  }

  /**
   * Closes whichever picker popup was created last, if it is showing.
   */
  public static void dismissPopup()
  {
    if ((popup != null) && (popup.isShowing()))
      popup.dismiss();
  }

  /**
   * Hides the keyboard, then shows one panel and hides the other; clicks from other views only
   * hide the keyboard.
   */
  public final void onClick(View paramView)
  {
    hideKeyboard();
    if (this.tabCities == paramView)
    {
      this.citiesPanel.setVisibility(0);
      this.searchPanel.setVisibility(8);
    }
    else if (this.tabSearch == paramView)
    {
      this.searchPanel.setVisibility(0);
      this.citiesPanel.setVisibility(8);
    }
  }

  /**
   * Commits selectedIndex: passes the city to the weather view, notifies selectListener if set,
   * sends a statistics event and closes the popup, so callers must set selectedIndex first.
   */
  void applySelection()
  {
    // Only the upper bound is checked, because selectedIndex is at least 0 once the constructor
    // has run and tags come from valid row indexes.
    if (this.selectedIndex < this.cityList.size())
      WeatherView.getInstance().setLocationCity((LocationCity)this.cityList.get(this.selectedIndex));
    if ((this.selectListener != null) && (this.selectedIndex >= 0))
    {
      ICitySelectListener localListener = this.selectListener;
      localListener.onCitySelect((LocationCity)this.cityList.get(this.selectedIndex));
    }
    StatisticsManager.getInstance().sendStatistics("260102", new String[0]);
    if ((popup != null) && (popup.isShowing()))
      popup.dismiss();
  }

  /**
   * Setting empty text also makes SearchTextWatcher hide the search button; the icon's animation
   * is stopped along with hiding it.
   */
  public final void clearSearch()
  {
    this.searchInput.setText("");
    this.searchButton.setEnabled(true);
    this.searchInput.setEnabled(true);
    this.weatherIcon.setVisibility(8);
    this.weatherIcon.clearAnimation();
  }

  /**
   * A window token is needed to hide the soft keyboard, so nothing happens while the field is not
   * attached to a window.
   */
  final void hideKeyboard()
  {
    InputMethodManager localInputMethodManager = (InputMethodManager)this.context.getSystemService("input_method");
    if ((this.searchInput != null) && (this.searchInput.getWindowToken() != null))
      localInputMethodManager.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);
  }
}
