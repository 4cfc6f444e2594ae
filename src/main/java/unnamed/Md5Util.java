/*
 * Turns a byte array into its MD5 digest written as lowercase hexadecimal, two characters per
 * byte, so the 16-byte digest always gives 32 characters.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 工具类。
 */
public final class Md5Util {
    
    /**  
     * 使用 MessageDigest 类的 MD5 算法计算摘要，失败时返回空字符串。
     */  
    static String md5Hex(byte[] bytes)  {
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(bytes);
            byte[] resultByte = messageDigest.digest();
            result = getHex(resultByte);
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }
    
    /**
     * Masks each byte with 0xFF so negative bytes map to 128..255, so -1 becomes "ff". One-digit
     * values get a leading zero, so 10 becomes "0a" rather than "a".
     */
    private static String getHex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                sb.append("0");
            }
            sb.append(hex).append("");
        }
        return sb.toString();
    }
}
