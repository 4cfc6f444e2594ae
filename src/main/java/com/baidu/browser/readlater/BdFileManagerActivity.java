/*
 * Shows a file explorer rooted at the read-later directory and closes itself when the explorer
 * reports it is finished, ignoring any selected result. The activity is the explorer's callback,
 * so finish events reach onFinished only after onCreate assigns fileSelector.
 */
package com.baidu.browser.readlater;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.baidu.browser.bbm.util.BdActivity;

import unnamed.AppContextHolder;
import unnamed.FileExplorerController;
import unnamed.ReadLaterConfig;
import unnamed.TaskCallback;
import unnamed.UrlUtil;

public class BdFileManagerActivity extends BdActivity implements TaskCallback {

    private FileExplorerController fileManagerView;

    @Override
    public final void onResult(final String title, final String value) {
    }

    @Override
    public final void onFinished() {
        finish();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isValid = AppContextHolder.instance != null
                && AppContextHolder.instance.context != null;
        // With no shared context the activity finishes before any view is built, so
        // fileManagerView stays null.
        if (!isValid) {
            finish();
            return;
        }
        LayoutInflater.from(this);
        fileManagerView = new FileExplorerController(this);
        fileManagerView.setExplorerType(1);
        String directory = ReadLaterConfig.getInstance(this).getDirectory()
                .getAbsolutePath();
        fileManagerView.setPath(directory);
        setContentView(fileManagerView.container);
        // Set after the content view is in place; until then explorer events have no receiver.
        fileManagerView.fileSelector = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UrlUtil.register(this);
    }
}
