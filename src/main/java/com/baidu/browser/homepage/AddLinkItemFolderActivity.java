/*
 * Screen for naming a homepage folder. onCreate toggles the soft keyboard and fills the name field
 * from the "keyword" extra. It reads "type" and "_id", sets the label text by type, and only then
 * watches the field. afterTextChanged enables the confirm button only while the trimmed name is
 * non-empty. The OK and Cancel listeners receive this activity and read the name field and folder
 * id through the static accessors.
 */
package com.baidu.browser.homepage;

import com.baidu.browserhd.inter.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.browser.bbm.util.BdActivity;

import unnamed.AddLinkFolderCancelListener;
import unnamed.AddLinkFolderOkListener;
import unnamed.FlymeDetector;
import unnamed.NightModeManager;

public class AddLinkItemFolderActivity extends BdActivity implements TextWatcher {

    /**
     * Static accessors let the listener classes reach the private name field and folder id.
     */
    public static EditText getNameEdit(AddLinkItemFolderActivity activity) {
        return activity.nameEdit;
    }

    public static int getFolderId(AddLinkItemFolderActivity activity) {
        return activity.folderId;
    }

    private TextView typeLabel;
    private EditText nameEdit;
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Stays 0 when no extras arrive, since Bundle.getInt defaults to 0.
     */
    private int folderId = 0;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the name field is watched, so the Editable passed here is its text; a name of
        // spaces only disables confirm.
        if (s.toString().trim().length() > 0) {
            this.confirmButton.setEnabled(true);
        } else {
            this.confirmButton.setEnabled(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModeManager.getInstance();
        NightModeManager.isCompactMode();

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.add_link_item_folder);

        if (FlymeDetector.isMeizuFlyme()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        this.nameEdit = (EditText) this.findViewById(R.id.add_item_title_edit);
        this.nameEdit.setSingleLine();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current visibility rather than forcing it shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        Bundle b = null;
        Intent intent = getIntent();
        int itemType = 0;
        if (null != intent) {
            b = intent.getExtras();
            if (null != b) {
                this.nameEdit.setText(b.getString("keyword"));
                itemType = b.getInt("type");
                this.folderId = b.getInt("_id");
            }
        }
        // Selecting the prefilled name lets typing replace it.
        if (this.nameEdit.getText().toString().length() > 0) {
            this.nameEdit.selectAll();
        }

        // Types 2 and 4 share the site-folder label; type 0 or an unlisted type keeps the layout's
        // text.
        if (itemType != 0) {
            this.typeLabel = (TextView) this.findViewById(R.id.add_item_folder_type_label);
            if (itemType == 2) {
                this.typeLabel.setText(R.string.add_site_folder_name);
            } else if (itemType == 3) {
                this.typeLabel.setText(R.string.add_news_folder_name);
            } else if (itemType == 4) {
                this.typeLabel.setText(R.string.add_site_folder_name);
            }
        }

        // Attached after the prefill, so the initial text does not trigger afterTextChanged and
        // confirm stays disabled until an edit.
        this.nameEdit.addTextChangedListener(this);
        // Stops the keyboard from opening a fullscreen extracted editor, e.g. in landscape.
        this.nameEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        this.confirmButton = (Button) this.findViewById(R.id.add_item_confirm_button);
        this.confirmButton.setEnabled(false);
        this.confirmButton.setOnClickListener(new AddLinkFolderOkListener(this));
        this.cancelButton = (Button) this.findViewById(R.id.add_item_cancel_button);
        this.cancelButton.setOnClickListener(new AddLinkFolderCancelListener(this));
    }
    
    
    @Override
    protected void onPause() {
        super.onPause();
    }
}
