package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The browser's prompt dialog for update notices: a title, a message and two buttons. priority
 * collects bits naming the prompts raised (8 the new-version prompt, 16 the engine prompt of
 * UpdateChecker); type is the UpdateChecker type of the prompt shown last. The buttons go to the
 * listener the owner gives, which reads both from the dialog.
 */
public final class PromptDialog extends AlertDialog {
    public int priority;
    public Integer type;

    private final DialogInterface.OnClickListener listener;

    public PromptDialog(Context context, DialogInterface.OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public final void addPriority(short bits) {
        this.priority |= bits;
    }

    public final void setTexts(String title, String message, String positive, String negative) {
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, positive, this.listener);
        setButton(BUTTON_NEGATIVE, negative, this.listener);
    }

    /** Shows the prompt for an UpdateChecker of this type; cancelable lets the back key close it. */
    public final void show(boolean cancelable, Integer type) {
        this.type = type;
        setCancelable(cancelable);
        show();
    }
}
