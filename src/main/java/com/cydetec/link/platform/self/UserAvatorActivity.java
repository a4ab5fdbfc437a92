/*
 * Shows one avatar full screen, opened through goToAvatorActivity with the thumbnail's bounds, a
 * point to offset by, and either an AgentInfoVo or an ImMsgAccountVo. On first draw the view grows
 * from the thumbnail bounds, and before finishing it shrinks back. runEnterAnimation stores the
 * scale and, through calculateScale, widens startBounds; runExitAnimator reuses both, and
 * animatorSet holds whichever animation is running. Saving writes the shown bitmap, or the
 * placeholder, as a JPEG to external storage. For an owner allowed to change the avatar, a gallery
 * pick goes to ModifyAvatorAcitiviy, and a RESULT_OK from it triggers refreshAvator, which reloads
 * the detail through UserApi and spreads the new avatar.
 */
package com.cydetec.link.platform.self;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.gallery.GalleryActivity;
import com.cydetec.alliance.common.model.ImageItem;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.imageloader2.config.SingleConfig;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.self.event.AvatorEvent;
import com.cydetec.link.platform.self.model.CommonResultVo;
import com.cydetec.link.platform.self.model.ImMsgAccountVo;
import com.cydetec.link.platform.utils.MediaFileHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Serves as the click listener for the change-photo text, the save text and the background
 * container.
 */
