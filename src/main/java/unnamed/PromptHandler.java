/*
 * Handles messages for an UpdateChecker and turns them into update prompts. Message 1 shows the
 * update dialog and message 2 shows the update-type prompt or changes the checker's silent flag.
 * Message 3 dismisses the waiting dialog, and message 4 passes a string resource, whose id comes
 * in arg1, to runQtSafely. Every message is then passed on to the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.Formatter;

import com.baidu.browser.inter.BrowserActivity;

final class PromptHandler extends Handler
{
    final UpdateChecker owner;

    private PromptHandler(UpdateChecker updatechecker)
    {
        super();
        owner = updatechecker;
    }

    PromptHandler(UpdateChecker updatechecker, byte byte0)
    {
        this(updatechecker);
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
        {
            // The size shown is updatePackageVersion when a Wi-Fi update is available and
            // updateUrlVersion otherwise. It is formatted as a file size and inserted into the
            // same string resource, and then the server's update message is appended.
            String s = (AppSettings.getInstance().isWifiUpdateAvailable()
                    ? owner.context.getString(2131427637, Formatter.formatFileSize(owner.context, ServerConfig.getInstance().updatePackageVersion))
                    : owner.context.getString(2131427637, Formatter.formatFileSize(owner.context, ServerConfig.getInstance().updateUrlVersion))) + ServerConfig.getInstance().updateMessage;
            // While the inner version has changed, this prompt appears only for checker type 2.
            if (AppVersionState.getInstance().isInnerVersionChanged() && owner.type != 2)
            {
                break;
            }
            FloatViewController dialog = BrowserActivity.getBrowserController().getFloatViewController();
            // The dialog is filled and shown only when a controller exists and is not already
            // showing, so a prompt already on screen is never replaced.
            if (dialog != null && !dialog.isShowing())
            {
                dialog.addPriority((short)8);
                dialog.setTexts(owner.context.getString(2131427636), Html.fromHtml(s).toString(), owner.context.getString(2131427634), owner.context.getString(2131427366));
                dialog.show(false, Integer.valueOf(owner.type));
            }
            break;
        }
        case 2:
        {
            String s = null;
            // Type 3 uses a fixed resource message. Type 4 leaves s null, so no dialog can be
            // shown for it.
            if (owner.type == 3)
            {
                s = owner.context.getResources().getString(2131427645);
            } else
            if (owner.type != 4)
            {
                s = ServerConfig.getInstance().updateTypeMessage;
                if (s == null || s.equals(""))
                {
                    String s2 = owner.context.getResources().getString(2131427645);
                    // An updateTypeVersion of 0 falls back to the built-in version string.
                    String s1 = ServerConfig.getInstance().updateTypeVersion != 0 ? AppLifecycle.formatVersionFromLong(ServerConfig.getInstance().updateTypeVersion) : "4.5.0.260";
                    s = (new StringBuilder(String.valueOf(s2))).append("<br><br><font color=\"#c9c9c9\">").append(owner.context.getResources().getString(2131427646)).append("<br>update.example/page/").append(WebEngineState.getInstance().getEngineTag().replaceAll("[A-Za-z]", "")).append("-").append(s1.replaceAll("\\.", "-")).append("</font>").toString();
                }
            }
            // The dialog is shown only when the checker is silent and not using T5. Otherwise only
            // the silent flag changes: it is cleared for type 3 and set for every other type.
            if (owner.silent && !UpdateChecker.isUsingT5())
            {
                FloatViewController dialog = BrowserActivity.getBrowserController().getFloatViewController();
                if (dialog != null && !dialog.isShowing() && s != null)
                {
                    if (owner.type == 3)
                    {
                        // 0x10 equals the 16 passed to addPriority in the other branch. Type 3
                        // sets the bit directly on the field.
                        dialog.priority |= 0x10;
                    } else
                    {
                        dialog.addPriority((short)16);
                    }
                    dialog.setTexts(owner.context.getString(2131427819), Html.fromHtml(s).toString(), owner.context.getString(2131427334), owner.context.getString(2131427335));
                    dialog.show(false, Integer.valueOf(owner.type));
                }
                break;
            }
            if (owner.type == 3)
            {
                owner.setSilent(false);
            } else
            {
                owner.setSilent(true);
            }
            break;
        }
        case 3:
            if (owner.waitingDialog != null)
            {
                owner.waitingDialog.dismiss();
            }
            break;
        case 4:
            // arg1 carries a string resource id, which is resolved here before the call.
            BrowserActivity.runQtSafely(owner.context.getResources().getString(message.arg1));
            break;
        default:
            break;
        }
        super.handleMessage(message);
    }
}
