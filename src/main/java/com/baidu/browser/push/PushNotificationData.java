/*
 * Generic push payload parsed by Gson; type selects how showNotification presents it.
 */
package com.baidu.browser.push;

import com.baidu.browser.core.INoProGuard;

public class PushNotificationData implements INoProGuard {

	public String type;
	public String content;
	public String srcUrl;
	public String imageUrl;
}
