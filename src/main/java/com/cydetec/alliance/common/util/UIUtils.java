/*
 * Static UI helpers that read resources through the LibConfig context, convert between dp and px,
 * measure views and text, and build styled text in which '<' and '>' mark the part to highlight.
 * Two values are cached in static fields after first use: the status bar height, and the screen
 * density that both dp conversions share. The tag layout fills a LinearLayout by passing a
 * shrinking tag list to a row builder again and again, until the list is empty or only one row is
 * allowed. QR codes are encoded with ZXing into an ARGB bitmap, and a logo can be drawn scaled at
 * the center.
 */
package com.cydetec.alliance.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.bus.MethodRouterUtil;
import com.cydetec.alliance.common.model.TagItemVo;
import com.cydetec.alliance.common.view.TagGray;
import com.cydetec.common.utils.collect.CollectionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 方法描述：UI相关
 */
public class UIUtils {

    // 状态栏高度
    private static int sStatusBarHeight = -1;
    // 屏幕密度，dip与px换算用
    private static float scale;
    private static int contentViewHeight;

    /**
     * Every resource helper below reads through this LibConfig context, not through a caller's
     * Context.
     */
    public static Context getContext() {
        return LibConfig.getContext();
    }

    public static View inflate(int resId) {
        // With a null root, the layout params of the XML root element are not applied, so the
        // caller must set them when it adds the view.
        return LayoutInflater.from(getContext()).inflate(resId, null);
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    public static int[] getIntArray(int resId) {
        return getResources().getIntArray(resId);
    }

    public static int getDimens(int resId) {
        // The dimension is rounded to whole pixels, and a nonzero size gives at least 1.
        return getResources().getDimensionPixelSize(resId);
    }

    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    public static ColorStateList getColorStateList(int res_id) {
        return getResources().getColorStateList(res_id);
    }

    public static AssetFileDescriptor openRawResourceFd(int sound2) {
        return getResources().openRawResourceFd(sound2);
    }

    public static AssetManager getAssets() {
        return getResources().getAssets();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return getResources().getDisplayMetrics();
    }

    public static int getStatusBarHeight() {
        // A negative value means the height has not been computed yet; after the first call, the
        // stored result, including the fallback, is reused.
        if (sStatusBarHeight >= 0) {
            return sStatusBarHeight;
        }
        try {
            // The platform's internal status_bar_height dimension id is read by reflection,
            // because it is not in the public R class.
            Class c = Class.forName("com.android.internal.R$dimen");
            Field field = c.getField("status_bar_height");
            // The field is static, so get takes null and returns the resource id.
            int x = (Integer) field.get(null);
            sStatusBarHeight = LibConfig.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in the lookup falls back to the library's material_20dp dimension.
            sStatusBarHeight = LibConfig.getResources().getDimensionPixelSize(R.dimen.material_20dp);
        }
        return sStatusBarHeight;
    }

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment frag, int res) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commit schedules the transaction, so the fragment is not yet attached when this method
        // returns.
        transaction.add(res, frag);
        transaction.commit();
    }

    public static String getString(int key) {
        return getResources().getString(key);
    }

    public static String getString(int key, String replace) {
        // The string resource must hold one format placeholder, which receives replace.
        return getResources().getString(key, replace);
    }

    public static int getActivityBackgroundColor(Context context, int defaultColor) {
        try {
            // If windowBackground cannot be read as a color, the exception is swallowed and
            // defaultColor is returned as passed in.
            TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            defaultColor = a.getColor(0, defaultColor);
            a.recycle();
        } catch (Exception e) {

        }
        return defaultColor;
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    /**
     * 获取彩色的文字
     *
     * @param str   高亮部分之前的text
     * @param high  高亮部分的text，high可以为null
     * @param later 高亮部分之后的text
     * @param color 高亮部分的颜色
     * @return 返回
     */
    public static CharSequence getColorCharSequence(CharSequence str, CharSequence high, CharSequence later, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(str);
        builder.append(high == null ? "" : high);
        builder.append(later);
        if (high != null && high.length() > 0) {
            // The span covers only the inserted highlight: with str "Hi " and high "Bob" it runs
            // from 3 to 6. EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge uncolored.
            builder.setSpan(new ForegroundColorSpan(color), str.length(), str.length() + high.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 获取彩色的文字
     *
     * @param str  总的text
     * @param high  高亮部分的text，high可以为null
     * @param color 高亮部分的颜色
     * @return 返回
     */
    public static SpannableStringBuilder getColorCharSequence(SpannableStringBuilder str, CharSequence high, int color) {
        // The caller's builder is appended to and returned, so repeated calls color successive
        // segments of one sequence.
        int position = str.length();
        str.append(high == null ? "" : high);
        if (high != null && high.length() > 0) {
            str.setSpan(new ForegroundColorSpan(color), position, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    /**
     * 获取彩色的文字  使之可以点
     *
     * @param str  总的text
     * @param high  高亮部分的text，high可以为null
     * @return 返回
     */
    public static SpannableStringBuilder getColorCharSequence(SpannableStringBuilder str,
                                                              CharSequence high,
                                                              final String uri,
                                                              final String tag) {
        int position = str.length();
        str.append(high);
        if (high != null && high.length() > 0) {
            // Clicks no longer get the default URLSpan handling: a click passes the uri to
            // SchemeAction, and an empty uri makes it do nothing. The TextView needs a movement
            // method such as LinkMovementMethod for the click to fire.
            URLSpan span = new URLSpan(uri) {
                @Override
                public void onClick(View widget) {
                    if (!TextUtils.isEmpty(uri)) {
                        SchemeAction.doUriAction(widget.getContext(), uri);
                    }
                }
            };

            str.setSpan(span, position, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return str;
    }

    public static void hideInputWindow(Activity act) {
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        View view = act.getCurrentFocus();
        if (view != null) {
            IBinder token = view.getWindowToken();
            if (token != null) {
                InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // HIDE_NOT_ALWAYS leaves open a keyboard that the user opened explicitly.
                    imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }
    }

    public static void showInputWindow(EditText editText) {
        InputMethodManager inputManager =
                (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            // The request takes effect only if the EditText is attached and focused.
            inputManager.showSoftInput(editText, 0);
        }
    }

    /**
     * 获取view的总宽度
     *
     * @param view
     * @return
     */
    public static int getWidth(View view) {
        // Both measure specs are UNSPECIFIED, so the result is the view's natural width, free of
        // any parent limit; the call also overwrites the view's measured size.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredWidth();
    }

    /**
     * 获取view的总高度
     *
     * @param view
     * @return
     */
    public static int getHeight(View view) {
        // The same unconstrained measurement as getWidth, reading the height instead.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return view.getMeasuredHeight();
    }

    // totalVisible单行显示
    public static void initTagsContent(Context context, LinearLayout parentView, List<TextView> srcTagList,
                                       int maxWidth, boolean totalVisible) {
        // Rows are rebuilt from scratch. Each row is a horizontal LinearLayout filled by
        // initTagsItem, which removes the tags it places from the caller's srcTagList.
        parentView.removeAllViews();
        List<TextView> tagList = srcTagList;
        while (tagList.size() > 0) {
            LinearLayout item = new LinearLayout(context);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Only rows after the first get the margin_5 top gap.
            if (parentView.getChildCount() > 0) {
                rowParams.setMargins(0, getDimens(R.dimen.margin_5), 0, 0);
            }
            item.setLayoutParams(rowParams);

            // The returned list is the same list minus the tags placed in this row. The loop ends
            // when it is empty, which also happens when a tag wider than maxWidth clears it.
            tagList = initTagsItem(context, tagList, item, maxWidth, totalVisible);
            parentView.addView(item);

            // Single-line mode keeps only the first row, and the leftover tags stay in srcTagList.
            if (totalVisible) {
                return;
            }
        }
    }

    // totalVisible单行显示
    private static List<TextView> initTagsItem(Context context, List<TextView> srcTagList, LinearLayout parentView,
                                               int maxWidth, boolean totalVisible) {
        parentView.removeAllViews();
        // The loop runs over a copy, because tags are removed from srcTagList during it.
        List<TextView> tempTagList = new ArrayList<>(srcTagList);

        int currentWidth = 0;
        for (TextView tv : tempTagList) {
            int width = getWidth(tv);
            // 如果这个标签的实际宽度比最大宽度都大，显示这个标签会异常，不再显示剩余标签
            if (maxWidth < width) {
                // Clearing the list also ends the caller's row loop, so a tag that is too wide
                // hides itself and every tag after it.
                srcTagList.clear();
                break;
            }

            // Each tag's LayoutParams must be LinearLayout.LayoutParams, or this cast throws.
            int leftMargin = ((LinearLayout.LayoutParams) tv.getLayoutParams()).leftMargin;
            if (currentWidth == 0) {//开始第一个
                currentWidth -= leftMargin;//因为第一个的时候要减去leftMargins大小
            }
            // The first tag in a row adds only its width. Example with maxWidth 300, left margin
            // 10 and widths 100, 120 and 90: the totals are 100, then 230, then 330, so the third
            // tag overflows and is left for the next row.
            currentWidth = currentWidth + leftMargin + width;

            if (currentWidth <= maxWidth) {//不超出maxWidth
                parentView.addView(tv);

                // 去除这个数据
                srcTagList.remove(tv);
            } else {
                if (totalVisible) {
                    if (tempTagList.size() > 0) {
                        //只有单行显示的时候才加"..."
                        TagGray mtv = new TagGray(context);
                        mtv.setText("...");

                        // The ellipsis is measured the same way as the tags, to check whether it
                        // fits in place of the tag that overflowed.
                        int ddwidth = getWidth(mtv);
                        int ddleftMargin = ((LinearLayout.LayoutParams) mtv.getLayoutParams()).leftMargin;
                        // 判断插入这个...后的宽度和总行宽的大小
                        if (currentWidth - leftMargin - width + ddleftMargin + ddwidth > maxWidth) {
                            // 需要去除前一个View
                            parentView.removeViewAt(parentView.getChildCount() - 1);
                        }
                        // If the ellipsis did not fit after the last placed tag, that tag was
                        // removed just above to make room for it.
                        parentView.addView(mtv);
                    }
                }

                // 不能再显示
                break;
            }
        }

        // This is the list object passed in, without the tags placed in this row.
        return srcTagList;
    }

    /**
     * 设置 textview 的间隔
     *
     * @param textView
     */
    public static void setTextViewLineExtra(final TextView textView, final float add, final float mult) {
        // The line count is known only after layout, so the spacing is applied at the first global
        // layout that reports at least one line.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                int lineCount = textView.getLineCount();
                if (lineCount > 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Removing the listener makes the adjustment run once, so later text
                        // changes do not trigger it again.
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    if (lineCount > 1) {
                        // Only multi-line text gets the extra spacing; a single line is reset to
                        // the platform defaults.
                        textView.setLineSpacing(add, mult);
                    } else {
                        //默认值 0f和1f
                        textView.setLineSpacing(0f, 1f);
                    }
                }
            }
        });
    }

    public static Bitmap syncEncodeQRCode(String content, int dimension) {
        // Opaque black modules on opaque white, with no logo.
        return syncEncodeQRCode(content, dimension, 0xff000000, 0xffffffff, null);
    }

    // 用字符串生成二维码
    public static Bitmap syncEncodeQRCode(String content, int dimension, int forecolor, int bgcolor, Bitmap logo) {
        try {
            // 配置参数
            Map<EncodeHintType, Object> hststring = new EnumMap<>(EncodeHintType.class);
            // UTF-8 allows non-ASCII content, and a margin of 0 drops the quiet zone, so the code
            // fills the whole dimension.
            hststring.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 容错级别 这里选择最高H级别
            hststring.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hststring.put(EncodeHintType.MARGIN, 0);

            BitMatrix matrix = new MultiFormatWriter().encode(content,
                    BarcodeFormat.QR_CODE, dimension, dimension, hststring);

            // 用于设置图案的颜色
            final int WHITE = bgcolor;
            final int BLACK = forecolor;

            int width = dimension;
            int height = dimension;
            int down = BLACK;
            int up = WHITE;
            int[] pixels = new int[width * height]; // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row: module (x, y) goes to index y * width + x.
                        // For example, x 3 and y 2 at width 100 is index 203.
                        pixels[y * width + x] = down;
                    } else {
                        pixels[y * width + x] = up;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            if (logo != null) {
                // The logo is drawn onto a new bitmap; the plain code bitmap is returned only when
                // there is no logo.
                return addLogoToQRCode(bitmap, logo);
            }
            return bitmap;
        } catch (Exception e) {
            // Any failure is passed to CustomerErrorUtil.simpleUpload and the method returns null,
            // so callers must handle a null bitmap.
            CustomerErrorUtil.simpleUpload("syncEncodeQRCode", "AlliancePlugin/m_common/UIUtils", e.getMessage(), e);
        }

        return null;
    }

    private static Bitmap addLogoToQRCode(Bitmap qrBitmap, Bitmap logoBitmap) {
        if (qrBitmap == null || logoBitmap == null) {
            return qrBitmap;
        }

        int qrBitmapWidth = qrBitmap.getWidth();
        int qrBitmapHeight = qrBitmap.getHeight();

        int logoBitmapWidth = logoBitmap.getWidth();
        int logoBitmapHeight = logoBitmap.getHeight();

        // This factor shrinks the logo to one fifth of the code's width.
        float scale = 1.0f * qrBitmapWidth / 5;
        scale = scale / logoBitmapWidth;

        Bitmap bitmap = Bitmap.createBitmap(qrBitmapWidth, qrBitmapHeight, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(qrBitmap, 0, 0, null);
            // Scaling about the center and then drawing the logo centered at full size leaves it
            // centered at the smaller size. Example: a 500px code and a 200px logo give factor
            // 0.5, and the logo drawn at 150..350 lands at 200..300.
            canvas.scale(scale, scale, qrBitmapWidth / 2, qrBitmapHeight / 2);
            canvas.drawBitmap(logoBitmap, (qrBitmapWidth - logoBitmapWidth) / 2, (qrBitmapHeight - logoBitmapHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            CustomerErrorUtil.simpleUpload("addLogoToQRCode", "AlliancePlugin/m_common/UIUtils", e.getMessage(), e);
            // If drawing fails, null is returned, not the code without its logo.
            bitmap = null;
        }

        return bitmap;
    }

    public static long transStringToLong(String str) {
        // Null, empty, non-numeric and out-of-range input all give 0, the same value as the string
        // "0". For example, "12a" gives 0 and "-7" gives -7.
        if (!TextUtils.isEmpty(str)) {
            try {
                return Long.valueOf(str);
            } catch (NumberFormatException e) {
                /*ignore*/
            }
        }
        return 0;
    }


    /**
     * 获取标签页的最大宽度
     *
     * @return 像素
     */
    public static int getTagWidth() {
        Context context = getContext();
        // The screen width minus 183dp, converted to pixels.
        return context.getResources().getDisplayMetrics().widthPixels - dip2px(context, 183f);
    }

    /**
     * 获取手机 屏幕高度(px)
     *
     * @return
     */
    public static int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取手机 屏幕宽度(px)
     *
     * @return
     */
    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 要给view padding 状态栏的高度
     *
     * @param view
     */
    public static void setImmersionMode(View view) {
        // The status bar height is added to the current top padding, so calling this twice on one
        // view adds it twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //需要添加状态栏的高度
            int statusBarHeight = UIUtils.getStatusBarHeight();
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight, view.getPaddingRight(),
                    view.getPaddingBottom());
        }
    }

    /**
     * 消息头像未读消息拟人化，取默认图
     *
     * @param gender
     * @param role
     * @return
     */
    public static int getDefaultAvator(String gender, int role) {
        int defaultResource = R.drawable.img_avatar_new;
        // Role 2 gets icon_avator whatever the gender. Other roles choose by gender code: "F" or
        // "2", "M" or "1", and anything else, including empty, keeps img_avatar_new.
        if (role == 2) {
            // 客人
            defaultResource = R.drawable.icon_avator;
        } else {
            // 经纪人
            if (!TextUtils.isEmpty(gender)) {
                switch (gender) {
                    case "F":
                    case "2":
                        defaultResource = R.drawable.icon_jingjiren_nv;
                        break;
                    case "M":
                    case "1":
                        defaultResource = R.drawable.icon_jingjiren_nan;
                        break;
                    default:
                        break;
                }
            }
        }
        return defaultResource;
    }

    /**
     * 根据手机的分辨率从 dip(像素) 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // The density is cached in a static field on first use and shared with px2dip, so the
        // first caller's context sets it for later calls.
        if (scale == 0) {
            scale = context.getResources().getDisplayMetrics().density;
        }
        // Adding 0.5 before truncating rounds to the nearest value for positive inputs. With
        // density 2.75, 10dp gives 27.5 + 0.5, which truncates to 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * dp 转 px, on the app context
     */
    public static int getPixel(float dp) {
        return dip2px(getContext(), dp);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dip(像素)
     */
    public static int px2dip(Context context, float pxValue) {
        if (scale == 0) {
            scale = context.getResources().getDisplayMetrics().density;
        }
        // The same rounding in reverse: 28px at density 2.75 is about 10.18, plus 0.5, which
        // truncates to 10dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 计算文字的长度
     *
     * @param paint
     * @param txt
     * @return
     */
    public static int getTextWidth(Paint paint, String txt) {
        int txtWidth = 0;
        if (!TextUtils.isEmpty(txt)) {
            int length = txt.length();
            float[] widths = new float[length];
            // Each character's width is rounded up before summing, so the result can be larger
            // than the measured string. Widths 5.2 and 6.1 give 6 + 7 = 13.
            paint.getTextWidths(txt, widths);
            for (int i = 0; i < length; i++) {
                txtWidth += (int) Math.ceil(widths[i]);
            }

        }
        return txtWidth;
    }

    public static String getHighlightStr(String content, String colorHex) {
        // Markers are converted only when both '<' and '>' appear. Each '<' opens a font tag and
        // each '>' closes one, so "a<b>c" with "#FF0000" becomes a<font color='#FF0000'>b</font>c,
        // ready for HTML parsing.
        if (content != null && content.contains("<") && content.contains(">")) {
            StringBuilder result = new StringBuilder();
            for (char ch : content.toCharArray()) {
                if (ch == '<') {
                    result.append("<font color='");
                    result.append(colorHex);
                    result.append("'>");
                } else if (ch == '>') {
                    result.append("</font>");
                } else {
                    result.append(ch);
                }
            }
            return result.toString();
        } else {

            // Without both markers, the content is returned unchanged, and null stays null.
            return content;
        }
    }

    /**
     * 将color id转换为Hex String
     * color文件必须为ARGB类型
     *
     * @param id
     * @return
     */
    public static String colorInt2String(int id) {
        // 取颜色值的低24位，格式化为#RRGGBB
        return String.format("#%06X", 0xFFFFFF & getColor(id));
    }

    /**
     * 使用占位符对字符串格式化，替换文本颜色
     * 例如：<string name="test">中国<b">Hello</b>world<string/>
     * 调用：UIUtils.getColorfulString(R.string.test,R.color.white);
     *
     * @param formatRes
     * @param colors
     * @return
     */
    public static CharSequence getColorfulString(int formatRes, Object... colors) {
        // The string resource is a format string, and its arguments are resolved first.
        String host = getString(formatRes);
        Object[] rawParams = new Object[colors.length];

        Object color;
        for (int ii = 0, len = colors.length; ii < len; ++ii) {
            color = colors[ii];
            if (colors[ii] instanceof Integer) {
                try {
                    // An Integer is looked up as a resource id: a color id becomes its color int
                    // and a string id its text, while other resource types keep the Integer.
                    switch (getResources().getResourceTypeName((Integer) colors[ii])) {
                        case "color":
                            color = getColor((Integer) colors[ii]);
                            break;
                        case "string":
                            color = getString((Integer) colors[ii]);
                            break;
                        default:
                            break;
                    }
                } catch (Resources.NotFoundException e) {
                    // not a resource id, passed as is
                }
            }
            // Arguments that are not Integers, and integers that are not resource ids, are passed
            // unchanged.
            rawParams[ii] = color;
        }
        String content = String.format(host, rawParams);

        // The formatted text is parsed as HTML, so the format string can carry tags such as font
        // or b.
        return getHtmlStyledString(content);
    }

    /**
     * 避免重复判断SDK_VERSION
     *
     * @param content
     * @return
     */
    public static CharSequence getHtmlStyledString(String content) {
        // Above API 24 the legacy mode flag is passed; at 24 and below, the one-argument form is
        // used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            return Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(content);
    }

    /**
     * 设置TextView内容，内容为空时将控件置为GONE
     *
     * @param textView
     * @param str
     */
    public static void setTextEmptyGone(TextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
            // On empty input only the visibility changes, and the view keeps its previous text.
            textView.setText(str);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置TextView内容，内容为空时将控件置为 INVISIBLE
     *
     * @param textView
     * @param str
     */
    public static void setTextEmptyInvisible(TextView textView, String str, int defaultStr) {
        if (!TextUtils.isEmpty(str)) {
            // A non-empty str fills the placeholder of the defaultStr format resource.
            textView.setText(getString(defaultStr, str));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置TextView内容，内容为空时将控件置为 INVISIBLE
     *
     * @param textView
     * @param str
     */
    public static void setTextEmptyInvisible(TextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置TextView内容，内容为空时将控件置为GONE
     *
     * @param textView
     * @param str
     * @param defaultStr 默认String
     */
    public static void setTextEmptyGone(TextView textView, String str, int defaultStr) {
        if (!TextUtils.isEmpty(str)) {
            textView.setText(getString(defaultStr, str));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 解析String → HTML
     *
     * @param textView
     * @param str
     */
    public static void setTextFromHtml(TextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
            // Empty input leaves the view's text and visibility as they are.
            textView.setText(Html.fromHtml(str));
        }
    }

    /**
     * Html内容赋值，内容为空时将控件置为GONE
     *
     * @param textView
     * @param str
     */
    public static void setTextFromHtmlEmptyGone(TextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
            textView.setText(Html.fromHtml(str));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取当前(activity与fragment切换不影响结果)Activity高度(不包括状态栏、底部虚拟按键)
     *
     * @return
     */
    public static int getContentViewHeight() {
        // The height comes from a MethodRouterUtil call, and any result that is not an Integer,
        // null included, gives 0.
        Object height = MethodRouterUtil.call("lianjiaatom://platform/method/getContentViewHeight");
        if (height instanceof Integer) {
            return (Integer) height;
        }

        return 0;
    }

    /**
     * 获取当前Activity高度(不包括状态栏、底部虚拟按键)
     *
     * @return
     */
    public static int getContentViewHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        try {
            try {
                Window window = activity.getWindow();
                Rect rect = new Rect();
                // The drawing rect of the content view excludes the status bar and the navigation
                // area. Before layout its height is 0, which falls through to the fallback.
                window.findViewById(android.R.id.content).getDrawingRect(rect);
                int height = rect.height();
                if (height != 0) {
                    return height;
                }

            } catch (Exception e) {
                CustomerErrorUtil.simpleUpload("getContentViewHeight", "AlliancePlugin/m_common/UIUtils", "Do not get app height", e);
            }
        } catch (Throwable t) {
        }
        // For a view not yet laid out, or on any failure, the full screen height is returned, bars
        // included.
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    public static TagItemVo createSimpleTagItemVo(int titleText) {
        TagItemVo tag = new TagItemVo();
        tag.name = getString(titleText);
        tag.backgroundColor = getString(R.color.tag_bg);
        tag.color = getString(R.color.main_color);
        tag.borderColor = getString(R.color.white);
        return tag;
    }

    /**
     * 如果str中有<>标识，把指定文字颜色及大小改变
     *
     * @param textView
     * @param str      ,里面可以包含多个部分要改变的文字
     * @param size     否则默认的大小
     * @param color    否则默认的颜色
     * @param bold     是否加粗
     */
    public static void setTextUpdateSizeAndColor(TextView textView, String str, int size, int color, boolean bold) {
        SpannableString spannableString = getSpannableString(str, size, color, bold);
        textView.setText(spannableString);
    }

    public static SpannableString getSpannableString(String str, int size, int color, boolean bold) {
        // A null string is treated as empty and gives an empty SpannableString.
        if (str == null) {
            str = "";
        }
        if (!TextUtils.isEmpty(str) && str.contains("<") && str.contains(">")) {
            // All markers are removed. The span starts at the first '<' and ends one before the
            // first '>', which makes up for the removed '<'. Example: "ab<cd>e" becomes "abcde"
            // with a span from 2 to 4, covering "cd". Only the first marked part is styled.
            String replaceStr = str.replace("<", "").replace(">", "");
            if (!TextUtils.isEmpty(replaceStr)) {
                SpannableString spannableString = new SpannableString(replaceStr);
                // -1 表示不修改
                if (size != -1) {
                    // A value of -1 for size or color leaves that style unchanged, and the true
                    // flag makes size count in dip.
                    spannableString.setSpan(new AbsoluteSizeSpan(size, true), str.indexOf('<'),
                            str.indexOf('>') - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if (color != -1) {
                    spannableString.setSpan(new ForegroundColorSpan(color), str.indexOf('<'),
                            str.indexOf('>') - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if (bold) {
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD), str.indexOf('<'),
                            str.indexOf('>') - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                return spannableString;
            }
        }
        // Text without both markers, or with nothing left once they are removed, is returned
        // unstyled.
        return new SpannableString(str);
    }

    public static List<String> getSpanTextList(String str) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(str) && str.contains("<") && str.contains(">")) {
            // Splitting on '<' and putting it back on pieces that contain '>' gives pieces with at
            // most one marked part each. For example, "a<b>c<d>e" gives "a", "<b>c" and "<d>e",
            // and empty pieces are dropped.
            String[] split = str.split("<");
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    if (s.contains(">")) {
                        list.add("<" + s);
                    } else {
                        list.add(s);
                    }
                }
            }
        }
        return list;
    }

    public static SpannableStringBuilder getSpannableStringBuilder(String str, int size, int color, boolean bold) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Each piece is styled through getSpannableString, so every marked part is styled, not
        // only the first.
        List<String> list = getSpanTextList(str);
        if (CollectionUtil.isNotEmpty(list)) {
            for (String s : list) {
                builder.append(getSpannableString(s, size, color, bold));
            }
        } else {
            // Without markers the whole text is appended unstyled.
            builder.append(str);
        }
        return builder;
    }

    public static void setViewPaddingTopWithStaBarHeight(View view) {
        if (view == null) {
            return;
        }
        // A top padding already at least as large as the status bar height is left alone.
        if (view.getPaddingTop() >= getStatusBarHeight()) {
            return;
        }
        // Example: a padding of 10 and a status bar of 60 give diff 50 and a new top padding of
        // 60.
        int diff = getStatusBarHeight() - view.getPaddingTop();
        view.setPadding(view.getPaddingLeft(), getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height >= 0) {
            // The height grows by the added padding so the content keeps its space; only a fixed
            // height is adjusted, since wrap or match values are negative.
            lp.height += diff;
        }
    }
}
