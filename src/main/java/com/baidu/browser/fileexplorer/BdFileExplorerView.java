/*
 * Builds a vertical panel with a toolbar (up button, path label, new-folder button) over a list of
 * directory entries, and tracks the shown directory in mCurrentPath, which starts at the external
 * storage directory. Every move (up, tapping a folder, navigateTo, or a refresh after rename,
 * delete or paste) updates mCurrentPath and the label, then passes the path to a new
 * DirectoryScanner thread that reports to mExplorerHandler. Tapping a file either opens it through
 * FileUtils or hands its name and directory to the controller's file selector. A long press stores
 * the selection on the controller and shows a three-item pop menu whose clicks go to that
 * controller. Static accessors expose the adapter, path, controller and the single waiting dialog
 * to outside code.
 */
package com.baidu.browser.fileexplorer;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.browser.framework.BdWaitingDialog;
import com.baidu.browser.framework.ui.BdFramePopMenu;
import com.baidu.browser.framework.ui.BdFramePopMenuItem;
import com.baidu.browser.inter.BrowserActivity;

import java.io.File;
import java.io.IOException;

import unnamed.BitmapLoader;
import unnamed.BrowserFrame;
import unnamed.CustomAlertDialog;
import unnamed.DirectoryScanner;
import unnamed.ExplorerHandler;
import unnamed.FileExplorerController;
import unnamed.FileListAdapter;
import unnamed.FileUtils;
import unnamed.FolderSizeThread;
import unnamed.MimeTypeResolver;
import unnamed.NameConfirmListener;
import unnamed.NameInputWatcher;

