/*
 * Lazily created singleton holding the current PopupWindow, its anchor view and a Dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口管理器
 */
public final class PopupManager {
    // 单例
    static PopupManager instance;

    // 浮层
    PopupWindow mPopup;

    View anchorView;

    Dialog dialog;

    public PopupManager() {
    }

    public static synchronized PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    /**
     * 隐藏弹出框
     */
    public final void dismissPopup() {
        // Only a showing popup is dismissed and cleared; a popup that is not showing keeps its
        // reference. An exception from dismiss is logged and the reference is still cleared.
        if (mPopup != null && mPopup.isShowing()) {
            anchorView = null;

            try {
                mPopup.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mPopup = null;
        }
    }
}
