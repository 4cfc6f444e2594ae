package com.baidu.browser.downloads;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ChooserCallback;
import unnamed.DownloadConfig;
import unnamed.FileSizeFormatter;
import unnamed.PathChooser;
import unnamed.ViewContract;
import unnamed.ViewEventListener;

/**
 * Wraps a PathChooser and lets its content view fill the whole of this view.
 */
public class BdDownloadPathChooiceView extends ViewGroup implements ViewContract {
    
    PathChooser chooserView;
    private View contentView;
    private ChooserCallback callback;
    
    /**
     * Editable chooser (mode 1) starting at the given path, with its toolbar visible.
     */
    public static BdDownloadPathChooiceView newInstance(Context navigator, String pathPrototype, ChooserCallback callback) {
        BdDownloadPathChooiceView view = new BdDownloadPathChooiceView(navigator, callback, false, pathPrototype);
        return view;
    }
    
    /**
     * Browser mode (mode 0) starting at the configured download path, with its toolbar hidden.
     */
    static BdDownloadPathChooiceView newFileBrowser(Context navigator, ChooserCallback callback) {
        BdDownloadPathChooiceView view = new BdDownloadPathChooiceView(navigator, callback, true, null);
        return view;
    }
    
    private BdDownloadPathChooiceView(Context context, ChooserCallback callback, boolean useDefaultPath, String pathPrototype) {
        super(context);
        BdDownloadUIView.setSoftwareLayer(this);
        
        this.callback = callback;
        PathChooser chooser = new PathChooser(context);
        chooser.setMode(useDefaultPath ? 0 : 1);
        String path = useDefaultPath ? DownloadConfig.getInstance().path : pathPrototype;
        new FileSizeFormatter();
        FileSizeFormatter.normalize(path);
        chooser.setPath(path);
        chooser.isDefault = useDefaultPath;
        if (useDefaultPath) {
            chooser.toolbar.getToolbarView().setVisibility(View.GONE);
        } else {
            chooser.toolbar.getToolbarView().setVisibility(View.VISIBLE);
        }
        chooser.allowsEdit = false;
        chooser.callback = callback;
        
        this.chooserView = chooser;
        this.contentView = chooser.contentView;
        
        addView(contentView);
        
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
        return onKeyDown(keyCode, event);
    }
    
    /**
     * Stores the path the chooser currently shows as the download path and saves the config.
     */
    final void saveSelectedPath() {
        String path = this.chooserView.getPath();
        DownloadConfig config = DownloadConfig.getInstance();
        config.path = path;
        config.save();
    }
    
    /**
     * Only the back key is handled; every key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed even when there is no callback, so nothing reaches the parent.
        boolean result = true;
        
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (callback != null) {
                callback.onClose();
            }
        }
        
        return result;
    }
    
    @Override
    protected void onLayout(boolean b, int left, int top, int right, int bottom) {
        contentView.layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        
        // The child gets the same specs, and this view takes the full offered size.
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