public class BdFileExplorerView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

    private TextView mTitleView;
    public LinearLayout mToolBar;
    private ImageView mUpBtn, mNewFolderBtn;
    private TextView mPathView;
    private ListView mListView;
    private FileListAdapter mAdapter;
    private String mCurrentPath;
    private String mRootPath;
    /**
     * Chooses the title text in setCurExplorerType and becomes the boolean flag each
     * DirectoryScanner receives; it stays 0 until setCurExplorerType is called.
     */
    private byte mExplorerType;
    private FileExplorerController mFileExplorer;
    /**
     * One handler per view receives the results of every DirectoryScanner and FolderSizeThread
     * this view starts; the view is passed in so the handler can reach it through the static
     * accessors.
     */
    private Handler mExplorerHandler = new ExplorerHandler(this);
    private BdWaitingDialog mWaittingDialog;
    /**
     * Static, so every instance shares it; each constructor run overwrites it, and BdFileListItem
     * reads it as its row height.
     */
    public static int itemHeight = 0;

    
    public static BdWaitingDialog getWaitingDialog(BdFileExplorerView view) {
        return view.mWaittingDialog;
    }
    
    /**
     * Builds and shows a cancelable dialog only when none is held; while one is held, later calls
     * keep it and its title. The field returns to null only in dismissWaitingDialog.
     */
    private void showWaitingDialog(int title) {
        if (mWaittingDialog == null) {
            mWaittingDialog = BdWaitingDialog.newInstance(this.getContext(),
                    this.getContext().getString(title));
            mWaittingDialog.setCancelable(true);
            mWaittingDialog.show();
        }
    }
    
    public static void showProgress(BdFileExplorerView view) {
        view.showWaitingDialog(2131427368);
    }
    
    /**
     * Dismisses the progress dialog
     */
    public static void dismissWaitingDialog(BdFileExplorerView view) {
        // Clearing the field lets the next showWaitingDialog build a new dialog; with no dialog
        // held nothing happens.
        if (view.mWaittingDialog != null) {
            view.mWaittingDialog.dismiss();
            view.mWaittingDialog = null;
        }
    }
    
    public static FileListAdapter getAdapter(BdFileExplorerView view) {
        return view.mAdapter;
    }
    
    public static String currentPathOf(BdFileExplorerView view) {
        return view.mCurrentPath;
    }
    
    /**
     * Each call starts another scanner thread, even if an earlier scan is still running, and
     * results arrive through mExplorerHandler.
     */
    private void loadDirectory(String path) {
        if (mAdapter != null) {
            // explorer type 1 is the plain file system browser
            boolean isFileSystemType = mExplorerType == 1;
            new DirectoryScanner(path, getContext(), mExplorerHandler, isFileSystemType).start();
        }
    }
    
    public static FileExplorerController getFileExplorer(BdFileExplorerView view) {
        return view.mFileExplorer;
    }
    
    public BdFileExplorerView(Context context) {
        this(context, null);
    }
    
    public BdFileExplorerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        // Set first because the toolbar height below and every list row read it.
        itemHeight = (int) (resources.getDimension(2131361949));
        
        mTitleView = new TextView (context);
        mTitleView.setText(2131427553);
        mTitleView.setTextSize(18);
        mTitleView.setGravity(Gravity.CENTER);
        new LayoutParams(LayoutParams.FILL_PARENT, (int)(42 * resources.getDisplayMetrics().density));
        
        mToolBar = new LinearLayout(context);
        mToolBar.setBackgroundResource(2130837509);
        mToolBar.setOrientation(LinearLayout.HORIZONTAL);
        mUpBtn = new ImageView(context);
        mUpBtn.setImageResource(2130837654);
        mUpBtn.setOnClickListener(this);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams((int)getResources().getDimension(2131361938), LayoutParams.FILL_PARENT);
        lParams.gravity = Gravity.CENTER_VERTICAL;
        lParams.leftMargin = (int) getResources().getDimension(2131361954);
        mToolBar.addView(mUpBtn, lParams);
        mPathView = new TextView(context);
        mPathView.setSingleLine();
        // Cutting at the start keeps the deepest folder names visible when the path is long.
        mPathView.setEllipsize(TextUtils.TruncateAt.START);
        mPathView.setGravity(Gravity.CENTER_VERTICAL);
        mPathView.setTextColor(getResources().getColor(2131296484));
        mPathView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(2131361956));
        // Toolbar row: full width and itemHeight tall.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, itemHeight);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        linearParams.weight = 1f;
        mToolBar.addView(mPathView, linearParams);
        // The path label keeps this params object, so a margin set after addView still applies
        // when the toolbar is laid out.
        linearParams.leftMargin = (int) getResources().getDimension(2131361953);
        mNewFolderBtn = new ImageView(context);
        mNewFolderBtn.setImageResource(2130837653);
        mNewFolderBtn.setOnClickListener(this);
        LinearLayout.LayoutParams newfolderLayout = new LinearLayout.LayoutParams((int)getResources().getDimension(2131361938), LayoutParams.FILL_PARENT);
        newfolderLayout.rightMargin = (int)getResources().getDimension(2131361958);
        newfolderLayout.leftMargin = (int)getResources().getDimension(2131361958);
        newfolderLayout.gravity = Gravity.CENTER_VERTICAL;
        mToolBar.addView(mNewFolderBtn, newfolderLayout);
        
        
        // list view
        mListView = new ListView(context);
        mListView.setDivider(getResources().getDrawable(2130838631));
        mListView.setDividerHeight(1);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        mListView.setSelector(getContext().getResources().getDrawable(2130837536));
        mAdapter = new FileListAdapter();
        mListView.setAdapter(mAdapter);
        // mRootPath keeps this starting directory for isAtRoot.
        mCurrentPath = Environment.getExternalStorageDirectory().getPath();
        mRootPath = mCurrentPath;
        // Only the label drops /mnt, e.g. /mnt/sdcard/a shows as /sdcard/a; mCurrentPath keeps the
        // full path.
        mPathView.setText(mCurrentPath !=null ? mCurrentPath.replaceAll("/mnt", "") : "");
        // Without mounted media the list stays empty until a later navigation or
        // setCurExplorerType triggers a scan.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            loadDirectory(mCurrentPath);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        // Weight 1 lets the list fill the height left under the toolbar.
        lp.weight = 1f;
        
        this.addView(mToolBar, params);
        
        this.addView(mListView, lp);;
        this.setOrientation(LinearLayout.VERTICAL);
    }
    
    /**
     * Rescans mCurrentPath so the new flag reaches the scanner; unlike the constructor it does not
     * check whether storage is mounted.
     */
    public void setCurExplorerType(byte type) {
        mExplorerType = type;
        if (mExplorerType != 1) {
            mTitleView.setText(2131427672);
        } else {
            mTitleView.setText(2131427553);
        }
        loadDirectory(mCurrentPath);
    }
    
    public void setFileExplorer(FileExplorerController explorer) {
        mFileExplorer = explorer;
    }
    
    /**
     * Updates neither label nor list; the next rescan or navigation starts from this path.
     */
    public void setPath(String path) {
        mCurrentPath = path;
    }
    
    public void setTitle(String title) {
        mTitleView.setText(title);
    }
    
    /**
     * Returns true only when it moved to the parent and started a scan; setFileExplorer must have
     * been called. With the controller's ready flag set, any existing directory that has a parent
     * can be left. Otherwise moving up is refused when the canonical current path equals the
     * storage path, e.g. at /sdcard it returns false, and if canonicalizing throws the plain path
     * is compared.
     */
    public final boolean navigateUp() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File cur = new File(mCurrentPath);
            boolean isAtSDCardRoot = true;
            if (mFileExplorer.ready==true) {
                isAtSDCardRoot = true;
            } else {
                String currentPath = null;
                try {
                    currentPath = cur.getCanonicalPath();
                } catch (IOException e) {
                    currentPath = cur.getPath();
                }
                isAtSDCardRoot = (!(
                        Environment.getExternalStorageDirectory().getPath()).equals(currentPath));
            }
            if (isAtSDCardRoot && cur.exists() && cur.getParentFile()!=null) {
                // Steps to the parent of the stored path, not of the canonical one.
                mCurrentPath = cur.getParent();
                mPathView.setText(mCurrentPath !=null ? mCurrentPath.replaceAll("/mnt", "") : mCurrentPath);
                loadDirectory(mCurrentPath);
                return true;
            } else return false;
        } else {
            return false;
        }
    }
    
    /**
     * Opens the given path if it is an existing directory.
     */
    public final void navigateTo(String path) {
        if (path == null || path.length() == 0) return;
        File f = new File(path);
        if (f.exists() && f.isDirectory()) {
            // File.getPath normalizes the argument, e.g. drops a trailing slash, while the label
            // shows the raw string; null, empty, missing or non-directory paths change nothing.
            mCurrentPath = f.getPath();
            mPathView.setText(path.replaceAll("/mnt", ""));
            loadDirectory(mCurrentPath);
        }
    }
    
    @Override
    public void onClick(View v) {
       if (v.equals(mUpBtn)) {
           navigateUp();
       } else if (v.equals(mNewFolderBtn)) {
           FileExplorerController explorer = mFileExplorer;
           // The dialog uses the controller's context, so setFileExplorer must run before this
           // button is tapped.
           View dialogView = LayoutInflater.from(explorer.context).inflate(2130903121, null);
           CustomAlertDialog dialog = new CustomAlertDialog(explorer.context);
           dialog.setTitle(explorer.context.getString(2131427669));
           dialog.setCustomView(dialogView);
           EditText nameInput = (EditText) dialogView.findViewById(2131231091);
           nameInput.setHint(explorer.context.getString(2131427671));
           String defaultName = explorer.context.getString(2131427669);
           // pick the first default folder name that does not exist yet
           int suffix = 0;
           // Existence is checked in the controller's path, not mCurrentPath. If the base name and
           // base name plus 1 both exist, the loop tests base, base1 and base2, stops at suffix 2
           // and proposes base2.
           while ((suffix == 0 ? new File(explorer.getPath() + "/" + defaultName)
                   : new File(explorer.getPath() + "/" + defaultName + suffix)).exists()) {
               suffix++;
           }
           nameInput.setText(suffix == 0 ? defaultName : defaultName + suffix);
           nameInput.getText();
           // Selecting the whole proposal lets typing replace it at once.
           nameInput.selectAll();
           nameInput.addTextChangedListener(new NameInputWatcher(explorer, dialog, nameInput));
           dialog.setPositiveButton(2131427334, new NameConfirmListener(explorer, nameInput, dialog));
           dialog.setNegativeButton(2131427335, null);
           dialog.applyParams();
           dialog.show();
       }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The row view is cast, so the adapter must supply BdFileListItem rows.
        BdFileListItem item = (BdFileListItem)view;
        String itemName = item.getTitleStr();
        if (itemName!=null && itemName.length()!=0) {
            // Only a non-empty name that resolves to an existing directory under mCurrentPath
            // moves into it.
            File f = FileUtils.joinPath(mCurrentPath, itemName);
            if (f.exists() && f.isDirectory()) {
                mCurrentPath = f.getPath();
                mPathView.setText(mCurrentPath !=null ? mCurrentPath.replaceAll("/mnt", "") : mCurrentPath);
                loadDirectory(mCurrentPath);
            }
        }
        // Uses the row's type flag, not the file system. When the controller is active, the file
        // opens with a MIME type looked up from its full path; otherwise name and directory go to
        // the file selector if one is set, and with neither the tap does nothing.
        if (!item.isDirectory()) {
            FileExplorerController explorer = mFileExplorer;
            String fileName = item.getTitleStr();
            String dir = mCurrentPath;
            if (explorer.active) {
                MimeTypeResolver mimeTypeResolver = new MimeTypeResolver();
                FileUtils.openFile(explorer.context, new File(dir + File.separator + fileName),
                        mimeTypeResolver.getMimeType(dir + File.separator + fileName));
            } else if (explorer.fileSelector != null) {
                explorer.fileSelector.onResult(fileName, dir);
            }
        }     
    }
        
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        BdFileListItem item = (BdFileListItem)view;
        FileExplorerController explorer = mFileExplorer;
        String itemName = item.getTitleStr();
        // Selection is stored before the menu shows because the menu's clicks go to the
        // controller, which reads these fields.
        explorer.currentPath = mCurrentPath;
        explorer.selectedName = itemName;
        int[] titles = {2131427348, 2131427580, 2131427581};
        int[] icons = {2130837883, 2130837884, 2130837886};
        // Ids pair by index with titles and icons, so the three arrays must keep the same length
        // and order.
        int[] itemIds = {0, 1, 2};
        BdFramePopMenu menu = new BdFramePopMenu(explorer.context);
        menu.setPopMenuClickListener(explorer);
        for (int i = 0; i < itemIds.length; i++) {
            menu.addItem(new BdFramePopMenuItem(explorer.context, icons[i], titles[i], itemIds[i]));
        }
        BrowserFrame.instance.getPopMenuLayout().showPopMenu(menu, view);
        // True consumes the long press, so no item click follows.
        return true;
    }
   
         
    /**
     * handles operation for items on sdcard
     */
    public final boolean transferFile(String fromPath, String destinationPath, String fileName) {
        boolean result = false;
        // On success the current directory is rescanned; either way a message string goes through
        // BrowserActivity.runQtSafely, and on failure the list is left as is.
        if (FileUtils.renameFile(fromPath, destinationPath, fileName)) {      
            loadDirectory(mCurrentPath);
            result = true;
            BrowserActivity.runQtSafely(
    				BitmapLoader.getString(2131427676));
            
        } else {
            result = false;
            BrowserActivity.runQtSafely(
    				BitmapLoader.getString(2131427677));
        }
        return result;
    }
    
    public final void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) return;
        File file = new File(path);
        if (file.exists()) {
            // Directories go through FileUtils.deleteDirectory and files through File.delete,
            // whose result is ignored; either way the list is rescanned, and empty or missing
            // paths do nothing.
            if (file.isDirectory()) {
                FileUtils.deleteDirectory(path);
                loadDirectory(mCurrentPath);
            } else {
                file.delete();
                loadDirectory(mCurrentPath);
            }
        }
    }
    
    /**
     * Shows the waiting dialog and starts the background task for the given path.
     */
    public final void runFileTask(String path) {
        // The dialog is opened before the thread starts, and the thread reports to the same
        // handler as directory scans.
        showWaitingDialog(2131427673);
        new FolderSizeThread(path, getContext(), mExplorerHandler).start();
    }
    
    /**
     * Returns true if the explorer is at sdcard root folder
     */
    public final boolean isAtRoot() {
        // Compares strings exactly, without the canonicalizing that navigateUp does.
        return mCurrentPath.equals(mRootPath);
    }
    
    public final String getCurrentPath(){
        return mCurrentPath;
      }
    
    public final void pasteFile(String fileName) {
        // A true result from FileUtils.ensureDirectory rescans the list; false shows a string
        // taken from BrowserActivity.activeInstance.
        boolean result = FileUtils.ensureDirectory(
                FileUtils.joinPath(mCurrentPath, fileName));
        if (result) {
            loadDirectory(mCurrentPath);
        } else {
            BrowserActivity.runQtSafely(
                    BrowserActivity.activeInstance
                    .getString(2131427424));
        }
    }
    
    public final TextView getTitleView() {
        return mTitleView;
    }    
    
}
