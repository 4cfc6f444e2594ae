/*
 * Parses a JSON response in which d.video and d.pic are arrays of groups, each group holding a
 * data array. Each data entry becomes a VideoMeta or a PictureMeta, and each group's entries form
 * one row list. All video rows go into one list and all picture rows into another, and both lists
 * are appended to videoGroups, video first. Missing or null string fields become "". Any parse
 * error is printed and ends parsing, keeping whatever was already added.
 */
package unnamed;

import com.baidu.global.picture.PictureMeta;
import com.baidu.global.video.VideoMeta;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MediaListParser extends BaseObject {
	/**
	 * Result of parseBody: with 2 video groups of 3 entries and 1 picture group of 4, it becomes
	 * [[row of 3, row of 3], [row of 4]]. The lists are never cleared, so a second parse adds to
	 * the same inner lists and appends them again.
	 */
	private ArrayList videoGroups = new ArrayList();
	private ArrayList currentVideoList = new ArrayList();
	private ArrayList pictureGroups = new ArrayList();
	
	public final ArrayList getVideoGroups() {
		return this.videoGroups;
	}
	
	@Override
	public final void parseBody(String responseBody, JSONObject metadata) {
		try {
			JSONObject rootJson = new JSONObject(responseBody);
			// The value is discarded, but getInt throws when s is missing or not numeric, which
			// stops parsing before anything is added.
			rootJson.getInt("s");
			JSONArray videoArray = rootJson.getJSONObject("d").getJSONArray("video");
			for (int i = 0; i < videoArray.length(); i = i + 1) {
				JSONArray videoDataArray = videoArray.getJSONObject(i).getJSONArray("data");
				ArrayList mediaRow = new ArrayList();
				for (int j = 0; j < videoDataArray.length(); j = j + 1) {
					JSONObject mediaJson = videoDataArray.getJSONObject(j);
					VideoMeta mediaEntry = new VideoMeta();
					mediaEntry.setVideoId(mediaJson.isNull("id") ? "" : mediaJson.getString("id"));
					mediaEntry.setVideoPlayUrl(mediaJson.isNull("playUrl") ? "" : mediaJson.getString("playUrl"));
					mediaEntry.setVideoLogo(mediaJson.isNull("logo") ? "" : mediaJson.getString("logo"));
					mediaEntry.setVideoWebUrl(mediaJson.isNull("webUrl") ? "" : mediaJson.getString("webUrl"));
					mediaEntry.setVideoDetailThumb(mediaJson.isNull("detailImg") ? "" : mediaJson
							.getString("detailImg"));
					mediaEntry.setVideoTitle(mediaJson.isNull("title") ? "" : mediaJson.getString("title"));
					mediaEntry.setVideoIconUrl(mediaJson.isNull("img") ? "" : mediaJson.getString("img"));
					mediaEntry.setVideoSource(mediaJson.isNull("feed") ? "" : mediaJson.getString("feed"));
					mediaEntry.setVideoDurationTime(mediaJson.isNull("vtime") ? "" : mediaJson.getString("vtime"));
					// optString returns "" for a missing key without the isNull check used for the
					// other fields.
					mediaEntry.setVideoUpdated(mediaJson.optString("date"));
					mediaEntry.setVideoFileUrl(mediaJson.isNull("fileUrl") ? "" : mediaJson.getString("fileUrl"));
					mediaEntry.setVideoRealRelated(mediaJson.isNull("realRelated") ? false : mediaJson
							.getBoolean("realRelated"));
					mediaEntry.setVideoUploader(mediaJson.isNull("uploader") ? "" : mediaJson.getString("uploader"));
					// clicknum is read as a string and parsed; text that is not an int throws
					// NumberFormatException, which the catch below reports, and the remaining
					// entries are skipped.
					mediaEntry.setVideoClickNum(mediaJson.isNull("clicknum") ? 0 : Integer.parseInt(mediaJson
							.getString("clicknum")));
					mediaRow.add(mediaEntry);
				}
				this.currentVideoList.add(mediaRow);
			}
			// The video rows become element 0 of the result only after every video group has
			// parsed; a failure inside the video loop leaves videoGroups unchanged.
			this.videoGroups.add(this.currentVideoList);
			JSONArray pictureArray = rootJson.getJSONObject("d").getJSONArray("pic");
			for (int j = 0; j < pictureArray.length(); j = j + 1) {
				JSONArray pictureDataArray = pictureArray.getJSONObject(j).getJSONArray("data");
				ArrayList pictureRow = new ArrayList();
				for (int k = 0; k < pictureDataArray.length(); k = k + 1) {
					JSONObject pictureJson = pictureDataArray.getJSONObject(k);
					PictureMeta pictureEntry = new PictureMeta();
					pictureEntry.setPicId(pictureJson.isNull("id") ? "" : pictureJson.getString("id"));
					pictureEntry.setPictureUrl(pictureJson.isNull("origImg") ? "" : pictureJson.getString("origImg"));
					pictureEntry.setThumbnailUrl(pictureJson.isNull("img") ? "" : pictureJson.getString("img"));
					pictureEntry.setUpdateTime(pictureJson.isNull("date") ? "" : pictureJson.getString("date"));
					pictureRow.add(pictureEntry);
				}
				this.pictureGroups.add(pictureRow);
			}
			this.videoGroups.add(this.pictureGroups);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
}
