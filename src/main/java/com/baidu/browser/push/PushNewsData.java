/*
 * Holds a news push payload that Gson fills from the entry JSON by field name.
 */
package com.baidu.browser.push;

import com.baidu.browser.core.INoProGuard;

public class PushNewsData implements INoProGuard {
    String category;

    String title;

    String id;

    String detailUrl;

    String transcodedUrl;

    String addTime;

    String language;
}
