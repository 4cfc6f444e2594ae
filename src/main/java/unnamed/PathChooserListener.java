/*
 * Positive-button listener for the download-path dialog; it applies the chooser's selected path to
 * the panel and to the settings.
 */
package unnamed;

import android.content.DialogInterface;

import com.baidu.browser.downloads.BdDownloadPathChooiceView;

final class PathChooserListener
  implements DialogInterface.OnClickListener
{
  final BrowserPrefsPanel owner;
  final BdDownloadPathChooiceView pathChooser;

  PathChooserListener(BrowserPrefsPanel paramBdBrowserPrefsView, BdDownloadPathChooiceView paramBdDownloadPathChooiceView)
  {
    this.owner = paramBdBrowserPrefsView;
    this.pathChooser = paramBdDownloadPathChooiceView;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    owner.downloadPath = this.pathChooser.getSelectedPath();
    // The label shows the path without its mount prefix, the same way the panel's constructor
    // does.
    owner.pathLabel.setText(PvStore.stripMntPrefix(owner.downloadPath));
	DownloadDaemon.getInstance();
	DownloadDaemon.showToastText(owner.activity.getString(2131427591));
    DirectoryProvider localBdDownloadSettings = owner.settings;
    FileFormatter localFileFormatter = owner.pathHelper;
    // The setting stores the path with its storage prefix removed, while the panel's downloadPath
    // keeps the full form for the next chooser.
    localBdDownloadSettings.savePath = FileFormatter.stripStoragePrefix(owner.downloadPath);
    owner.settings.save();
  }
}
