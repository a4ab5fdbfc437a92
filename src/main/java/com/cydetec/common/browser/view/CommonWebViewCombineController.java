/*
 * Drives the native title bar of a WebView screen from three inputs: style maps pushed by page
 * script, a NavItemBean with buttons and titles for the top and scrolled states, and per-URL page
 * configs from PageExperienceManager or the URL's own parameters. navSty 0 gives an opaque bar, 1
 * a hidden bar that keeps a status-bar spacer outside B mode, 2 a transparent bar, and 3 a
 * gradient whose color, text, icons and status bar font follow the offsets fed to
 * changeGradientImmerse. initView must run before the style and title methods. Remote title images
 * load on worker threads, are cached by URL and applied on the main thread, and taps reach the
 * page through WebViewUtil.notifyWeb.
 */
package com.cydetec.common.browser.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.common.browser.R;
import com.cydetec.common.browser.model.NavItemBean;
import com.cydetec.common.browser.util.ImageLoader;
import com.cydetec.common.browser.util.StatusBarUtil;
import com.cydetec.common.browser.util.UrlUtil;
import com.cydetec.common.browser.util.WebViewUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.device.DensityUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.webview.accelerator.pe.PageExperienceManager;
import com.cydetec.webview.download.model.PageConfig;
import com.cydetec.webview.utils.PatternUtils;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonWebViewCombineController {

    protected final String JS_METHOD_RECEIVE_NOTIFICATION = "receiveNotification";
    protected ImageView mBtnBack;
    protected ImageView mBtnClose;
    protected LinearLayout mRightButtonContainer;
    protected TextView mTvTitle;
    private ProgressBar mProgressBar;
    protected View mDivider;
    private final WebView mWebView;
    private final Activity mActivity;
    private SystemBarTintManagerInterface mBarTintManager;
    private LinearLayout rightLinearLayout;
    private LinearLayout leftLinearLayout;
    private ImageLoader mImageLoader;
    /**
     * Stays at -1 until a style method records the navSty it applied, from 0 to 3.
     */
    private int currentNavSty = -1;

    private static final int STYLE_WHITE = 1;
    private static final int STYLE_TRANSPARENT = 2;
    private static final int MAX_HEIGHT_VALUE = 150;
    /**
     * Back and close icon pairs for the light and dark starting states. The style methods reload
     * them from resources and changeGradientImmerse tints them, so they are null until a style
     * with icons has run.
     */
    private Drawable mWhiteBackDrawable;
    private Drawable mBlackBackDrawable;
    private Drawable mWhiteCloseDrawable;
    private Drawable mBlackCloseDrawable;

    /**
     * Gradient text colors, kept both as "#"-prefixed strings and as parsed ints. An empty end
     * color string turns off title recoloring in changeGradientImmerse.
     */
    private String mGradientBeginTextColor;
    private String mGradientEndTextColor;
    private int mGradientBeginTextColorInt;
    private int mGradientEndTextColorInt;
    private String mGradientColor;
    private int mGradientColorInt;
    /**
     * Gradient distance in dp. changeGradientImmerse converts it with dip2px, and 0 means the bar
     * gets its full color at once.
     */
    private int mGradientHeight;
    private PageConfig mPageConfig;
    private NavItemBean mNavItemBean;
    private PageConfig.TitleBean mTitleBean;

    /**
     * Set to true by the style entry points and never set back to false in this class. herfControl
     * relies on it to force style 0 on pages that declare no style.
     */
    private boolean useNewImmersive;
    private Drawable mTitleDrawableStart;
    private Drawable mTitleDrawableEnd;

    /**
     * True only while a navSty 3 gradient is active. Every style call recomputes it, and it
     * decides whether changeGradientImmerse recolors the bar or only swaps titles.
     */
    public boolean isGradientImmerse;
    private View titleBg;
    private View titleCover;
    /**
     * "1" starts with the white icon pair and "0" with the black pair. Any other value leaves the
     * icons alone in the gradient code.
     */
    private String isStartLight;
    private boolean isStatusBarTransparent = false;
    private boolean isImmersive = false;
    private LinearLayout mTitleBar;
    private View mHolderView;
    private View mTopView;
    /**
     * True when the gradient title starts hidden, which happens when graSTHide is "1" or, on the
     * URL path, when graSTHide is absent. changeGradientImmerse then keeps the title text
     * transparent while the offset is 0.
     */
    private boolean initTitleHide = false;
    /**
     * Remote title images keyed by their URL. Entries are added on the main thread after a
     * download and are only ever BitmapDrawable instances, which the cache-hit casts rely on.
     */
    private Map<String, Drawable> cacheTitleDrawableMap = new HashMap<>();

    /**
     * Title bar content height in dp. The status bar height in px is added to it outside B mode
     * and in the gradient styles.
     */
    private static final int DEFAULT_TITLE_BAR_HEIGHT_VALUE = 49;

    /**
     * 是否为B的模式
     */
    private boolean forB;

    /**
     * Builds a controller with no image loader, so changeButton adds remote button icons without
     * loading them. The views are attached later by initView.
     */
    public CommonWebViewCombineController(WebView webView, Activity activity, SystemBarTintManagerInterface tintManager, LinearLayout rightLlNav, LinearLayout leftLlNav, ProgressBar progressBar, boolean forB) {
        this.mWebView = webView;
        this.mActivity = activity;
        this.mBarTintManager = tintManager;
        this.rightLinearLayout = rightLlNav;
        this.leftLinearLayout = leftLlNav;
        this.mProgressBar = progressBar;
        this.forB = forB;
    }

    /**
     * Same as the other constructor but with an image loader for remote button icons. It has no
     * progress bar, so the gradient styles have nothing to hide there.
     */
    public CommonWebViewCombineController(WebView webView, Activity activity, SystemBarTintManagerInterface tintManager, LinearLayout rightLlNav, LinearLayout leftLlNav, ImageLoader imageLoader, boolean forB) {
        this.mWebView = webView;
        this.mActivity = activity;
        this.mBarTintManager = tintManager;
        this.rightLinearLayout = rightLlNav;
        this.leftLinearLayout = leftLlNav;
        this.forB = forB;
        this.mImageLoader = imageLoader;
    }

    /**
     * Resets the bar to its default look. It forgets config and nav state, restores the back
     * button (and the close button in B mode), empties the right buttons and shows a blank
     * centered title.
     */
    public void herfInitTitleBar() {
        herfClearTitleBar();
        initLeftButton();
        initRightButton();
        initTitle();
    }

    /**
     * Full reset of the per-page state that drives scroll-based title swaps. clearTitleBar below
     * only drops the title images.
     */
    private void herfClearTitleBar() {
        mNavItemBean = null;
        mPageConfig = null;
        mTitleBean = null;
        mTitleDrawableStart = null;
        mTitleDrawableEnd = null;
    }

    private void clearTitleBar() {
        mTitleDrawableStart = null;
        mTitleDrawableEnd = null;
    }

    private boolean isFront() {
        return isAvailable();
    }

    /**
     * Style methods return early when this is false, so no view or window work runs against a
     * finishing or destroyed activity.
     */
    private boolean isAvailable() {
        return mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed();
    }

    /**
     * Applies a style pushed as a map whose keys have no underscore prefix. It returns true for
     * navSty 3 and 2 and false otherwise.
     */
    public boolean bridgeControl(Map data) {
        if(data.containsKey("navSty")) {
            useNewImmersive = true;
            int navSty = 0;
            try {
                // Parsing through Double accepts both "2" and numbers that arrive as doubles, such
                // as 2.0. An unparsable value leaves navSty at 0, which applies the opaque style.
                navSty = (int)Double.parseDouble(data.get("navSty").toString());
            } catch (Exception e) {

            }
            // Missing gradient fields get defaults: a white background, white start text, black
            // end text, dark start icons ("0") and a hidden start title ("1"). A graHeight of
            // "120.5" becomes "120"; without a graHeight, the title bar plus status bar heights
            // from StatusBarUtil are used.
            if (navSty == 3) {
                processGradientImmerse(navSty, StringUtil.isNotEmpty((String) data.get("graBColor")) ? (String) data.get("graBColor") : "#FFFFFF",
                    data.get("graHeight") != null && StringUtil.isNotEmpty(data.get("graHeight").toString()) ? String.valueOf((int) Double.parseDouble(data.get("graHeight").toString())) : String.valueOf(StatusBarUtil.getTitleBarHeight() + StatusBarUtil.getStatusBarHeight()),
                    StringUtil.isNotEmpty((String) data.get("graBTColor")) ? (String) data.get("graBTColor") : "#FFFFFF",
                    StringUtil.isNotEmpty((String) data.get("graETColor")) ? (String) data.get("graETColor") : "#000000",
                    data.get("graSLight") != null ? (String) data.get("graSLight") : "0",
                        data.get("graSTHide") != null ? (String) data.get("graSTHide") : "1");
                return true;
            } else if (navSty == STYLE_TRANSPARENT || navSty == STYLE_WHITE || navSty == 0) {
                // sLight 1 selects the black bar with white icons and font. Any other value,
                // including one that fails to parse, becomes 0 and gives the light bar.
                int sLight = 0;
                if (data.containsKey("sLight")) {
                    try {
                        sLight = (int)Double.parseDouble(data.get("sLight").toString());
                    } catch (Exception e) {
                        sLight = 0;
                    }
                }
                processGradientImmerse(navSty, sLight, false);
                // Styles 0 and 1 are applied but still return false; only the transparent style
                // reports true.
                return navSty == STYLE_TRANSPARENT;
            }
        }
        // Maps without navSty, or with a value outside 0 to 3, change nothing.
        return false;
    }

    private void initLeftButton() {
        // In B mode custom left buttons are kept. The back button is restored in either mode, and
        // the close button is made visible only in B mode.
        if(leftLinearLayout != null && !forB) {
            leftLinearLayout.removeAllViews();
        }
        if (mBtnBack != null) {
            mBtnBack.setVisibility(View.VISIBLE);
        }
        if (mBtnClose != null && forB) {
            mBtnClose.setVisibility(View.VISIBLE);
        }
    }

    private void initRightButton() {
        // Dropping every right-side view also removes the buttons added by changeButton.
        if (rightLinearLayout != null) {
            rightLinearLayout.removeAllViews();
        }

    }

    private void initTitle() {
        // Blank text with center gravity. In B mode setTitleText only clears the title background.
        if(mTvTitle != null) {
            setTitleText("", "center");
        }
    }

    /**
     * Applies a NavItemBean. With mScrollY at or below 0 the start buttons and title are used,
     * otherwise the end ones, which is why changeGradientImmerse calls this again whenever the
     * scroll crosses zero.
     */
    public boolean bridgeControl(final NavItemBean data, boolean refresh) {
        clearTitleBar();
        mNavItemBean = data;
            if(mScrollY <= 0) {
                // Custom left buttons replace the built-in back and close buttons. When none are
                // given, the defaults come back.
                if (data.leftButtons != null && CollectionUtil.isNotEmpty(data.leftButtons.start)) {
                    if (mBtnBack != null)
                        mBtnBack.setVisibility(View.GONE);
                    if (mBtnClose != null)
                        mBtnClose.setVisibility(View.GONE);
                    changeButton(data.leftButtons.start, leftLinearLayout, true);
                } else {
                    initLeftButton();
                }

                if (data.rightButtons != null && CollectionUtil.isNotEmpty(data.rightButtons.start)) {
                    changeButton(data.rightButtons.start, rightLinearLayout, false);
                } else {
                    initRightButton();
                }

                // A title entry with an empty icon hides the title view, while a missing entry
                // leaves the title as it was.
                if (data.barTitle != null && data.barTitle.start != null) {
                    if (StringUtil.isNotEmpty(data.barTitle.start.icon)) {
                        changeTitle(data.barTitle.start, true);
                    } else {
                        mTvTitle.setVisibility(View.GONE);
                    }
                }
            } else {
                if (data.leftButtons != null && CollectionUtil.isNotEmpty(data.leftButtons.end)) {
                    if (mBtnBack != null)
                        mBtnBack.setVisibility(View.GONE);
                    if (mBtnClose != null)
                        mBtnClose.setVisibility(View.GONE);
                    changeButton(data.leftButtons.end, leftLinearLayout, true);
                } else {
                    initLeftButton();
                }

                if (data.rightButtons != null && CollectionUtil.isNotEmpty(data.rightButtons.end)) {
                    changeButton(data.rightButtons.end, rightLinearLayout, false);
                } else {
                    initRightButton();
                }

                if (data.barTitle != null && data.barTitle.end != null) {
                    if (StringUtil.isNotEmpty(data.barTitle.end.icon)) {
                        changeTitle(data.barTitle.end, false);
                    } else {
                        mTvTitle.setVisibility(View.GONE);
                    }
                }
            }
        // Re-applies colors for the current scroll. When called from changeGradientImmerse,
        // mScrollY already holds the new offset, so this nested call sees no zero crossing. In
        // gradient mode it goes on to recolor, and otherwise it returns at once instead of
        // recursing.
        changeGradientImmerse(mScrollY);
        return true;
    }

    /**
     * Shows a nav-bean title: text when the icon is not a URL, otherwise an image taken from the
     * cache or downloaded.
     */
    private void changeTitle(final NavItemBean.TitleItem bean, final boolean start) {
        if(bean == null || StringUtil.isEmpty(bean.icon)) return;
        // Clearing mTitleBean stops changeGradientImmerse from swapping a page-config title in
        // over this one.
        mTitleBean = null;
        // The "http" prefix also matches "https" URLs.
        if(bean.icon.startsWith("http")) {
            if(cacheTitleDrawableMap.containsKey(bean.icon)) {
                //有缓存
                Drawable cacheDrawable = cacheTitleDrawableMap.get(bean.icon);
                if(cacheDrawable != null) {
                    DrawableCompat.clearColorFilter(cacheDrawable);
                    // The cast holds because the cache only stores BitmapDrawable values. The
                    // bitmap supplies the title's size.
                    setTitleDrawable(cacheDrawable, bean.position, ((BitmapDrawable)cacheDrawable).getBitmap());
                    if(start) {
                        mTitleDrawableStart = cacheDrawable;
                    } else {
                        mTitleDrawableEnd = cacheDrawable;
                    }
                    return;
                }
            }
            // Each call starts its own thread with no cancellation, so when two downloads overlap,
            // the one that finishes last sets the title image.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap image;
                        try (InputStream in = new URL(bean.icon).openConnection().getInputStream()) {
                            image = BitmapFactory.decodeStream(in);
                        }
                        // A stream that cannot be decoded leaves the title untouched.
                        if (image == null) return;
                        // Views and the cache are only touched on the main thread, so the result
                        // is posted there.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    BitmapDrawable drawable = new BitmapDrawable(mActivity.getBaseContext().getResources(), image);
                                    cacheTitleDrawableMap.put(bean.icon, drawable);
                                    if(start) {
                                        mTitleDrawableStart = drawable;
                                    } else {
                                        mTitleDrawableEnd = drawable;
                                    }
                                    setTitleDrawable(drawable, bean.position, image);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            setTitleText(bean.icon, bean.position);
        }
        // The listener is set for text and image titles alike and replaces any earlier one. The
        // callback comes from this bean.
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A result of 1 from the analytics hook consumes the click, and the page is not
                // notified.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) return;
                WebViewUtil.notifyWeb(mWebView,bean.callback);
            }
        });
    }

    /**
     * Outside B mode, shows the text at the given position with a wrap-content size. In B mode it
     * only removes the previous title image.
     */
    private void setTitleText(String title, String position) {
        clearTitleDrawable();
        if(!forB) {
            mTvTitle.setVisibility(View.VISIBLE);
            // The cast requires the title's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvTitle.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            mTvTitle.setGravity(getGravity(position));
            changeTitlePosition(params, position);
            mTvTitle.setLayoutParams(params);
            SensitiveDataMonitor.monitor(title);
            mTvTitle.setText(title);
        }
    }

    private void clearTitleText() {
        SensitiveDataMonitor.monitor("");
        mTvTitle.setText("");
    }

    /**
     * Turns the title into an image. The text is cleared and the view is sized to the bitmap's
     * pixel width and height, so a 300x60 bitmap gives a 300 by 60 px title at any density.
     */
    private void setTitleDrawable(Drawable drawable, String position, Bitmap image) {
        clearTitleText();
        mTvTitle.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvTitle.getLayoutParams();
        params.width = image.getWidth();
        params.height = image.getHeight();
        // Both centering rules are added first; changeTitlePosition then removes horizontal
        // centering unless the position asks for it.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mTvTitle.setGravity(getGravity(position));
        changeTitlePosition(params, position);
        mTvTitle.setLayoutParams(params);
        mTvTitle.setBackground(drawable);
    }

    private void clearTitleDrawable() {
        mTvTitle.setBackground(null);
    }

    /**
     * 更改TitleView的位置信息
     *
     * @param lp
     */
    private void changeTitlePosition(RelativeLayout.LayoutParams lp, String position) {
        // Old horizontal rules are removed so that switching position between calls does not leave
        // conflicting rules on the same params.
        lp.removeRule(RelativeLayout.LEFT_OF);
        lp.removeRule(RelativeLayout.RIGHT_OF);
        lp.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        if ("left".equals(position)) {
            // A left title sits after the custom left buttons, or after the close button when
            // there are none.
            if (leftLinearLayout.getChildCount() > 0) {
                lp.addRule(RelativeLayout.RIGHT_OF, leftLinearLayout.getId());
            } else {
                lp.addRule(RelativeLayout.RIGHT_OF, mBtnClose.getId());
            }
        } else if ("right".equals(position)) {
            // A right title sits before the right buttons when there are any. Otherwise it only
            // keeps vertical centering.
            if (rightLinearLayout.getChildCount() > 0) {
                lp.addRule(RelativeLayout.LEFT_OF, rightLinearLayout.getId());
            }
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            // Any other position value centers the title horizontally.
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
    }

    /**
     * Shows a page-config title, using the start fields at the top of the page and the end fields
     * once scrolled. Unlike the nav-bean variant, it neither clears mTitleBean nor sets a click
     * listener.
     */
    private void changeTitle(PageConfig.TitleBean bean, final boolean start) {
        if(bean == null) return;
        String icon = start ? bean.iconStart : bean.iconEnd;
        final String position = start ? bean.positionStart : bean.positionEnd;
        // A missing icon leaves the title as it is.
        if(icon == null) return;
        if(icon.startsWith("http")) {
            if(cacheTitleDrawableMap.containsKey(icon)) {
                //有缓存
                Drawable cacheDrawable = cacheTitleDrawableMap.get(icon);
                if(cacheDrawable != null) {
                    DrawableCompat.clearColorFilter(cacheDrawable);
                    setTitleDrawable(cacheDrawable, position, ((BitmapDrawable)cacheDrawable).getBitmap());
                    if(start) {
                        mTitleDrawableStart = cacheDrawable;
                    } else {
                        mTitleDrawableEnd = cacheDrawable;
                    }
                    return;
                }
            }
            final String finalIcon = icon;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap image;
                        try (InputStream in = new URL(finalIcon).openConnection().getInputStream()) {
                            image = BitmapFactory.decodeStream(in);
                        }
                        if (image == null) return;
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    BitmapDrawable drawable = new BitmapDrawable(mActivity.getBaseContext().getResources(), image);
                                    cacheTitleDrawableMap.put(finalIcon, drawable);
                                    if(start) {
                                        mTitleDrawableStart = drawable;
                                    } else {
                                        mTitleDrawableEnd = drawable;
                                    }
                                    // The bitmap is read back from the drawable and is the same
                                    // image decoded above.
                                    setTitleDrawable(drawable, position, drawable.getBitmap());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            setTitleText(icon, position);
        }
    }

    /**
     * Rebuilds a button container from the bean list. Items with an empty icon are skipped, URL
     * icons become image views and any other icon becomes a 14dp text label.
     */
    private void changeButton(final List<NavItemBean.ButtonItem> buttons, final LinearLayout linearLayout, boolean isLeft) {
        // A null container means no buttons on that side. The list must not be null, since it is
        // iterated directly; the callers check it first.
        if(linearLayout == null) return;
        linearLayout.removeAllViews();
        for(final NavItemBean.ButtonItem buttonBean : buttons) {
            if(StringUtil.isNotEmpty(buttonBean.icon)) {
                View btnView;
                if(buttonBean.icon.startsWith("http")) {
                    final ImageView imageView = new ImageView(mActivity);
                    btnView = imageView;
                    // Width and height are in dp, with 0 meaning 20, so a 0 by 24 item becomes
                    // 20dp wide and 24dp tall.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(mActivity, buttonBean.width == 0 ? 20 : buttonBean.width), DensityUtil.dip2px(mActivity, buttonBean.height == 0 ? 20 : buttonBean.height));
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    // Left buttons get 20dp of space after them and right buttons get 15dp before
                    // them, which leaves the gaps on the side facing the title.
                    if(isLeft ) {
                        lp.rightMargin = DensityUtil.dip2px(mActivity, 20);
                    } else {
                        lp.leftMargin = DensityUtil.dip2px(mActivity, 15);
                    }
                    btnView.setLayoutParams(lp);
                    // Without a loader, the image view is added empty but can still be clicked.
                    if (mImageLoader != null) {
                        mImageLoader.displayImage(mActivity, imageView, buttonBean.icon);
                    }
                } else {
                    TextView textView = new TextView(mActivity);
                    btnView = textView;
                    SensitiveDataMonitor.monitor(buttonBean.icon);
                    textView.setText(buttonBean.icon);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if(isLeft ) {
                        lp.rightMargin = DensityUtil.dip2px(mActivity, 20);
                    } else {
                        lp.leftMargin = DensityUtil.dip2px(mActivity, 15);
                    }
                    btnView.setLayoutParams(lp);
                }
                btnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (1 == AnalyticsEventsBridge.onViewClick(view, this))
                            return;
                        // The page receives the item's key as the callback argument, so one
                        // callback can serve several buttons.
                        WebViewUtil.notifyWeb(mWebView, buttonBean.callback, new String[]{buttonBean.key});
                    }
                });
                linearLayout.addView(btnView);
            }
        }
    }

    /**
     * Maps a position to text gravity. A null position throws NullPointerException from the string
     * switch, so callers must pass a value.
     */
    int getGravity(String position) {
        switch (position) {
            case "left":
                return Gravity.LEFT | Gravity.CENTER_VERTICAL;
            case "right":
                return Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            default:
                return Gravity.CENTER;
        }
    }

    /**
     * <p>true 标识该url已经处理了沉浸式样式，false标识当前页面并未进行沉浸式处理</p>
     */
    public boolean herfControl(String url) {
        // Drops nav and page state before reading the new page's style, so scroll swaps set up for
        // the previous page stop.
        herfClearTitleBar();
        Map data = new HashMap();
        // Configs are found through the hybrid id registered for this exact url. An unregistered
        // url goes straight to the url parameters.
        Integer key = PageExperienceManager.getInstance().page2HybridIdMap.get(url);
        if(key != null && PageExperienceManager.getInstance().pageConfigMap.containsKey(key)) {
            List<PageConfig> pageConfigs = PageExperienceManager.getInstance().pageConfigMap.get(key);
            Uri uri = Uri.parse(url);
            // Config keys are patterns relative to the scheme and host, so each key gets them as a
            // prefix before it is matched against the full url.
            String host = uri.getScheme() + "://" + uri.getHost();
            if(CollectionUtil.isNotEmpty(pageConfigs)) {
                for(PageConfig pageConfig : pageConfigs) {
                    // The first matching config ends the search, even if it carries no navSty.
                    if(PatternUtils.match(host + pageConfig.key, url)) {
                        //当前地址匹配到了
                        if (pageConfig != null && pageConfig.navigationBar != null && StringUtil.isNotEmpty(pageConfig.navigationBar.navSty)) {
                            data.put("_navSty", pageConfig.navigationBar.navSty);
                            if(pageConfig.navigationBar.titleObj != null) {
                                // A structured title object wins over plain title text.
                                // processGradientImmerse applies it once the style is known.
                                useNewImmersive = true;
                                mTvTitle.setVisibility(View.VISIBLE);
                                mTitleBean = pageConfig.navigationBar.titleObj;
                            }else if (StringUtil.isNotEmpty(pageConfig.navigationBar.title)) {
                                mTvTitle.setVisibility(View.VISIBLE);
                                SensitiveDataMonitor.monitor(pageConfig.navigationBar.title);
                                mTvTitle.setText(pageConfig.navigationBar.title);
                            }
                            if (StringUtil.isNotEmpty(pageConfig.navigationBar.graBColor)) {
                                data.put("_graBColor",pageConfig.navigationBar.graBColor);
                            }
                            if (pageConfig.navigationBar.graHeight > 0) {
                                data.put("_graHeight",String.valueOf(pageConfig.navigationBar.graHeight));
                            }
                            if (StringUtil.isNotEmpty(pageConfig.navigationBar.graBTColor)) {
                                data.put("_graBTColor",pageConfig.navigationBar.graBTColor);
                            }
                            if (StringUtil.isNotEmpty(pageConfig.navigationBar.graETColor)) {
                                data.put("_graETColor",pageConfig.navigationBar.graETColor);
                            }
                            if (StringUtil.isNotEmpty(pageConfig.navigationBar.graSLight)) {
                                data.put("_graSLight",pageConfig.navigationBar.graSLight);
                            }
                            if (StringUtil.isNotEmpty(pageConfig.navigationBar.sLight)) {
                                data.put("_sLight",pageConfig.navigationBar.sLight);
                            }
                            if (StringUtil.isNotEmpty(pageConfig.navigationBar.graSTHide)) {
                                data.put("_graSTHide",pageConfig.navigationBar.graSTHide);
                            }
                        }
                        break;
                    }
                }
            }
        }
        // The url's parameters are used only when no config contributed anything.
        if(data.isEmpty()) {
            data = UrlUtil.getUrlParams(url);
        }
        // A page with no style is left alone, unless a style was applied earlier through this
        // controller. In that case style 0 is forced so that the old style does not carry over.
        if(StringUtil.isEmpty((String) data.get("_navSty"))) {
            if(!useNewImmersive) {
                return false;
            }
            data.put("_navSty", "0");
        }
        useNewImmersive = true;
        if(data.containsKey("_navSty")) {
            // A non-numeric _navSty is ignored, and a non-numeric _sLight counts as 0.
            int navSty = parseIntOr((String) data.get("_navSty"), -1);
            // Style 3 is not handled here and returns false; processGradientImmerse(String)
            // applies the gradient from the same data.
            if(navSty == STYLE_TRANSPARENT || navSty == STYLE_WHITE || navSty == 0) {
                int sLight = data.containsKey("_sLight") ? parseIntOr((String) data.get("_sLight"), 0) : 0;
                processGradientImmerse(navSty, sLight, true);
                return navSty == STYLE_TRANSPARENT;
            }
        }
        return false;
    }

    /**
     * Integer-only parse: "2" gives 2, while "2.0", null or "" give the fallback. bridgeControl
     * differs, since it parses through Double.
     */
    private static int parseIntOr(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Applies the non-gradient styles 0, 1 and 2 and turns the gradient off, and every path
     * returns false. changeTitle is true only for url-driven calls, which may carry a page-config
     * title.
     */
    private boolean processGradientImmerse(int navSty, int sLight, boolean changeTitle) {
        if(!isAvailable()) {
            return false;
        }
        useNewImmersive = true;
        isGradientImmerse = false;
        currentNavSty = navSty;
        // Style 0 is an opaque bar, 49dp tall in B mode and the status bar height plus 49dp
        // otherwise.
        if (navSty == 0) {
            mTitleBar.setVisibility(View.VISIBLE);
            int titleBarHeight;
            if (forB) {
                titleBarHeight = DensityUtil.dip2px(mActivity, DEFAULT_TITLE_BAR_HEIGHT_VALUE);
            } else {
                titleBarHeight = mBarTintManager.getStatusBarHeight() + DensityUtil.dip2px(mActivity, DEFAULT_TITLE_BAR_HEIGHT_VALUE);
            }
            ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
            layoutParams.height = titleBarHeight;

            // In B mode the content container is moved below the status bar instead. The catch
            // ignores a container that is missing or of another type.
            if (forB) {
                try {
                    ViewGroup.MarginLayoutParams frameLayoutParams = (ViewGroup.MarginLayoutParams) ((FrameLayout) mActivity.findViewById(R.id.container)).getLayoutParams();
                    frameLayoutParams.topMargin = mBarTintManager.getStatusBarHeight();
                } catch (Throwable e) {

                }
            }
            mTitleBar.setLayoutParams(layoutParams);
            if (mTopView != null) mTopView.setVisibility(View.VISIBLE);
            // The status-bar spacer is shown outside B mode only.
            if (mHolderView != null) mHolderView.setVisibility(forB ? View.GONE : View.VISIBLE);
            // sLight 1 gives a black bar with white text and icons, and anything else gives a
            // white bar with black ones. The fresh drawables have their tints and filters cleared
            // so that colors set by the gradient path do not show through.
            if (sLight == 1) {
                mWhiteBackDrawable = mActivity.getResources().getDrawable(R.drawable.ic_bk_white_back);
                mWhiteCloseDrawable = mActivity.getResources().getDrawable(R.drawable.bk_icon_close_white);
                mWhiteBackDrawable.clearColorFilter();
                mWhiteBackDrawable.setTintList(null);
                mWhiteCloseDrawable.clearColorFilter();
                mWhiteCloseDrawable.setTintList(null);
                mBtnBack.setImageDrawable(mWhiteBackDrawable);
                mBtnClose.setImageDrawable(mWhiteCloseDrawable);
                mTitleBar.setBackgroundColor(Color.BLACK);
                mTvTitle.setTextColor(Color.WHITE);
            } else {
                mBlackBackDrawable = mActivity.getResources().getDrawable(R.drawable.jz_lib_webview_back_black);
                mBlackCloseDrawable = mActivity.getResources().getDrawable(R.drawable.bk_icon_close_black);
                mBlackBackDrawable.clearColorFilter();
                mBlackBackDrawable.setTintList(null);
                mBlackCloseDrawable.clearColorFilter();
                mBlackCloseDrawable.setTintList(null);
                mBtnBack.setImageDrawable(mBlackBackDrawable);
                mBtnClose.setImageDrawable(mBlackCloseDrawable);
                mTitleBar.setBackgroundColor(Color.WHITE);
                mTvTitle.setTextColor(Color.BLACK);
            }
        } else if (navSty == STYLE_TRANSPARENT) {
            // Transparent style: the bar, top view and spacer are hidden, and in B mode the
            // content container goes back to the top so the page can draw under the status bar.
            if (forB) {
                try {
                    ViewGroup.MarginLayoutParams frameLayoutParams = (ViewGroup.MarginLayoutParams) ((FrameLayout) mActivity.findViewById(R.id.container)).getLayoutParams();
                    frameLayoutParams.topMargin = 0;
                } catch (Throwable e) {

                }
            }
            //透明化
            mTitleBar.setVisibility(View.GONE);
            if (mTopView != null) {
                mTopView.setVisibility(View.GONE);
            }
            if (titleBg != null) {
                titleBg.setAlpha(0);
            }
            if (mHolderView != null) {
                mHolderView.setVisibility(View.GONE);
            }
        } else if(navSty == STYLE_WHITE) {
            // Style 1 hides the bar but keeps the status-bar spacer outside B mode.
            mTitleBar.setVisibility(View.GONE);
            if(mTopView != null) mTopView.setVisibility(View.GONE);
            if(titleBg != null) {
                titleBg.setAlpha(0f);
            }
            if (mHolderView != null) {
                mHolderView.setVisibility(forB ? View.GONE : View.VISIBLE);
            }
        } else {
            // Any other value hides the bar and keeps the spacer.
            mTitleBar.setVisibility(View.GONE);
            if (mTopView != null) mTopView.setVisibility(View.GONE);
            if (titleBg != null) {
                titleBg.setAlpha(0);
            }
            if (mHolderView != null) {
                mHolderView.setVisibility(View.VISIBLE);
            }
        }

        // The gradient cover is hidden and color filters are cleared from button images so that
        // nothing from an earlier gradient remains. Only the first right-side image loses its
        // filter, but every left-side image does.
        titleCover.setVisibility(View.GONE);
        if (rightLinearLayout != null && rightLinearLayout.getChildAt(0) != null && rightLinearLayout.getChildAt(0) instanceof ImageView) {
            ((ImageView) rightLinearLayout.getChildAt(0)).clearColorFilter();
        }
        if (leftLinearLayout != null && leftLinearLayout.getChildCount() > 0) {
            for (int i = 0; i < leftLinearLayout.getChildCount(); i++) {
                if(leftLinearLayout.getChildAt(i) instanceof ImageView) {
                    ((ImageView)leftLinearLayout.getChildAt(i)).clearColorFilter();
                }
            }
        }

        // The transparent style makes the status bar see-through. Styles 0 and 1 leave fullscreen,
        // reset the system UI flags and tint the status bar white for sLight 0 or black otherwise.
        if (navSty == STYLE_TRANSPARENT) {
            updateStatusBar();
        } else if (navSty == STYLE_WHITE || navSty == 0) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            isStatusBarTransparent = false;
            mBarTintManager.setStatusBarTintEnabled(true);
            mBarTintManager.setStatusBarTintColor(sLight == 0 ? Color.WHITE : Color.BLACK);
        }

        // Only url-driven style 0 shows the page-config start title here.
        if(navSty == 0 && changeTitle) {
            changeTitle(mTitleBean, true);
        }

        // The status bar font follows sLight: dark text on the white tint for 0, light text
        // otherwise.
        if(sLight == 0) {
            mBarTintManager.setStatusFontBlack(mActivity);
        } else {
            mBarTintManager.setStatusFontWhite(mActivity);
        }
        return false;
    }

    /**
     * Applies the gradient style from explicit values on the bridge path. It returns false and
     * changes nothing unless navSty is 3 with a non-empty color and height, and returns true once
     * the style is applied.
     */
    public boolean processGradientImmerse(int navSty, String gradientColor,
                                          String gradientHeight, String gradientBeginTextColor, String gradientEndTextColor, String isStartLight, String graSTHide) {
        if (!isAvailable()) return false;
        isGradientImmerse = navSty == 3 && StringUtil.isNotEmpty(gradientColor) && StringUtil.isNotEmpty(gradientHeight);
        if (!isGradientImmerse) return false;
        useNewImmersive = true;
        mTitleBar.setVisibility(View.VISIBLE);
        if (forB) {
            try {
                ViewGroup.MarginLayoutParams frameLayoutParams = (ViewGroup.MarginLayoutParams) ((FrameLayout) mActivity.findViewById(R.id.container)).getLayoutParams();
                frameLayoutParams.topMargin = 0;
            } catch (Throwable e) {

            }
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        currentNavSty = navSty;
        // Colors may arrive without the leading hash, so "FF0000" becomes "#FF0000" before
        // Color.parseColor.
        if (!gradientColor.startsWith("#")) {
            gradientColor = "#" + gradientColor;
        }
        mGradientColorInt = Color.parseColor(gradientColor);
        mGradientColor = gradientColor;
        // Height must be an integer string in dp; bridgeControl already truncates decimals.
        mGradientHeight = Integer.parseInt(gradientHeight);
        // Text colors change only when both are given. Otherwise the values from an earlier
        // gradient remain.
        if (StringUtil.isNotEmpty(gradientBeginTextColor) && StringUtil.isNotEmpty(gradientEndTextColor)) {
            if(!gradientBeginTextColor.startsWith("#")) {
                gradientBeginTextColor = "#" + gradientBeginTextColor;
            }
            mGradientBeginTextColor = gradientBeginTextColor;
            mGradientBeginTextColorInt = Color.parseColor(gradientBeginTextColor);
            if(!gradientEndTextColor.startsWith("#")) {
                gradientEndTextColor = "#" + gradientEndTextColor;
            }
            mGradientEndTextColor = gradientEndTextColor;
            mGradientEndTextColorInt = Color.parseColor(gradientEndTextColor);
        }
        // An empty isStartLight keeps the previous value and drawables, so the icon switch below
        // uses whatever was set last.
        if(StringUtil.isNotEmpty(isStartLight)) {
            this.isStartLight = isStartLight;
            mWhiteBackDrawable = mActivity.getResources().getDrawable(R.drawable.ic_bk_white_back);
            mWhiteCloseDrawable = mActivity.getResources().getDrawable(R.drawable.bk_icon_close_white);
            mBlackBackDrawable = mActivity.getResources().getDrawable(R.drawable.jz_lib_webview_back_black);
            mBlackCloseDrawable = mActivity.getResources().getDrawable(R.drawable.bk_icon_close_black);
        }
        // The bar spans the status bar plus 49dp here, in B mode too. It starts fully transparent
        // so that changeGradientImmerse can fade its color in.
        int titleBarHeight = mBarTintManager.getStatusBarHeight() + DensityUtil.dip2px(mActivity, DEFAULT_TITLE_BAR_HEIGHT_VALUE);
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        layoutParams.height = titleBarHeight;
        mTitleBar.setLayoutParams(layoutParams);
        mTitleBar.setBackgroundColor(0);
        initTitleHide = false;
        if(!TextUtils.isEmpty(mGradientBeginTextColor)) {
            // graSTHide "1" hides the title at the top by making its text fully transparent, and
            // changeGradientImmerse keeps it hidden while the offset is 0.
            if(TextUtils.equals(graSTHide,"1")) {
                initTitleHide = true;
                mTvTitle.setTextColor(0);
            } else {
                mTvTitle.setTextColor(mGradientBeginTextColorInt);
            }
        }
        if("1".equals(this.isStartLight)) {
            mBtnBack.setImageDrawable(mWhiteBackDrawable);
            mBtnClose.setImageDrawable(mWhiteCloseDrawable);
        } else if("0".equals(this.isStartLight)) {
            mBtnBack.setImageDrawable(mBlackBackDrawable);
            mBtnClose.setImageDrawable(mBlackCloseDrawable);
        }
        if (mDivider != null) mDivider.setVisibility(View.GONE);
        // The background and cover take on the bar's new height.
        if (titleBg != null) titleBg.setLayoutParams(layoutParams);
        if (titleCover != null) {
            titleCover.setLayoutParams(layoutParams);
            titleCover.setVisibility(View.GONE);
        }
        if (mTopView != null) mTopView.setVisibility(View.GONE);
        if(titleBg != null) {
            titleBg.setAlpha(0);
        }
        if (mHolderView != null) {
            mHolderView.setVisibility(View.GONE);
        }
        // The page draws under a transparent status bar. The font starts dark for "0" and light
        // for anything else.
        updateStatusBar();
        if (mBarTintManager != null) {
            if ("0".equals(this.isStartLight)) {
                mBarTintManager.setStatusFontBlack(mActivity);
            } else {
                mBarTintManager.setStatusFontWhite(mActivity);
            }
        }
        // A zero height means there is no fade distance, so the final colors are applied at once
        // through progress 1.
        if (mGradientHeight == 0) {
            changeGradientImmerse(0);
        }
        return true;
    }

    /**
     * Applies the gradient style from the page config or the url parameters. It returns true only
     * when _navSty is exactly "3" and a color and height are available.
     */
    public boolean processGradientImmerse(String url) {
        herfClearTitleBar();
        if(!isAvailable()) return false;
        Map data = new HashMap();
        Integer key = PageExperienceManager.getInstance().page2HybridIdMap.get(url);
        if(key != null && PageExperienceManager.getInstance().pageConfigMap.containsKey(key)) {
            List<PageConfig> pageConfigs = PageExperienceManager.getInstance().pageConfigMap.get(key);
            Uri uri = Uri.parse(url);
            String host = uri.getScheme() + "://" + uri.getHost();
            if(CollectionUtil.isNotEmpty(pageConfigs)) {
                for(PageConfig pageConfig : pageConfigs) {
                    if(PatternUtils.match(host + pageConfig.key, url)) {
                        //当前地址匹配到了
                        mPageConfig = pageConfig;
                        // mPageConfig is kept for its title object even when the matched config
                        // has no navSty.
                        if (pageConfig != null && pageConfig.navigationBar != null && StringUtil.isNotEmpty(pageConfig.navigationBar.navSty)) {
                            data.put("_navSty", pageConfig.navigationBar.navSty);
                            if (StringUtil.isNotEmpty(pageConfig.navigationBar.title)) {
                                mTvTitle.setVisibility(View.VISIBLE);
                                SensitiveDataMonitor.monitor(pageConfig.navigationBar.title);
                                mTvTitle.setText(pageConfig.navigationBar.title);
                            }
                            if (StringUtil.isNotEmpty(pageConfig.navigationBar.graBColor)) {
                                data.put("_graBColor",pageConfig.navigationBar.graBColor);
                            }
                            if (pageConfig.navigationBar.graHeight > 0) {
                                data.put("_graHeight",String.valueOf(pageConfig.navigationBar.graHeight));
                            }
                            if (StringUtil.isNotEmpty(pageConfig.navigationBar.graBTColor)) {
                                data.put("_graBTColor",pageConfig.navigationBar.graBTColor);
                            }
                            if (StringUtil.isNotEmpty(pageConfig.navigationBar.graETColor)) {
                                data.put("_graETColor",pageConfig.navigationBar.graETColor);
                            }
                            if (StringUtil.isNotEmpty(pageConfig.navigationBar.graSLight)) {
                                data.put("_graSLight",pageConfig.navigationBar.graSLight);
                            }
                            if (StringUtil.isNotEmpty(pageConfig.navigationBar.sLight)) {
                                data.put("_sLight",pageConfig.navigationBar.sLight);
                            }
                            if (StringUtil.isNotEmpty(pageConfig.navigationBar.graSTHide)) {
                                data.put("_graSTHide",pageConfig.navigationBar.graSTHide);
                            }
                        }
                        break;
                    }
                }
            }
        }
        // As in herfControl, the url parameters are used only when no matched config supplied a
        // style.
        if(data.isEmpty()) {
            data = UrlUtil.getUrlParams(url);
        }
        String navSty = (String) data.get("_navSty");
        if(StringUtil.isEmpty(navSty)) return false;
        // A missing color defaults to white and a missing height to the title bar plus status bar
        // heights. A color that is present but empty turns the gradient off below.
        String gradientColor = data.get("_graBColor") != null ? (String) data.get("_graBColor") : "#FFFFFF";
        String gradientHeight = StringUtil.isNotEmpty((String) data.get("_graHeight")) ? (String) data.get("_graHeight") : String.valueOf(StatusBarUtil.getTitleBarHeight() + StatusBarUtil.getStatusBarHeight());
        isGradientImmerse = StringUtil.isNotEmpty(navSty) && TextUtils.equals(navSty, "3") && StringUtil.isNotEmpty(gradientColor) && StringUtil.isNotEmpty(gradientHeight);
        if (!isGradientImmerse) return false;
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        useNewImmersive = true;
        // navSty is known to be "3" at this point, so this yields 3.
        currentNavSty = Integer.parseInt(navSty);
        if (!gradientColor.startsWith("#")) {
            gradientColor = "#" + gradientColor;
        }
        mGradientColorInt = Color.parseColor(gradientColor);
        mGradientColor = gradientColor;
        mGradientHeight = Integer.parseInt(gradientHeight);
        // The given text colors are used only when both are present; otherwise the title fades
        // from white to black.
        if(data.containsKey("_graBTColor") && data.containsKey("_graETColor")){
            mGradientBeginTextColor = (((String) data.get("_graBTColor")).startsWith("#") ? (String) data.get("_graBTColor") : "#" + (String) data.get("_graBTColor"));
            mGradientBeginTextColorInt = Color.parseColor(mGradientBeginTextColor);
            mGradientEndTextColor = (((String) data.get("_graETColor")).startsWith("#") ? (String) data.get("_graETColor") : "#" + (String) data.get("_graETColor"));
            mGradientEndTextColorInt = Color.parseColor(mGradientEndTextColor);
        } else {
            mGradientBeginTextColor = "#FFFFFF";
            mGradientBeginTextColorInt = Color.parseColor(mGradientBeginTextColor);
            mGradientEndTextColor = "#000000";
            mGradientEndTextColorInt = Color.parseColor(mGradientEndTextColor);
        }
        // Start icons default to the dark pair. All four drawables are reloaded so the tints below
        // start from fresh instances.
        isStartLight = data.get("_graSLight") != null ? (String) data.get("_graSLight") : "0";
        mWhiteBackDrawable = mActivity.getResources().getDrawable(R.drawable.ic_bk_white_back);
        mWhiteCloseDrawable = mActivity.getResources().getDrawable(R.drawable.bk_icon_close_white);
        mBlackBackDrawable = mActivity.getResources().getDrawable(R.drawable.jz_lib_webview_back_black);
        mBlackCloseDrawable = mActivity.getResources().getDrawable(R.drawable.bk_icon_close_black);
        int titleBarHeight = DensityUtil.dip2px(mActivity,DEFAULT_TITLE_BAR_HEIGHT_VALUE) + mBarTintManager.getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = mTitleBar.getLayoutParams();
        layoutParams.height = titleBarHeight;
        mTitleBar.setLayoutParams(layoutParams);
        mTitleBar.setBackgroundColor(0);
        initTitleHide = false;
        // A config title object is applied as the start title and kept in mTitleBean for scroll
        // swaps.
        if(mPageConfig != null && mPageConfig.navigationBar != null && mPageConfig.navigationBar.titleObj != null){
            mTitleBean = mPageConfig.navigationBar.titleObj;
            changeTitle(mPageConfig.navigationBar.titleObj,true);
        }
        if(!TextUtils.isEmpty(mGradientBeginTextColor)) {
            // Without _graSTHide the title text starts hidden, matching the bridge path's default
            // of "1".
            if(data.containsKey("_graSTHide")) {
                if(TextUtils.equals((String)data.get("_graSTHide"),"1")) {
                    initTitleHide = true;
                    mTvTitle.setTextColor(0);
                } else {
                    mTvTitle.setTextColor(mGradientBeginTextColorInt);
                }
            } else {
                initTitleHide = true;
                mTvTitle.setTextColor(0);
            }
        }
        // The starting icon pair is tinted with the start text color, so white start text gives
        // white icons.
        if("1".equals(isStartLight)) {
            DrawableCompat.setTint(mWhiteBackDrawable,mGradientBeginTextColorInt);
            DrawableCompat.setTint(mWhiteCloseDrawable,mGradientBeginTextColorInt);
        }else if("0".equals(isStartLight)) {
            DrawableCompat.setTint(mBlackBackDrawable,mGradientBeginTextColorInt);
            DrawableCompat.setTint(mBlackCloseDrawable,mGradientBeginTextColorInt);
        }
        // As in the bridge variant, values other than "1" and "0" leave the back and close icons
        // as they were.
        if("1".equals(isStartLight)) {
            if(mBtnBack != null) {
                mBtnBack.setImageDrawable(mWhiteBackDrawable);
                mBtnClose.setImageDrawable(mWhiteCloseDrawable);
            }
        } else if("0".equals(isStartLight)) {
            mBtnBack.setImageDrawable(mBlackBackDrawable);
            mBtnClose.setImageDrawable(mBlackCloseDrawable);
        }
        if (titleBg != null) titleBg.setLayoutParams(layoutParams);
        if (titleCover != null) {
            titleCover.setLayoutParams(layoutParams);
            titleCover.setVisibility(View.GONE);
        }

        if(mDivider != null) mDivider.setVisibility(View.GONE);
        if (mTopView != null) mTopView.setVisibility(View.GONE);
        if(titleBg != null) {
            titleBg.setAlpha(0);
        }
        if (mHolderView != null) {
            mHolderView.setVisibility(View.GONE);
        }
        updateStatusBar();
        if (mBarTintManager != null) {
            if ("0".equals(isStartLight)) {
                mBarTintManager.setStatusFontBlack(mActivity);
            } else {
                mBarTintManager.setStatusFontWhite(mActivity);
            }
        }

        if (mGradientHeight == 0) {
            changeGradientImmerse(0);
        }
        return true;
    }

    /**
     * Last scroll offset seen, in px. Zero versus positive selects the start or end titles and
     * buttons, and it is updated before the nav bean is re-applied so the nested call sees no
     * crossing.
     */
    private int mScrollY = 0;

    /**
     * Scales only the alpha channel. 0xFFFFFFFF with factor 0.5 gives alpha round(127.5) = 128, or
     * 0x80FFFFFF.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round((float) Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Called with each new vertical scroll offset in px. Crossing between 0 and a positive offset
     * swaps the start and end titles and buttons. In gradient mode the bar, title, icons, status
     * bar font and text buttons are then recolored by scroll progress.
     */
    public void changeGradientImmerse(int scrollY) {
        if (isGradientImmerse) {
            // The first positive offset after the top switches to the end title and buttons, and
            // the nested bridgeControl call does the recoloring for this offset.
            if(mScrollY == 0 && scrollY > 0 && (mNavItemBean != null || mTitleBean != null)) {
                //由透明到白色了，切换为滚动后的标题
                mScrollY = scrollY;
                if(mTitleBean != null) {
                    changeTitle(mTitleBean, false);
                }
                if(mNavItemBean != null) {
                    bridgeControl(mNavItemBean, false);
                }
                // With only mTitleBean set, no recoloring runs for this offset; the next call with
                // a positive offset applies it.
                return;
            }
            if (mScrollY > 0 && scrollY == 0 && (mNavItemBean != null || mTitleBean != null)) {
                //由白色到透明了，切换为初始标题
                mScrollY = scrollY;
                if(mTitleBean != null) {
                    changeTitle(mTitleBean, true);
                }
                if(mNavItemBean != null) {
                    bridgeControl(mNavItemBean, false);
                }
                return;
            }
        } else {
            // Outside gradient mode only the zero-crossing swaps happen, and every call returns
            // before any color change.
            if(mScrollY == 0 && scrollY > 0 && (mNavItemBean != null || mTitleBean != null)) {
                //由透明到白色了，切换为滚动后的标题
                mScrollY = scrollY;
                if(mTitleBean != null) {
                    changeTitle(mTitleBean, false);
                }
                if(mNavItemBean != null) {
                    bridgeControl(mNavItemBean, false);
                }
                return;
            }
            if (mScrollY > 0 && scrollY == 0 && (mNavItemBean != null || mTitleBean != null)) {
                //由白色到透明了，切换为初始标题
                mScrollY = scrollY;
                if(mTitleBean != null) {
                    changeTitle(mTitleBean, true);
                }
                if(mNavItemBean != null) {
                    bridgeControl(mNavItemBean, false);
                }
            }
            return;
        }

        if(mNavItemBean != null && StringUtil.isNotEmpty(mNavItemBean.changeCallback)) {
            // The end callback fires when scrollY reaches the gradient height in px from below. A
            // call through bridgeControl reapplies the current scroll (mScrollY equals scrollY),
            // and a first scroll from the top comes that way, so such a call past it fires it too.
            int endY = DensityUtil.dip2px(mActivity, mGradientHeight);
            if (scrollY >= endY && (mScrollY < endY || mScrollY == scrollY) && scrollY > 0) {
                //触发已经到达限定高度
                WebViewUtil.notifyWeb(mWebView, mNavItemBean.changeCallback, new String[]{"end"});
            }
            // The start callback fires on every call with offset 0, including the re-apply from
            // bridgeControl after scrolling back to the top.
            if (scrollY == 0) {
                //触发已经到达顶部
                WebViewUtil.notifyWeb(mWebView, mNavItemBean.changeCallback, new String[]{"start"});
            }
        }
        // The offset is stored before recoloring so that the title and text checks below see the
        // current position.
        mScrollY = scrollY;
        // Progress is the share of the gradient distance scrolled, capped at 1 where it is used.
        // With 100dp at density 3 the distance is 300px, so an offset of 150 gives 0.5 and half
        // the background color's alpha.
        float progress = mGradientHeight == 0 ? 1 : (float) scrollY / DensityUtil.dip2px(mActivity, mGradientHeight);
        int alphaColor = adjustAlpha(mGradientColorInt, Math.min(progress, 1));
        mTitleBar.setBackgroundColor(alphaColor);
        // Title color and title images are driven only when an end text color exists.
        if(!TextUtils.isEmpty(mGradientEndTextColor)) {
            int textColor;
            if(mScrollY == 0) {
                // At the top the title uses the start color, or stays invisible when the gradient
                // asked for a hidden start title. Once scrolled, the end color fades in with
                // progress.
                textColor = initTitleHide ? 0x00000000 : mGradientBeginTextColorInt;
            } else {
                textColor = adjustAlpha(mGradientEndTextColorInt, Math.min(progress, 1));
            }
            // Title images follow the same split: the end image while scrolled, the start image at
            // the top.
            if(mTitleDrawableEnd != null && mScrollY > 0) {
                mTvTitle.setBackground(mTitleDrawableEnd);
            }
            if(mTitleDrawableStart != null && mScrollY == 0) {
                mTvTitle.setBackground(mTitleDrawableStart);
            }
            mTvTitle.setTextColor(textColor);
        }
        // Light start ("1"): white icons tinted with the start color and a light status font until
        // progress reaches 1. From then on the icons are black, tinted with the end color, and the
        // font is dark.
        if("1".equals(isStartLight)) {
            if(progress >= 1.0) {
                DrawableCompat.setTint(mBlackBackDrawable, mGradientEndTextColorInt);
                DrawableCompat.setTint(mBlackCloseDrawable, mGradientEndTextColorInt);
                if(mBarTintManager != null) {
                    mBarTintManager.setStatusFontBlack(mActivity);
                }
            } else {
                DrawableCompat.setTint(mWhiteBackDrawable, mGradientBeginTextColorInt);
                DrawableCompat.setTint(mWhiteCloseDrawable, mGradientBeginTextColorInt);
                if(mBarTintManager != null) {
                    mBarTintManager.setStatusFontWhite(mActivity);
                }
            }
            mBtnBack.setImageDrawable(progress < 1.0 ? mWhiteBackDrawable : mBlackBackDrawable);
            mBtnClose.setImageDrawable(progress < 1.0 ? mWhiteCloseDrawable : mBlackCloseDrawable);
        } else if("0".equals(isStartLight)) {
            // Dark start ("0") mirrors this: black icons and a dark font before progress 1, then
            // white icons tinted with the end color and a light font.
            if(progress >= 1.0) {
                DrawableCompat.setTint(mWhiteBackDrawable, mGradientEndTextColorInt);
                DrawableCompat.setTint(mWhiteCloseDrawable, mGradientEndTextColorInt);
                if(mBarTintManager != null) {
                    mBarTintManager.setStatusFontWhite(mActivity);
                }
            } else {
                DrawableCompat.setTint(mBlackBackDrawable, mGradientBeginTextColorInt);
                DrawableCompat.setTint(mBlackCloseDrawable, mGradientBeginTextColorInt);
                if(mBarTintManager != null) {
                    mBarTintManager.setStatusFontBlack(mActivity);
                }
            }
            mBtnBack.setImageDrawable(progress < 1.0 ? mBlackBackDrawable : mWhiteBackDrawable);
            mBtnClose.setImageDrawable(progress < 1.0 ? mBlackCloseDrawable : mWhiteCloseDrawable);
        }
        // Text buttons use the start color at the top even when the title is hidden, and the
        // fading end color otherwise.
        int textColor;
        if(mScrollY == 0) {
            textColor = mGradientBeginTextColorInt;
        } else {
            textColor = adjustAlpha(mGradientEndTextColorInt, Math.min(progress, 1));
        }
        try {
            if (rightLinearLayout != null && rightLinearLayout.getChildCount() > 0) {
                for (int i = 0; i < rightLinearLayout.getChildCount(); i++) {
                    // Only plain text labels are recolored; image buttons keep their own colors.
                    if (!(rightLinearLayout.getChildAt(i) instanceof ImageView) && rightLinearLayout.getChildAt(i) instanceof TextView) {
                        ((TextView) rightLinearLayout.getChildAt(i)).setTextColor(textColor);
                    }
                }
            }
            if (leftLinearLayout != null && leftLinearLayout.getChildCount() > 0) {
                for (int i = 0; i < leftLinearLayout.getChildCount(); i++) {
                    if (!(leftLinearLayout.getChildAt(i) instanceof ImageView) && leftLinearLayout.getChildAt(i) instanceof TextView) {
                        ((TextView) leftLinearLayout.getChildAt(i)).setTextColor(textColor);
                    }
                }
            }
        } catch (Exception r) {
            r.printStackTrace();
        }
    }

    /**
     * Marks the status bar as transparent and applies that through the tint manager and the
     * window.
     */
    private void updateStatusBar() {
        isStatusBarTransparent = true;

        initStatusBar();
    }

    /**
     * Needs a tint manager; without one the window is left as it was.
     */
    private void initStatusBar() {
        if (mBarTintManager != null) {
            mBarTintManager.setStatusBarTintEnabled(true);
            mBarTintManager.setStatusBarTintColor(Color.TRANSPARENT);
            transparentStatusBar(mActivity);
        }
    }

    /**
     * Gives the window a transparent status bar and lets the layout extend under it.
     */
    private void transparentStatusBar(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window == null) return;
        // The translucent flag is swapped for the flag that makes the window draw the bar
        // background itself, which setStatusBarColor requires.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        if (decorView == null) return;
        // Existing UI flags are kept and the layout-fullscreen and stable flags are added, so
        // content sits under the status bar with stable insets.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | option);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Brings the top view and spacer in line with the title bar's current visibility. When the bar
     * is hidden, the gradient background and cover are hidden too.
     */
    public void changeTitleBarStyle() {
        if (mTitleBar == null) return;
        boolean isVisible = mTitleBar.getVisibility() == View.VISIBLE;
        if (isVisible) {
            if (mTopView != null) mTopView.setVisibility(View.VISIBLE);
            if (mHolderView != null) mHolderView.setVisibility(View.VISIBLE);
        } else {
            if (mTopView != null) mTopView.setVisibility(View.GONE);
            if (mHolderView != null) mHolderView.setVisibility(View.GONE);
            if (titleBg != null) titleBg.setVisibility(View.GONE);
            if (titleCover != null) titleCover.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the gradient background and cover only; the bar, top view and spacer are left
     * untouched.
     */
    public void dealImmersiveHolder() {
        if (titleBg != null) titleBg.setVisibility(View.GONE);
        if (titleCover != null) titleCover.setVisibility(View.GONE);
    }

    /**
     * Hides every decoration around the bar, but not the bar itself.
     */
    public void hideTitleBar() {
        if (mTopView != null) mTopView.setVisibility(View.GONE);
        if (mHolderView != null) mHolderView.setVisibility(View.GONE);
        if (titleBg != null) titleBg.setVisibility(View.GONE);
        if (titleCover != null) titleCover.setVisibility(View.GONE);
        if (mDivider != null) mDivider.setVisibility(View.GONE);
    }

    /**
     * Binds the bar and its children by id. Call it before any style or title method, since those
     * use these views, mostly without null checks.
     */
    public void initView(View parent, LinearLayout layout) {
        mTitleBar = layout;
        mRightButtonContainer = (LinearLayout) mTitleBar.findViewById(R.id.right_container);
        mTvTitle = (TextView) mTitleBar.findViewById(R.id.tv_title);
        mBtnBack = (ImageView) mTitleBar.findViewById(R.id.btn_back);
        mBtnClose = (ImageView) mTitleBar.findViewById(R.id.btn_close);
        mDivider = mTitleBar.findViewById(R.id.divider_titlebar_bottom);
        // When the spacer is present, it is sized to the status bar height and must sit in a
        // RelativeLayout.
        if ((mHolderView = parent.findViewById(R.id.holderview)) != null) {
            int height = mBarTintManager.getStatusBarHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mHolderView.getLayoutParams();
            layoutParams.height = height;
            mHolderView.setLayoutParams(layoutParams);
        }
        mTopView = parent.findViewById(R.id.top_view);
        titleBg = parent.findViewById(R.id.title_bar_bg);
        titleCover = parent.findViewById(R.id.title_bar_cover);
        // The top view starts visible. The style methods hide it for every style except 0.
        if (mTopView != null) mTopView.setVisibility(View.VISIBLE);
    }
}
