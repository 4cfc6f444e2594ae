/*
 * A list with two buttons for choosing storage to clear. onFinishInflate attaches a
 * ManageSpaceAdapter to the list and gives the buttons ids 1 and 2. Item clicks toggle checks
 * through the adapter, and button clicks report to the SettingsCallback set by the hosting
 * activity. The mode numbers and the click counter are exposed to other classes through static
 * accessors.
 */
package com.baidu.browser.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.baidu.browser.core.ui.BdRelativeWidget;

import unnamed.BaseListener;
import unnamed.ManageSpaceAdapter;
import unnamed.SettingsCallback;

public class BdManageSpaceView extends BdRelativeWidget implements View.OnClickListener, AdapterView.OnItemClickListener {
    private int modeDefault;
    private int modeSpace;
    private int modeClear;
    private int modeCancel;
    private ManageSpaceAdapter adapter;
    private SettingsCallback eventListener;
    private int clickCount;

    public BdManageSpaceView(final Context context) {
        this(context, null);
    }

    public BdManageSpaceView(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public BdManageSpaceView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        // Fixed mode codes 0 to 3, assigned per instance and read through the static getters.
        this.modeDefault = 0;
        this.modeSpace = 1;
        this.modeClear = 2;
        this.modeCancel = 3;
    }

    public static int getModeDefault(BdManageSpaceView v) {
        return v.modeDefault;
    }

    public static int getAndIncrementCount(BdManageSpaceView v) {
        // Returns the count before incrementing it, so the first call after inflation yields 0.
        return v.clickCount++;
    }

    public static int getModeSpace(BdManageSpaceView v) {
        return v.modeSpace;
    }

    public static int getModeClear(BdManageSpaceView v) {
        return v.modeClear;
    }

    public static int getModeCancel(BdManageSpaceView v) {
        return v.modeCancel;
    }

    public void onClick(final View view) {
        // Id 1 is the first button: the adapter clears its selection, then the current counter is
        // passed to select, which shows a toast only when the counter is above zero.
        if (view.getId() == 1) {
            if (this.adapter != null) {
                ManageSpaceAdapter.clearSelected(this.adapter);
            }
            if (this.eventListener != null) {
                this.eventListener.select(this.clickCount);
            }
        } else if (view.getId() == 2 && this.eventListener != null) {
            this.eventListener.refresh();
        }
    }

    protected void onFinishInflate() {
        final ListView list = (ListView) this.findViewById(2131230888);
        if (list != null) {
            this.adapter = new ManageSpaceAdapter(this, this.getContext());
            list.setAdapter(this.adapter);
            list.setOnItemClickListener(this);
        }
        final Button button = (Button) this.findViewById(2131230886);
        // The layout ids are replaced with 1 and 2 so onClick can tell the buttons apart. Both
        // buttons must exist, since the lookups are used without null checks.
        button.setId(1);
        button.setOnClickListener((View.OnClickListener) this);
        final Button button2 = (Button) this.findViewById(2131230887);
        button2.setId(2);
        button2.setOnClickListener((View.OnClickListener) this);
        this.clickCount = 0;
    }

    public void onItemClick(final AdapterView adapterView, final View view, final int n, final long n2) {
        if (this.adapter != null) {
            this.adapter.toggleChecked(view, n);
        }
    }

    public void setEventListener(final BaseListener eventListener) {
        // The listener must be a SettingsCallback, or the cast throws.
        this.eventListener = (SettingsCallback) eventListener;
    }
}
