/*
 * Runs requests for its owner on the given looper. Message 1 carries the request, and busy stays
 * true while it executes. A non-null response goes to the owner's callbackHandler as message 1,
 * and a null one triggers onEmptyResponse.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ResultHandler extends Handler
{
  final HttpRequest2 owner;

  ResultHandler(HttpRequest2 paramHttpRequest2, Looper paramLooper)
  {
    super(paramLooper);
    this.owner = paramHttpRequest2;
  }

  public final void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    default:
      return;
    case 1:
    }
    this.owner.busy = true;
    this.owner.response = this.owner.execute((HttpRequest3)paramMessage.obj);
    if (this.owner.response == null)
      this.owner.onEmptyResponse();
    else
      this.owner.callbackHandler.obtainMessage(1, this.owner.response).sendToTarget();
    this.owner.busy = false;
  }
}
