/*
 * Sends a form-encoded POST carrying encoded app and device identifiers, collects the streamed
 * response, parses it as JSON and records the result in default shared preferences.
 * startActivation sends only when bbm_activate is set, bbm_validate is not, and no request is in
 * flight, and it sets phase to 2 first. The same object is the DownloadListener for the request:
 * onData appends chunks to a ResponseBuffer, onRequestEnd reads and closes it, and phase picks the
 * parser and the preference keys. inProgress is cleared when a phase 1 or 2 request ends with a
 * body or fails, which lets a later call start again.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.net.URLEncoder;

import org.json.JSONObject;

public final class ActivationManager implements DownloadListener {
    
    /**
     * Replaced on every start, so each request gets a fresh pool with this object as listener.
     */
    private ConnectionPool request;
    /**
     * Holds response chunks from the reset in startActivation until onRequestEnd or onError closes
     * it.
     */
    private ResponseBuffer connection;
    /**
     * Context from the latest startActivation; the callbacks use it to reach shared preferences.
     */
    private Context context;
    private AppContext services;
    /**
     * Prefix of the request URL; startActivation appends "&atime=" and the stored activation time.
     */
    private String baseUrl;
    
    /**
     * Guard against overlapping requests; volatile, so a write from any thread is visible to the
     * check in startActivation.
     */
    private volatile boolean inProgress;
    /**
     * 1 selects activation-result handling and 2 selects validation handling; startActivation sets
     * 2.
     */
    private int phase;

    public ActivationManager(AppContext services2) {
        services = services2;
        connection = new ResponseBuffer();
    }

    /**
     * Returns {retcode, atime}. A missing key leaves its slot null, and malformed JSON returns
     * null instead of throwing. E.g. {"retcode":"0","atime":"123"} gives ["0","123"].
     */
    private static String[] parseActivateResult(String result) {
        String ret[] = new String[2];
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("retcode"))
                ret[0] = obj.getString("retcode");
            if (obj.has("atime"))
                ret[1] = obj.getString("atime");
        } catch (Exception ex) {
            ret = null;
        }
        return ret;
    }

    /**
     * Same as parseActivateResult but reads retcode only; malformed JSON returns null.
     */
    private static String[] parseValidateResult(String result) {
        String ret[] = new String[1];
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.has("retcode"))
                ret[0] = obj.getString("retcode");
        } catch (Exception ex) {
            ret = null;
        }
        return ret;
    }

    /**
     * Builds "fn=<value>&fnplus=<value>". If encoding or the device lookup throws, nothing has
     * been appended yet, so an empty string is returned. The fn value arrives already URL-encoded
     * from encodeFrom and is encoded again here.
     */
    private String buildParams(Context context) {
        StringBuffer params = new StringBuffer();
        try {
            String tmpFn = encodeFrom(context);
            String fn = URLEncoder.encode(tmpFn, "UTF-8");
            tmpFn = services.getDeviceInfo().getDeviceInfo(context);
            String fnplus = URLEncoder.encode(tmpFn, "UTF-8");
            params.append("fn=");
            params.append(fn);
            params.append("&fnplus=");
            params.append(fnplus);
        } catch (Exception ex) {
        }
        return params.toString();
    }

    /**
     * Joins the two cached ids as "from@<id>,cfrom@<id>", with each id URL-encoded, passes that
     * through UrlUtil.encodeKey and URL-encodes the result. On an exception it returns whatever
     * temp held at that point, starting from an empty string.
     */
    private String encodeFrom(Context context) {
        String temp = "";
        try {
            StringBuffer fn = new StringBuffer();
            String from = URLEncoder.encode(services.getAppInfo().getMainIdCached(context), "UTF-8");
            String cfrom = URLEncoder.encode(services.getAppInfo().getSecondaryIdCached(context), "UTF-8");
            fn.append("from@").append(from).append(",cfrom@").append(cfrom);
            temp = UrlUtil.encodeKey(fn.toString());
            temp = URLEncoder.encode(temp, "UTF-8");
        } catch (Exception e) {
        }
        return temp;
    }

    @Override
    public final boolean isCacheable() {
        return true;
    }

    @Override
    public final void onHeaders(HttpRequest3 httprequest2) {
    }

    @Override
    public final void onData(HttpRequest3 httprequest2, byte data[], int i) {
        // Buffers each chunk until onRequestEnd reads the whole body.
        connection.append(data, i);
    }

    @Override
    public final void onRequestEnd(HttpRequest3 httprequest2) {
        // Read the whole body, then release the buffer before parsing.
        byte cachedResponse[] = connection.toByteArray();
        connection.close();
        if (cachedResponse != null) {
            // Decoded with the platform default charset.
            String responseText = new String(cachedResponse);
            if (phase == 1) {
                Context context = this.context;
                String ret[] = parseActivateResult(responseText);
                if (ret != null)
                    parse: try {
                        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        String retcode = ret[0];
                        if (!TextUtils.isEmpty(retcode)) {
                            // A non-numeric retcode throws here and the exception is swallowed, so
                            // nothing is committed.
                            if (Integer.parseInt(retcode) < 0)
                                break parse;
                            ed.putBoolean("bbm_activate", true);
                        }
                        String atime = ret[1];
                        if (!TextUtils.isEmpty(atime))
                            ed.putString("bbm_activate_atime", atime);
                        ed.commit();
                    } catch (Exception e) {
                    }
                // Cleared whether or not parsing succeeded, so the next startActivation is not
                // blocked.
                inProgress = false;
            } else if (phase == 2) {
                Context context = this.context;
                String ret[] = parseValidateResult(responseText);
                if (ret != null)
                    try {
                        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(context).edit();
                        String retcode = ret[0];
                        if (!TextUtils.isEmpty(retcode)) {
                            // Only a retcode of zero or more sets bbm_validate. Once it is set,
                            // the guard in startActivation stops further requests.
                            if (Integer.parseInt(retcode) >= 0) {
                                ed.putBoolean("bbm_validate", true);
                                ed.commit();
                            }

                        } else {
                            ed.commit();
                        }
                    } catch (Exception e) {
                    }
                inProgress = false;
            }
        }
    }

    @Override
    public final void onRequestStart(HttpRequest3 httprequest2) {
    }

    @Override
    public final void onError() {
        // Discard any partial body, then clear the guard for either phase.
        connection.close();
        if (phase == 1) {
            inProgress = false;
        } else if (phase == 2) {
            inProgress = false;
        }
    }

    public final void startActivation(Context context) {
        // Both flags are read with a default of false. E.g. bbm_activate=true, bbm_validate=false
        // and nothing running sends a validation request.
        if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bbm_validate", false) && PreferenceManager.getDefaultSharedPreferences(context).getBoolean("bbm_activate", false) && !inProgress) {
            inProgress = true;
            phase = 2;
            this.context = context;
            // Uses "0" when no activation time was stored.
            String atime = PreferenceManager.getDefaultSharedPreferences(context).getString("bbm_activate_atime", "0");
            String url = baseUrl + "&atime=" + atime;
            // Empties the buffer so bytes from an earlier request are not mixed into this one.
            connection.reset();
            String params = buildParams(context);
            request = new ConnectionPool();
            request.listener = this;
            HttpRequest3 request2 = HttpRequest3.create(request);
            request2.setMethod(HttpMethod.METHOD_POST);
            request2.setUrl(url);
            request2.addHeader("Content-Type", "application/x-www-form-urlencoded");
            request2.addHeader("Accept-Encoding", "gzip");
            // Device info is sent twice: raw in this header and URL-encoded in the body's fnplus
            // field.
            request2.setHeader("fnplus", services.getDeviceInfo().getDeviceInfo(context));
            // The body is all ASCII after URL encoding, so the default charset does not change it.
            request2.setBody(params.getBytes());
            request2.start();
        }
    }
}
