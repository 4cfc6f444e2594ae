/*
 * Animates the scan line: each message 1 first posts itself again 200 ms ahead, then moves the
 * line and redraws the view, so one posted message keeps the animation running until it is
 * removed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.baidu.browser.qrcode.BdQrcodeScanView;

/**
 * 
 * 扫描动画handler
 * 处理扫描动画相关消息
 * 也是实现动画的主要方式：接收发送过来的消息
 */
public final class ScanHandler extends Handler {

	final BdQrcodeScanView view;

	public ScanHandler(final BdQrcodeScanView bdQrcodeScanView) {
		super();
		view = bdQrcodeScanView;
	}

	public final void handleMessage(final Message msg) {

		switch (msg.what) {
		case 1: {
			// 线条向下移动
			view.scanHandler.sendMessageDelayed(view.scanHandler.obtainMessage(1), 200L);
			BdQrcodeScanView.moveScanLine(view);
			view.invalidate();
			break;
		}
		}
	}
}
