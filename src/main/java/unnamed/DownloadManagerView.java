/*
 * Download manager screen: a tab bar above a swipeable pager holding the download lists.
 * Long-press menus are built by showItemMenu or showGroupMenu, which record the pressed entry in
 * pendingItem and the menu in popMenu. onSizeChanged2 receives the menu choice, using the menu id
 * to tell group menus from item menus and the item id to pick delete, rename, info, share or open.
 * Deletes pass through confirmDelete, which sets the shared deleteFile flag that the delete
 * runnables and checkbox listener read. Every database change ends with refreshDownloadList, which
 * asks the daemon to reload.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.browser.downloads.BdDownloadUIView;
import com.baidu.browser.framework.ui.BdFramePopMenu;
import com.baidu.browser.framework.ui.BdFramePopMenuItem;
import com.baidu.browser.inter.BrowserActivity;

import java.io.File;
import java.util.ArrayList;

public final class DownloadManagerView extends ViewGroup implements PositionListener {

	 private BdFramePopMenu popMenu;
	 /**
	  * Entry whose menu is open: a DownloadGroup for menu id 0, a DownloadItem for menu id 1. It
	  * is cleared once a choice is handled.
	  */
	 private Object pendingItem;
	 /**
	  * Shared with the delete runnables and DeleteFileCheckListener; true means the downloaded
	  * file is removed along with the row.
	  */
	 boolean deleteFile = false;
	 /**
	  * Never set to true in this class; when true the info dialog appends the task's stored log.
	  */
	 private boolean showLog = false;
	 BdDownloadUIView downloadView;
	 private MimeTypeRegistry downloadConfig;
	 DownloadTabBar tabBar;
	 private DownloadPager pager;
	 DownloadListPanel listPanel;

	public DownloadManagerView(Context context, BdDownloadUIView downloadView) {
		super(context);
		this.downloadView = downloadView;
		downloadConfig = MimeTypeRegistry.getInstance();
		this.tabBar = new DownloadTabBar(context, this);
		this.pager = new DownloadPager(context, this);
		// initPaints hands back the list panel; its parent is the pager, which onLayout and
		// onKeyDown reach through getParent.
		this.listPanel = this.pager.initPaints();
		addView(tabBar);
		addView(pager);
	}

	/**
	 * iconRes, labelRes and ids are parallel arrays read up to ids.length, so the first two must
	 * be at least as long. The view is set as click listener, and the ids come back as the second
	 * argument of onSizeChanged2.
	 */
	private BdFramePopMenu showPopMenu(Object item, int menuId, int[] iconRes, int[] labelRes, int[] ids) {
		BdFramePopMenu menu = new BdFramePopMenu(getContext());
		menu.setPopMenuClickListener(this);
		menu.setId(menuId);
		for (int index = 0; index < ids.length; index++) {
			menu.addItem(new BdFramePopMenuItem(getContext(), iconRes[index], labelRes[index], ids[index]));
		}
		pendingItem = item;
		popMenu = menu;
		return menu;
	}

	static String sanitizeName(String s) {
		// Strips every run of the characters \ / ? * : < > | and the double quote, so "a:b?.txt"
		// becomes "ab.txt".
		return s.replaceAll("[\\\\/\\?\\*\\:\\<\\>\\|\"]+", "");
	}

	final void showMessage(int i) {
		DownloadDaemon.getInstance();
		DownloadDaemon.showToastText(getResources().getString(i));
	}

	private static void showErrorDialog(Context context, String s, int i) {
		// Any failure while building or showing the dialog is only printed, so a context that
		// cannot host a dialog does not crash the caller.
		try {
			CustomAlertDialog dialog = new CustomAlertDialog(context);
			dialog.setTitle(s);
			dialog.setMessage(i);
			dialog.setPositiveButton(0x7f0b0006, null);
			dialog.applyParams();
			dialog.show();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public static void openFile(Context context, String path, String mimeType) {
		MimeTypeRegistry registry = MimeTypeRegistry.getInstance();
		// The file is refused only when neither its path nor its MIME type is recognised; either
		// check alone lets it through.
		if (!registry.isSupportedFile(path) && !registry.isSupportedMime(mimeType)) {
			showErrorDialog(context, path, 0x7f0b00ee);
		} else {
			Uri uri = Uri.parse(path);
			Uri datauri = uri;
			if (uri.getScheme() == null) {
				datauri = Uri.fromFile(new File(path));
			}

			// The intent type comes from the path, not from the mimeType argument, which only
			// takes part in the support check.
			String mime = registry.getMimeType(path);
			final Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(datauri, mime);
			// 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets startActivity run from a
			// context that is not an Activity.
			intent.setFlags(0x10000000);
			intent.putExtra("FROM-DOWNLOAD", true);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException exception1) {
				showErrorDialog(context, path, 0x7f0b00ef);
			}
		}
	}

	/**
	 * A null cursor is ignored. Otherwise the row under the cursor is removed: its file first when
	 * withFile is set, then the database row, then the notification posted under the same id. The
	 * cursor is not moved or closed here.
	 */
	static void deleteItem(Cursor cursor, boolean withFile) {
		if (cursor != null) {
			DownloadDatabase database = DownloadDatabase.getInstance();
			int id = DownloadDatabase.getInt(cursor, "_id");
			if (withFile) {
				String local = DownloadDatabase.getString(cursor, "_data");
				if (local != null) {
					File file = new File(local);
					if (file.exists()) {
						file.delete();
					}
				}
			}
			database.deleteTask(id);
			DownloadDaemon.getInstance().notifier.notificationManager.cancel(id);
		}
	}

	/**
	 * With deleteFile true the file is always removed and no checkbox is shown. With false a "also
	 * delete file" checkbox starts unchecked and DeleteFileCheckListener sets the flag. The
	 * runnable runs only on the positive button.
	 */
	private void confirmDelete(Runnable runnable, boolean deleteFile) {
		this.deleteFile = deleteFile;
		CustomAlertDialog dialog = new CustomAlertDialog(getContext());
		dialog.setTitle(getContext().getString(0x7f0b001c));
		dialog.setMessage(getContext().getString(0x7f0b001a));
		if (!this.deleteFile) {
			CharSequence cs[] = { getContext().getString(0x7f0b00e0) };
			dialog.setMultiChoiceItems(cs, new boolean[] { false }, new DeleteFileCheckListener(this));
		}
		dialog.setPositiveButton(0x7f0b0006, new RunnableClickListener(this, runnable));
		dialog.setNegativeButton(0x7f0b0007, null);
		dialog.applyParams();
		dialog.show();
	}

	static boolean containsName(ArrayList arraylist, String s) {
		// The list must already hold lowercase names, so this is a case-insensitive match: "A.TXT"
		// matches a stored "a.txt".
		return arraylist.contains(s.toLowerCase());
	}

	// Asks the download daemon to reload the download list
	static void refreshDownloadList() {
		DownloadDaemon.getInstance().handler.sendEmptyMessage(48);
	}

	/**
	 * Lists are reloaded before rebuild so the rebuilt views show the new data; the pager's touch
	 * state is reset afterwards.
	 */
	public final void refresh() {
		listPanel.reloadLists();
		listPanel.rebuild();
		pager.resetTouchState();
	}

	@Override
	public final void onSizeChanged2(int kind, int which) {
		if (popMenu != null) {
			BrowserFrame.instance.getPopMenuLayout().dismissPopMenu();
			if (kind == 0) {
				DownloadGroup group = (DownloadGroup) pendingItem;
				switch (which) {
				case 0:
					// Group entries pass true, so the group's file and partial file are removed
					// without a checkbox.
					confirmDelete(new DeleteFileRunnable(this, group), true);
					break;
				case 1:
					confirmDelete(new ClearAllRunnable(this), true);
					break;
				}
			} else {
				DownloadItem item = (DownloadItem) pendingItem;
				switch (which) {
				case 3:
					if (item.fileName != null && item.dataPath != null) {
						int taskId = item.id;
						String baseName = item.fileName;
						String filePath = item.dataPath;
						String currentPath = item.dataPath;
						File file = new File(currentPath);
						File parentFile = file.getParentFile();
						String name = file.getName();
						// Names of the other files in the download's folder, lowercased, with the
						// file's own name skipped so keeping the current name is never treated as
						// a clash.
						String[] siblings = parentFile.list();
						ArrayList siblingNames = new ArrayList();
						if (siblings != null) {
							int index = 0;
							while (index < siblings.length) {
								if (!siblings[index].equalsIgnoreCase(name)) {
									siblingNames.add(siblings[index].toLowerCase());
								}
								index++;
							}
						}
						// Appends one digit 0-8 taken from the clock until the name is free, so a
						// taken "a.apk" can become "a.apk7"; each pass adds another digit.
						while (containsName(siblingNames, baseName)) {
							baseName = baseName + System.currentTimeMillis() % 9L;
						}

						View view = LayoutInflater.from(getContext()).inflate(0x7f030051, null);
						CustomAlertDialog dialog = new CustomAlertDialog(getContext());
						dialog.setTitle(0x7f0b00fc);
						dialog.setCustomView(view);
						EditText nameField = (EditText) view.findViewById(R.id.rename_name);
						nameField.setText(baseName);
						nameField.selectAll();
						// The watcher reverts typed names that clash with a sibling, and the
						// positive button performs the rename for this task id.
						nameField.addTextChangedListener(new FileNameWatcher(this, dialog, nameField, siblingNames, baseName));
						dialog.setPositiveButton(0x7f0b0006, new RenameClickListener(this, nameField, filePath, dialog, taskId));
						dialog.setNegativeButton(0x7f0b0007, null);
						dialog.applyParams();
						dialog.show();
					} else {
						// Items without a file name or stored path cannot be renamed, so only a
						// message is shown.
						showMessage(0x7f0b00ed);
					}
					break;

				case 5:
					String filePath = item.dataPath;
					if (filePath != null) {
						// Only items with a stored path can be shared; otherwise the choice does
						// nothing.
						ShareManager.getInstance().init(BrowserActivity.activeInstance, null, null, filePath, 1);
					}
					break;

				case 0:
					// Single items pass false, so the dialog shows the checkbox and the file is
					// kept unless it is ticked.
					confirmDelete(new DeleteItemRunnable(this, item), false);
					break;

				case 4:
					int taskid = item.id;
					Cursor cursor = DownloadDatabase.getInstance().queryTask(taskid);
					// The info dialog is shown only when the task row still exists; a missing row
					// leaves the choice silent and the cursor is then not closed.
					if (cursor != null && cursor.getCount() != 0) {
						cursor.moveToFirst();
						String local = DownloadDatabase.getString(cursor, "_data");
						// The type line needs a path, so a resource string stands in when the row
						// has no stored path.
						if (local == null) {
							local = getResources().getString(0x7f0b00fb);
						}
						String infoType = null;
						infoType = MimeTypeRegistry.getInstance().getMimeType(local);
						infoType = getContext().getString(0x7f0b00ff) + "\n" + infoType;
						String sizeText = Formatter.formatFileSize(getContext(), DownloadDatabase.getInt(cursor, "total_bytes"));
						String sizeInfo = infoType + "\n\n" + getContext().getString(0x7f0b0100) + "\n" + sizeText;
						// The message is built as blocks of label then value, joined by blank
						// lines: type, size, path, then source URI.
						String pathInfo = sizeInfo + "\n\n" + getContext().getString(0x7f0b0101) + "\n" + local;
						String uri = DownloadDatabase.getString(cursor, "uri");
						String message = pathInfo + "\n\n" + getContext().getString(0x7f0b00e2) + "\n" + uri;
						if (showLog) {
							String lastLog = DownloadDatabase.getString(cursor, "log");
							message = message + "\nLOG :\n" + lastLog;
						}
						CustomAlertDialog dialog = new CustomAlertDialog(getContext());
						dialog.setTitle(0x7f0b00fd);
						dialog.setMessage(message);
						// The positive button both closes the dialog and copies the whole message
						// text to the clipboard.
						dialog.setPositiveButton(0x7f0b0006, new CopyClickListener(this, getContext(), message, (byte) 0));
						dialog.applyParams();
						// Every value is read from the cursor before this close, so the dialog no
						// longer needs it.
						cursor.close();
						dialog.show();
					}
					break;

				case 1:
					// Clears the list through ClearCompletedRunnable, with the delete-file
					// checkbox offered.
					confirmDelete(new ClearCompletedRunnable(this), false);
					break;

				case 2:
					openDownloadItem(item);
					break;
				}
			}
			// Both are cleared after any choice, so a later callback with no open menu is ignored.
			pendingItem = null;
			popMenu = null;
		}
	}

	final void openDownloadItem(DownloadItem item) {
		String s = item.dataPath;
		String s1 = item.mimeType;
		openFile(getContext(), s, s1);
	}

	final void showItemMenu(DownloadItem item, int x, int y, int width, int height) {
		String path = item.fileName;
		String mimeType = item.mimeType;
		// isApk is true when the file name maps to that one icon resource; only then is an extra
		// entry with id 5 (share) appended.
		boolean isApk = 0x7f02021a == downloadConfig.getIconRes(path);
		int[] iconRes = { 0x7f02017f, 0x7f02017c, 0x7f02017e, 0x7f02017b, 0x7f020178 };
		int[] labelRes = { 0x7f0b0019, 0x7f0b00fc, 0x7f0b00fd, 0x7f0b001a, 0x7f0b0018 };
		// Display order differs from id order: the menu lists ids 2, 3, 4, 0, 1, and the positions
		// match iconRes and labelRes.
		int[] ids = { 2, 3, 4, 0, 1 };
		if (isApk) {
			// The three arrays are copied into new ones a slot longer, so the share entry is last;
			// the original arrays are left unchanged.
			int i = ids.length;
			int[] appIcons = new int[i + 1];
			int[] appLabels = new int[i + 1];
			int[] appIds = new int[i + 1];
			System.arraycopy(iconRes, 0, appIcons, 0, i);
			System.arraycopy(labelRes, 0, appLabels, 0, i);
			System.arraycopy(ids, 0, appIds, 0, i);
			appIcons[i] = 0x7f020185;
			appLabels[i] = 0x7f0b0129;
			appIds[i] = 5;
			iconRes = appIcons;
			labelRes = appLabels;
			ids = appIds;
		}
		BdFramePopMenu menu = showPopMenu(item, 1, iconRes, labelRes, ids);
		BrowserFrame.instance.getPopMenuLayout().showMenu(menu, x, y, width, height);
	}

	final void showGroupMenu(DownloadGroup group, int x, int y, int width, int height) {
		int[] iconRes = { 0x7f02017b, 0x7f020178 };
		int[] labelRes = { 0x7f0b0106, 0x7f0b0018 };
		// Menu id 0 marks a group menu, and ids 0 and 1 map to delete group and clear all in
		// onSizeChanged2.
		int[] ids = { 0, 1 };
		BdFramePopMenu menu = showPopMenu(group, 0, iconRes, labelRes, ids);
		BrowserFrame.instance.getPopMenuLayout().showMenu(menu, x, y, width, height);
	}

	final void refreshListPanel() {
		listPanel.refreshLists();
	}

	public final void hideAll() {
		pager.resetTouchFlags();
		downloadView.close();
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Key code 4 is KEYCODE_BACK. Back first closes an open menu, then snaps the pager to a
		// page if it is mid-swipe, and only then closes the whole download view; every back press
		// is consumed.
		if(keyCode == 4) {
			if(this.downloadView.isOverlayView(popMenu)) {
				downloadView.removeOverlay(popMenu);
				popMenu = null;
				consumed = true;
			} else if(((DownloadPager)listPanel.getParent()).snapToNearestPage()) {
				consumed = true;
			} else {
				hideAll();
				consumed = true;
			}

			return consumed;
		} else
			return false;

	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// 0x40000000 is MeasureSpec.EXACTLY, so the tab bar gets the full width and a fixed height
		// from a dimension resource.
		tabBar.measure(android.view.View.MeasureSpec.makeMeasureSpec(right - left, 0x40000000), android.view.View.MeasureSpec.makeMeasureSpec((int)getResources().getDimension(0x7f0a009a), 0x40000000));
		int h = (int)getResources().getDimension(0x7f0a0099);
		// The pager starts below the top offset plus the tab bar: with a 10 px offset and a 60 px
		// bar, i is 70.
		int i = tabBar.getMeasuredHeight() + h;
		tabBar.layout(0, h, tabBar.getMeasuredWidth(), h + tabBar.getMeasuredHeight());
		View pagerFrame = ((View) listPanel.getParent());
		// The pager gets the rest of the height, e.g. 800 - 70 = 730 px, placed at y = i.
		pagerFrame.measure(View.MeasureSpec.makeMeasureSpec(right - left, 0x40000000), View.MeasureSpec.makeMeasureSpec(bottom - top - i, 0x40000000));
		pagerFrame.layout(0, i, pagerFrame.getMeasuredWidth(), pagerFrame.getMeasuredHeight() + i);
	}

}
