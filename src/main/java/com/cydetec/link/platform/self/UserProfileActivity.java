/*
 * Shows one user's profile and lets the viewer follow, chat with, or enlarge the avatar of that
 * user. onCreate registers with the plugin event bus and resolves mUcId from the "id" extra or the
 * "user_id" query parameter of the intent data; getLinkCall supplies the detail request for that
 * id and fillView renders the resulting AgentInfoVo. Follow state lives in mHasFollowed and
 * changes only through setFollowStatus, driven by FollowStatusEvent and SetFollowingResponseEvent
 * from the bus, never directly by the button. Tapping the avatar blurs the page into
 * mBlurBackground and opens the avatar screen, and onPostResume undoes that on return. onDestroy
 * cancels the pending call, unbinds the presenters and unregisters from the bus.
 */
package com.cydetec.link.platform.self;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.model.CommonResultVo;
import com.cydetec.plugin.linkim.event.FollowStatusEvent;
import com.cydetec.plugin.linkim.event.QueryFollowStatusEvent;
import com.cydetec.plugin.linkim.event.SetFollowingEvent;
import com.cydetec.plugin.linkim.event.SetFollowingResponseEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserProfileActivity extends BaseHttpCallActivity<AgentInfoVo> implements View.OnClickListener {

    /**
     * Request codes whose RESULT_OK results make onActivityResult reload the profile.
     */
    public static final int REQUEST_CODE_MARK_USER_TYPE = 1;
    public static final int REQUEST_CODE_MARK_DETAIL = 2;

    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();

    private final String TAG = UserProfileActivity.class.getSimpleName();

    private Button mBtnFollow;
    private LinearLayout mBottomLayout;
    /**
     * Last known follow state; onClick reads it to choose follow or unfollow, and onSetFollowing
     * flips it on success.
     */
    private boolean mHasFollowed;
    private BrokerProfilePresenter mBrokerPresenter;
    private ClientProfilePresenter mClientPresenter;
    private ImageView mIvAvatar;
    private ImageView mBlurBackground;
    private AgentInfoVo mAgentInfoVo;
    /**
     * Id of the profile shown; the first non-empty source wins: the param injector, the "id"
     * extra, then the "user_id" query parameter.
     */
    private String mUcId;
    private HttpCall<Result<CommonResultVo>> mUserBlockCall;

    public static void startActivity(Context context, String ucId) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        // Stored under "id", the key that initIntentData and the param injector read back.
        intent.putExtra("id", ucId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_profile;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the @Subscribe methods receive follow events; it is undone in
        // onDestroy.
        PluginEventBusUtil.register(this);
        initIntentData();
    }


    @Override
    protected void onBeforeRequest(Bundle savedInstanceState) {
        // initIntentData only fills mUcId while it is empty, so calling it here and from onCreate
        // keeps whichever value was found first.
        initIntentData();
    }

    protected void initIntentData() {
        // The explicit extra takes priority over the URI; e.g. no "id" extra and data carrying
        // user_id=42 gives mUcId "42".
        if (TextUtils.isEmpty(mUcId)) {
            mUcId = getIntent().getStringExtra("id");
        }
        Uri uri = getIntent().getData();
        if (uri != null && TextUtils.isEmpty(mUcId)) {
            mUcId = uri.getQueryParameter("user_id");
        }
    }

    @Override
    protected HttpCall<Result<AgentInfoVo>> getLinkCall() {
        UserApi userApi = ServiceGenerator.createService(UserApi.class);
        // mUcId is passed as is, so an unresolved id reaches the request unchanged.
        return userApi.getDetail(mUcId);
    }


    @Override
    protected boolean allowAdvanceRequest() {
        return true;
    }

    @Override
    protected void initView(View contentView) {
        findViewById(R.id.btn_back).setOnClickListener(this);
        mBtnFollow = (Button) findViewById(R.id.btn_follow);
        mBtnFollow.setOnClickListener(this);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mBlurBackground = (ImageView) findViewById(R.id.iv_blur_background);
        mBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom_btn);
        findViewById(R.id.btn_mark_peer).setOnClickListener(this);
        findViewById(R.id.btn_contact).setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
    }

    @Override
    protected void fillView(AgentInfoVo agentInfoVo) {
        // Kept for the contact button, the avatar tap and goToPortraitActivity, which all read it
        // after loading.
        mAgentInfoVo = agentInfoVo;
        createPresenter(agentInfoVo);
        initAvator(agentInfoVo);
        List<String> followIds = new ArrayList<>(1);
        followIds.add(mUcId);
        // Queries the follow status of mUcId alone; the answer arrives asynchronously in
        // queryFollowStatus.
        PluginEventBusUtil.post(new QueryFollowStatusEvent(followIds));
        // Clears any blurred snapshot left from an earlier avatar transition.
        mBlurBackground.setVisibility(View.GONE);
    }

    /**
     * 同步关注状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void queryFollowStatus(FollowStatusEvent event) {
        if (event.followStatus != null) {
            // The status map may hold other ids; only the entry for mUcId is applied.
            setFollowStatus(event.followStatus.get(mUcId));
        } else {
            Logg.e(this.toString(), "queryFollowStatus error!", ((Object) event));
        }
    }

    /**
     * 收到关注/取关结果的事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetFollowing(SetFollowingResponseEvent event) {
        if (event != null) {
            // errno 0 means the request succeeded, so the state is flipped locally instead of
            // being queried again; otherwise the trimmed error text is shown.
            if (event.errno == 0) {
                setFollowStatus(!mHasFollowed);
            } else {
                ToastUtilWrapper.toast(StringUtil.trim(event.error));
            }
        } else {
            Logg.e(this.toString(), "setFollowing error!");
        }
    }

    private void updatePage() {
        // Re-runs the profile request through the base class.
        performRequest(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two marking request codes with RESULT_OK trigger a reload; cancelled or
        // unrelated results leave the page as it is.
        if (REQUEST_CODE_MARK_USER_TYPE == requestCode || REQUEST_CODE_MARK_DETAIL == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                updatePage();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A return value of 1 from the analytics bridge consumes the click, so no action runs.
        if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
            return;
        }
        final int resId = view.getId();
        // The follow button only posts the request; the label and mHasFollowed change later in
        // onSetFollowing.
        if (resId == R.id.btn_follow) {
            // 2: unfollow, 1: follow
            PluginEventBusUtil.post(new SetFollowingEvent(mUcId, mHasFollowed ? 2 : 1));
        } else if (resId == R.id.btn_contact) {
            // Chat needs a loaded profile with both name and id; otherwise the tap is ignored.
            if (mAgentInfoVo != null && mAgentInfoVo.name != null && mAgentInfoVo.id != null) {
                CommonMethodRouterUtil.goToChat(mAgentInfoVo.id);
            }
        } else if (resId == R.id.btn_back) {
            finish();
        } else if (resId == R.id.iv_avatar && mAgentInfoVo != null) {
            // Only reached once a profile is loaded, since goToPortraitActivity reads
            // mAgentInfoVo.
            mBlurBackground.setVisibility(View.VISIBLE);
            goToPortraitActivity(mBlurBackground);
        }
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
        // mBlurBackground is null until initView runs, and mIvAvatar is set in the same pass; this
        // restores the avatar hidden by goToPortraitActivity and removes the blur.
        if (mBlurBackground != null) {
            mBlurBackground.setVisibility(View.GONE);
            mIvAvatar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mUserBlockCall) {
            mUserBlockCall.cancel();
        }
        // Each presenter is created only for its own profile type, so either may still be null.
        if (null != mClientPresenter) {
            mClientPresenter.unbindPresenter();
        }
        if (null != mBrokerPresenter) {
            mBrokerPresenter.unbindPresenter();
        }
        PluginEventBusUtil.unregister(this);
    }

    private void initAvator(AgentInfoVo agentInfoVo) {
        int defaultAvatorDrawableId = R.drawable.img_avatar_new;
        // Starts from the generic avatar; only when another user's workmate profile has sex "M" or
        // "F" does it switch to the gendered broker icon. If no logged-in agent is stored, the
        // avatar is left untouched.
        AgentInfoVo infoVo = ConfigSpUtils.getAgentInfoVo();
        if (infoVo == null) {
            return;
        }
        if (!infoVo.id.equals(mUcId)) {
            // Workmates are brokers.
            if (agentInfoVo.type == AgentInfoVo.TYPE_WORKMATE && agentInfoVo.sex != null) {
                switch (agentInfoVo.sex) {
                    case "M":
                        defaultAvatorDrawableId = R.drawable.icon_jingjiren_nan;
                        break;
                    case "F":
                        defaultAvatorDrawableId = R.drawable.icon_jingjiren_nv;
                        break;
                }
            }
        }
        Drawable errorDrawable = getResources().getDrawable(defaultAvatorDrawableId);
        // A non-blank avatar URL is loaded as a circle with the default drawable in both fallback
        // slots; a null or blank one shows the default directly.
        if (agentInfoVo.avatar != null && !StringUtil.isEmpty(StringUtil.trim(agentInfoVo.avatar))) {
            ImageUtil.loadCenterInsideWithCircle(
                    this,
                    agentInfoVo.avatar,
                    errorDrawable,
                    errorDrawable,
                    mIvAvatar);
        } else {
            mIvAvatar.setImageDrawable(errorDrawable);
        }
    }

    private void setFollowStatus(boolean hasFollowed) {
        // Keeps mHasFollowed and the button's look in step: unfollowed shows the follow label,
        // white text and a solid background, and followed shows unfollow in the main color with a
        // bordered background.
        mHasFollowed = hasFollowed;
        if (!hasFollowed) {
            mBtnFollow.setText(R.string.add_follow);
            mBtnFollow.setTextColor(ContextCompat.getColor(this, R.color.color_ffffffff));
            mBtnFollow.setBackgroundResource(R.drawable.main_color_solid_corner_bg);
        } else {
            mBtnFollow.setText(R.string.unfollow);
            mBtnFollow.setTextColor(ContextCompat.getColor(this, R.color.main_color));
            mBtnFollow.setBackgroundResource(R.drawable.green_broader_bg);
        }
    }

    private void createPresenter(AgentInfoVo agentInfoVo) {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // The first child of the content frame is the inflated layout root, which the presenters
        // and the blur capture work on.
        View activityView = viewGroup.getChildAt(0);
        // Customers are clients, workmates are brokers.
        if (agentInfoVo.type == AgentInfoVo.TYPE_CUSTOMER) {
            // The client presenter is reused across reloads and re-initialized, whereas a new
            // broker presenter is built on every fill.
            if (null == mClientPresenter) {
                mClientPresenter = new ClientProfilePresenter(this, activityView);
            }
            mClientPresenter.initView(agentInfoVo, mUcId);
        } else if (agentInfoVo.type == AgentInfoVo.TYPE_WORKMATE) {
            mBrokerPresenter = new BrokerProfilePresenter(this, activityView);
            mBrokerPresenter.initViews(agentInfoVo);
            // Follow and bottom buttons are adjusted only for workmate profiles; customer profiles
            // keep their current visibility.
            setAgentView(agentInfoVo);
        }
    }

    private void setAgentView(AgentInfoVo agentInfoVo) {
        // On the viewer's own profile the follow and bottom buttons are hidden.
        if (agentInfoVo.self) {
            mBtnFollow.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mBtnFollow.setVisibility(View.VISIBLE);
            mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 高斯模糊页面作为背景，然后打开头像页
     */
    private void goToPortraitActivity(View container) {
        // Hidden before the capture so the avatar is not part of the blurred snapshot;
        // onPostResume shows it again.
        mIvAvatar.setVisibility(View.INVISIBLE);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View activityView = viewGroup.getChildAt(0);

        try {
            Blurry.with(this)
                    .capture(activityView)
                    .into((ImageView) container);
        } catch (OutOfMemoryError error) {
            // A failed blur is logged for out-of-memory and silently skipped for other exceptions,
            // and the avatar screen still opens without a background image.
            Logg.e(UserProfileActivity.class.getName(), Log.getStackTraceString(error));
        } catch (Exception e) {

        }

        Rect startRect = new Rect();
        mIvAvatar.getGlobalVisibleRect(startRect);

        Point offset = new Point();
        activityView.getGlobalVisibleRect(new Rect(), offset);
        // Converts the avatar's screen rectangle to coordinates relative to the layout root; e.g.
        // an avatar at (40,300) with root offset (0,72) becomes (40,228).
        startRect.offset(-offset.x, -offset.y);
        UserAvatorActivity.goToAvatorActivity(this, startRect, offset, mAgentInfoVo, mAgentInfoVo.self);
        // Turns off the default window animation for opening the avatar screen.
        overridePendingTransition(0, 0);
    }
}
