/*
 * Message handler owned by an AddressBarHolder; handleMessage reads each message's code and does
 * nothing further.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class AddressBarHandler extends Handler {
    final AddressBarHolder owner;

    AddressBarHandler(AddressBarHolder owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        int what = msg.what;
    }
}
