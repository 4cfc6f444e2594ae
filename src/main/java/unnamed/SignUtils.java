/*
 * Builds request signatures: buildSign joins the map's entries in sorted key order and digests the
 * text with either HmacMD5 or plain MD5, returning uppercase hex. A missing algorithm surfaces as
 * an IOException carrying the stack trace text from stackTraceOf.
 */
package unnamed;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 签名算法
 */
public abstract class SignUtils {

    /**
     * Captures printStackTrace output in memory so it can be carried as an exception message.
     */
    private static String stackTraceOf(Throwable e) {
        ByteArrayOutputStream traceStream = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(traceStream);
        e.printStackTrace(out);
        String stackTraceString = "";
        try {
            stackTraceString = traceStream.toString("UTF-8");
        } catch (IOException ignore) {
            /*
             * should never happen as UTF-8 is available everywhere
             */
        }
        return stackTraceString;
    }

    /**
     * 生成签名
     *
     * @param entitys
     *            参与签名的参数，按键排序后拼接
     * @param cKey
     *            签名密钥
     * @param useSign
     *            true 使用 HmacMD5，false 使用 MD5
     *
     * @return 大写十六进制的签名
     */
    public static String buildSign(final Map entitys, final String cKey, final boolean useSign) throws IOException {
        // Every key must be a String for this array copy and every value for the cast below;
        // sorting makes the order independent of the map's iteration order.
        String[] keys = (String[]) entitys.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        if (!useSign) {
            sb.append(cKey);
        }
        for (String key : keys) {
            String value = (String) entitys.get(key);
            // Entries with an empty or null key or value take no part. With cKey K and plain MD5,
            // {b=2, a=1, c=} signs the text Ka1b2K.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            sb.append(key);
            sb.append(value);
        }
        // HmacMD5 keeps the key out of the text and uses it as the MAC key instead.
        if (useSign) {
            return toHexString(hmacMd5(sb.toString(), cKey));
        }
        sb.append(cKey);
        return toHexString(md5(sb.toString()));
    }

    private static String toHexString(final byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            // Masking stops negative bytes from sign-extending, and single digits get a leading
            // zero: -1 gives FF and 10 gives 0A, so a 16-byte digest gives 32 characters.
            String s = Integer.toHexString(array[i] & 0xFF);
            if (s.length() == 1)
                sb.append("0");

            sb.append(s.toUpperCase());
        }

        return sb.toString();
    }

    private static byte[] md5(final String input) throws IOException {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return md5.digest(input.getBytes("UTF-8"));
        } catch (GeneralSecurityException e) {
            throw new IOException(stackTraceOf(e));
        }
    }

    private static byte[] hmacMd5(final String text, final String key) throws IOException {
        try {
            SecretKey k = new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5");
            Mac mac = Mac.getInstance(k.getAlgorithm());
            mac.init(k);
            return mac.doFinal(text.getBytes("UTF-8"));
        } catch (GeneralSecurityException e) {
            throw new IOException(stackTraceOf(e));
        }
    }

}
