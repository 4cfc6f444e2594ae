/*
 * Looks for a barcode in camera preview frames, one frame per one-shot registration. A frame is
 * skipped while focusing, deferred by 300 ms while paused and ignored while the decode state is 1.
 * Otherwise a centred square sized from the finder frame is copied as grey ARGB pixels and passed
 * to the scanner. No result asks for another frame through message 1 after 200 ms. A result is
 * decoded both as GB2312 and as UTF-8, the reading with fewer suspicious characters wins, and it
 * is sent as message 0.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.baidu.android.barcode;
import com.baidu.browser.qrcode.BdCaptureActivity;

/**
 * 对摄像头的预览回调 每次调用onPreviewFrame都拷贝图片数据并进行解码
 */
public final class PreviewDecoder implements Camera.PreviewCallback {

    /**
     * 扫描器，这里是二维码扫描
     */
    private barcode scanner = new barcode();

    /**
     * 摄像头捕获图片的缓冲区
     *
     * 放入摄像头捕获到的预览图片的数据
     */
    private int[] pixels;

    /**
     * 消息处理器
     */
    private Handler handler;

    /**
     * 宿主
     */
    private BdCaptureActivity activity;

    /**
     * 摄像头采集图片的宽度
     *
     * 宽度
     */
    private int previewWidth;

    /**
     * 摄像头采集图片的高度
     *
     * 高度
     */
    private int previewHeight;

    /**
     * 构造方法
     *
     * @param handler
     *            消息处理器别用来发解码结果
     * @param camera
     *            相机对象
     * @param baiduCameraActivity
     *            二维码扫描界面对象
     */
    public PreviewDecoder(final Handler handler, final Camera camera,
            final BdCaptureActivity baiduCameraActivity) {
        this.handler = handler;
        this.activity = baiduCameraActivity;

        final Camera.Parameters cameraParams = camera.getParameters();
        final int previewWidth = cameraParams.getPreviewSize().width;
        this.previewWidth = previewWidth;
        final int previewHeight = cameraParams.getPreviewSize().height;
        this.previewHeight = previewHeight;
    }

    /**
     * 复制摄像头采集到的图片的一个区域
     *
     * @param src
     *            原图片内容
     * @param srcWidth
     *            原图片宽度
     * @param srcHeight
     *            原图片高度
     * @param orgX
     *            要复制的区域原点x坐标
     * @param orgY
     *            要复制的区域原点Y坐标
     * @param size
     *            要复制的区域高宽
     */
    private void copyRegion(final byte[] src, final int srcWidth, final int srcHeight,
            final int orgX, final int orgY, final int size) {
        // Rows run from orgY for srcHeight rows, each size pixels wide, and a pixel is written
        // only while both indexes are in range, so rows past the frame's end are skipped; decode
        // is later given size as both width and height.
        final int dest_len = size * srcHeight;// 用于二维码扫描的源图片数据
        final int src_len = src.length;
        // Allocated on the first call with that call's length and reused until clearBuffer sets it
        // back to null.
        if (this.pixels == null) {
            this.pixels = new int[dest_len];
        }
        final int endY = orgY + srcHeight;// 原图像素y坐标结束坐标
        final int endX = orgX + size;// 原图像素x坐标结束坐标
        for (int y = orgY; y < endY; y++) {
            for (int x = orgX; x < endX; x++) {
                // 复制原图数据到新图像素数组
                final int dest_index = (y - orgY) * size + (x - orgX);
                final int src_index = y * srcWidth + x;
                if (dest_index < dest_len && src_index < src_len) {
                    // Masking with 255 makes the signed byte unsigned, e.g. -1 becomes 255.
                    long l = src[src_index];
                    l &= 255L;
                    // Multiplying by 65793 (0x010101) copies the luminance into red, green and
                    // blue; with full alpha, 0x80 becomes 0xFF808080.
                    final long l1 = 0xff000000 | l * 65793L;
                    final int i1 = (int) l1;

                    this.pixels[dest_index] = i1;
                }
            }
        }
    }

    /**
     * Dropping the buffer lets the next copyRegion allocate one for the current region size.
     */
    public final void clearBuffer() {
        this.pixels = null;
    }

