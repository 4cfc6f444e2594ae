package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.baidu.browser.favorite.DragListView;
import com.baidu.browser.inter.BrowserActivity;

public final class RenameClickListener2 implements DialogInterface.OnClickListener {
	final DragListView listView;
	final ListItem entry;
	final EditText titleInput;
	final EditText urlInput;
	/** Title before rename*/
	final String originalTitle;
	/** URL before rename*/
	final String originalUrl;

	public RenameClickListener2(DragListView listView, ListItem entry,
			EditText inputTitle, EditText inputUrl, String originalTitle,
			String originalUrl) {
		this.listView = listView;
		this.entry = entry;
		this.titleInput = inputTitle;
		this.urlInput = inputUrl;
		this.originalTitle = originalTitle;
		this.originalUrl = originalUrl;
	}

	// Callback when the rename bookmark inputs are confirmed
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int entryId = this.entry.getKey();
		String title = this.titleInput.getText().toString().trim();
		String url = this.urlInput.getText().toString().trim();
		// Input of only spaces trims to "" and is rejected here.
		if (title == null || url == null || title.length() == 0
				|| url.length() == 0) {
			BrowserActivity.runQtSafely(this.listView.getContext().getString(
					2131427365));
			return;
		}

		if (UrlUtil.isValidUrl(url)) {
			if (!url.startsWith("http://") && !url.startsWith("https://")
					&& !url.startsWith("ftp://") && !url.startsWith("rtsp://")
					&& !url.startsWith("mms://") && !url.startsWith("file:///")) {
				url = "http://" + url;
			}

			// entryId is excluded, so an entry keeping its own URL is not a duplicate.
			if (BookmarkManager.getInstance().hasUrlExcept(url, entryId)) {
				BrowserActivity.runQtSafely(DragListView.contextOf(
						this.listView).getString(2131427481));
			} else {
				this.listView.updateItem(entryId, title, url);
				// The list is updated either way; the confirmation message appears only if the
				// title or URL differ from the values before the rename.
				if (!title.equals(this.originalTitle)
						|| !url.equals(this.originalUrl)) {
					BrowserActivity.runQtSafely(DragListView.contextOf(
							this.listView).getString(2131427484));
				}
			}
		} else {
			BrowserActivity.runQtSafely(this.listView.getContext().getString(
					2131427475));
			return;
		}

		dialog.dismiss();
	}
}
