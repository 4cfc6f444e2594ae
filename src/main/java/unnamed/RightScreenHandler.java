/*
 * Handler that applies FetchContentTask results to BdRightScreenView. Message 0 carries the parsed
 * list. Its element 0 replaces the channel items, which are saved through savePics. Its element 1
 * replaces the page lists, which are saved through saveVideos and converted column by column into
 * PicInfo lists for PictureController's rightStorePicsCache. Message 2 marks a failed fetch: empty
 * channel items get 4 rows of 6 blank VideoMeta, and empty page lists get 4 rows of 4 blank
 * PictureMeta. Unless message 0 returns early, both paths refresh the channels and reinitialise
 * the page indicator. Other codes are ignored.
 */
package unnamed;

import com.baidu.browserhd.inter.R;
import android.os.Handler;
import android.os.Message;

import com.baidu.browser.homepage.rightpage.BdRightScreenView;
import com.baidu.global.picture.PictureMeta;
import com.baidu.global.video.VideoMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RightScreenHandler extends Handler {
    final BdRightScreenView screen;

    public RightScreenHandler(BdRightScreenView screen) {
        this.screen = screen;
    }

    @Override
    public final void handleMessage(Message msg) {
        int i = 0;
        switch (msg.what) {
            default:
                return;
            case 0:
                ArrayList videoGroups, pictureGroups;
                BdRightScreenView.setPictureList(this.screen, (ArrayList) msg.obj);
                // Fewer than two elements shows the no-network toast and returns before anything
                // is refreshed. The screen's picture list has already been replaced by then.
                if (BdRightScreenView.getPictureList(this.screen).size() < 2) {
                    ToastHelper.showToast(BdRightScreenView
                            .getContext(this.screen).getString(R.string.no_net));
                    return;
                }
                videoGroups = (ArrayList) BdRightScreenView.getPictureList(this.screen)
                        .get(0);
                // A null or empty element 0 keeps the existing channel items, but refreshChannels
                // still runs.
                if ((videoGroups != null) && (videoGroups.size() > 0)) {
                    BdRightScreenView.getChannelItems(this.screen).clear();
                    Iterator videoIterator = videoGroups.iterator();
                    while (videoIterator.hasNext()) {
                        ArrayList videoList = (ArrayList) videoIterator.next();
                        BdRightScreenView.getChannelItems(this.screen).add(videoList);
                    }
                    RightContentManager.getInstance().savePics(BdRightScreenView.getChannelItems(this.screen), BdRightScreenView.getChannelIds(this.screen));
                }
                BdRightScreenView.refreshChannels(this.screen);

                pictureGroups = (ArrayList) BdRightScreenView.getPictureList(this.screen)
                        .get(1);
                // A null or empty element 1 keeps the existing page lists and cache entries. Only
                // the indicator is reinitialised.
                if ((pictureGroups != null) && (pictureGroups.size() > 0)) {
                    BdRightScreenView.getPageLists(this.screen).clear();
                    Iterator pictureIterator = pictureGroups.iterator();
                    while (pictureIterator.hasNext()) {
                        ArrayList pictureList = (ArrayList) pictureIterator.next();
                        BdRightScreenView.getPageLists(this.screen).add(pictureList);
                    }
                    RightContentManager.getInstance().saveVideos(BdRightScreenView.getPageLists(this.screen), BdRightScreenView.getPageChannelIds(this.screen));

                    PictureController controller = PictureController.getInstance();
                    ArrayList allColumns = new ArrayList();
                    for (; i < BdRightScreenView.getPageLists(this.screen).size(); i++) {
                        // A bad column, for example one holding an entry that is not a
                        // PictureMeta, is printed and skipped, and the later columns are still
                        // converted.
                        try {
                            List column = (List) BdRightScreenView.getPageLists(this.screen).get(i);
                            ArrayList picInfos = new ArrayList();
                            Iterator metaIterator = column.iterator();
                            while (metaIterator.hasNext()) {
                                PictureMeta pictureMeta = (PictureMeta) metaIterator.next();
                                PicInfo picInfo = new PicInfo();
                                picInfo
                                        .setIndex(pictureMeta
                                                .getIndex());
                                picInfo
                                        .setGroupId(pictureMeta
                                                .getColumnIndex());
                                picInfo
                                        .setSortOrder(pictureMeta
                                                .getLineIndex());
                                picInfo
                                        .setThumbnailLink(pictureMeta
                                                .getThumbnailUrl());
                                picInfo
                                        .setImageLink(pictureMeta
                                                .getPictureUrl());
                                picInfo
                                        .setImageSource(pictureMeta
                                                .getPictureSource());
                                picInfo
                                        .setThumbnailWidth(pictureMeta
                                                .getThumbnailWidth());
                                picInfo
                                        .setThumbnailHeight(pictureMeta
                                                .getThumbnailHeight());
                                picInfo.setPicId(pictureMeta
                                        .getId());
                                picInfos.add(picInfo);
                            }
                            allColumns.add(picInfos);
                            // A converted column is cached only when a page channel exists at the
                            // same index. Its key keys the entry, and the current time is stored
                            // with it.
                            if (i < BdRightScreenView.getPageChannels(this.screen).size())
                                controller.rightStorePicsCache.put(((CardItem) BdRightScreenView
                                                .getPageChannels(this.screen).get(i)).key,
                                                picInfos, System.currentTimeMillis());
                        } catch (Exception pictureException) {
                            pictureException.printStackTrace();
                        }
                    }
                }
                BdRightScreenView.reinitPageIndicator(this.screen);
                return;

            case 2:
                // Placeholders are added only when the list is empty, so content from an earlier
                // successful load stays on screen.
                if (BdRightScreenView.getChannelItems(this.screen).size() == 0)
                    try
                    {
                        for (int row = 0; row < 4; row++)
                        {
                            List videoRow = new ArrayList();
                            for (int col = 0; col < 6; col++)
                            {
                                VideoMeta videoMeta = new VideoMeta();
                                videoRow.add(videoMeta);
                            }
                            BdRightScreenView.getChannelItems(this.screen).add(videoRow);
                        }
                    }
                    catch (Exception videoException)
                    {
                        videoException.printStackTrace();
                    }
                BdRightScreenView.refreshChannels(this.screen);
                if (BdRightScreenView.getPageLists(this.screen).size() == 0)
                    for (int row = 0; row < 4; row++)
                    {
                        List pictureRow = new ArrayList();
                        for (int col = 0; col < 4; col++)
                        {
                            PictureMeta pictureMeta = new PictureMeta();
                            pictureRow.add(pictureMeta);
                        }
                        BdRightScreenView.getPageLists(this.screen).add(pictureRow);
                    }
                BdRightScreenView.reinitPageIndicator(this.screen);
                return;
        }
    }
}
