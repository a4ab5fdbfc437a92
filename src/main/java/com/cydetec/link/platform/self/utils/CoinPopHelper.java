/*
 * Builds small tip popups anchored just below a view, with a triangle arrow moved by left margin
 * to sit under the view's horizontal centre. Each public method inflates the same layout, sets and
 * reports the text, works out the container's width, places the arrow, and shows a PopupWindow at
 * screen coordinates under rootView. They differ in placement: the left variant starts just left
 * of the anchor centre, and the centre variant centres on it and is clamped within 20 dp side
 * margins. The right variant ends just right of the anchor centre. dp2px converts the fixed dp
 * offsets to pixels.
 */
package com.cydetec.link.platform.self.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ke.secure.dataleakprotection.SensitiveDataMonitor;
import com.cydetec.link.platform.R;

/**
 * Desc: 显示 自定义小贝 弹框 Helper
 */
public final class CoinPopHelper {
    /**
     * 展示居左浮动按钮
     *
     * @param rootView 自定义浮动按钮的根 view
     * @param promptTip 浮动按钮展示文案
     */
    public static void showLeftCoinPop(View rootView, String promptTip) {
        final Context context = rootView.getContext();
        Resources res = context.getResources();
        // 获取 PopupView
        View contentView = LayoutInflater.from(context).inflate(R.layout.model_coin_help_popwindow_layout, null);
        LinearLayout popLayout = contentView.findViewById(R.id.ll_coin_model_item);
        ImageView iconView = contentView.findViewById(R.id.iv_triangle);
        TextView bezhidaoTextView = contentView.findViewById(R.id.tv_coin_tip);
        // 为 bezhidaoTextView 设置展示文案
        SensitiveDataMonitor.monitor(promptTip);
        bezhidaoTextView.setText(promptTip);
        // Screen width is taken from the context's resources.
        final int displayW = res.getDisplayMetrics().widthPixels;
        // rootView 左固定偏移
        final float leftOffset = CoinPopHelper.dp2px(context, 20);
        // 获取 rootView 水平方向中心点
        int[] locationInWindow = new int[2];
        // Screen coordinates serve both the x math and the y of the popup, which is the view's top
        // plus its height.
        rootView.getLocationOnScreen(locationInWindow);
        final int rootViewCenterX = locationInWindow[0] + rootView.getWidth() / 2;
        // 浮动按钮两侧偏移量 & 浮动窗口箭头偏移量
        final float paddingOffset = CoinPopHelper.dp2px(context, 19);
        // 箭头的宽度
        final float iconWidth = CoinPopHelper.dp2px(context, 12);
        LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        // 浮动窗口的 x 偏移量
        final float popLayoutX = rootViewCenterX - paddingOffset - iconWidth / 2;
        // 改变浮动框的箭头位置，使之靠近按钮中心
        iconLayoutParams.gravity = Gravity.START;
        // With this margin the arrow's centre lands at popLayoutX + paddingOffset + iconWidth / 2,
        // which equals the anchor centre. For example, at density 2 with the centre at 300:
        // popLayoutX = 300 - 38.5 - 12.25 = 249.25, shown at 249.
        iconLayoutParams.leftMargin = (int) paddingOffset;
        iconLayoutParams.rightMargin = 0;
        // This popup is not focusable, unlike the other two variants, and gets a transparent
        // background.
        PopupWindow mCollectPopWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                false);
        mCollectPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        mCollectPopWindow.setOutsideTouchable(true);
        // popLayout宽度更新,最大宽度为屏宽减去浮动窗口 x 偏移和右侧偏移
        float promptTipLenth = bezhidaoTextView.getPaint().measureText(promptTip);
        int tipSidePadding = bezhidaoTextView.getPaddingLeft() + bezhidaoTextView.getPaddingRight();
        // The width is the unwrapped text width plus horizontal padding, capped at the room from
        // popLayoutX to 20 dp before the right edge. On a 1080 px screen at density 2, the cap is
        // 1080 - 249.25 - 40.5 = 790.25, so a 500 px text with 40 px padding gets 540.
        int promptLayoutW = (int) Math.min(promptTipLenth + tipSidePadding, displayW - popLayoutX - leftOffset);
        ViewGroup.LayoutParams promptLayoutParams = popLayout.getLayoutParams();
        promptLayoutParams.width = promptLayoutW;
        mCollectPopWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, (int) popLayoutX, locationInWindow[1] + rootView.getHeight());
    }

    /**
     * 展示居中浮动按钮
     *
     * @param rootView 自定义浮动按钮的根 view
     * @param promptTip 浮动按钮展示文案
     */
    public static void showCenterCoinPop(View rootView, String promptTip) {
        Context context = rootView.getContext();
        // 获取 PopupView
        View contentView = LayoutInflater.from(context).inflate(R.layout.model_coin_help_popwindow_layout, null);
        TextView bezhidaoTextView = contentView.findViewById(R.id.tv_coin_tip);
        ImageView iconView = contentView.findViewById(R.id.iv_triangle);
        LinearLayout popLayout = contentView.findViewById(R.id.ll_coin_model_item);
        // 为 bezhidaoTextView 设置展示文案
        SensitiveDataMonitor.monitor(promptTip);
        bezhidaoTextView.setText(promptTip);
        // 设置为单行
        bezhidaoTextView.setSingleLine(true);
        // 尾部省略
        bezhidaoTextView.setEllipsize(TextUtils.TruncateAt.END);
        // 构造 PopupWindow
        PopupWindow mCollectPopWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        mCollectPopWindow.setOutsideTouchable(true);
        mCollectPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 获取屏宽
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Here the screen width comes from the window manager's default display rather than from
        // resources.
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int displayW = outMetrics.widthPixels;
        // rootView 左固定偏移
        int leftOffset = (int) CoinPopHelper.dp2px(context, 20);
        // For example, 1080 - 2 × 40 = 1000 at density 2; leftOffset is 40, because 40.5 is
        // truncated to int.
        int maxPromptLayoutW = displayW - leftOffset * 2;
        // 计算文案的宽度, 需要先 measure，否则无法获取 width 的值
        bezhidaoTextView.measure(View.MeasureSpec.makeMeasureSpec(maxPromptLayoutW, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The AT_MOST measure already limits the width; the min keeps the result within
        // maxPromptLayoutW regardless.
        int promptLayoutW = Math.min(bezhidaoTextView.getMeasuredWidth(), maxPromptLayoutW);

        // 设置 ll_coin_model_item 宽度
        ViewGroup.LayoutParams promptLayoutParams = popLayout.getLayoutParams();
        promptLayoutParams.width = promptLayoutW;

        // 获取 rootView 水平方向中心点
        int[] locationInWindow = new int[2];
        rootView.getLocationOnScreen(locationInWindow);
        int rootViewCenterX = locationInWindow[0] + rootView.getWidth() / 2;
        // 浮动窗口的 x 偏移量
        int popLayoutX = rootViewCenterX - promptLayoutW / 2;
        // 浮动窗口限制在屏幕两侧偏移之内
        if (popLayoutX < leftOffset) {
            // A popup that would start left of the margin is pushed right. With the centre at 100
            // and a width of 400, x would be -100 and becomes 40. The arrow margin is then 100 -
            // 40 - 12.25, cast to 47.
            popLayoutX = leftOffset;
        } else if (popLayoutX + promptLayoutW > displayW - leftOffset) {
            // A popup that would pass the right margin is pulled left. With the centre at 1000 and
            // a width of 400 on a 1080 px screen, 800 + 400 exceeds 1040, so x becomes 640.
            popLayoutX = displayW - leftOffset - promptLayoutW;
        }
        // 箭头偏移
        float iconWidth = CoinPopHelper.dp2px(context, 12);
        LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        float iconLeftOffset = rootViewCenterX - popLayoutX - iconWidth / 2;
        // 改变浮动框的箭头位置，使之靠近按钮中心
        iconLayoutParams.gravity = Gravity.START;
        // The margin is floored at 0, so the arrow never gets a negative margin.
        iconLayoutParams.leftMargin = (int) Math.max(0, iconLeftOffset);
        iconLayoutParams.rightMargin = 0;
        iconView.setLayoutParams(iconLayoutParams);
        mCollectPopWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, popLayoutX, locationInWindow[1] + rootView.getHeight());
    }

    /**
     * 展示居右浮动按钮
     *
     * @param rootView 自定义浮动按钮的根 view
     * @param promptTip 浮动按钮展示文案
     */
    public static void showRightCoinPop(View rootView, String promptTip) {
        // Here the popup's right end is fixed at the anchor centre plus paddingOffset and half the
        // arrow, and the popup extends leftward by its width.
        Context mContext = rootView.getContext();
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.model_coin_help_popwindow_layout, null, false);
        TextView bezhidaoTextView = contentView.findViewById(R.id.tv_coin_tip);
        // 为 bezhidaoTextView 设置展示文案
        SensitiveDataMonitor.monitor(promptTip);
        bezhidaoTextView.setText(promptTip);

        // 获取 rootView 在屏幕上的位置
        int[] locationInWindow = new int[2];
        rootView.getLocationOnScreen(locationInWindow);
        // 获取 rootView 水平方向中心点
        int rootViewCenterX = locationInWindow[0] + rootView.getWidth() / 2;
        // 浮动按钮两侧偏移量 & 浮动窗口箭头偏移量
        final float paddingOffset = CoinPopHelper.dp2px(mContext, 19);
        // rootView 左固定偏移
        final float leftOffset = CoinPopHelper.dp2px(mContext, 20);
        // 箭头的宽度
        final float iconWidth = CoinPopHelper.dp2px(mContext, 12);

        // 测量浮动按钮宽度，因为此时 getWidth() 是0
        float coinPopItemWidth = bezhidaoTextView.getPaint().measureText(promptTip) + (bezhidaoTextView.getPaddingLeft() + bezhidaoTextView.getPaddingRight());
        // delta is the room between leftOffset and the popup's right end. At density 2 with the
        // centre at 900: 900 + 38.5 + 12.25 - 40.5 = 910.25, cast to 910.
        int delta = (int) (rootViewCenterX + paddingOffset + iconWidth / 2 - leftOffset);
        // Capping at delta keeps the left edge at or right of leftOffset; a 540 px text stays 540
        // in the example above.
        final int promptLayoutW = Math.min((int) coinPopItemWidth, delta);

        // 设置 ll_coin_model_item 宽度
        LinearLayout popLayout = contentView.findViewById(R.id.ll_coin_model_item);
        ViewGroup.LayoutParams promptLayoutParams = popLayout.getLayoutParams();
        promptLayoutParams.width = promptLayoutW;

        // 构造 PopupWindow
        PopupWindow mCollectPopWindow = new PopupWindow(contentView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true);
        mCollectPopWindow.setOutsideTouchable(true);
        mCollectPopWindow.setBackgroundDrawable(new ColorDrawable(0));

        // 浮动窗口的 x 偏移量
        int popLayoutX = (int) (rootViewCenterX + paddingOffset + iconWidth / 2) - promptLayoutW;
        // 箭头偏移量
        float iconLeftOffset = rootViewCenterX - popLayoutX - iconWidth / 2;
        ImageView iconView = contentView.findViewById(R.id.iv_triangle);
        LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
        // 改变浮动框的箭头位置，使之靠近按钮中心
        iconLayoutParams.gravity = Gravity.START;
        // In the example, the right end is 950, so popLayoutX is 950 - 540 = 410. The margin is
        // 900 - 410 - 12.25, cast to 477, leaving the arrow paddingOffset short of the right end.
        iconLayoutParams.leftMargin = (int) Math.max(0, iconLeftOffset);
        iconLayoutParams.rightMargin = 0;
        iconView.setLayoutParams(iconLayoutParams);

        // The y position is the anchor's top plus its height, the same as in the other variants.
        mCollectPopWindow.showAtLocation(rootView, Gravity.NO_GRAVITY, popLayoutX, locationInWindow[1] + rootView.getHeight());
    }

    /**
     * Adds 0.5 so that callers casting to int round to the nearest pixel; for example, 20 dp at
     * density 2 gives 40.5, which becomes 40. Callers that keep a float carry the extra 0.5.
     */
    private static float dp2px(Context context, float dp) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * metrics.density + 0.5F;
    }
}
