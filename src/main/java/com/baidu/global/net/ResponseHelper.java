/*
 * Passes each kind of response to its model's static parseJson, so NetEngine keeps one parser
 * object and does no JSON parsing itself. Every method hands the JSON text through unchanged, and
 * each one except the video method also passes the Context.
 */
package com.baidu.global.net;

import android.content.Context;

import com.baidu.global.content.HomePageImageSet;
import com.baidu.global.news.NewsSet;
import com.baidu.global.picture.Picture;
import com.baidu.global.video.VideoDataWrap;

public class ResponseHelper {
	public NewsSet getNews(String jsonData, Context context) {
		return NewsSet.parseJson(jsonData, context);
	}

	public Picture getPicture(String jsonData, Context context) {
		return Picture.parseJson(jsonData, context);
	}

	public VideoDataWrap getVideoDataWrap(String jsonData, Context context) {
		return VideoDataWrap.parseJson(jsonData);
	}

	public HomePageImageSet getHomePageImage(String jsonData, Context context) {
		return HomePageImageSet.parseJson(jsonData, context);
	}
}
