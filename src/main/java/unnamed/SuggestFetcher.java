/*
 * Collects two suggestion responses for one query, a JSON one and an XML one, from HTTP callbacks
 * and hands each parsed list of strings to the ResultListener along with the query and request id.
 * onData appends bytes to the buffer that matches the reporting task, and onComplete parses that
 * buffer and reports the result. onError reports an empty list for the failing task. JSON results
 * go to onResultsLoaded and XML results to onResultsUpdated. Both result lists are fields that are
 * cleared and refilled on each completion or error, so a listener that keeps a list will see it
 * change.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.baidu.browser.inter.BrowserActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SuggestFetcher implements HttpListener {
    /**
     * The constructor leaves jsonTask, xmlTask, query and requestId unset. onStart calls equals on
     * jsonTask, so jsonTask must be set before a request starts.
     */
    HttpRequest4 jsonTask;
    /**
     * Set to null after a successful parse. After that, onData drops further bytes, and onComplete
     * for this task calls no listener.
     */
    ByteArrayOutputStream jsonBuffer;
    private final ArrayList jsonResults;
    private ResultListener listener;
    String query;
    int requestId;
    HttpRequest4 xmlTask;
    ByteArrayOutputStream xmlBuffer;
    private final ArrayList xmlResults;
    String engineName;

    public SuggestFetcher(ResultListener listener) {
        this.jsonBuffer = new ByteArrayOutputStream();
        this.xmlBuffer = new ByteArrayOutputStream();
        this.engineName = "browser";
        this.listener = listener;
        this.jsonResults = new ArrayList();
        this.xmlResults = new ArrayList();
        String suggest = UrlUtil.getSimCountry((Context) BrowserActivity.activeInstance);
        // The locale country picks a variant only when the SIM country lookup returns a non-null
        // empty string. For example, a locale country "TH" lowercases to "th" and gives
        // "browser_thailand", while any other country keeps "browser".
        if (suggest != null && TextUtils.isEmpty(suggest)) {
            String countryLowercase = java.util.Locale.getDefault().getCountry().toLowerCase().trim();
            if (countryLowercase.equals("br")) {
                this.engineName = "browser_brazil";
            } else if (countryLowercase.equals("th")) {
                this.engineName = "browser_thailand";
            } else if (countryLowercase.equals("in")) {
                this.engineName = "browser_india";
            } else if (countryLowercase.equals("id")) {
                this.engineName = "browser_indonesia";
            }
        }
    }

    @Override
    public final void onData(HttpRequest4 task, byte[] bytes, int count) {
        String str = "task=" + task;
        // The first query's json request can end before its xml request is set up, so the task is
        // compared with the fields (as onError does). Bytes are dropped once a buffer has been
        // nulled after parsing.
        if (task.equals(this.jsonTask) && this.jsonBuffer != null) {
            this.jsonBuffer.write(bytes, 0, count);
        } else if (task.equals(this.xmlTask) && this.xmlBuffer != null) {
            this.xmlBuffer.write(bytes, 0, count);
        }
    }

    @Override
    public final void onError(HttpRequest4 task) {
        // The listener gets the fetcher's own list after it is cleared, so it receives an empty
        // list rather than null.
        if (task.equals(this.jsonTask)) {
            this.jsonResults.clear();
            this.listener.onResultsLoaded(this.query, this.jsonResults, this.requestId);
        } else if (task.equals(this.xmlTask)) {
            this.xmlResults.clear();
            this.listener.onResultsUpdated(this.query, this.xmlResults, this.requestId);
        }
    }

    @Override
    public final void onComplete(HttpRequest4 task) {
        int i = 2;
        if (task.equals(this.xmlTask)) {
            this.xmlResults.clear();
            // An empty or already released buffer returns without any listener call.
            if (this.xmlBuffer != null && this.xmlBuffer.size() > 0) {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(this.xmlBuffer.toByteArray());
                if (byteArrayInputStream.available() > 0) {
                    try {
                        XmlPullParser newPullParser = Xml.newPullParser();
                        newPullParser.setInput(byteArrayInputStream, null);
                        // Value of the "data" attribute of the current suggestion element
                        String str2 = "";
                        // Each suggestion element adds one entry when it closes, the value of its
                        // first "data" attribute, so <suggestion data="abc"/> adds "abc". An
                        // element without that attribute repeats the previous element's value, or
                        // adds "" if no element came before.
                        for (int eventType = newPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = newPullParser.next()) {
                            if (eventType == XmlPullParser.START_TAG) {
                                String name = newPullParser.getName();
                                if (name.equals("suggestion")) {
                                    int attributeCount = newPullParser.getAttributeCount();
                                    int i2 = 0;
                                    while (true) {
                                        if (i2 >= attributeCount) {
                                            break;
                                        }
                                        String attributeName = newPullParser.getAttributeName(i2);
                                        String attributeValue = newPullParser.getAttributeValue(i2);
                                        if (attributeName.equals("data")) {
                                            str2 = attributeValue;
                                            break;
                                        }
                                        i2++;
                                    }
                                }
                            } else {
                                if (eventType == XmlPullParser.END_TAG && newPullParser.getName().equals("suggestion")) {
                                    this.xmlResults.add(str2);
                                }
                            }
                        }
                        // Only a parse that reaches the end of the document releases the buffer;
                        // after an exception the buffer keeps its bytes.
                        byteArrayInputStream.close();
                        if (this.xmlBuffer != null) {
                            this.xmlBuffer.close();
                            this.xmlBuffer = null;
                        }
                        return;
                    } catch (XmlPullParserException e2) {
                        e2.printStackTrace();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        // Once parsing is attempted, the list is reported on every path, including
                        // exceptions, and it then holds whatever entries were added before the
                        // failure.
                        this.listener.onResultsUpdated(this.query, this.xmlResults, this.requestId);
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else if (task.equals(this.jsonTask)) {
            this.jsonResults.clear();
            if (this.jsonBuffer != null && this.jsonBuffer.size() > 0) {
                String byteArrayOutputStream2 = this.jsonBuffer.toString();
                // The response is wrapped in a callback; take the JSON between the outer parentheses
                int indexOf = byteArrayOutputStream2.indexOf("(");
                int lastIndexOf = byteArrayOutputStream2.lastIndexOf(")");
                if (indexOf >= lastIndexOf) {
                    return;
                }
                String substring = byteArrayOutputStream2.substring(indexOf + 1, lastIndexOf);
                try {
                    // The "s" value is read as a string and then parsed as a JSON array. A missing
                    // "s" throws, an empty value skips the parse, and in both cases an empty list
                    // is reported.
                    String string = new JSONObject(substring).getString("s");
                    if (string == null || string.length() <= 0) {
                        i = 0;
                    }
                    if (i != 0) {
                        JSONArray jSONArray = new JSONArray(string);
                        if (jSONArray.length() > 0) {
                            for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                                String string2 = jSONArray.getString(i3);
                                this.jsonResults.add(string2);
                            }
                        }
                    }
                    if (this.jsonBuffer != null) {
                        this.jsonBuffer.close();
                        this.jsonBuffer = null;
                        return;
                    }
                    return;
                } catch (JSONException e4) {
                    e4.printStackTrace();
                    return;
                } catch (Exception e5) {
                    e5.printStackTrace();
                    return;
                } finally {
                    // The listener is called once for each completion that passes the parenthesis
                    // check, whether parsing succeeded or threw.
                    this.listener.onResultsLoaded(this.query, this.jsonResults, this.requestId);
                }
            } else {
                return;
            }
        } else {
            return;
        }
    }

    /**
     * Cancels and status codes are ignored, so a cancelled request never reaches the listener.
     */
    @Override
    public final void onCancel(HttpRequest4 task) {
    }

    @Override
    public final void onStatus(int value) {
    }

    @Override
    public final void onStart(HttpRequest4 task) {
        this.jsonTask.equals(task);
    }
}
