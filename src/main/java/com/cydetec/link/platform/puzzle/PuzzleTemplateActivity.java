/*
 * Shows a picture from a file, a URL or a bitmap handed over in memory, with an agent or listing
 * card under it. The user picks a card style from a radio row and can edit one short line of text.
 * Saving renders the scroll view into a bitmap, writes it as a JPEG and opens a share screen. The
 * launch's from value decides which of three template holders is inflated into the agent
 * container. Each holder fetches store details and supplies the radio labels. The holders then
 * react to radio selection through mTemplateHolder, while the activity keeps the picture, the
 * editor, the QR fields and the export. onCreate must bind views and read the intent before
 * initView, because initView creates the holder and progress bar that initListener and initData
 * then use.
 */
package com.cydetec.link.platform.puzzle;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.handler.MainThreadHandler;
import com.cydetec.alliance.common.model.login.AgentInfoVo;
import com.cydetec.alliance.common.model.platform.PuzzleTemplateVo;
import com.cydetec.alliance.common.permission.PermissionHelper;
import com.cydetec.alliance.common.storage.ConfigSpUtils;
import com.cydetec.alliance.common.storage.StorageUtil;
import com.cydetec.alliance.common.util.BitmapUtils;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ImageUtil;
import com.cydetec.alliance.common.util.MathUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.rxcompat.SimpleSubscriber;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.puzzle.model.PuzzleQRcodeVo;
import com.cydetec.link.platform.puzzle.model.UserStoreVo;
import com.cydetec.link.platform.utils.PuzzleHelper;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PuzzleTemplateActivity extends BaseActivity {

    /**
     * Path or URL of the picture, read from the data extra. It is not read when the type is
     * bitmap, and deleteFileIfNeeded also checks it for a temporary-file marker.
     */
    String mUserImgPath;
    //url,file,bitmap
    String mImgPathType = "url";
    /**
     * Holds one of the FROM_ constants and becomes FROM_OTHER when the extra is missing. Any other
     * value matches no case in initView, so no holder is created.
     */
    int mFrom;
    /**
     * Read only by HouseTemplateHolder, to choose the manager or agent label placed before the
     * name and phone.
     */
    boolean mIsManager = false;
    /**
     * Passed to the share screen only for FROM_OTHER launches. It is private, so the injector sets
     * it through reflection instead of direct access.
     */
    private boolean mCanAdd = true;
    /**
     * Created in initView and shown while store details load and while the export JPEG is written.
     */
    MyProgressBar mProgressBar;
    public static final int FROM_OTHER = 1;
    public static final int FROM_HOUSE = 2;
    public static final int FROM_REAL_HOUSE = 3;
    /**
     * A type with this value means the picture comes from sFromBitmap, and mUserImgPath is
     * ignored.
     */
    private static final String BITMAP_TYPE = "bitmap";
    /**
     * Caps the custom text through a length filter and is also the right side of the counter
     * label. For example, 7 typed characters show 7/18.
     */
    private static final int MAX_TEXT_LIMIT = 18;
    /**
     * Maps a radio position to a fixed view id, so that holders can compare checkedId with
     * R.id.id_0 to id_5. SparseIntArray.get returns 0 for positions above 5.
     */
    private static final SparseIntArray sIndexToIdMap = new SparseIntArray();
    /**
     * Nothing ever fills this map, so it stays empty, and setAnniversaryData keeps the layout's
     * background.
     */
    private static final SparseIntArray sBgPic = new SparseIntArray();
    private LinkTitleBar mTitleBar;
    private ScrollView mScrollView;
    private LinearLayout mRoot;
    private ViewGroup mShareTipContainer;

    private ViewGroup mLayoutContainer;
    private ImageView mIvUserImg;
    private ImageView mIvTopLogo;
    private RadioGroup mRgSelect;
    private TextView mTextLimit;
    private EditText mEditCustom;
    private LinearLayout mLayoutEdit;
    private FrameLayout mAgentInfoLayout;

    /**
     * Raw-typed and set once in initView. Every listener and initData call goes through it, so
     * initView must run first.
     */
    TemplateHolder mTemplateHolder;
    private BitmapTransformation mTransformation;

    static {
        // 模板选择
        sIndexToIdMap.put(0, R.id.id_0);
        // Positions 1 to 5 follow the same pattern, which gives six selectable ids in all.
        sIndexToIdMap.put(1, R.id.id_1);
        sIndexToIdMap.put(2, R.id.id_2);
        sIndexToIdMap.put(3, R.id.id_3);
        sIndexToIdMap.put(4, R.id.id_4);
        sIndexToIdMap.put(5, R.id.id_5);
    }

    /**
     * Opens a local image file with the default FROM_OTHER card.
     */
    public static void startActivityWithFile(Context context, String filePath) {
        PuzzleTemplateActivity.startActivityWithFile(context, filePath, FROM_OTHER);
    }

    /**
     * Sends the path with type file. Neither can_add nor manager is set, so initIntentData falls
     * back to true and false.
     */
    public static void startActivityWithFile(Context context, String filePath, int from) {
        Intent intent = new Intent(context, PuzzleTemplateActivity.class);
        intent.putExtra("data", filePath);
        intent.putExtra("type", "file");
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Carries a bitmap through a static field rather than through the intent. onDestroy recycles
     * it, so the caller's bitmap is unusable once this screen is destroyed.
     */
    private static Bitmap sFromBitmap = null;

    /**
     * Always launches as FROM_HOUSE and passes the template info as JSON. onCreate closes the
     * screen if that JSON does not yield a PuzzleTemplateVo.
     */
    public static void startActivityWithBitmap(Context context, Bitmap bitmap, PuzzleTemplateVo puzzleTemplateVo, boolean isManager) {
        sFromBitmap = bitmap;
        Intent intent = new Intent(context, PuzzleTemplateActivity.class);
        intent.putExtra("type", BITMAP_TYPE);
        intent.putExtra("info", GsonUtils.toJson(puzzleTemplateVo));
        intent.putExtra("from", FROM_HOUSE);
        intent.putExtra("manager", isManager);
        context.startActivity(intent);
    }

    /**
     * Runs the setup steps in a fixed order. Views are bound, the intent is read, the holder and
     * radios are built, and the listeners are attached; only then are the house checks done and
     * the holder's data loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_template);
        bindView();
        initIntentData(getIntent());
        initView();
        initListener();
        autoScrollView(mRoot, mLayoutEdit);

        // Only bitmap launches put the info extra, so for file launches this stays null.
        PuzzleTemplateVo puzzleTemplateVo = null;
        String info = getIntent().getStringExtra("info");
        if (!TextUtils.isEmpty(info)) {
            puzzleTemplateVo = GsonUtils.getData(info, PuzzleTemplateVo.class);
        }

        // A house card cannot be filled without listing info, so the screen closes before initData
        // runs.
        if (mFrom == FROM_HOUSE && puzzleTemplateVo == null) {
            ToastUtilWrapper.toast(R.string.pl_error_template);
            finish();
            return;
        }

        if (mFrom == FROM_HOUSE) {
            // 展示tips
            mShareTipContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.share_tip_cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1 the click ends without any action; every
                    // click handler in this class makes the same check.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    mShareTipContainer.setVisibility(View.GONE);
                }
            });
        }
        // The holder for FROM_OTHER and the one for FROM_REAL_HOUSE ignore this argument. For
        // those launches it is null here.
        mTemplateHolder.initData(this, puzzleTemplateVo);
    }

    /**
     * Looks up every view once, and later methods assume these fields are non-null.
     */
    private void bindView() {
        mTitleBar = findViewById(R.id.title_bar);
        mScrollView = findViewById(R.id.sv_container);
        mShareTipContainer = findViewById(R.id.share_tip_container);
        mLayoutContainer = findViewById(R.id.ll_container);
        mIvUserImg = findViewById(R.id.iv_user_img);
        mRgSelect = findViewById(R.id.rg_select);
        mIvTopLogo = findViewById(R.id.iv_cydetec_logo);
        mLayoutEdit = findViewById(R.id.ll_edit);
        mRoot = findViewById(R.id.ll_root);
        mTextLimit = findViewById(R.id.tv_input_limit);
        mEditCustom = findViewById(R.id.et_custom);
        mAgentInfoLayout = findViewById(R.id.agent_info_container);

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                // Commits the editor text and returns to the radio row.
                onClickConfirm();
            }
        });
    }

    /**
     * Rereads the extras and reloads the picture but keeps the existing holder. A different from
     * value in the new intent therefore does not change the card layout or the radio labels.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntentData(intent);
        showPicture();
    }

    private void initIntentData(Intent intent) {
        // On a null intent only a toast is shown, and every field keeps its previous value.
        if (intent == null) {
            ToastUtilWrapper.toast(R.string.puzzle_show_error);
            return;
        }
        mFrom = intent.getIntExtra("from", FROM_OTHER);
        // Overwrites the default url type with the extra as given, so it becomes null when the
        // launch has no type. showPicture then loads nothing.
        mImgPathType = intent.getStringExtra("type");
        mUserImgPath = intent.getStringExtra("data");
        mIsManager = intent.getBooleanExtra("manager", false);
        mCanAdd = intent.getBooleanExtra("can_add", true);
        // Only warns and does not stop the launch. The toast appears when a path-based launch has
        // no path, or when a bitmap launch finds no static bitmap; in the bitmap case showPicture
        // closes the screen afterwards.
        if ((!BITMAP_TYPE.equals(mImgPathType) && TextUtils.isEmpty(mUserImgPath))
                || (BITMAP_TYPE.equals(mImgPathType) && sFromBitmap == null)) {
            ToastUtilWrapper.toast(R.string.puzzle_show_error);
        }
    }

    /**
     * Builds the holder, then the picture, the text limit and the radio row. initRadioView needs
     * the holder, which is why the switch comes first.
     */
    @SuppressWarnings("unchecked")
    private void initView() {
        switch (mFrom) {
            case FROM_REAL_HOUSE:
                // The inflated include becomes the container's first child, and getChildAt(0)
                // hands that child to the holder for its view lookups.
                getLayoutInflater().inflate(R.layout.include_puzzle_real_house_template, mAgentInfoLayout, true);
                mTemplateHolder = new RealHouseTemplateHolder(mAgentInfoLayout.getChildAt(0));
                break;
            case FROM_HOUSE:
                getLayoutInflater().inflate(R.layout.include_puzzle_template_house, mAgentInfoLayout, true);
                // The house card removes the container's margins. The cast below assumes the
                // container's parent is a RelativeLayout.
                mTemplateHolder = new HouseTemplateHolder(mAgentInfoLayout.getChildAt(0));
                ((RelativeLayout.LayoutParams) mAgentInfoLayout.getLayoutParams()).setMargins(0, 0, 0, 0);
                break;
            case FROM_OTHER:
                getLayoutInflater().inflate(R.layout.include_puzzle_template, mAgentInfoLayout, true);
                mTemplateHolder = new OtherTemplateHolder(mAgentInfoLayout.getChildAt(0));
                break;
        }

        mProgressBar = new MyProgressBar(this);
        // Each layout pass that leaves the picture with a nonzero height scrolls to the bottom, so
        // the card under the picture stays in view after an image loads.
        mIvUserImg.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mIvUserImg.getHeight() > 0) {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        });
        //转化展示图片大小
        mTransformation = new BitmapTransformation() {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                // Glide's requested size is ignored and the width comes from mIvUserImg. false
                // keeps this code from recycling the input that Glide passed in.
                return getScaledBitmap(toTransform, false);
            }

            @Override
            public void updateDiskCacheKey(MessageDigest messageDigest) {
                // Only this fixed text goes into the cache key, so the view width is not part of
                // it.
                messageDigest.update("transformation desiredWidth".getBytes());
            }
        };
        //加载展示图片
        showPicture();
        //给编辑内容加上字数限制
        mEditCustom.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT_LIMIT)});
        // Shows the starting count, which is 0/18 for an empty editor.
        mTextLimit.setText(mEditCustom.length() + "/" + MAX_TEXT_LIMIT);

        // Needs mTemplateHolder, because the labels come from it.
        initRadioView();
    }

    /**
     * 获取按控件宽度等比缩放好的bitmap，尽量保证横向填满
     *
     * @param shouldRecycle 当调用方对于toTransform的生命周期持天然安全保证的时候，不用recycle，例如原bitmap并未传递到外部
     */
    private Bitmap getScaledBitmap(Bitmap toTransform, boolean shouldRecycle) {
        // How the view is sized decides the result, so the same bitmap can come out at different
        // sizes on different screens.
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();

        // A zero width would make the height ratio below infinite, so the bitmap is returned as it
        // is.
        if (w == 0) {
            return toTransform;
        }

        int maxWidth = mIvUserImg.getWidth(); //图片控件宽度
        // Example: a 1000x750 bitmap in a 1080 px wide view gives a ratio of 0.75 and a height of
        // 810, so it becomes 1080x810. Smaller bitmaps are scaled up the same way.
        double hwScale = (double) h / w;
        //先按照TargetWidth等比例缩放匹配
        int matchedHeight = (int) (maxWidth * hwScale);
        // The width is 0 before the view is laid out, so the bitmap passes through unscaled. A
        // height that rounds down to 0 passes through too.
        if (matchedHeight == 0 || maxWidth == 0) {
            return toTransform;
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(toTransform, maxWidth, matchedHeight, false);
        // createScaledBitmap can return the very same object when the size already matches, and
        // recycling it would then destroy the result.
        if (shouldRecycle && scaledBitmap != toTransform) {
            toTransform.recycle();
        }
        return scaledBitmap;
    }

    /**
     * Loads the picture for the current type and is called again from onNewIntent.
     */
    private void showPicture() {
        if (BITMAP_TYPE.equals(mImgPathType)) {
            // A missing or already recycled handed-over bitmap cannot be shown, so the screen
            // closes.
            if (sFromBitmap == null || sFromBitmap.isRecycled()) {
                finish();
                return;
            }

            // true recycles the static original once a copy of a different size is made. The view
            // then holds the copy, while sFromBitmap still refers to the recycled original.
            mIvUserImg.setImageBitmap(getScaledBitmap(sFromBitmap, true));
        } else {
            if (mImgPathType != null) {
                switch (mImgPathType) {
                    // The file and url loads differ only in the last argument passed to ImageUtil.
                    // Both use the width-matching transformation and the same placeholder.
                    case "file":
                        ImageUtil.loadWithTransformation(this, mUserImgPath,
                                mTransformation, R.drawable.img_default_banner, mIvUserImg, true);
                        break;
                    case "url":
                        ImageUtil.loadWithTransformation(this, mUserImgPath,
                                mTransformation, R.drawable.img_default_banner, mIvUserImg, false);
                        break;
                    // An unknown type loads nothing, and the view keeps whatever the layout set.
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Adds one radio per label, in order, and gives the i-th button the id mapped for position i.
     * No button is checked here; the other-card and house holders check id_1 once their store data
     * arrives.
     */
    private void initRadioView() {
        List<String> nameArray = mTemplateHolder.getNameArray();
        for (int i = 0; i < nameArray.size(); i++) {
            String name = nameArray.get(i);
            RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R
                    .layout.puzzle_radiobutton, mRgSelect, false);
            radioButton.setText(name);
            radioButton.setId(sIndexToIdMap.get(i));
            mRgSelect.addView(radioButton);
        }
    }

    /**
     * Ties radio changes to the holder, editor changes to the card text, and the title bar's right
     * action to the export.
     */
    private void initListener() {
        mRgSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The holder decides what each id shows, and it ignores a repeat of the id it
                // handled last.
                mTemplateHolder.setCheckedId(checkedId);
                // The 200 ms delay lets the newly shown card lay out before the scroll to the
                // bottom.
                MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                }, 200);
            }
        });

        mEditCustom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies each edit into the card's custom text view as it is typed, even before
                // confirm is pressed.
                mTemplateHolder.getSelfEditTextView().setText(s);
                mTextLimit.setText(mEditCustom.length() + "/" + MAX_TEXT_LIMIT);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Export flow. It checks permission, captures the scroll view, writes a JPEG off the main
        // thread, then triggers a media scan and opens the share screen.
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }

                // Continues only when the permission helper returns true.
                if (!PermissionHelper.tryCheckStoragePermissionWithSavePic(PuzzleTemplateActivity.this)) {
                    return;
                }

                // Only real-house launches report this statistics event.
                if (mFrom == FROM_REAL_HOUSE) {
                    PlatformDigStatisticsManager.postRealHouseClick("save_and_share");
                }
                // end() jumps the fade to its final alpha of 0, so the tap-to-edit overlay is
                // transparent in the captured image.
                mTemplateHolder.endCustomAnim();
                // The capture size comes from mLayoutContainer while mScrollView draws into it. If
                // the container has not been laid out, the click ends silently.
                int width = mLayoutContainer.getWidth();
                int height = mLayoutContainer.getHeight();
                if (width <= 0 || height <= 0) {
                    return;
                }
                // Any earlier capture is recycled before a new one replaces it.
                BitmapUtils.recycleBitmap(shareBitmap);
                try {
                    // RGB_565 takes 2 bytes per pixel, so a 1080x3000 capture needs about 6.5 MB.
                    // If creating or drawing throws, the width and height are reported and the
                    // error is not rethrown.
                    shareBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(shareBitmap);
                    mScrollView.draw(canvas);
                } catch (Exception e) {
                    CustomerErrorUtil.simpleUpload("drawShareBitmapError", "Alliance/platform/PuzzleTemplateActivity",
                            "width:" + width + ", height:" + height, e);
                }

                mProgressBar.show();
                // observeOn(newThread) comes before flatMap, so the file write runs on a new
                // thread. The second observeOn brings results back to the main thread for the
                // progress bar, toasts and navigation.
                Observable.just(shareBitmap)
                        .observeOn(Schedulers.newThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .flatMap(new Func1<Bitmap, Observable<File>>() {
                            @Override
                            public Observable<File> call(Bitmap bitmap) {
                                // The file name is template_, then the trimmed agent id, an
                                // underscore and the current millisecond time, then .jpg, so two
                                // saves in the same millisecond would share a name.
                                AgentInfoVo agentInfoVo = ConfigSpUtils.getAgentInfoVo();
                                String agentId = agentInfoVo != null ? agentInfoVo.id : null;
                                String directory = StorageUtil.getLinkPublicDirectory(PuzzleTemplateActivity.this, "LinkPic").getPath();
                                String fileName = "template_" + StringUtil.trim(agentId) + "_" + new Date().getTime() + ".jpg";
                                File file = new File(directory, fileName);
                                // When saveBitmapToFile reports failure the stream carries null,
                                // and the filter turns that into the save-error toast.
                                File resultFile = BitmapUtils.saveBitmapToFile(directory, fileName, bitmap, Bitmap.CompressFormat.JPEG) ? file : null;
                                return Observable.just(resultFile);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<File>() {
                            @Override
                            public void call(File file) {
                                // Runs before the filter, so the bar closes on success and on
                                // failure.
                                mProgressBar.dismiss();
                            }
                        })
                        .filter(new Func1<File, Boolean>() {
                            @Override
                            public Boolean call(File file) {
                                boolean result = file != null && file.exists();
                                if (!result) {
                                    ToastUtilWrapper.toast(R.string.puzzle_save_error);
                                } else {
                                    // A media scanner broadcast for the new file, so that the
                                    // saved JPEG shows up in the device's media listings.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(file)));
                                }
                                return result;
                            }
                        }).subscribe(new SimpleSubscriber<File>() {
                    @Override
                    public void onNext(File file) {
                        // House cards open the house share screen. Every other mode opens the
                        // general one, which allows adding only for FROM_OTHER when mCanAdd is
                        // true.
                        if (mFrom == FROM_HOUSE) {
                            PuzzleHouseShareActivity.startActivity(PuzzleTemplateActivity.this, file.getAbsolutePath());
                        } else {
                            PuzzleShareActivity.startActivity(PuzzleTemplateActivity.this, file.getAbsolutePath(),
                                    mFrom == FROM_OTHER && mCanAdd);
                        }

                        // Runs after the share screen is started and removes the source picture if
                        // it was a temporary file.
                        deleteFileIfNeeded();
                    }
                });
            }
        });
    }

    /**
     * The latest export image. It is recycled before each new capture and in onDestroy.
     */
    private Bitmap shareBitmap;

    /**
     * Text committed by confirm. When non-empty it replaces the default card text on every later
     * template selection, and committing an empty text brings the defaults back.
     */
    private String mEditorIntroduceInfo = null;

    /**
     * Leaves edit mode by committing the text, swapping the editor for the radio row and hiding
     * the keyboard. It then scrolls down after 200 ms so the restored layout has been measured.
     */
    public void onClickConfirm() {
        mEditorIntroduceInfo = mEditCustom.getText().toString();
        mLayoutEdit.setVisibility(View.GONE);
        mRgSelect.setVisibility(View.VISIBLE);
        mEditCustom.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mLayoutEdit.findViewById(R.id.et_custom).getWindowToken(), 0);
        MainThreadHandler.postDelayed(getTaskTag(), new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        }, 200);
    }

    /**
     * Running lift applied to mRoot while the keyboard is open. It goes back to 0 once the
     * keyboard closes.
     */
    private int scrollToPosition = 0;
    /**
     * QR data shared by the house and real-house holders. Once set, HouseTemplateHolder.setData
     * prefers it over the other sources on every later selection.
     */
    private String mWxBase64;
    /**
     * Outside QR URL, kept only when its status was 1. It is the second choice after mWxBase64.
     */
    private String mWxQRcodeUrl;

    /**
     * Lifts root by scrolling its content whenever a layout pass shows the window's visible frame
     * reduced by more than 150 px.
     */
    private void autoScrollView(final View root, final View scrollToView) {

        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Filled with the part of the window not covered by system UI such as the
                // keyboard.
                Rect r = new Rect();

                root.getWindowVisibleDisplayFrame(r);

                // 计算root窗体被遮挡的高度（如软键盘）

                int heightDiffer = root.getRootView().getHeight() - r.bottom;

                // 大于150是意味着已经弹出软键盘了
                if (heightDiffer > 150) {
                    // Example: a 2340 px tall root view with a visible frame ending at 1500 gives
                    // a difference of 840, so the keyboard is taken as open.
                    int location[] = new int[2];
                    scrollToView.getLocationInWindow(location);
                    // How far the bottom of scrollToView lies below the visible frame. For
                    // example, a bottom at 1700 against 1500 adds 200. Because it is added to the
                    // running total, further layouts with the view still covered push mRoot
                    // higher.
                    int srollHeight = (location[1] + scrollToView.getHeight()) - r.bottom;
                    scrollToPosition += srollHeight;
                } else {
                    // 软键盘收起时复位滚动位置
                    scrollToPosition = 0;
                }
                // Scrolls root's content, not the window, so the outer ScrollView's own position
                // is unaffected.
                root.scrollTo(0, scrollToPosition);
            }

        });

    }

    /**
     * Contract between the activity and each card type. It covers loading data, supplying radio
     * labels, reacting to a selected id, naming the view the editor mirrors into, and readying the
     * card for capture.
     */
    private interface TemplateHolder<T> {
        void initData(Context context, T data);

        void setCheckedId(int checkedId);

        List<String> getNameArray();

        TextView getSelfEditTextView();

        void endCustomAnim();
    }

    /**
     * Shared by the other-card and house templates. It binds the tappable custom-text area, hides
     * the card until a style is chosen and fades the tap hint.
     */
    public abstract class BaseTemplateHolder<T> implements TemplateHolder<T> {

        protected TextView mTvCustom;
        private View mViewCustomBg;
        View mRootView;
        /**
         * The last id handled. setCheckedId ignores the same id again, and it starts at 0.
         */
        int mSelectedRadioId;
        /**
         * QR image cached after its first encoding and reused as is on later selections.
         */
        Bitmap mQrBitmap;
        /**
         * Fades view_custom from alpha 1 to 0 over 3 seconds. It is restarted each time a style
         * other than id_0 is chosen.
         */
        Animator mAnimCustomBg;

        /**
         * Every template layout must contain tv_custom and view_custom, because both are used
         * without null checks.
         */
        protected BaseTemplateHolder(View rootView) {
            mTvCustom = rootView.findViewById(R.id.tv_custom);
            mViewCustomBg = rootView.findViewById(R.id.view_custom);
            mViewCustomBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    onClickCustom();
                }
            });

            mRootView = rootView;
            mRootView.setVisibility(View.GONE);

            // view_custom starts fully visible, and only this animation lowers its alpha.
            mAnimCustomBg = ObjectAnimator.ofFloat(mViewCustomBg, "alpha", 1, 0f);
            mAnimCustomBg.setDuration(3000);
        }

        /**
         * Enters edit mode and fills the editor with the text the card shows now, so editing
         * starts from what is visible.
         */
        public void onClickCustom() {
            mRgSelect.setVisibility(View.GONE);
            mLayoutEdit.setVisibility(View.VISIBLE);
            mEditCustom.setText(getSelfEditTextView().getText());
            mEditCustom.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput toggles rather than shows, so the keyboard opens only when it was
            // closed before.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        @Override
        public final TextView getSelfEditTextView() {
            return mTvCustom;
        }

        @Override
        public void endCustomAnim() {
            // When the fade never started or has already finished, end() is skipped and alpha
            // stays where it is.
            if (mAnimCustomBg.isStarted()) {
                mAnimCustomBg.end();
            }
        }
    }

    /**
     * Agent card for FROM_OTHER launches. It has four normal styles and, while the IS_ANNIVERSARY
     * switch is on, an extra anniversary style at position 1.
     */
    class OtherTemplateHolder extends BaseTemplateHolder<UserStoreVo> {
        private ImageView mIvAvatar;
        private ImageView mIvQrcode;
        private TextView mTvName;
        private TextView mTvPhone;
        private TextView mTvAddr;
        private TextView mTvPlate;
        private TextView mTvArea;
        private ImageView mIvCydeTecLogo;
        private LinearLayout mLlPlate;
        private LinearLayout mLlArea;
        private RelativeLayout mRLBg;
        private RelativeLayout mRLContent;

        //id=view_anniversary 周年纪念版 两个只能显示一个
        private View mAnniversary;
        //周年纪念 头像
        private ImageView mIvAnniversaryAvatar;
        //周年纪念 背景
        private ImageView mIvAnniversaryBg;
        /**
         * Anniversary labels are filled from resource format strings in setAnniversaryData.
         */
        private TextView mTvAnniversaryName;
        private TextView mTvAnniversaryOrgName;
        private TextView mTvAnniverEmploymentDays;

        /**
         * Null until the store request succeeds. setCheckedId stores the id but changes nothing
         * while it is null.
         */
        UserStoreVo mUserStoreVo;

        /**
         * Every id looked up here must exist in include_puzzle_template.
         */
        OtherTemplateHolder(View rootView) {
            super(rootView);

            mIvAvatar = rootView.findViewById(R.id.iv_avatar);
            mIvQrcode = rootView.findViewById(R.id.iv_qrcode);
            mTvName = rootView.findViewById(R.id.tv_name);
            mTvPhone = rootView.findViewById(R.id.tv_phone);
            mTvAddr = rootView.findViewById(R.id.tv_address);
            mTvPlate = rootView.findViewById(R.id.tv_plate);
            mTvArea = rootView.findViewById(R.id.tv_area);
            mIvCydeTecLogo = rootView.findViewById(R.id.iv_cydetec_logo);
            mLlPlate = rootView.findViewById(R.id.ll_plate);
            mLlArea = rootView.findViewById(R.id.ll_area);
            mRLBg = rootView.findViewById(R.id.rl_bg_green);
            mRLContent = rootView.findViewById(R.id.rl_content);

            mAnniversary = rootView.findViewById(R.id.view_anniversary);
            mIvAnniversaryAvatar = rootView.findViewById(R.id.iv_anniversary_user_img);
            mIvAnniversaryBg = rootView.findViewById(R.id.iv_anniversary_bg);
            mTvAnniversaryName = rootView.findViewById(R.id.tv_anniversary_name);
            mTvAnniversaryOrgName = rootView.findViewById(R.id.tv_anniversary_orgName);
            mTvAnniverEmploymentDays = rootView.findViewById(R.id.tv_anniversary_employmentDays);
        }

        /**
         * Ignores data and fetches the store detail instead. On success it checks id_1, and the
         * radio listener then calls setCheckedId with the data in place; on failure only the
         * progress bar is dismissed.
         */
        @Override
        public void initData(Context context, UserStoreVo data) {
            PuzzleApi api = ServiceGenerator.createService(PuzzleApi.class);
            mProgressBar.show();
            HttpCall<Result<UserStoreVo>> storeDetail = api.getStoreDetail();
            lifeCycle(storeDetail);
            storeDetail.enqueue(new LinkCallbackAdapter<Result<UserStoreVo>>(PuzzleTemplateActivity.this) {
                @Override
                public void onResponse(Result<UserStoreVo> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    mProgressBar.dismiss();
                    if (dataCorrect && result.data != null) {
                        mUserStoreVo = result.data;
                        mRgSelect.check(R.id.id_1);
                    }
                }
            });
        }

        /**
         * Chooses the normal or anniversary mapping, shows or hides the card, and then picks the
         * card text.
         */
        @Override
        public void setCheckedId(int checkedId) {
            if (mSelectedRadioId == checkedId) {
                return;
            }
            mSelectedRadioId = checkedId;
            // The id is recorded even when data is missing, so choosing that same radio again
            // later is ignored.
            if (mUserStoreVo == null) {
                return;
            }

            //周年纪念样式开关
            if (!CommonMethodRouterUtil.getSwitchValue("IS_ANNIVERSARY")) {
                // The switch is read on each selection, while the radio labels were built once at
                // startup.
                loadNormalCondition(checkedId);
            } else {
                loadAnniversaryCondition(checkedId);
            }

            // Style id_0 shows only the picture. The scroll view is centred when the picture fits
            // and pinned to the bottom otherwise; for example, a 900 px picture in a 1600 px view
            // is centred.
            if (checkedId == R.id.id_0) {
                mIvTopLogo.setVisibility(View.GONE);
                mRootView.setVisibility(View.GONE);
                ((FrameLayout.LayoutParams) mScrollView.getLayoutParams()).gravity = mIvUserImg.getHeight() <= mScrollView.getHeight() ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM;
                // Needed because the gravity was changed directly on the existing layout params.
                mScrollView.requestLayout();
            } else {
                mIvTopLogo.setVisibility(View.VISIBLE);
                mRootView.setVisibility(View.VISIBLE);
                // Every style other than id_0 shows the card and restarts the tap-hint fade.
                mAnimCustomBg.start();
            }

            // Text comes first from the committed editor text. Otherwise it is the store's
            // qrCodeText when the QR view is visible and that text is non-empty, and failing both
            // the default string. QR visibility was set by the load step above, so that step must
            // run first.
            String custom = !TextUtils.isEmpty(mEditorIntroduceInfo) ? mEditorIntroduceInfo : (mIvQrcode.getVisibility()
                    == View.VISIBLE ? (!TextUtils.isEmpty(mUserStoreVo.qrCodeText) ? mUserStoreVo.qrCodeText : getString(R.string.puzzle_custom_str))
                    : getString(R.string.puzzle_custom_str));
            getSelfEditTextView().setText(custom);
        }

        /**
         * 周年纪念条件下的样式切换
         */
        private void loadAnniversaryCondition(int checkedId) {
            // Position 1 is the anniversary style here, which hides the normal card and shows the
            // anniversary view.
            if (checkedId == R.id.id_1) {
                //选中纪念版时背景和原本的内容隐藏
                mRLBg.setVisibility(View.GONE);
                // Hidden so that only the anniversary view is drawn.
                mRLContent.setVisibility(View.GONE);
                //周年纪念头部图背景
                mAnniversary.setVisibility(View.VISIBLE);
                setAnniversaryData(PuzzleTemplateActivity.this, mUserStoreVo);
                mIvTopLogo.setVisibility(View.GONE);
                mRootView.setVisibility(View.VISIBLE);
                mAnimCustomBg.start();
            } else {
                //未选中周年纪念，显示之前的背景和内容
                mRLBg.setVisibility(View.VISIBLE);
                // Restores the normal card for every style other than the anniversary one.
                mRLContent.setVisibility(View.VISIBLE);
                //周年纪念头部图背景
                mAnniversary.setVisibility(View.GONE);
                setData(PuzzleTemplateActivity.this, mUserStoreVo);
                // With the anniversary style at position 1, the normal styles move up by one id.
                // id_2 to id_5 here match id_1 to id_4 in loadNormalCondition.
                if (checkedId == R.id.id_2) {
                    mIvAvatar.setVisibility(View.VISIBLE);
                    mIvQrcode.setVisibility(View.VISIBLE);
                    mIvCydeTecLogo.setVisibility(View.GONE);
                } else if (checkedId == R.id.id_3) {
                    mIvAvatar.setVisibility(View.VISIBLE);
                    mIvQrcode.setVisibility(View.GONE);
                    mIvCydeTecLogo.setVisibility(View.VISIBLE);
                } else if (checkedId == R.id.id_4) {
                    mIvAvatar.setVisibility(View.GONE);
                    mIvQrcode.setVisibility(View.VISIBLE);
                    mIvCydeTecLogo.setVisibility(View.GONE);
                } else if (checkedId == R.id.id_5) {
                    mIvAvatar.setVisibility(View.GONE);
                    mIvQrcode.setVisibility(View.GONE);
                    mIvCydeTecLogo.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 非周年纪念条件下样式切换
         */
        private void loadNormalCondition(int checkedId) {
            // The normal card is always visible in this mode.
            mRLBg.setVisibility(View.VISIBLE);
            mRLContent.setVisibility(View.VISIBLE);
            //周年纪念头部图背景
            mAnniversary.setVisibility(View.GONE);
            setData(PuzzleTemplateActivity.this, mUserStoreVo);
            // id_1 shows avatar and QR, id_2 avatar and logo, id_3 QR only and id_4 logo only.
            // id_0 changes none of these three views.
            if (checkedId == R.id.id_1) {
                mIvAvatar.setVisibility(View.VISIBLE);
                mIvQrcode.setVisibility(View.VISIBLE);
                mIvCydeTecLogo.setVisibility(View.GONE);
            } else if (checkedId == R.id.id_2) {
                mIvAvatar.setVisibility(View.VISIBLE);
                mIvQrcode.setVisibility(View.GONE);
                mIvCydeTecLogo.setVisibility(View.VISIBLE);
            } else if (checkedId == R.id.id_3) {
                mIvAvatar.setVisibility(View.GONE);
                mIvQrcode.setVisibility(View.VISIBLE);
                mIvCydeTecLogo.setVisibility(View.GONE);
            } else if (checkedId == R.id.id_4) {
                mIvAvatar.setVisibility(View.GONE);
                mIvQrcode.setVisibility(View.GONE);
                mIvCydeTecLogo.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 设置 经纪人信息
         */
        private void setAnniversaryData(Context context, UserStoreVo storeVo) {
            //头像
            if (!TextUtils.isEmpty(storeVo.avatar)) {
                // Round avatar with a 2-unit white border, using the same placeholder for loading
                // and for errors.
                ImageUtil.loadCenterCropWithCircleBorder(context, storeVo.avatar,
                        R.drawable.img_avatar_new, R.drawable.img_avatar_new, 2, Color.WHITE,
                        mIvAnniversaryAvatar);
            } else {
                mIvAnniversaryAvatar.setImageResource(R.drawable.img_avatar_new);
            }
            //经纪人姓名
            String format = context.getString(R.string.pl_name);
            // Each line is a resource format string filled with a single store field.
            mTvAnniversaryName.setText(String.format(format, storeVo.name));

            //公司
            format = context.getString(R.string.pl_orgName);
            mTvAnniversaryOrgName.setText(String.format(format, storeVo.orgName));

            //入职时间天
            format = context.getString(R.string.pl_employmentDays);
            mTvAnniverEmploymentDays.setText(String.format(format, storeVo.employmentDays));

            //背景图 随机
            if (sBgPic.size() > 0) {
                mIvAnniversaryBg.setImageResource(sBgPic.get(new Random().nextInt(sBgPic.size())));
            }
        }

        /**
         * Fills the normal card from the store detail. Both the loading and error placeholders for
         * the avatar are the same default drawable.
         */
        private void setData(Context context, UserStoreVo storeVo) {
            if (!TextUtils.isEmpty(storeVo.avatar)) {
                ImageUtil.loadCenterCrop(context, storeVo.avatar, UIUtils.getDrawable(R
                                .drawable.puzzle_default_avator), UIUtils.getDrawable(R.drawable
                        .puzzle_default_avator),
                        mIvAvatar);
            } else {
                mIvAvatar.setImageResource(R.drawable.puzzle_default_avator);
            }

            mTvName.setText(StringUtil.trim(storeVo.name));
            mTvPhone.setText(StringUtil.trim(storeVo.mobile));
            mTvAddr.setText(StringUtil.trim(storeVo.orgName));

            if (!TextUtils.isEmpty(storeVo.adeptArea)) {
                mLlPlate.setVisibility(View.VISIBLE);
                mTvPlate.setText(StringUtil.trim(storeVo.adeptArea));
            } else {
                // INVISIBLE rather than GONE keeps the row's space, so the card does not shift
                // when the field is empty.
                mLlPlate.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(storeVo.adeptCommunity)) {
                mLlArea.setVisibility(View.VISIBLE);
                mTvArea.setText(StringUtil.trim(storeVo.adeptCommunity));
            } else {
                mLlArea.setVisibility(View.INVISIBLE);
            }

            // The QR code is encoded at 56 dp, about 168 px at a 3x density, and only on first
            // use. With an empty qrCodeUrl the QR view keeps its layout image.
            if (!TextUtils.isEmpty(storeVo.qrCodeUrl)) {
                if (mQrBitmap == null) {
                    mQrBitmap = UIUtils.syncEncodeQRCode(storeVo.qrCodeUrl, UIUtils.dip2px(PuzzleTemplateActivity.this, 56.0F));
                }
                if (mQrBitmap != null) {
                    mIvQrcode.setImageBitmap(mQrBitmap);
                }
            }
        }

        /**
         * Builds labels from the style array. With the switch on, the anniversary label is
         * inserted at position 1 unless it is already there, so id_1 becomes the anniversary
         * style; with the switch off, any such label is removed.
         */
        @Override
        public List<String> getNameArray() {
            List<String> result = new ArrayList<>();
            String[] names = getResources().getStringArray(R.array.pl_puzzle_style_names);
            for (int i = 0; i < names.length; i++) {
                result.add(i, names[i]);
            }
            //周年纪念开关
            if (CommonMethodRouterUtil.getSwitchValue("IS_ANNIVERSARY")) {
                //显示周年纪念文案
                String anniversary = getString(R.string.pl_anniversary);
                if (!result.contains(anniversary)) {
                    result.add(1, anniversary);
                }
            } else {
                String anniversary = getString(R.string.pl_anniversary);
                if (result.contains(anniversary)) {
                    result.remove(anniversary);
                }
            }
            return result;
        }
    }

    /**
     * Listing card for FROM_HOUSE launches. It combines listing name, price, rooms and area from
     * the launch info, an agent line from the store detail, and a QR code from cached info or a
     * request.
     */
    class HouseTemplateHolder extends BaseTemplateHolder<PuzzleTemplateVo> {
        private TextView mTvName;
        private TextView mTvTotalName;
        private TextView mTvTotal;
        private TextView mTvRoom;
        private TextView mTvArea;
        private ImageView mIvQrcode;
        private ImageView mIvCydeTecLogo;
        private TextView mTvAgent;
        /**
         * Set in initData. onCreate closes the screen when it would be null, so later methods read
         * it without checks.
         */
        PuzzleTemplateVo puzzleTemplateVo;
        /**
         * Null until the store request succeeds, and until then the agent line and the generated
         * QR code are skipped.
         */
        UserStoreVo mUserStoreVo;

        HouseTemplateHolder(View rootView) {
            super(rootView);

            mIvQrcode = rootView.findViewById(R.id.iv_qrcode);
            mIvCydeTecLogo = rootView.findViewById(R.id.iv_cydetec_logo);
            mTvName = rootView.findViewById(R.id.tv_name);
            mTvTotalName = rootView.findViewById(R.id.tv_total_name);
            mTvTotal = rootView.findViewById(R.id.tv_total);
            mTvRoom = rootView.findViewById(R.id.tv_room);
            mTvArea = rootView.findViewById(R.id.tv_area);
            mTvAgent = rootView.findViewById(R.id.tv_agent);
        }

        /**
         * Starts the store request and, when needed, a QR request; the two may finish in either
         * order. setCheckedId runs only after the store request succeeds, because that is when
         * id_1 is checked.
         */
        @Override
        public void initData(Context context, PuzzleTemplateVo data) {
            this.puzzleTemplateVo = data;
            PuzzleApi api = ServiceGenerator.createService(PuzzleApi.class);
            mProgressBar.show();
            HttpCall<Result<UserStoreVo>> storeDetail = api.getStoreDetail();
            lifeCycle(storeDetail);
            storeDetail.enqueue(new LinkCallbackAdapter<Result<UserStoreVo>>(PuzzleTemplateActivity.this) {
                @Override
                public void onResponse(Result<UserStoreVo> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    mProgressBar.dismiss();
                    if (dataCorrect && result.data != null) {
                        mUserStoreVo = result.data;
                        mRgSelect.check(R.id.id_1);
                    }
                }
            });
            // A QR request is made only when the launch info has neither a base64 image nor an
            // outside URL. Otherwise the cached values are applied at once, without tracking.
            if (TextUtils.isEmpty(data.wxBase64Pic) && TextUtils.isEmpty(data.qrcodeUrlOutside)) {
                PuzzleHelper.requestQRcodeUrl(PuzzleTemplateActivity.this, data.houseCode, String.valueOf(data.delType),
                        new LinkCallbackAdapter<Result<PuzzleQRcodeVo>>(PuzzleTemplateActivity.this) {
                            @Override
                            public void onResponse(Result<PuzzleQRcodeVo> result, Response<?> response,
                                                   Throwable throwable) {
                                super.onResponse(result, response, throwable);
                                if (dataCorrect && result.data != null) {
                                    setQrCode(result.data.wxBase64Pic, result.data.qrcodeUrlOutside, result.data.qrcodeStatus, true);
                                }
                            }
                        });
            } else {
                setQrCodeFromCache(data.wxBase64Pic, data.qrcodeUrlOutside);
            }
        }

        /**
         * Cached values are treated as status 1, so a cached outside URL is always accepted.
         */
        private void setQrCodeFromCache(String wxBase64Pic, String qrcodeUrlOutside) {
            setQrCode(wxBase64Pic, qrcodeUrlOutside, 1, false);
        }

        /**
         * A base64 image wins over a URL, and a URL is used only with status 1. statistics is 1
         * when either one was applied and 0 otherwise, and it is sent only for codes that were
         * requested.
         */
        private void setQrCode(String wxBase64Pic, String qrcodeUrlOutside, int qrcodeStatus, boolean isNeedTrack) {
            int statistics = 0;
            if (!TextUtils.isEmpty(wxBase64Pic)) {
                statistics = 1;
                mWxBase64 = wxBase64Pic;
                setQrCodeFromBase64(mWxBase64);
            } else if (!TextUtils.isEmpty(qrcodeUrlOutside) && qrcodeStatus == 1) {
                statistics = 1;
                mWxQRcodeUrl = qrcodeUrlOutside;
                setQrCodeFromUrl(mWxQRcodeUrl);
            }
            //上报
            if (isNeedTrack) {
                PlatformDigStatisticsManager.postPuzzleQrCodeResult(puzzleTemplateVo.houseCode, statistics);
            }
        }

        @Override
        public void setCheckedId(int checkedId) {
            if (mSelectedRadioId == checkedId) {
                return;
            }

            mSelectedRadioId = checkedId;
            // Runs before the text choice below so that the QR view's visibility is current when
            // the default text is picked.
            setData(PuzzleTemplateActivity.this, puzzleTemplateVo, mUserStoreVo);
            if (checkedId == R.id.id_0) {
                mIvTopLogo.setVisibility(View.GONE);
                mRootView.setVisibility(View.GONE);
                ((FrameLayout.LayoutParams) mScrollView.getLayoutParams()).gravity = mIvUserImg.getHeight() <= mScrollView.getHeight() ? Gravity.CENTER_VERTICAL : Gravity.BOTTOM;
                mScrollView.requestLayout();
            } else {
                mIvTopLogo.setVisibility(View.VISIBLE);
                mRootView.setVisibility(View.VISIBLE);
                mAnimCustomBg.start();
            }

            // The committed editor text comes first, then a QR-specific default when the QR view
            // is visible, and otherwise the general default.
            String custom = !TextUtils.isEmpty(mEditorIntroduceInfo) ? mEditorIntroduceInfo : (mIvQrcode.getVisibility
                    () == View.VISIBLE ? getString(R.string.puzzle_custom_str_2) : getString(R.string.puzzle_custom_str));
            getSelfEditTextView().setText(custom);
        }

        /**
         * Fills the listing fields from the launch info and the agent line from the store detail.
         * Either part is skipped when its object is null.
         */
        private void setData(Context context, PuzzleTemplateVo puzzleTemplateVo, UserStoreVo storeVo) {
            if (puzzleTemplateVo != null) {
                mTvName.setText(puzzleTemplateVo.resblockName);
                // The formatted price gets the total-price label and wan unit when delType is 1,
                // and the rent label and yuan unit for any other value.
                String totalPrice = MathUtils.getNumber(puzzleTemplateVo.totalPrice, 2);
                if (puzzleTemplateVo.delType == 1) { // 二手房
                    mTvTotalName.setText(getString(R.string.total_price));
                    mTvTotal.setText(totalPrice + getString(R.string.unit_wan));
                } else { // 租房
                    mTvTotalName.setText(getString(R.string.rent_price));
                    mTvTotal.setText(totalPrice + getString(R.string.unit_yuan));
                }
                // At most the first 4 characters of roomCn; a shorter one shows whole, a missing one empty.
                mTvRoom.setText(puzzleTemplateVo.roomCn == null ? null
                        : puzzleTemplateVo.roomCn.substring(0, Math.min(4, puzzleTemplateVo.roomCn.length())));
                // Area is formatted with the same MathUtils call as the price and then given its
                // unit suffix.
                mTvArea.setText(MathUtils.getNumber(puzzleTemplateVo.area, 2) + "平");
                // QR sources in order: the stored base64 image, the stored outside URL, a code
                // built from mUrl, and otherwise the logo.
                if (!TextUtils.isEmpty(mWxBase64)) {
                    setQrCodeFromBase64(mWxBase64);
                } else if (!TextUtils.isEmpty(mWxQRcodeUrl)) {
                    setQrCodeFromUrl(mWxQRcodeUrl);
                } else if (!TextUtils.isEmpty(puzzleTemplateVo.mUrl)) {
                    // A code is built only once, and only after store data exists, because the
                    // agent id is part of it.
                    if (mQrBitmap == null && storeVo != null) {
                        // Adds agUCId with & when mUrl already has a query and with ? otherwise.
                        // For example, p?x=1 becomes p?x=1&agUCId= followed by the store id.
                        mQrBitmap = UIUtils.syncEncodeQRCode(puzzleTemplateVo.mUrl + (puzzleTemplateVo.mUrl.contains("?") ? "&" : "?") + "agUCId="
                                + storeVo.id, UIUtils.dip2px(PuzzleTemplateActivity.this, 56.0F));
                    }
                    if (mQrBitmap != null) {
                        mIvQrcode.setImageBitmap(mQrBitmap);
                        mIvQrcode.setVisibility(View.VISIBLE);
                        mIvCydeTecLogo.setVisibility(View.GONE);
                    } else {
                        mIvQrcode.setVisibility(View.GONE);
                        mIvCydeTecLogo.setVisibility(View.VISIBLE);
                    }
                } else {
                    mIvQrcode.setVisibility(View.GONE);
                    mIvCydeTecLogo.setVisibility(View.VISIBLE);
                }
            }
            // The agent line is filled only after the store detail has arrived.
            if (storeVo != null) {
                String agentName = storeVo.name;
                String agentPhone = storeVo.mobile;
                // Only the role label differs, and name and phone are joined the same way in both
                // cases.
                if (mIsManager) {
                    mTvAgent.setText(getString(R.string.manager) + "：" + agentName + " · " + agentPhone);
                } else {
                    mTvAgent.setText(getString(R.string.agent) + "：" + agentName + " · " + agentPhone);
                }
            }
        }

        /**
         * Shows the decoded image in place of the logo.
         */
        private void setQrCodeFromBase64(String wxBase64) {
            Bitmap base64Bitmap = ImageUtil.getBitmapFromBase64(wxBase64);
            mIvQrcode.setImageBitmap(base64Bitmap);
            mIvQrcode.setVisibility(View.VISIBLE);
            mIvCydeTecLogo.setVisibility(View.GONE);
        }

        /**
         * The logo drawable is the placeholder while the QR image loads and if it fails.
         */
        private void setQrCodeFromUrl(String qrCodeUrl) {
            ImageUtil.loadCenterCrop(PuzzleTemplateActivity.this, qrCodeUrl, R.drawable.pl_ic_puzzle_cydetec,
                    R.drawable.pl_ic_puzzle_cydetec, mIvQrcode);
            mIvQrcode.setVisibility(View.VISIBLE);
            mIvCydeTecLogo.setVisibility(View.GONE);
        }

        /**
         * House labels come straight from their array, with no switch involved.
         */
        @Override
        public List<String> getNameArray() {
            List<String> result = new ArrayList<>();
            String[] names = getResources().getStringArray(R.array.pl_puzzle_style_house);
            for (int i = 0; i < names.length; i++) {
                result.add(i, names[i]);
            }
            return result;
        }
    }

    /**
     * Agent card for FROM_REAL_HOUSE launches, with avatar, name, organisation and a requested QR
     * image. It has no fading hint, and unlike the base holder it does not hide its root.
     */
    class RealHouseTemplateHolder implements TemplateHolder<UserStoreVo> {
        /**
         * The last id handled, used to stop the check loop in setCheckedId.
         */
        int mSelectedRadioId;
        private ImageView mIvAvatar;
        private ImageView mIvQrcode;
        private TextView mTvName;
        private TextView mTvAddr;
        private TextView mTvCustom;
        UserStoreVo mUserStoreVo;

        /**
         * Looks up only the four views it fills and the custom text view.
         */
        public RealHouseTemplateHolder(View rootView) {
            mIvAvatar = rootView.findViewById(R.id.iv_avatar);
            mIvQrcode = rootView.findViewById(R.id.iv_qrcode);
            mTvName = rootView.findViewById(R.id.tv_name);
            mTvAddr = rootView.findViewById(R.id.tv_address);
            this.mTvCustom = rootView.findViewById(R.id.tv_custom);
        }

        /**
         * Fetches the store detail and a QR code in two independent requests. Each response writes
         * only its own views, so their order does not matter.
         */
        @Override
        public void initData(Context context, UserStoreVo data) {
            PuzzleApi api = ServiceGenerator.createService(PuzzleApi.class);
            mProgressBar.show();
            HttpCall<Result<UserStoreVo>> storeDetail = api.getStoreDetail();
            lifeCycle(storeDetail);
            storeDetail.enqueue(new LinkCallbackAdapter<Result<UserStoreVo>>(PuzzleTemplateActivity.this) {
                @Override
                public void onResponse(Result<UserStoreVo> result, Response<?> response, Throwable throwable) {
                    super.onResponse(result, response, throwable);
                    mProgressBar.dismiss();
                    if (dataCorrect && result.data != null) {
                        mUserStoreVo = result.data;
                        loadData();
                    }
                }
            });

            // Applies the result without a tracking report, unlike the house card.
            PuzzleHelper.requestRealHouseMinCodeUrl(PuzzleTemplateActivity.this,
                    new LinkCallbackAdapter<Result<PuzzleQRcodeVo>>(PuzzleTemplateActivity.this) {
                        @Override
                        public void onResponse(Result<PuzzleQRcodeVo> result, Response<?> response,
                                               Throwable throwable) {
                            super.onResponse(result, response, throwable);
                            if (dataCorrect && result.data != null) {
                                setQrCode(result.data.wxBase64Pic, result.data.qrcodeUrlOutside, result.data
                                        .qrcodeStatus);
                            }
                        }
                    });
        }

        /**
         * This card has no animation, so there is nothing to end before capture.
         */
        @Override
        public void endCustomAnim() {

        }

        /**
         * Records the id and, once store data exists, checks that radio. The radio listener then
         * calls back here with the same id, and the repeat check stops it.
         */
        @Override
        public void setCheckedId(int checkedId) {
            if (mSelectedRadioId == checkedId) {
                return;
            }
            mSelectedRadioId = checkedId;
            if (mUserStoreVo == null) {
                return;
            }
            // Checking a radio that is already checked does not fire the listener again.
            mRgSelect.check(checkedId);
        }

        /**
         * Labels come from the real-house array, and their count sets how many radios exist.
         */
        @Override
        public List<String> getNameArray() {
            List<String> result = new ArrayList<>();
            String[] names = getResources().getStringArray(R.array.pl_puzzle_style_real_house);
            for (int i = 0; i < names.length; i++) {
                result.add(i, names[i]);
            }
            return result;
        }

        @Override
        public TextView getSelfEditTextView() {
            return mTvCustom;
        }

        /**
         * Selects id_0 before filling the card. At that point mUserStoreVo is already set, so the
         * radio gets checked.
         */
        private void loadData() {
            setCheckedId(R.id.id_0);
            setDataInfo(PuzzleTemplateActivity.this, mUserStoreVo);
        }

        private void setDataInfo(Context context, UserStoreVo storeVo) {
            // With an empty avatar URL nothing is loaded, and the view keeps its layout image.
            Drawable drawable = LibConfig.getResources().getDrawable(R.drawable.img_avatar_new);
            if (!TextUtils.isEmpty(storeVo.avatar)) {
                ImageUtil.loadCenterCropWithCircle(context, storeVo.avatar, drawable, drawable, mIvAvatar);
            }
            mTvName.setText("我是" + StringUtil.trim(storeVo.name));
            mTvAddr.setText(StringUtil.trim(storeVo.orgName));
        }

        /**
         * Same priority as the house card, base64 first and then a URL only with status 1, and it
         * fills the same shared activity fields.
         */
        private void setQrCode(String wxBase64Pic, String qrcodeUrlOutside, int qrcodeStatus) {
            if (!TextUtils.isEmpty(wxBase64Pic)) {
                mWxBase64 = wxBase64Pic;
                setQrCodeFromBase64(mWxBase64);
            } else if (!TextUtils.isEmpty(qrcodeUrlOutside) && qrcodeStatus == 1) {
                mWxQRcodeUrl = qrcodeUrlOutside;
                setQrCodeFromUrl(mWxQRcodeUrl);
            }
        }

        /**
         * There is no logo in this card, so only the QR view is shown.
         */
        private void setQrCodeFromBase64(String wxBase64) {
            Bitmap base64Bitmap = ImageUtil.getBitmapFromBase64(wxBase64);
            mIvQrcode.setImageBitmap(base64Bitmap);
            mIvQrcode.setVisibility(View.VISIBLE);
        }

        /**
         * Unlike the other loads, this one does not change the QR view's visibility.
         */
        private void setQrCodeFromUrl(String qrCodeUrl) {
            ImageUtil.loadCenterCrop(PuzzleTemplateActivity.this, qrCodeUrl, R.drawable.contract_icon_default,
                    R.drawable.contract_icon_default, mIvQrcode);
        }
    }

    /**
     * 如果要是临时文件，则即时删除。
     */
    private void deleteFileIfNeeded() {
        // A path counts as temporary only when it contains this marker. A delete that fails is
        // ignored.
        if (!TextUtils.isEmpty(mUserImgPath) && mUserImgPath.contains("link_puzzle_template_temporary_picture_")) {
            File file = new File(mUserImgPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Releases the bitmaps this screen created or was handed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the view first means it no longer draws a bitmap that is recycled just after.
        mIvUserImg.setImageBitmap(null);
        // The static field still refers to the recycled bitmap. A later bitmap launch that does
        // not set a new one finds it recycled in showPicture and closes.
        BitmapUtils.recycleBitmap(sFromBitmap);
        BitmapUtils.recycleBitmap(shareBitmap);
    }

}
