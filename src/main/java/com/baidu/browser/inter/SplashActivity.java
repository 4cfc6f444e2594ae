/*
 * A launch activity that registers with ActivityStack, initializes plugins, and shows a blank
 * white frame. It then forwards its launching intent to BrowserActivity with animations suppressed
 * and finishes; onDestroy unregisters it.
 */
package com.baidu.browser.inter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.FrameLayout;

import unnamed.ActivityStack;
import unnamed.PluginManager;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // register to stack
        ActivityStack.registerActivity(this);
        
        overridePendingTransition(0, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            PluginManager.getInstance();
            PluginManager.initPlugins(SplashActivity.this);
    
            contentLayout = new FrameLayout(this);
            contentLayout.setBackgroundColor(Color.WHITE);
            setContentView(contentLayout);

            Intent intent = getIntent();
            if (intent == null) {
                intent = new Intent(this, BrowserActivity.class);
            } else {
                // The incoming intent is reused, so its action, data and extras reach
                // BrowserActivity with only the target class changed.
                intent.setClass(this, BrowserActivity.class);
            }
            // setFlags replaces any flags the incoming intent already had.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();

            // Called after finish so that the exit transition is suppressed as well.
            overridePendingTransition(0, 0);
            
        } catch (Exception e) {
            // Any failure finishes the activity without starting the browser.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        ActivityStack.unregisterActivity(this);
    }

    FrameLayout contentLayout;
}
