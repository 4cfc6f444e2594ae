/*
 * Handler that asks BdMessageService to request a message when what is 1 and ignores other codes.
 * Every message, including code 1, is still passed on to Handler's default handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.message.BdMessageService;

public final class MessageServiceHandler extends Handler {
    final BdMessageService service;

    public MessageServiceHandler(BdMessageService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                BdMessageService.requestMessage(service);
                break;
            }
            default: {
                break;
            }
        }

        super.handleMessage(msg);
    }
}
