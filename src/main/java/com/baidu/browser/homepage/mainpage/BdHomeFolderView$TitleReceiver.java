package com.baidu.browser.homepage.mainpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.TouchDismissTask;

public class BdHomeFolderView$TitleReceiver extends BroadcastReceiver {
  public final BdHomeFolderView folderView;
  
  public BdHomeFolderView$TitleReceiver(BdHomeFolderView folderView) {
    this.folderView = folderView;
  }
  
  @Override
  public void onReceive(Context context, Intent intent) {
    // Both broadcasts get the same handling: a TouchDismissTask is posted after 250 ms on the
    // folder view's handler, if it has one.
    if (intent.getAction().equals("action.WEB_TITLE_RECEIVED")) {
      if (folderView.handler != null) {
        folderView.handler.postDelayed(new TouchDismissTask(this), 250L);
      }
    } else if (intent.getAction().equals("action.WEB_RESTAIN_TOO_LONG")) {
      if (folderView.handler != null) {
        folderView.handler.postDelayed(new TouchDismissTask(this), 250L);
      }
    }
    
  }
}
