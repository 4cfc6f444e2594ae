/*
 * Converts objects to and from Java serialization bytes, kept either in a file or in a Base64
 * string. Each method catches every Throwable and passes only its message to the silent LogUtil.
 * Callers therefore learn of a failure only through a null result or a missing or incomplete file.
 * Streams are closed in finally blocks, and errors while closing are also swallowed.
 */
package com.baidu.global.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 序列化和反序列化工具类
 *
 */
public class SerializeUtil {

    private static final String TAG = "SerializeUtil";

    /**
     * 序列化 obj 到文件 filename
     * 
     * @param obj
     * @param filename
     */
    public static void object2File(Object obj, String filename) {
        ObjectOutputStream oos = null;
        try {
            // FileOutputStream creates or truncates the file before anything is written, so a
            // failed writeObject can leave an empty or partial file.
            oos = new ObjectOutputStream(new FileOutputStream(new File(filename)));
            oos.writeObject(obj);
        } catch (Throwable e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * 从filename中读取文件，反序列化成Object
     * 
     * @param filename
     * @return Object
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getObjectFromFile(Class<T> clazz, String filename) {
        // clazz only fixes T; the cast is unchecked, so a stored object of another type fails with
        // ClassCastException at the caller's assignment, not inside this method.
        T obj = null;
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new FileInputStream(new File(filename)));
            // Yields null when the file is missing or unreadable, the data is corrupt, or it names
            // a class that cannot be loaded.
            obj = (T) ois.readObject();
        } catch (Throwable e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }
        return obj;
    }

    /**
     * 序列化obj，并返回序列化后的字符串，Base64Util编码
     * 
     * @param obj
     * @return String
     */
    public static String object2String(Object obj) {
        ByteArrayOutputStream baops = null;
        ObjectOutputStream oos = null;
        String objBody = null;
        try {
            baops = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baops);
            oos.writeObject(obj);
            byte[] body = baops.toByteArray();
            // Base64.DEFAULT pads with = and breaks lines every 76 characters; getObjectFromString
            // decodes with the same flag.
            objBody = android.util.Base64.encodeToString(body, android.util.Base64.DEFAULT);
        } catch (Throwable e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (baops != null) {
                    baops.close();
                }
            } catch (IOException e) {
                LogUtil.e(TAG, e.getMessage());
            }
        }
        // Stays null if obj or anything it references is not serializable.
        return objBody;
    }

    /**
     * 将Base64Util编码串objStr反序列化成Object
     * 
     * @param objStr
     * @return T extends Serializable
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getObjectFromString(String objStr, Class<T> clazz) {
        ObjectInputStream ois = null;
        T obj = null;
        try {
            // A null or malformed objStr makes decode throw, and the catch turns that into a null
            // return.
            ois = new ObjectInputStream(new BufferedInputStream(new ByteArrayInputStream(android.util.Base64.decode(objStr, android.util.Base64.DEFAULT))));
            obj = (T) ois.readObject();
        } catch (Throwable e) {
            LogUtil.e(TAG, e.getMessage());
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        }
        return obj;
    }
}
