/*
 * Builds one bottom-bar button from a LiveRoomInfo.NavigationAuthMap entry. The constructor
 * inflates the label layout, caches the icon, text and red-dot views, then calls initlayout, which
 * picks an icon by the entry's key. setDesc chooses between the bundled drawable and a remote icon
 * loaded through ImageUtil, based on authType. Callers later read the key, action URL and speaker
 * image, and toggle the red dot with displayRow and nodisplayRow, which act only for the
 * "materialsList" key.
 */
package com.ke.negotiate.videolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ke.base.entity.LiveRoomInfo;
import com.ke.negotiate.R;
import com.ke.live.compose.utils.ImageUtil;

public class LiveRoomBottomLayout extends ConstraintLayout {

    private Context mcontext;
    private ImageView mImageView;
    private TextView mTextView;
    private ImageView red_row_layout;//素材显示红点
    private LiveRoomInfo.NavigationAuthMap mNavigationAuthMap;
    /**
     * Set in initlayout only for "materialsList" when data is present; otherwise null until
     * setActionUrl is called.
     */
    private String action_url;
    /**
     * Assigned only for the "speaker" key, so getmImageView returns null on every other button.
     */
    private ImageView speakerImage;//扬声器按钮，在其他界面改变其状态所需

    public LiveRoomBottomLayout(Context context, LiveRoomInfo.NavigationAuthMap mmNavigationAuthMap) {
        // The entry must be non-null because initlayout dereferences it during construction.
        this(context,null,mmNavigationAuthMap);
    }

    public LiveRoomBottomLayout(Context context, @Nullable AttributeSet attrs, LiveRoomInfo.NavigationAuthMap mNavigationAuthMap) {
        super(context, attrs);
        this.mcontext = context;
        this.mNavigationAuthMap = mNavigationAuthMap;
        inflate(context, R.layout.nego_live_room_bottom_label,this);
        mImageView = findViewById(R.id.label_bottom_image);
        mTextView = findViewById(R.id.label_bottom_text);
        red_row_layout = findViewById(R.id.red_row_layout);
        // Must run after the findViewById lookups, because initlayout writes into those views.
        initlayout();
    }

    public void initlayout(){
        mTextView.setText(mNavigationAuthMap.desc);
        // A key matching no case keeps the layout's default image; only the text is set.
        switch (mNavigationAuthMap.key){
            case "cameraSwitch":
                setDesc(R.drawable.icon_tab_switchcamera);//摄像头切换
                break;
            case "speaker":
                //耳机声场扬声器按钮需求底部对应变化
                speakerImage=mImageView;
                setDesc(R.drawable.nego_selector_bar_new_loudspeaker);                   //底部扬声器功能
                break;
            case "shareFiles":
                //屏幕共享功能
                setDesc(R.drawable.nego_icon_bar_sharescreen_open);
                break;
            case "materialsList":
                //素材功能
                if (mNavigationAuthMap.data != null) {
                    action_url = mNavigationAuthMap.data.getActionUrl();
                    setDesc(R.drawable.nego_icon_bar_filelist);
                } else {
                    // Without data, setDesc would leave a non-system entry blank, so the bundled
                    // icon is set directly here.
                    mImageView.setImageResource(R.drawable.nego_icon_bar_filelist);
                }
                break;
        }
    }

    public void displayRow(){
       if (mNavigationAuthMap.key.equals("materialsList"))
           red_row_layout.setVisibility(VISIBLE);
    }

    public void nodisplayRow(){
        if (mNavigationAuthMap.key.equals("materialsList"))
            red_row_layout.setVisibility(INVISIBLE);
    }

    public void setDesc(int SystemImage){
        // Only authType "system" uses the bundled drawable; any other value loads data's icon
        // center-cropped, and with null data the image is left unchanged.
        if (mNavigationAuthMap.authType.equals("system")){
            //系统图标
            mImageView.setImageResource(SystemImage);
        }else {
            //新增数据图片
            if (mNavigationAuthMap.data !=null){
                ImageUtil.loadCenterCrop(mcontext,mNavigationAuthMap.data.getIconPic(),null,null,mImageView);
            }
        }
    }

    public String getKey() {
        return mNavigationAuthMap.key;
    }
    /**
     * Returns speakerImage, not mImageView, so the result is non-null only for the speaker button.
     */
    public ImageView getmImageView(){ return speakerImage; }
    public String getAction_url() {
        return action_url;
    }
    public void setActionUrl(String act_url){
        this.action_url = act_url;
    }

}
