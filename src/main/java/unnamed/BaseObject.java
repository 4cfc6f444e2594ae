/*
 * Parses a JSON response string into a result object. Empty input, the text "null" or text that is
 * not a JSON object set mErrorCode to -902 and stop before parseBody runs. Otherwise the optional
 * "error_code" and "error_msg" fields are copied in, and then the subclass reads its own fields
 * through parseBody. copy and clone both produce a shallow field copy.
 */
package unnamed;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseObject implements Serializable, Cloneable{
    
    /**
     * Stays -800 after parse unless the input is rejected (-902) or carries "error_code"; for
     * example {"error_code":0} leaves 0.
     */
    protected int mErrorCode = -800;

    protected String mErrorDescription;

    /**
     * Transient and weak, so the last parsed text is not serialized and does not keep the string
     * alive.
     */
    private transient WeakReference lastJsonStr;
    
    
    public BaseObject() {
    }

    public final void parse(String content) {
        boolean bIsEmpty = false;
        if (null == content) {
            bIsEmpty = true;
        } else {
            String trimmed = content.trim();
            if (0 == trimmed.length()
                    || (null != trimmed && trimmed.equals("null"))) {
                bIsEmpty = true;
            }
        }
        if (bIsEmpty) {
            mErrorCode = -902;
            return;
        }

        JSONObject ret = null;
        try {
            ret = new JSONObject(content);
        } catch (JSONException e) {
            mErrorCode = -902;
            return;
        }
        // Kept only after the text parsed as a JSON object.
        lastJsonStr = new WeakReference(content);
        if (ret.has("error_code")) {
            mErrorCode = ret.optInt("error_code");
        }
        if (ret.has("error_msg")) {
            mErrorDescription = ret.optString("error_msg");
        }
        parseBody(content, ret);
    }
    
    protected abstract void parseBody(String content, JSONObject ret);

    public final BaseObject copy() {
        BaseObject copyObj = null;
        try {
            // Object.clone copies the fields one to one; implementing Cloneable keeps this call
            // from throwing.
            copyObj = (BaseObject)super.clone();
        }  catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return copyObj;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    @Override
    public String toString() {
        return "BaseObject [mErrorCode=" + mErrorCode + ", mErrorDescription="
                + mErrorDescription + "]";
    }

}
