/*
 * Runs one picture fetch as a pool job. run calls PictureController.fetchPictures with the stored
 * request values and keeps the list in result, and onPostRun hands that list to the callback when
 * one is set. result is null until run assigns it.
 */
package unnamed;

import com.baidu.global.threadpool.Job;

import java.util.List;

final class PictureRequestJob extends Job {

    final PictureController outer;

    final String category;
    final String language;
    final String startId;
    final String limit;
    final int type;
    final boolean hdEnabled;
    final PictureCallback callback;
    List result = null;
    
    PictureRequestJob(PictureController outer, String category, String language, String id, String limit, 
                                    int fetchFlag, PictureCallback pictureCallback) {
        super();
        this.outer = outer;
        this.category = category;
        this.language = language;
        // The id is kept as startId for both modes; fetchPictures decides whether it is sent as
        // end_id or start_id.
        startId = id;
        this.limit = limit;
        type = fetchFlag;
        // Fixed to false, so every request made this way uses the non-HD picture API.
        hdEnabled = false;
        callback = pictureCallback;
    }

    @Override
    protected final void onPostRun() {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    protected final void run() {
        result = PictureController.fetchPictures(category, language, startId, 
                                                                      limit, type, hdEnabled);
    }
}
