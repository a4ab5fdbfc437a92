/*
 * Builds the live room's top bar. The constructor inflates the layout and looks up the left and
 * right containers and the title texts. setData stores a LiveRoomInfo and calls initlayout, which
 * sets the subtitle and passes each top-left and top-right entry to TypeSelectos. TypeSelectos
 * maps the key to an icon and adds a fresh ImageView to the side given by align; "suspend" and
 * unknown keys add nothing. setData must be called before initlayout or setRoomUserSize, which
 * both read the stored info.
 */
package com.ke.negotiate.videolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ke.base.entity.LiveRoomInfo;
import com.ke.negotiate.R;
import com.ke.negotiate.utils.DensityUtil;

import java.util.List;

public class LiveRoomTopLayout extends ConstraintLayout {

    private Context mcontext;
    /**
     * Align codes for TypeSelectos; the ternary tests only TOLEFT_VIEW, so any other value places
     * the icon on the right.
     */
    private final int TOLEFT_VIEW = 1;
    private final int TORIGHT_VIEW = 2;
    public LinearLayout left_layout;
    public LinearLayout right_layout;
    private LiveRoomInfo mliveroominfo;
    public List<LiveRoomInfo.TopLeftAuthMap> mtopleftauthmaps;
    public List<LiveRoomInfo.TopRightAuthMap> mtoprightauthmaps;
    /**
     * Ends as the last "microphone" or "exit" key handled; right-side entries are processed after
     * left-side ones.
     */
    public String currentkey;
    private TextView tv_title;
    private TextView tv_subtitle;
    private TextView tv_first_community_title;

    public LiveRoomTopLayout(Context context) {
        this(context,null);
    }

    public LiveRoomTopLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
        inflate(context, R.layout.nego_live_room_top_layout,this);
        left_layout = findViewById(R.id.iv_live_left_layout);
        right_layout = findViewById(R.id.iv_live_right_layout);
        tv_title = findViewById(R.id.tv_page_live_room_title);
        tv_subtitle = findViewById(R.id.tv_page_live_room_subtitle);
        tv_first_community_title=findViewById(R.id.tv_first_community_title_time);
    }

    /**
     * Makes the time label visible; nothing in this class hides it again.
     */
    public void getRoomTopTime(String community_title_text){
       tv_first_community_title.setVisibility(VISIBLE);
       tv_first_community_title.setText(community_title_text);
    }

    public void setData(LiveRoomInfo data) {
        this.mliveroominfo = data;
        initlayout();
    }

    public void setRoomUserSize(int audience,int pageviewnums) {
        // Reads mliveroominfo, so setData must have been called first.
        tv_title.setText(mliveroominfo.title);
    }

    public void initlayout(){
        mtopleftauthmaps = mliveroominfo.topLeftAuthMap;
        mtoprightauthmaps = mliveroominfo.topRightAuthMap;
        tv_subtitle.setText(mliveroominfo.subTitle);
        // Each entry gets a new ImageView, even when its key turns out to add nothing.
        for (LiveRoomInfo.TopLeftAuthMap topleftauthmap:mtopleftauthmaps){
            TypeSelectos(topleftauthmap.key,getImageView(),TOLEFT_VIEW);
        }
        for (LiveRoomInfo.TopRightAuthMap toprightauthmap:mtoprightauthmaps){
            TypeSelectos(toprightauthmap.key,getImageView(),TORIGHT_VIEW);
        }
    }

    public void TypeSelectos(String type, ImageView imageView, int align){
        switch (type){
            case "microphone":
            //耳机声场 话筒按钮,麦克风那
                currentkey="microphone";
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.nego_icon_voice_status_going));
                (align == TOLEFT_VIEW ? left_layout : right_layout).addView(imageView);
                break;
            case "suspend":
                //悬浮窗按钮,缩小按钮
                break;
            case "exit":
            //退出按钮
                 currentkey="exit";
                 imageView.setImageDrawable(getResources().getDrawable(R.drawable.nego_icon_top_exit));
                 (align == TOLEFT_VIEW ? left_layout : right_layout).addView(imageView);
                 break;
        }
    }

    private ImageView getImageView(){
        ImageView imageView = new ImageView(mcontext);
        // Width and height both come from DensityUtil.px2dip applied to 180, and the margins are a
        // fixed 6 pixels on each side.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(DensityUtil.px2dip(mcontext,180),DensityUtil.px2dip(mcontext,180));
        layoutParams.setMargins(6,6,6,6);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

}