    public final void onPreviewFrame(final byte[] data, final Camera camera) {
        // State 1 is set by CaptureHandler just before autoFocus and reset to 0 by the focus
        // callback. In this case and while the decode state is 1 nothing is posted, so this method
        // asks for no next frame.
        if (this.activity.getFocusState() != 1) {
            // While paused the frame is dropped and a new one is requested after 300 ms.
            if (this.activity.getPauseState() == 1) {
                final Message message2 = this.handler.obtainMessage(1);
                handler.sendMessageDelayed(message2, 300L);
            } else {
                if (this.activity.getDecodeState() != 1) {
                    Camera.Parameters param = null;
                    try {
                        param = camera.getParameters();
                    } catch (final Exception exception1) {
                        exception1.printStackTrace();
                        Logger.error("Camera getParameters failed");
                    }

                    // If the parameters cannot be read, the frame is dropped after logging and no
                    // other frame is requested.
                    if (param == null) {
                        Logger.error("get NULL camera parameters");
                    } else {

                        final int previewWidth = param.getPreviewSize().width;
                        final int previewHeight = param.getPreviewSize().height;
                        final DisplayMetrics metrics = this.activity.getResources()
                                .getDisplayMetrics();
                        final float density = metrics.density;
                        int j2 = 0;
                        // Region side is the smaller preview side times finder width over the
                        // smaller screen side, plus 10 dp, centred in the frame. For a 640×480
                        // preview and a 400 px finder on a 720×1280 screen at density 2: 480 × 400
                        // / 720 = 266, plus 20 gives 286, so left = (640 − 286) / 2 = 177 and top
                        // = (480 − 286) / 2 = 97.
                        float factor = (float) Math.min(previewWidth, previewHeight);
                        final BdCaptureActivity baiducameraActivity1 = this.activity;
                        final Rect rect = new Rect(baiducameraActivity1.getFinderView().getFrameRect());
                        final float f3 = rect.width();
                        final float f4 = Math.min(metrics.widthPixels, metrics.heightPixels);
                        final float f5 = f3 / f4;
                        final float f6 = factor * f5;
                        factor = f6;
                        int j3 = (int) factor;
                        j2 += 10;
                        j3 += j2 * metrics.density;
                        int i2 = previewWidth - j3;
                        final int left = i2 / 2;
                        i2 = previewHeight - j3;
                        final int temp = i2 / 2;
                        this.copyRegion(data, previewWidth, previewHeight, left, temp, j3);

                        // The scanner writes up to this many bytes and returns a count; the last
                        // counted byte is left out of both decodings.
                        final byte[] result = new byte[1500];
                        final int count = this.scanner.decode(this.pixels, result, j3, j3);
                        if (count <= 0) {
                            final Message message1 = this.handler.obtainMessage(1);
                            this.handler.sendMessageDelayed(message1, 200L);
                        } else {
                            String temp2 = null;
                            try {
                                int i = 0;
                                String text = new String(result, 0, count - 1, "GB2312");
                                i = count - 1;
                                temp2 = new String(result, 0, i, "UTF-8");
                                // 分别统计两种解码结果中的可疑字符数，取较少的一种
                                int gb = 0;
                                int utf8 = 0;
                                // Encoding again as GB2312 turns characters it cannot map into
                                // '?', which the loops count along with control bytes below 32. A
                                // byte above 0xA0 starts a two-byte pair that counts when its lead
                                // byte exceeds 0xD7, and the pair's second byte is skipped.
                                // Reading GB2312 data as UTF-8 yields replacement characters that
                                // become '?', so its count rises.
                                final byte bytes[] = text.getBytes("GB2312");
                                int k = 0;
                                while (k < bytes.length) {
                                    final int ch = bytes[k] & 0xff;
                                    if (ch > 0xa0) {
                                        if (ch < 0xa0 || ch > 0xd7) {
                                            gb++;
                                        }
                                        k++;
                                    } else if (ch < 32 || ch == 63) {
                                        gb++;
                                    }
                                    k++;
                                }
                                final byte[] utf8bytes = temp2.getBytes("GB2312");
                                int j1 = 0;
                                while (j1 < utf8bytes.length) {
                                    final int ch = utf8bytes[j1] & 0xff;
                                    if (ch > 0xa0) {
                                        if (ch < 0xa0 || ch > 0xd7) {
                                            utf8++;
                                        }
                                        j1++;
                                    } else if (ch < 32 || ch == 63) {
                                        utf8++;
                                    }
                                    j1++;
                                }
                                // Ties keep the UTF-8 reading.
                                if (gb < utf8) {
                                    temp2 = text;
                                }
                                // Surrounding whitespace and carriage returns are removed before
                                // sending.
                                temp2 = temp2.trim();
                                temp2 = temp2.replace("\r", "");
                            } catch (final Exception exp) {
                                // An encoding failure sends null, which CaptureHandler passes on
                                // as the result.
                                temp2 = null;
                            }
                            this.handler.obtainMessage(0, temp2).sendToTarget();
                        }
                    }
                }
            }
        }
    }

}
