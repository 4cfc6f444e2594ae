/*
 * Runs an HTTP GET in the background and reports the outcome to a Handler as a Message.
 * doInBackground passes the URL array to fetch, which sends a request with the stored Bundle as
 * parameters and turns I/O errors into a null result. onPostExecute hands that string to
 * deliverResult. A null, timeout or "[{}]" response sends message 2. Any other response is parsed
 * by MediaListParser and sent as message 0, with the video groups list in obj.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.global.net.NetClient;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

final class FetchContentTask extends BaseAsyncTask {
    final RightContentManager manager;
    final Bundle params;
    final Handler handler;

    FetchContentTask(RightContentManager manager, Context context, Bundle params, Handler handler) {
        super(context);
        this.manager = manager;
        this.params = params;
        this.handler = handler;
    }

    /**
     * Only url[0] is requested. A malformed URL or an I/O failure prints the stack trace and
     * returns null, which deliverResult reports as message 2.
     */
    @Override
    protected final String fetch(String... url) {
        String str = null;
        try{
            str = HttpRequestUtil.request(url[0], "GET", params);
        } catch(MalformedURLException e){
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }
        return str;
    }

    @Override
    protected final void deliverResult(String result) {
        // One Message is obtained up front, and whichever branch matches sends it once.
        Message msg = Message.obtain();
        if(result == null) {
            msg.what = 2;
            handler.sendMessage(msg);
        }

        else if(result.equals(NetClient.TIMEOUT_STR)){
            msg.what = 2;
            handler.sendMessage(msg);
        }
        else if (result.equals("[{}]")) {
            msg.what = 2;
            handler.sendMessage(msg);
        }
        else
        {
            MediaListParser parser = new MediaListParser();
            parser.parseBody(result, null);
            ArrayList arraylist = parser.getVideoGroups();
            msg.what = 0;
            msg.obj = arraylist;
            handler.sendMessage(msg);
            // The base class sees the result only on this success branch. The failure branches
            // just notify the handler.
            super.deliverResult(result);
        }
    }

    /**
     * The cast relies on execute being given a String[], as RightContentManager.requestContent
     * does.
     */
    @Override
    protected final Object doInBackground(Object[] urlStrings) {
        return fetch((String[])urlStrings);
    }

    @Override
    protected final void onPostExecute(Object result) {
        deliverResult((String)result);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
