/*
 * Wraps a BdFileExplorerView in a full-size FrameLayout and acts as its PositionListener, turning
 * menu callbacks into actions on the entry named by selectedName inside currentPath. Those two
 * public fields must be set before onSizeChanged2 runs, because the dialogs and their listeners
 * read them later. Every callback dismisses the browser's pop menu, whichever action it chose.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.baidu.browser.fileexplorer.BdFileExplorerView;

public final class FileExplorerController implements PositionListener {
	public TaskCallback fileSelector;
	public BdFileExplorerView explorerView;
	public Context context;
	public boolean active;
	public String selectedName;
	public String currentPath;
	public FrameLayout container;
	public boolean ready;

	public FileExplorerController(Context context1) {
		context = context1;
		container = new FrameLayout(context1);
		explorerView = new BdFileExplorerView(context1);
		explorerView.setFileExplorer(this);
		// -1 for both sizes is MATCH_PARENT, so the explorer fills the container.
		container.addView(explorerView, new android.widget.FrameLayout.LayoutParams(-1, -1));
		ready = false;
	}

	public final String getPath() {
		// Returns "" instead of null when the view has no path.
		return explorerView.getCurrentPath() != null ? explorerView.getCurrentPath() : "";
	}

	/**
	 * Only 1 selects type 1; any other value falls back to type 0.
	 */
	public final void setExplorerType(int i) {
		if(i == 1)
			explorerView.setCurExplorerType((byte)1);
		else
			explorerView.setCurExplorerType((byte)0);
	}

	@Override
	public final void onSizeChanged2(int i, int j) {
		// The second argument picks the action: 0 confirms a delete, 1 opens a name-entry dialog
		// prefilled with selectedName, and 2 runs a file task; other values only dismiss the menu.
		switch(j) {
		default:
			break;

		case 0:
			// Html.fromHtml turns the trailing <br> into a line break in the dialog message.
			Spanned spanned = Html.fromHtml((new StringBuilder()).append(context.getString(2131427348)).append(" : ").append(selectedName).append("<br>").toString());
			CustomAlertDialog customalertdialog = new CustomAlertDialog(context);
			customalertdialog.setTitle(context.getString(2131427348));
			customalertdialog.setMessage(spanned);
			customalertdialog.setPositiveButton(2131427334, new DeleteConfirmListener(this));
			customalertdialog.setNegativeButton(2131427335, null);
			customalertdialog.applyParams();
			customalertdialog.show();
			break;

		case 1:
			View view = LayoutInflater.from(context).inflate(2130903121, null);
			CustomAlertDialog customalertdialog1 = new CustomAlertDialog(context);
			customalertdialog1.setTitle(2131427580);
			customalertdialog1.setCustomView(view);
			EditText edittext = (EditText)view.findViewById(R.id.rename_name);
			edittext.setHint(context.getString(2131427671));
			edittext.setText(selectedName);
			// Selecting all lets the first keystroke replace the old name.
			edittext.selectAll();
			edittext.addTextChangedListener(new InputTextWatcher(this, customalertdialog1, edittext));
			customalertdialog1.setPositiveButton(2131427334, new InputConfirmListener(this, edittext, customalertdialog1));
			customalertdialog1.setNegativeButton(2131427335, null);
			customalertdialog1.applyParams();
			customalertdialog1.show();
			break;

		case 2:
			explorerView.runFileTask((new StringBuilder()).append(currentPath).append("/").append(selectedName).toString());
			break;
		}
		BrowserFrame.instance.getPopMenuLayout().dismissPopMenu();
	}

	public final void setPath(String s) {
		explorerView.navigateTo(s);
	}

}
