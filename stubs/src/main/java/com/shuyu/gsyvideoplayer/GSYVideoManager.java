// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the one manager of the players; it knows
// which player last started and keeps the decoder options (nothing is decoded here).
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private final List<VideoOptionModel> optionModelList = new ArrayList<>();
    private StandardGSYVideoPlayer current;

    private GSYVideoManager() {
    }

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Releases the player that last started. */
    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = INSTANCE.current;
        INSTANCE.current = null;
        if (player != null) {
            player.release();
        }
    }

    public void setOptionModelList(List<VideoOptionModel> list) {
        optionModelList.clear();
        if (list != null) {
            optionModelList.addAll(list);
        }
    }

    public List<VideoOptionModel> getOptionModelList() {
        return optionModelList;
    }

    /** Whether the player that last started is playing now. */
    public boolean isPlaying() {
        return current != null && current.isInPlayingState();
    }

    /** Called by a player when it starts or is released. */
    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        current = player;
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return current;
    }
}
