/*
 * Builds the download-settings panel from a layout and keeps its controls in step with the shared
 * DirectoryProvider settings. The constructor copies the save path and download limit out of the
 * settings, shows them in two labels, and wires each row and toggle to this one click listener.
 * Row clicks open dialogs whose button listeners (PathChooserListener, CancelListener,
 * CountClickListener, ConfirmCountListener) write back through this panel's package fields. The
 * two toggles write soundTip and toastTip straight to the settings and save at once. count holds
 * the limit picked in the dialog until it is confirmed.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.browser.downloads.BdDownloadPathChooiceView;
import com.baidu.browser.framework.ui.BdToggleButton;
import com.baidu.browser.inter.BdApplication;
import com.baidu.browser.settings.BrowserPreferenceActivity;

public final class BrowserPrefsPanel
  implements View.OnClickListener
{
  private LayoutInflater inflater = LayoutInflater.from(BdApplication.getContext());
  int count = 0;
  BrowserPreferenceActivity activity;
  String downloadPath;
  TextView countLabel;
  DirectoryProvider settings;
  FileFormatter pathHelper;
  public View view;
  private BdToggleButton autoSaveToggle;
  private BdToggleButton notifyToggle;
  TextView pathLabel;

  public BrowserPrefsPanel(BrowserPreferenceActivity paramBdBrowserPrefsActivity)
  {
    this.activity = paramBdBrowserPrefsActivity;
    this.pathHelper = new FileFormatter();
    this.settings = DirectoryProvider.getInstance();
    this.downloadPath = this.settings.getResolvedSavePath();
    // count starts at the stored limit, so confirming the dialog without picking a row keeps the
    // current value.
    this.count = this.settings.maxDownloads;

    this.view = this.inflater.inflate(2130903134, null);
    this.view.findViewById(2131231158).setOnClickListener(this);
    this.pathLabel = ((TextView) this.view.findViewById(2131231160));
    // The label shows the path with its mount prefix stripped, while downloadPath keeps the full
    // form for the path chooser.
    this.pathLabel.setText(PvStore.stripMntPrefix(this.downloadPath));

    this.view.findViewById(2131231161).setOnClickListener(this);
    this.countLabel = ((TextView) this.view.findViewById(2131231162));
    this.countLabel.setText(String.valueOf(this.settings.maxDownloads));

    this.view.findViewById(2131231163).setOnClickListener(this);
    this.autoSaveToggle = ((BdToggleButton) this.view.findViewById(2131231164));
    this.autoSaveToggle.setChecked(this.settings.soundTip);
    this.autoSaveToggle.setOnClickListener(this);

    this.view.findViewById(2131231165).setOnClickListener(this);
    this.notifyToggle = ((BdToggleButton) this.view.findViewById(2131231166));
    this.notifyToggle.setChecked(this.settings.toastTip);
    this.notifyToggle.setOnClickListener(this);
  }

  // a click on the toggle itself has already flipped it; a click on the row flips it here
  private void toggleAutoSave(boolean paramBoolean)
  {
    boolean newState = true;

    // With a direct click (true) the new state equals the button's current checked state; with a
    // row click (false) it is the inverse. Example: the button shows checked, so a row click gives
    // false and a direct click keeps true.
    boolean bool = !this.autoSaveToggle.isChecked();
    if (paramBoolean) {
      if (bool)
    	  newState = false;
    } else {
      newState = bool;
    }

    // The button, the settings field and the save are done together, so the stored value follows
    // what the button shows.
    this.autoSaveToggle.setChecked(newState);
    this.settings.soundTip = newState;
    this.settings.save();
  }

  /**
   * Same rule as toggleAutoSave, applied to notifyToggle and the toastTip setting.
   */
  private void toggleNotifications(boolean paramBoolean)
  {
    boolean newState = true;

    boolean bool = !this.notifyToggle.isChecked();
    if (paramBoolean) {
      if (bool)
    	  newState = false;
    } else {
      newState = bool;
    }

    this.notifyToggle.setChecked(newState);
    this.settings.toastTip = newState;
    this.settings.save();
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case 2131231158:
      // The chooser opens at the current downloadPath; its selection is read only when the
      // positive button runs PathChooserListener.
      BdDownloadPathChooiceView pathChooser = BdDownloadPathChooiceView.newInstance(this.activity, this.downloadPath, null);
      CustomAlertDialog localBdAlertDialog = new CustomAlertDialog(this.activity);
      localBdAlertDialog.setTitle(2131427553);
      int width = this.activity.getResources().getDimensionPixelSize(2131362005);
      int height = this.activity.getResources().getDimensionPixelSize(2131362006);
      localBdAlertDialog.setCustomView(pathChooser, new ViewGroup.LayoutParams(width, height));
      localBdAlertDialog.setPositiveButton(this.activity.getString(2131427334), new PathChooserListener(this, pathChooser));
      localBdAlertDialog.setNegativeButton(this.activity.getString(2131427335), new CancelListener(this));
      localBdAlertDialog.applyParams();
      localBdAlertDialog.show();
      break;
    case 2131231161:
      CustomAlertDialog localBdAlertDialog2 = new CustomAlertDialog(this.activity);
      localBdAlertDialog2.setTitle(2131427438);
      localBdAlertDialog2.setMessage(2131427589);
      CharSequence[] values = new CharSequence[3];
      values[0] = String.valueOf(1);
      values[1] = String.valueOf(2);
      values[2] = String.valueOf(3);
      // The three choices are the limits 1, 2 and 3, so the stored limit maps to index limit - 1;
      // for example, a limit of 2 checks the middle row.
      int checkedItem = this.settings.maxDownloads - 1;
      // Picking a row only sets count through CountClickListener; the setting changes only when
      // the positive button runs ConfirmCountListener.
      localBdAlertDialog2.setSingleChoiceItems(values, checkedItem, new CountClickListener(this));
      localBdAlertDialog2.setPositiveButton(2131427334, new ConfirmCountListener(this));
      localBdAlertDialog2.applyParams();
      localBdAlertDialog2.show();
      break;
    case 2131231163:
      // Row clicks pass false and toggle clicks pass true, which matches how the toggle methods
      // work out the new state.
      toggleAutoSave(false);
      break;
    case 2131231164:
      toggleAutoSave(true);
      break;
    case 2131231165:
      toggleNotifications(false);
      break;
    case 2131231166:
      toggleNotifications(true);
    }
  }
}
