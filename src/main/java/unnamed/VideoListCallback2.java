/*
 * Callback that receives the video list fetched by FetchVideoJob, which may be null.
 */
package unnamed;

import java.util.List;

public interface VideoListCallback2 {
    void onVideosLoaded(List videoList);
}
