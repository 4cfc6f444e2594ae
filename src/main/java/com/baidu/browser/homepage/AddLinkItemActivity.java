/*
 * Screen for entering or editing a homepage link's title and URL. onCreate reads "keyword",
 * "urlinfo", "_id" and "type" from the intent extras. It prefills two single-line fields and picks
 * the label text from the type, then registers itself as a text watcher. afterTextChanged keeps
 * the confirm button enabled only while both trimmed fields hold text. The OK and Cancel listeners
 * receive this activity and read the fields and link id through the static accessors.
 */
package com.baidu.browser.homepage;

import com.baidu.browserhd.inter.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.browser.bbm.util.BdActivity;

import unnamed.AddLinkCancelListener;
import unnamed.AddLinkOkListener;
import unnamed.FlymeDetector;
import unnamed.NightModeManager;

public class AddLinkItemActivity extends BdActivity implements TextWatcher {

    /**
     * Static accessors give the listener classes access to these private fields.
     */
    public static EditText getUrlEdit(AddLinkItemActivity activity) {
        return activity.urlEdit;
    }

    public static EditText getTitleEdit(AddLinkItemActivity activity) {
        return activity.titleEdit;
    }

    public static int getLinkId(AddLinkItemActivity activity) {
        return activity.linkId;
    }

    private TextView typeLabel;
    private EditText titleEdit;
    private EditText urlEdit;
    private Button confirmButton;
    private Button cancelButton;
    /**
     * Stays 0 when the intent carries no extras.
     */
    private int linkId = 0;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        boolean buttonEnabled = true;
        // Text is trimmed first, so a title of only spaces counts as empty and disables the
        // button.
        if (!(this.titleEdit.getText() != null && this.titleEdit.getText().toString().trim().length() > 0 && this.urlEdit.getText() != null && this.urlEdit.getText().toString().trim().length() > 0)) {
            buttonEnabled = false;
        }
        this.confirmButton.setEnabled(buttonEnabled);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NightModeManager.getInstance();
        NightModeManager.isCompactMode();

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.add_link_item);
        
        if (FlymeDetector.isMeizuFlyme()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        Bundle b = null;
        Intent intent = getIntent();
        String title = null;
        String url = null;
        int itemType = 0;
        if (null != intent) {
            b = intent.getExtras();
            if (null != b) {
                title = b.getString("keyword");
                url = b.getString("urlinfo");
                // Bundle.getInt returns 0 for a missing key, so a missing id or type reads as 0.
                linkId = b.getInt("_id");
                itemType = b.getInt("type");
            }
        }

        // Type 0, or any type other than 2 or 3, leaves the label as the layout defines it.
        if (itemType != 0) {
            this.typeLabel = (TextView) this.findViewById(R.id.add_item_type_label);
            if (itemType == 2) {
                this.typeLabel.setText(R.string.quick_site_add);
            } else if (itemType == 3) {
                this.typeLabel.setText(R.string.quick_news_edit);
            }
        }

        this.titleEdit = (EditText) this.findViewById(R.id.add_item_title_edit);
        this.titleEdit.setSingleLine();
        if (title != null) {
            this.titleEdit.setText(title);
        }
        // Selecting a prefilled title lets the first keystroke replace it.
        if (this.titleEdit.getText().toString().length() > 0) {
            this.titleEdit.selectAll();
        }
        // The watcher is attached after the prefill, so setting the initial text does not run
        // afterTextChanged.
        this.titleEdit.addTextChangedListener(this);

        this.urlEdit = (EditText) this.findViewById(R.id.add_item_url_edit);
        if (url != null) {
            this.urlEdit.setText(url);
        }
        this.urlEdit.setSingleLine();
        this.urlEdit.addTextChangedListener(this);
        
        // Class text with the URI variation asks for a URL-oriented keyboard.
        this.urlEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        
        this.urlEdit.addTextChangedListener(this);

        this.confirmButton = (Button) this.findViewById(R.id.add_item_confirm_button);
        // Starts disabled even when both fields are prefilled; it becomes enabled only after the
        // user edits a field.
        this.confirmButton.setEnabled(false);
        this.confirmButton.setOnClickListener(new AddLinkOkListener(this));
        this.cancelButton = (Button) this.findViewById(R.id.add_item_cancel_button);
        this.cancelButton.setOnClickListener(new AddLinkCancelListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
