/*
 * Hosts a FileExplorerController as a single full-size child so the user can browse to and pick a
 * download folder. The two factories build either an editable chooser that starts at a given path
 * with its toolbar shown, or a browser that starts at the stored save path with its toolbar
 * hidden. The chosen callback is handed to the controller as its file selector and is also run
 * when the back key is pressed. saveSelectedPath writes the controller's current path back to
 * DirectoryProvider.
 */
package com.baidu.browser.downloads;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.TaskCallback;
import unnamed.DirectoryProvider;
import unnamed.FileSizeFormatter;
import unnamed.FileExplorerController;
import unnamed.ViewContract;
import unnamed.ViewEventListener;

public class BdDownloadPathChooiceView extends ViewGroup implements ViewContract {
    
    public FileExplorerController chooserView;
    private View contentView;
    private TaskCallback callback;
    
    /**
     * Chooser mode: explorer type 1, starts at the given path, toolbar visible.
     */
    public static BdDownloadPathChooiceView newInstance(Context navigator, String pathPrototype, TaskCallback callback) {
        BdDownloadPathChooiceView view = new BdDownloadPathChooiceView(navigator, callback, false, pathPrototype);
        return view;
    }
    
    /**
     * Browser mode: explorer type 0, starts at the save path resolved by DirectoryProvider,
     * toolbar hidden.
     */
    public static BdDownloadPathChooiceView newFileBrowser(Context navigator, TaskCallback callback) {
        BdDownloadPathChooiceView view = new BdDownloadPathChooiceView(navigator, callback, true, null);
        return view;
    }
    
    private BdDownloadPathChooiceView(Context context, TaskCallback callback, boolean useDefaultPath, String pathPrototype) {
        super(context);
        // Forces software rendering on API 11 and above.
        BdDownloadUIView.setSoftwareLayer(this);
        
        this.callback = callback;
        FileExplorerController chooser = new FileExplorerController(context);
        chooser.setExplorerType(useDefaultPath ? 0 : 1);
        // In browser mode the given path argument is ignored and the stored save path is used.
        String path = useDefaultPath ? DirectoryProvider.getInstance().getResolvedSavePath() : pathPrototype;
        new FileSizeFormatter();
        FileSizeFormatter.normalize(path);
        chooser.setPath(path);
        // active follows the mode flag, and ready always starts false.
        chooser.active = useDefaultPath;
        if (useDefaultPath) {
            chooser.explorerView.mToolBar.setVisibility(View.GONE);
        } else {
            chooser.explorerView.mToolBar.setVisibility(View.VISIBLE);
        }
        chooser.ready = false;
        chooser.fileSelector = callback;
        
        this.chooserView = chooser;
        // Only the controller's container is added as a child; measuring and layout below pass
        // straight through to it.
        this.contentView = chooser.container;
        
        addView(contentView);
        
        // A ViewGroup skips its own onDraw by default; clearing that flag lets this view draw.
        setWillNotDraw(false);
    }
    
    @Override
    public void onWindowChanged() {
    }

    public String getSelectedPath() {
        return this.chooserView.getPath();
    }
    
    @Override
    public boolean handleKey(int keyCode, KeyEvent event) {
        // Routed through onKeyDown, so every key reports as handled.
        return onKeyDown(keyCode, event);
    }
    
    public final void saveSelectedPath() {
        String path = this.chooserView.getPath();
        DirectoryProvider config = DirectoryProvider.getInstance();
        // The storage prefix is stripped before the path is stored, and save() persists the
        // change.
        config.savePath = unnamed.FileFormatter.stripStoragePrefix(path);
        config.save();
    }
    
    /**
     * Only the back key is handled; every key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callback != null) {
                // The back key runs the callback's onFinished; without a callback it is consumed
                // and does nothing.
                callback.onFinished();
            }
        }
        
        return result;
    }
    
    @Override
    protected void onLayout(boolean b, int left, int top, int right, int bottom) {
        // The single child fills this view exactly, starting at its origin.
        contentView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        
        // The child gets the parent's specs unchanged, while this view takes the full spec sizes
        // as its own, whatever the spec mode.
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        
        setMeasuredDimension(width, height);
    }

    public void setAction(int action) {
    }

    public void setEventListener(ViewEventListener listener) {
    }

    public void setState(int state) {
    }

    @Override
    public boolean isTouchBlocked() {
        return false;
    }

}
