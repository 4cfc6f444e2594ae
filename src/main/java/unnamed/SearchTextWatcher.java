/*
 * Shows the search button only while the field holds text, so an empty field offers no button to
 * tap. The before and after callbacks are required by TextWatcher and do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.global.util.StringUtil;

final class SearchTextWatcher
  implements TextWatcher
{
  final CityPickerPopup picker;

  SearchTextWatcher(CityPickerPopup paramCityPickerPopup)
  {
    this.picker = paramCityPickerPopup;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // Runs on every edit, including clearSearch's empty setText.
    if (StringUtil.isEmpty(paramCharSequence.toString()))
      this.picker.searchButton.setVisibility(8);
    else
      this.picker.searchButton.setVisibility(0);
  }
}
