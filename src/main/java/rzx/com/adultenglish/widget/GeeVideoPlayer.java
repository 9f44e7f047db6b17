/*
 * Extends StandardGSYVideoPlayer with the layout_gee_video_player layout and an extra menu panel:
 * a label, a list and a progress bar. Callers fill the panel through the getters and show or hide
 * it with showMenu and hideMenu. A tap while the panel is visible only hides it, and startPlay
 * shows the player's Wi-Fi dialog instead of playing when Wi-Fi is not connected.
 */
package rzx.com.adultenglish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import rzx.com.adultenglish.R;

public class GeeVideoPlayer extends StandardGSYVideoPlayer {


    TextView tvMenu;
    RelativeLayout layoutMenu;
    RecyclerView recyclerView;
    ProgressBar progressBar;

    public GeeVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GeeVideoPlayer(Context context) {
        super(context);
    }

    public GeeVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // super.init runs first, then the four views are looked up by id. Any id missing from the
        // layout leaves its field null, and the matching getter then returns null.
        super.init(context);

        tvMenu =  findViewById(R.id.menu);
        layoutMenu =findViewById(R.id.layout_menu) ;
        recyclerView =  findViewById(R.id.recyclerView);
        progressBar =findViewById(R.id.pb) ;

    }

    public TextView getMenuTextView(){
        if(tvMenu!=null){
            return tvMenu;
        }
        return null;
    }

    public RecyclerView getMenuRecyclerView(){
         if(recyclerView!=null){
             return recyclerView;
         }
         return null;
    }

    public ProgressBar getMenuPb(){
        if(progressBar!=null){
            return progressBar;
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_gee_video_player;
    }

    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
    }

    public void hideMenu() {
        setViewShowState(layoutMenu, GONE);
    }

    public void showMenu(){
        setViewShowState(layoutMenu,VISIBLE);
    }



    @Override
    protected void onClickUiToggle(MotionEvent e) {
        // A tap that hides the menu is used up here, so the player's usual control toggle waits
        // for the next tap.
        if (layoutMenu.getVisibility() == VISIBLE) {
            setViewShowState(layoutMenu, GONE);
        } else{
            super.onClickUiToggle(e);
        }
    }

    public void startPlay() {
        if( !CommonUtil.isWifiConnected(getContext())){
            showWifiDialog();
        }else {
            super.startPlayLogic();
        }
    }


}