public class UserAvatorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These extra keys are shared by both goToAvatorActivity overloads and by the readers in
     * initIntentData and runEnterAnimation; the URL key carries the user object, not a URL string.
     */
    private static final String RECT = "RECT";
    private static final String POINT = "POINT";
    private static final String URL = "URL";
    /**
     * Length in milliseconds of both the enter and the exit animation.
     */
    private static final long DURATION = 200;
    /**
     * Request code for ModifyAvatorAcitiviy. The gallery request uses the literal 2, so the two
     * codes must stay distinct for onActivityResult to tell them apart.
     */
    private static final int REQUEST_CODE_SAVE_AVATOR = 3;
    /**
     * The thumbnail bounds from the caller. calculateScale widens them in place to the full view's
     * aspect ratio, and the exit animation returns to these adjusted bounds.
     */
    private Rect startBounds;
    /**
     * Ratio of thumbnail size to full size; runEnterAnimation sets it and the exit animation
     * reuses it as its target scale.
     */
    private float scale;
    /**
     * The running enter or exit set, or null once that set has ended.
     */
    private AnimatorSet animatorSet;
    private ImageView mAvator;
    private MyProgressBar mProgressBar;
    private TextView mChangePicText;
    private TextView mSaveText;
    private TextView mImageNotice;
    /**
     * File name for saved images, built from the remark or the name plus ".jpg".
     */
    private String mImageName;
    /**
     * Holds either an AgentInfoVo or an ImMsgAccountVo, and only the AgentInfoVo case supports
     * refreshAvator.
     */
    private Parcelable mInfoVo;
    private String mAvatorURL;
    private boolean isSelf;
    /**
     * Defaults to true and is overridden only for an AgentInfoVo; together with isSelf it decides
     * whether the change controls show.
     */
    private boolean mShowChangeBtn;
    /**
     * Placeholder for loading and errors, and the image that is saved when there is no avatar URL.
     */
    private Drawable mDefaultAvator;

    /**
     * The cast makes putExtra store the object as a Parcelable, which initIntentData reads back
     * with getParcelable; a type of true marks the viewer as the avatar's owner.
     */
    public static void goToAvatorActivity(Activity activity, Rect startBounds, Point point, AgentInfoVo infoVo, boolean type) {
        Intent intent = new Intent(activity, UserAvatorActivity.class);
        intent.putExtra(RECT, startBounds).putExtra(POINT, point).putExtra(URL, (Parcelable) infoVo).putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Puts the same extras as the AgentInfoVo overload. For this type mShowChangeBtn stays true,
     * so type alone decides whether the change controls show.
     */
    public static void goToAvatorActivity(Activity activity, Rect startBounds, Point point, ImMsgAccountVo infoVo, boolean type) {
        Intent intent = new Intent(activity, UserAvatorActivity.class);
        intent.putExtra(RECT, startBounds).putExtra(POINT, point).putExtra(URL, infoVo).putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Without extras only a toast is shown: the views are not looked up, and no animation or image
     * load runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portrait);
        mDefaultAvator = getResources().getDrawable(R.drawable.img_avatar_new);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            initIntentData(bundle);
            initView(savedInstanceState);
        } else {
            ToastUtilWrapper.toast(R.string.bad_data_info);
        }
    }

    private void initIntentData(Bundle bundle) {
        mShowChangeBtn = true;
        // A missing type extra counts as false.
        isSelf = bundle.get("type") != null && (boolean) bundle.get("type");
        startBounds = bundle.getParcelable(RECT);
        mInfoVo = bundle.getParcelable(URL);
        if (mInfoVo instanceof AgentInfoVo) {
            AgentInfoVo infoVo = (AgentInfoVo) mInfoVo;
            // The HD URL is preferred, with avatar as the fallback when StringUtil.isBlanks
            // reports the HD value blank.
            mAvatorURL = StringUtil.isBlanks(infoVo.avatarHD) ? infoVo.avatar : infoVo.avatarHD;
            // The remark is used unless StringUtil.isEmpty reports it empty, so the name "agent"
            // with an empty remark gives "agent.jpg"; a null name gives "null.jpg" through Java
            // string concatenation.
            mImageName = StringUtil.isEmpty(infoVo.remark) ? infoVo.name + ".jpg" : infoVo.remark + ".jpg";
            mShowChangeBtn = infoVo.isModifyAvatar;
        } else if (mInfoVo instanceof ImMsgAccountVo) {
            ImMsgAccountVo infoVo = (ImMsgAccountVo) mInfoVo;
            mAvatorURL = StringUtil.isBlanks(infoVo.avatarHD) ? infoVo.avatar : infoVo.avatarHD;
            mImageName = StringUtil.isEmpty(infoVo.remark) ? infoVo.name + ".jpg" : infoVo.remark + ".jpg";
        }
    }

    private void initView(Bundle savedInstanceState) {
        mAvator = (ImageView) findViewById(R.id.hero_layout_square_iv);
        mChangePicText = (TextView) findViewById(R.id.tv_change_portrait);
        mChangePicText.setOnClickListener(this);
        mSaveText = (TextView) findViewById(R.id.btn_save);
        mSaveText.setOnClickListener(this);
        mImageNotice = (TextView) findViewById(R.id.tv_image_style_notice);
        findViewById(R.id.rl_content).setOnClickListener(this);
        mProgressBar = new MyProgressBar(this);
        // The enter animation runs only on a fresh start, and it waits for the pre-draw pass
        // because the view's on-screen rectangle is known only after layout.
        if (savedInstanceState == null) {
            mAvator.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first so the animation starts just once, and
                    // returning true lets the frame draw; runEnterAnimation also starts the image
                    // load.
                    mAvator.getViewTreeObserver().removeOnPreDrawListener(this);
                    runEnterAnimation(getIntent().getExtras());
                    return true;
                }
            });
        }
        setAvatorFunction(isSelf, mShowChangeBtn);
    }

    /**
     * The change text and its notice show only when the viewer owns the avatar and changes are
     * allowed; the save text stays visible in every case.
     */
    private void setAvatorFunction(boolean isSelf, boolean showChangeBtn) {
        if (!(isSelf && showChangeBtn)) {
            mChangePicText.setVisibility(View.GONE);
            mImageNotice.setVisibility(View.GONE);
        }
    }

    protected void runExitAnimator() {
        // Cancelling a running set fires its end listener. For the enter set this clears the
        // hardware layer, which is set again below; for an earlier exit set it calls finish() at
        // once.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        mAvator.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        animatorSet = new AnimatorSet();
        // The pivot is still 0,0 from the enter animation, so moving to the top-left of
        // startBounds and scaling by scale lands the view on the widened thumbnail bounds.
        animatorSet.play(ObjectAnimator.ofFloat(mAvator, View.X, startBounds.left))
                .with(ObjectAnimator.ofFloat(mAvator, View.Y, startBounds.top))
                .with(ObjectAnimator
                        .ofFloat(mAvator, View.SCALE_X, scale))
                .with(ObjectAnimator
                        .ofFloat(mAvator, View.SCALE_Y, scale));
        animatorSet.setDuration(DURATION);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animatorSet = null;
                mAvator.setLayerType(View.LAYER_TYPE_NONE, null);
                finish();
            }
        });
        animatorSet.start();
    }

    /**
     * Suppresses the system window transition, since the exit animation has already moved the view
     * back to the thumbnail.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key starts the exit, so key repeats do not restart
        // it; the method returns false for every key without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            runExitAnimator();
        }
        return false;
    }

    private void runEnterAnimation(Bundle bundle) {
        final Point point = bundle.getParcelable(POINT);
        final Rect endBounds = new Rect();
        mAvator.getGlobalVisibleRect(endBounds);
        // Shifting the global visible rectangle by the caller's point puts endBounds in the same
        // frame as startBounds.
        endBounds.offset(-point.x, -point.y);
        // This call must come before the animators are built, because it both returns the start
        // scale and widens startBounds to the end aspect ratio.
        scale = calculateScale(startBounds, endBounds);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mAvator.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        // A top-left pivot makes the X, Y and scale animations act from the corner, so at scale
        // the view covers exactly the adjusted thumbnail.
        ViewCompat.setPivotX(mAvator, 0);
        ViewCompat.setPivotY(mAvator, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            animatorSet = new AnimatorSet();
            // Below ICE_CREAM_SANDWICH no animation is built, but the image load after this block
            // still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // The set is built, configured and started here.
                animatorSet.play(ObjectAnimator.ofFloat(mAvator, View.X, startBounds.left, endBounds.left))
                        .with(ObjectAnimator.ofFloat(mAvator, View.Y, startBounds.top, endBounds.top))
                        .with(ObjectAnimator
                                .ofFloat(mAvator, View.SCALE_X, scale, 1f))
                        .with(ObjectAnimator
                                .ofFloat(mAvator, View.SCALE_Y, scale, 1f));
                animatorSet.setDuration(DURATION);
                animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            mAvator.setLayerType(View.LAYER_TYPE_NONE, null);
                            animatorSet = null;
                        }
                    }
                });
                animatorSet.start();
            }
        }
        // Loading starts at once, so the image can arrive while the view is still growing; the
        // placeholder and the error image are both the default avatar.
        ImageUtil.loadCenterCrop(this, mAvatorURL, mDefaultAvator, mDefaultAvator, mAvator);
    }

    /**
     * Example: a 100×100 thumbnail at (0,0) and a 1000×500 full view give ratios of 1 and 2, so
     * the height branch runs. The scale is 100/500 = 0.2, the scaled width is 0.2×1000 = 200, and
     * left and right move out by 50 to -50 and 150; 0.2 is returned.
     */
    public static float calculateScale(Rect startBounds, Rect endBounds) {
        float startScale;
        float endScaleWidth = (float) endBounds.width() / endBounds.height();
        float startScaleWidth = (float) startBounds.width() / startBounds.height();
        // Equal ratios take the width branch. A zero height makes a ratio infinite rather than
        // throwing, because the division is done in float.
        if (endScaleWidth > startScaleWidth) {
            startScale = (float) startBounds.height() / endBounds.height();
            float startWidth = startScale * endBounds.width();
            float deltaWidth = (startWidth - startBounds.width()) / 2;
            // The compound assignment to the int fields of Rect truncates the fraction, and
            // startBounds is changed for the caller.
            startBounds.left -= deltaWidth;
            startBounds.right += deltaWidth;
        } else {
            startScale = (float) startBounds.width() / endBounds.width();
            float startHeight = startScale * endBounds.height();
            float deltaHeight = (startHeight - startBounds.height()) / 2;
            startBounds.top -= deltaHeight;
            startBounds.bottom += deltaHeight;
        }
        return startScale;
    }

    @Override
    public void onClick(View v) {
        // When the analytics bridge returns 1, the click is consumed and nothing else happens.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_change_portrait) {
            // The gallery opens only when the permission helper returns true.
            if (!PermissionHelper.tryCheckStoragePermissionWithGallery(this)) {
                return;
            }
            Intent intent = new Intent(UserAvatorActivity.this, GalleryActivity.class);
            intent.putExtra("data", 1);
            // Request code 2 matches the gallery case in onActivityResult.
            startActivityForResult(intent, 2);
        } else if (id == R.id.rl_content) {
            // Tapping the background closes the screen through the exit animation instead of
            // finishing at once.
            runExitAnimator();
        } else if (id == R.id.btn_save) {
            new MyAlertDialog(UserAvatorActivity.this)
                    .setIcon(R.drawable.icon_alert_prompt)
                    .setMessage("是否保存头像到本地")
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (1 == AnalyticsEventsBridge.onDialogButtonClick(dialog, which)) {
                                return;
                            }
                            if (!PermissionHelper.tryCheckStoragePermissionWithGallery(UserAvatorActivity.this)) {
                                return;
                            }
                            Drawable drawable = null;
                            // With no avatar URL the drawable stays null, so the placeholder is
                            // saved instead of whatever the view shows.
                            if (!TextUtils.isEmpty(mAvatorURL)) {
                                drawable = mAvator.getDrawable();
                            }
                            if (drawable != null) {
                                // A BitmapDrawable is saved directly; any other drawable type has
                                // the image fetched again by URL as a Bitmap.
                                if (drawable instanceof BitmapDrawable) {
                                    Bitmap bm = ((BitmapDrawable) drawable).getBitmap();
                                    saveBitmap(bm);
                                } else {
                                    ImageUtil.loadWithBitmapListener(UserAvatorActivity.this, mAvatorURL, new SingleConfig.BitmapListener() {
                                        @Override
                                        public void onSuccess(Bitmap bitmap) {
                                            saveBitmap(bitmap);
                                        }

                                        @Override
                                        public void onFail() {
                                            ToastUtilWrapper.toast(R.string.save_failed);
                                        }
                                    });
                                }
                            } else if (mDefaultAvator != null) {
                                // The cast requires the placeholder resource to be a bitmap
                                // drawable.
                                Bitmap bm = ((BitmapDrawable) mDefaultAvator).getBitmap();
                                saveBitmap(bm);
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }

    /**
     * Writes into a folder named after the app at the external storage root, and mkdir creates
     * that one level only. An existing file of the same name is overwritten, since
     * FileOutputStream truncates it. scanPhotos runs after flush, so it sees the complete file.
     * Any exception shows the failure toast and reports the message, and the stream is closed in
     * finally on both paths.
     */
    public void saveBitmap(Bitmap bm) {
        File storagePath = new File(Environment.getExternalStorageDirectory(), UIUtils.getString(R.string.app_name));
        if (!storagePath.exists()) {
            storagePath.mkdir();
        }
        File f = new File(storagePath, mImageName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            MediaFileHelper.scanPhotos(f.getAbsolutePath(), this);
            ToastUtilWrapper.toast(R.string.save_success);
        } catch (Exception e) {
            ToastUtilWrapper.toast(R.string.save_failed);
            CustomerErrorUtil.simpleUpload("saveBitmap", "AlliancePlugin/m_platform/UserAvatorActivity", e.getMessage(), e);
        } finally {
            CloseableUtil.closeSilently(fos);
        }
    }

    HttpCall<Result<CommonResultVo>> mEditAvatorCall;

    private void refreshAvator(){
        // The detail request needs an AgentInfoVo id, so other types skip the refresh.
        if (!(mInfoVo instanceof AgentInfoVo)) {
            return;
        }
        // The progress bar is dismissed only in the callback, so it stays up until the request
        // answers.
        mProgressBar.show();
        // The AgentInfoVo id is sent as the ucId query value.
        HttpCall<Result<AgentInfoVo>> userCall = ServiceGenerator.createService(UserApi.class).getDetail(((AgentInfoVo) mInfoVo).id);
        lifeCycle(userCall).enqueue(new LinkCallbackAdapter<Result<AgentInfoVo>>(this) {
            @Override
            public void onResponse(Result<AgentInfoVo> result, Response<?> response, Throwable errorThrowable) {
                // After destruction the callback returns before touching any views.
                if (isDestroyed()) {
                    return;
                }
                // super.onResponse runs first, and dataCorrect is read only after it.
                super.onResponse(result, response, errorThrowable);
                mProgressBar.dismiss();
                if (dataCorrect && !TextUtils.isEmpty(result.data.avatar)){
                    // The new avatar is stored through PlatformBusUtil and posted as an
                    // AvatorEvent, and it is shown here circle-cropped, unlike the plain center
                    // crop used on entry.
                    PlatformBusUtil.setUserAvator(result.data.avatar);
                    PluginEventBusUtil.post(new AvatorEvent(result.data.avatar));
                    ImageUtil.loadCenterCropWithCircle(UserAvatorActivity.this, result.data.avatar, mDefaultAvator, mDefaultAvator, mAvator);
                }
            }
        });
    }

    private Map<String, RequestBody> getRequestBodyParams(ImageItem imageItem) {
        File file = new File(imageItem.getImagePath());
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        Map<String, RequestBody> params = new HashMap<>();
        params.put("file\"; filename=\"avator.jpeg\"", requestBody);
        return params;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        List<ImageItem> imageItems = (List<ImageItem>) bundle.getSerializable("data");
                        if (imageItems != null && imageItems.size() > 0) {
                            // Only the first picked image is used, and only if its file still
                            // exists.
                            ImageItem selectedPhoto = imageItems.get(0);
                            if (selectedPhoto == null || selectedPhoto.getImagePath() == null || !new File(selectedPhoto.getImagePath()).exists()) {
                                return;
                            }
                            // ModifyAvatorAcitiviy receives the path and reports back under
                            // REQUEST_CODE_SAVE_AVATOR.
                            ModifyAvatorAcitiviy.startActivityForResult(this, selectedPhoto.getImagePath(), REQUEST_CODE_SAVE_AVATOR);
                        }
                    }
                }
                break;

            case REQUEST_CODE_SAVE_AVATOR:
                if (resultCode == RESULT_OK){
                    // Only RESULT_OK triggers the reload, and any other result leaves the current
                    // image in place.
                    refreshAvator();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Cancels mEditAvatorCall when it is set, after the base teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEditAvatorCall != null){
            mEditAvatorCall.cancel();
        }
    }
}
