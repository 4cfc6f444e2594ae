/*
 * An abstract task that opens a GET connection to the URL given at construction. It proceeds only
 * when h.a(d.b) is true, logs the response code and URL, and calls b() only on status 200. A
 * malformed URL returns silently and an IOException is printed; anything else is swallowed by the
 * run wrapper in a.
 */
package com.tendcloud.appcpa;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

abstract class e extends a
{

    public e(TalkingDataAppCpa talkingdataappcpa, String s)
    {
        super(talkingdataappcpa);
        d = talkingdataappcpa;
        b = s;
    }

    public void a()
    {
        if (!h.a(d.b)) {
            return;
        }
        HttpURLConnection httpurlconnection = null;
        try
        {
            try {
                URL url1 = new URL(b);
                httpurlconnection = (HttpURLConnection)url1.openConnection();
                int res = httpurlconnection.getResponseCode();
                Log.d("appcpa", (new StringBuilder("response: ")).append(res).toString());
                Log.d("appcpa", b);
                // Any status other than 200 skips b(), so the subclass's success action does not
                // happen for that run.
                if(res == 200)
                    b();
            }
           catch (MalformedURLException e) {
               return;
           }
           catch (IOException e1) {
               e1.printStackTrace();
           }
        } finally {
            httpurlconnection.disconnect();
        }
    }

    public abstract void b();

    final TalkingDataAppCpa d;
    private String b;
}
