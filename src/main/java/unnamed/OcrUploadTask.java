/*
 * Uploads captured image bytes and the activity's mask to a recognition server on a worker thread,
 * then reports through the handler. The constructor reads the mask when the task is built. run
 * posts both as a form-like body, reads the first response line and parses it as JSON. Exactly one
 * message is sent whether the request succeeds or throws an exception: its obj holds the response
 * code with the line, or the exception text.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.browser.qrcode.BdCaptureActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class OcrUploadTask implements Runnable {

    private Message message;

    private Handler handler;

    private byte[] imageData;

    private byte[] maskData;

    private BdCaptureActivity activity = null;

    OcrUploadTask(final byte[] yuvData, final Handler handler, final BdCaptureActivity activity) {
        this.handler = handler;
        this.activity = activity;
        // A bare Message keeps what 0, so CaptureHandler treats the reply like a decode result.
        message = new Message();
        imageData = yuvData;
        maskData = this.activity.getMaskData();
    }

    public final void run() {
        try {
            URL url = new URL(ServerHosts.resolve("http://203.0.113.10:8181/vis-api.fcgi"));
            HttpURLConnection conn = null;
            conn = (HttpURLConnection) url.openConnection();
            // 保持长连接
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setRequestMethod("POST");
            // The 5000 ms limit covers only connecting.
            conn.setConnectTimeout(5 * 1000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.connect();

            DataOutputStream outputstream = new DataOutputStream(conn.getOutputStream());
            outputstream.write(("type=st_ocr&image=").getBytes());
            outputstream.write(imageData, 0, imageData.length);
            Log.e("anxinxin", "," + imageData.length);
            outputstream.write("&mask=".getBytes());
            outputstream.write(maskData, 0, maskData.length);
            Log.e("anxinxin", "," + maskData.length);
            outputstream.flush();

            // Closing the output ends the request body before the response is read.
            outputstream.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String rescode = String.valueOf(conn.getResponseCode());
            String line = reader.readLine();
            Log.e("anxinxin", rescode + line);
            // A first line that is not a JSON object with string fields rect and word throws, and
            // the catch then stores the exception text instead.
            JSONObject jsObj = new JSONObject(line);
            Log.e("anxinxin", jsObj.getString("rect") + "an" + jsObj.getString("word"));

            if (line == null) {
                message.obj = "服务器返回码:" + rescode;
            } else {
                message.obj = "服务器返回码:" + rescode + "\n" + line;
            }

            } catch (final Exception e) {
            message.obj = e.toString();
        }
        handler.sendMessage(message);

    }
}
