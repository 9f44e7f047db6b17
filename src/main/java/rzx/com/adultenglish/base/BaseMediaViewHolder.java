package rzx.com.adultenglish.base;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Holds one row's playback controls and player. Fields are public and set by the code that binds
 * the row. curState starts at 0.
 */
public class BaseMediaViewHolder extends RecyclerView.ViewHolder {
    public TextView tvCurrentTime;
    public TextView tvTotalTime;
    public SeekBar seekBar;
    public ImageView ivPlay;
    public int curState = 0;
    public MediaPlayer mediaPlayer;
    public LinearLayout layoutMP;

    public BaseMediaViewHolder(View view) {
        super(view);
    }

    /**
     * Releases the player of an earlier bind and takes it and its play button out of the
     * adapter's lists, so a rebound row leaves no old track playing.
     */
    public void releasePlayer(List<MediaPlayer> players, List<ImageView> playButtons) {
        if (mediaPlayer != null) {
            players.remove(mediaPlayer);
            playButtons.remove(ivPlay);
            mediaPlayer.release();
            mediaPlayer = null;
            curState = 0;
            ivPlay.setImageLevel(0);
        }
    }
}
