/*
 * Collects the response bytes for the request held in currentMessageId into buffer, then parses
 * them into messageInfo on completion. A caller must set currentMessageId and buffer before data
 * arrives, because onData and onError call equals on currentMessageId. After a matching completion
 * or error, reset clears both fields and the listener gets onFinished, when it can read
 * messageInfo.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @file MessageReceiver.java
 * @brief 类描述：消息接收类，用于消息的接收和过期判断
 */
public final class MessageReceiver implements HttpListener {
    /**
     * @property listener 事件监听类
     */
    private MessageReceiverListener listener;
    /**
     * @field MessageInfo messageInfo 消息信息单元
     */
    public MessageInfo messageInfo;
    /**
     * @property currentMessageId 当前消息请求
     */
    public HttpRequest4 currentMessageId;
    /**
     * @field ByteArrayOutputStream buffer 消息的输出流对象
     */
    public ByteArrayOutputStream buffer;

    /**
     * @brief 消息接收类的构造函数
     * @param listener 事件监听类
     */
    public MessageReceiver(MessageReceiverListener listener) {
        // 赋值
        this.listener = listener;
    }

    // 重置
    private void reset() {
        currentMessageId = null;
        buffer = null;
    }

    @Override
    public final void onStatus(int progress) {
    }

    @Override
    public final void onStart(HttpRequest4 firstInfo) {
    }

    @Override
    public final void onData(HttpRequest4 request, byte[] data, int length) {
        // 判断是否为当前消息请求
        if (currentMessageId.equals(request)) {
            // With no buffer, incoming data for the current request is dropped.
            if (buffer != null) {
                // 写入缓存
                buffer.write(data, 0, length);
            }
        }
    }

    @Override
    public final void onCancel(HttpRequest4 contentLength) {
    }

    @Override
    public final void onComplete(HttpRequest4 request) {
        // 判断是否为当前消息请求
        if (currentMessageId != null && currentMessageId.equals(request)) {
            // 创建消息信息单元
            messageInfo = new MessageInfo();
            try {
                // A null buffer throws here, and the outer catch then sets messageInfo to null.
                String s = buffer.toString("UTF-8");// 使用UTF-8的方式解码请求的消息数据
                String log_msg = "MESSAGE " + s;

                // 初始化消息信息单元的值
                messageInfo.version = 0;
                messageInfo.expired = true;
                messageInfo.title = null;
                messageInfo.content = null;
                messageInfo.url = null;

                // 当消息内容长度不小于2时，进行格式化
                if (s.length() >= 2) {
                    // 尝试格式化
                    try {
                        // 获取消息的JSON对象
                        JSONObject msgObject = new JSONArray(s).getJSONObject(0);
                        messageInfo.version = msgObject.getInt("ver");// 获取消息版本号
                        messageInfo.title = msgObject.getString("title");// 获取消息标题
                        messageInfo.content = msgObject.getString("content");// 获取消息内容
                        messageInfo.url = msgObject.getString("url");// 获取消息链接
                        String exp = msgObject.getString("exp");// 获取消息有效日期
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        // exp is read as a date at midnight UTC, so the message counts as expired
                        // from the first instant after the start of that day in UTC.
                        df.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Date expDate = df.parse(exp);
                        messageInfo.expired = Calendar.getInstance()
                                .getTime().after(expDate);// 判断消息是否过期
                        String log1 = "    VER: "
                                + messageInfo.version;
                        String log2 = "    EXP: "
                                + expDate.toString() + " "
                                + messageInfo.expired;
                        String log3 = "  TITLE: "
                                + messageInfo.title;
                        String log4 = "CONTENT: "
                                + messageInfo.content;
                        String log5 = "    URL: "
                                + messageInfo.url;
                    } catch (Exception e) {
                        Logger.error("BdMessage format error!");
                    }
                }
            } catch (Exception e) {
                messageInfo = null;
            }

            // Only a matching request clears the state; the listener below is notified even when
            // the request does not match.
            reset();
        }

        // 通知事件监听类
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public final void onError(HttpRequest4 request) {
        // 判断是否为当前消息请求
        if (currentMessageId.equals(request)) {
            messageInfo = null;
            reset();
            // 通知事件监听类
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        // An outstanding request is cancelled when this object is garbage-collected.
        if (currentMessageId != null) {
            currentMessageId.cancel();
            currentMessageId = null;
        }

        super.finalize();
    }
}
