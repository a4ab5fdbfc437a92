/*
 * Builds a themed dialog, bottom-aligned by default, whose title icons, title, custom content
 * view, model list and one or two bottom buttons are each shown or hidden from the values held in
 * one BottomDialogInfo. The chained setters only record values in that object, and onCreate reads
 * it once to fill or hide each section and then size the window. Icon and button clicks all come
 * back to onClick, which routes each to its DialogInterface listener. List item clicks go through
 * an adapter hook to OnItemClickListener, and show and dismiss do nothing while the owning
 * activity is finishing.
 */
package com.cydetec.link.customer.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.PluginDialogContext;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.view.MaxHeightRecyclerView;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.customer.R;
import com.cydetec.recyclerview.adapter.DefaultAdapter;
import com.cydetec.recyclerview.adapter.OrdinaryAdapter;
import com.cydetec.recyclerview.hook.ClickHookView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 单按钮的底部弹框 / 两个按钮的底部弹框
 *
 * */
public class CustomerCommonListDialog extends SafeDialog implements View.OnClickListener {

    /**
     * Values for setButtonStyle; initBottomButton only checks for BUTTON_STYLE_TWO, so any other
     * value, including 1, keeps the left bottom button hidden.
     */
    public static final int BUTTON_STYLE_ONE = 1;
    public static final int BUTTON_STYLE_TWO = 2;

    /**
     * Window gravity applied in onCreate; Gravity.BOTTOM unless a constructor taking a gravity is
     * used.
     */
    private int mGravity;
    protected LinearLayout mBottomBtnLayout;
    private int mButtonStyle = BUTTON_STYLE_ONE;
    /**
     * Collects every setter's value until onCreate reads it; init creates it in each constructor
     * so setters can be called before the dialog is shown.
     */
    protected BottomDialogInfo mBottomDialogInfo;
    /**
     * Created anew in initListContent even when there are no models; the item hook passes it to
     * OnItemClickListener.onModelClick.
     */
    private DefaultAdapter mListAdapter;

    /**
     * Wraps the activity and context in a PluginDialogContext so that isActivityFinish can later
     * reach the activity through it.
     */
    public CustomerCommonListDialog(Activity activity, Context context, int gravity) {
        super(new PluginDialogContext(activity, context), R.style.dialog);
        init(gravity);
    }

    public CustomerCommonListDialog(Context context, int gravity) {
        super(context, R.style.dialog);
        init(gravity);
    }

    public CustomerCommonListDialog(Context context) {
        this(context, Gravity.BOTTOM);
    }

    public CustomerCommonListDialog(Activity activity, Context context) {
        this(activity, context, Gravity.BOTTOM);
    }

    private void init(int gravity) {
        mGravity = gravity;
        mBottomDialogInfo = new BottomDialogInfo();
    }

    @Override
    public void show() {
        // Showing over a finishing activity is skipped silently, so callers cannot assume the
        // dialog is visible after show().
        if (isActivityFinish()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        // Skipped under the same check as show, so dismiss while the activity is finishing does
        // nothing here.
        if (isActivityFinish()) {
            return;
        }
        super.dismiss();
    }

    /**
     * Looks for a finishing Activity in the dialog's context and then one ContextThemeWrapper
     * layer beneath it; Dialog wraps a themed context this way, so the second branch is the usual
     * path.
     */
    private boolean isActivityFinish() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
        } else if (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return true;
            }
        }

        // After unwrapping, context holds the base context, so a PluginDialogContext passed to the
        // constructor is found here; a null activity inside it counts as not finishing.
        if (context instanceof PluginDialogContext) {
            Activity activity = ((PluginDialogContext) context).getActivity();
            return activity != null && activity.isFinishing();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every section below looks up its views in this layout, so the layout must be set first.
        setContentView(R.layout.cu_list_dialog);
        mBottomBtnLayout = (LinearLayout) findViewById(R.id.layout_bottom_btn);
        if (mBottomDialogInfo != null) {
            initTitleLeftIcon(mBottomDialogInfo);
            initTitleRightIcon(mBottomDialogInfo);
            initTitle(mBottomDialogInfo);
            initContentView(mBottomDialogInfo);

            initListContent(mBottomDialogInfo);
            initBottomButton(mBottomDialogInfo);
        }
        // Done after the content is set; with the default Gravity.BOTTOM the window spans the full
        // width at the bottom and is as tall as its content.
        setGravity(mGravity);
    }

    private void setGravity(int gravity) {
        Window window = getWindow();
        window.setGravity(gravity);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置跟内容的高适应
        window.setAttributes(wl);
    }

    private void initTitleLeftIcon(BottomDialogInfo compatInfo) {
        ImageView leftIcon = (ImageView) findViewById(R.id.iv_left);
        // A resource id of 0, the field default, hides the icon, so it appears only after
        // setTitleLeftIconListener; the click listener is attached only when the icon is visible.
        if (compatInfo.iconLeftResId > 0) {
            leftIcon.setVisibility(View.VISIBLE);
            leftIcon.setOnClickListener(this);
            leftIcon.setImageResource(compatInfo.iconLeftResId);
        } else {
            leftIcon.setVisibility(View.GONE);
        }
    }

    private void initTitleRightIcon(BottomDialogInfo compatInfo) {
        ImageView rightIcon = (ImageView) findViewById(R.id.iv_right);
        // Same rule as the left icon: an id of 0 or less hides it and no listener is attached.
        if (compatInfo.iconRightResId > 0) {
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setOnClickListener(this);
            rightIcon.setImageResource(compatInfo.iconRightResId);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
    }

    private void initTitle(BottomDialogInfo compatInfo) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // Only null hides the title; an empty string still shows an empty TextView.
        if (compatInfo.titleText != null) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(compatInfo.titleText);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    private void initContentView(BottomDialogInfo compatInfo) {
        FrameLayout contentContainer = (FrameLayout) findViewById(R.id.content_container);
        // A layout id wins over a View, so if both are set contentView is ignored. The layout is
        // inflated without a parent, so its root gets full-width, wrap-content params when added.
        if (compatInfo.contentLayoutId > 0) {
            contentContainer.setVisibility(View.VISIBLE);
            View view = LayoutInflater.from(getContext()).inflate(compatInfo.contentLayoutId, null);
            contentContainer.addView(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else if (compatInfo.contentView != null) {
            contentContainer.setVisibility(View.VISIBLE);
            contentContainer.addView(compatInfo.contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        } else {
            contentContainer.setVisibility(View.GONE);
        }
    }

    private void initListContent(BottomDialogInfo compatInfo) {
        MaxHeightRecyclerView recyclerView = (MaxHeightRecyclerView) findViewById(R.id.recyclerview);
        mListAdapter = new DefaultAdapter();
        // The list shows only when models is non-empty; an empty list hides the RecyclerView even
        // if a layout manager or listener is set.
        if (CollectionUtil.isNotEmpty(compatInfo.models)) {
            recyclerView.setVisibility(View.VISIBLE);
            initRecyclerView(recyclerView, compatInfo);
        }else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void initRecyclerView(RecyclerView recyclerView, final BottomDialogInfo compatInfo) {
        // With no manager set, a vertical LinearLayoutManager is created and stored back in
        // BottomDialogInfo.
        if (compatInfo.layoutManager == null) {
            compatInfo.layoutManager = new LinearLayoutManager(getContext());
        }
        recyclerView.setLayoutManager(compatInfo.layoutManager);
        if (compatInfo.itemDecoration != null) {
            recyclerView.addItemDecoration(compatInfo.itemDecoration);
        }
        // The hook forwards item clicks and the choice of clickable views to itemClickListener;
        // with no listener, clicks do nothing and the view choice falls back to the hook's own
        // onBind and onBindArrays.
        mListAdapter.addHook(new ClickHookView<OrdinaryAdapter.ViewHolderWrapper>(OrdinaryAdapter.ViewHolderWrapper.class) {

            @Override
            public void onClick(View v, OrdinaryAdapter.ViewHolderWrapper vh, int position, OrdinaryAdapter.AbstractModel model) {
                if (compatInfo.itemClickListener != null) {
                    // The adapter is passed along with the position and model so the listener can
                    // work on the list the click came from.
                    compatInfo.itemClickListener.onModelClick(v, position, model, mListAdapter);
                }
            }

            @Override
            public View onBind(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                if (compatInfo.itemClickListener != null) {
                    return compatInfo.itemClickListener.onClickView(viewHolder);
                }
                return super.onBind(viewHolder);
            }

            @Override
            public List<? extends View> onBindArrays(OrdinaryAdapter.ViewHolderWrapper viewHolder) {
                if (compatInfo.itemClickListener != null) {
                    return compatInfo.itemClickListener.onClickViewArrays(viewHolder);
                }
                return super.onBindArrays(viewHolder);
            }
        });

        mListAdapter.addModels(compatInfo.models);
        recyclerView.setAdapter(mListAdapter);
    }

    private void initBottomButton(BottomDialogInfo compatInfo) {
        TextView leftButton = (TextView) findViewById(R.id.tv_bottom_left);
        // The left button can appear only in BUTTON_STYLE_TWO, and its visibility also depends on
        // leftBtnText.
        if (mButtonStyle != BUTTON_STYLE_TWO) {
            leftButton.setVisibility(View.GONE);
        } else {
            if (compatInfo.leftBtnText != null) {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.setText(compatInfo.leftBtnText);
                leftButton.setOnClickListener(this);
            } else {
                leftButton.setVisibility(View.GONE);
            }
        }

        TextView submitButton = (TextView) findViewById(R.id.tv_submit);
        // With no btnText, the submit button is hidden, regardless of the style.
        if (compatInfo.btnText != null) {
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText(compatInfo.btnText);
            submitButton.setOnClickListener(this);
        } else {
            submitButton.setVisibility(View.GONE);
        }
    }

    /**
     * Mutable holder for all values the setters record; as an inner class, each instance belongs
     * to one dialog. layoutManager, itemDecoration and itemClickListener are private, but the
     * outer class still reads and writes them.
     */
    public class BottomDialogInfo {
        public CharSequence titleText;
        public int contentLayoutId;
        public View contentView;
        public CharSequence btnText;
        public CharSequence leftBtnText;
        public DialogInterface.OnClickListener submitButtonListener;
        public DialogInterface.OnClickListener leftBottomButtonListener;
        public int iconRightResId;
        public int iconLeftResId;
        public DialogInterface.OnClickListener rightIconListener;
        public DialogInterface.OnClickListener leftIconListener;

        public List<OrdinaryAdapter.AbstractModel<?>> models;
        private RecyclerView.LayoutManager layoutManager;
        private RecyclerView.ItemDecoration itemDecoration;
        private CustomerCommonListDialog.OnItemClickListener itemClickListener;
    }

    /**
     * Resolves the text right away through the dialog's context, keeping any styling in the
     * resource's CharSequence.
     */
    public CustomerCommonListDialog setTitleText(int resId) {
        mBottomDialogInfo.titleText = getContext().getText(resId);
        return this;
    }

    public CustomerCommonListDialog setTitleText(String titleText) {
        mBottomDialogInfo.titleText = titleText;
        return this;
    }

    /**
     * Read only by initBottomButton in onCreate, so it must be set before the dialog is first
     * created, like the other setters.
     */
    public CustomerCommonListDialog setButtonStyle(int buttonStyle) {
        mButtonStyle = buttonStyle;
        return this;
    }

    public CustomerCommonListDialog setDialogContentView(int layoutId) {
        mBottomDialogInfo.contentLayoutId = layoutId;
        return this;
    }

    /**
     * Used only when no content layout id has been set.
     */
    public CustomerCommonListDialog setDialogContentView(View view) {
        mBottomDialogInfo.contentView = view;
        return this;
    }

    /**
     * 设置左下按钮显示内容、按钮的监听事件
     */

    public CustomerCommonListDialog setLeftBottomBtnListener(CharSequence leftBtnText, DialogInterface.OnClickListener listener) {
        // Text alone leaves the left button hidden; it also needs
        // setButtonStyle(BUTTON_STYLE_TWO).
        BottomDialogInfo compatInfo = mBottomDialogInfo;
        compatInfo.leftBtnText = leftBtnText;
        compatInfo.leftBottomButtonListener = listener;
        return this;
    }

    /**
     * 设置右侧按钮显示内容、显示按钮的监听事件
     */

    public CustomerCommonListDialog setBottomListener(CharSequence btnText, DialogInterface.OnClickListener listener) {
        BottomDialogInfo compatInfo = mBottomDialogInfo;
        // Null text hides the submit button even if a listener is given.
        compatInfo.btnText = btnText;
        compatInfo.submitButtonListener = listener;
        return this;
    }

    /**
     * 设置右上角图标显示、显示图标按钮的监听事件
     */

    public CustomerCommonListDialog setTitleRightIconListener(int iconResId, DialogInterface.OnClickListener listener) {
        BottomDialogInfo compatInfo = mBottomDialogInfo;
        // An iconResId of 0 or less keeps the icon hidden, so this listener never fires.
        compatInfo.iconRightResId = iconResId;
        compatInfo.rightIconListener = listener;
        return this;
    }

    public CustomerCommonListDialog setTitleRightIconListener(DialogInterface.OnClickListener listener) {
        // Uses R.drawable.cu_ic_close as the icon.
        setTitleRightIconListener(R.drawable.cu_ic_close, listener);
        return this;
    }

    public CustomerCommonListDialog setTitleLeftIconListener(int iconResId, DialogInterface.OnClickListener listener) {
        BottomDialogInfo compatInfo = mBottomDialogInfo;
        compatInfo.iconLeftResId = iconResId;
        compatInfo.leftIconListener = listener;
        return this;
    }

    public CustomerCommonListDialog setTitleLeftIconListener(DialogInterface.OnClickListener listener) {
        // Uses R.drawable.title_back_black as the icon.
        setTitleLeftIconListener(R.drawable.title_back_black, listener);
        return this;
    }

    /**
     * Set through setOnItemClickListener. onClickView and onClickViewArrays answer the hook's
     * onBind and onBindArrays for each view holder, and onModelClick receives the hook's clicks.
     */
    public interface OnItemClickListener {
        void onModelClick(View view, int position, OrdinaryAdapter.AbstractModel model, DefaultAdapter mListAdapter);

        View onClickView(OrdinaryAdapter.ViewHolderWrapper viewHolder);

        List<? extends View> onClickViewArrays(OrdinaryAdapter.ViewHolderWrapper viewHolder);
    }

    /**
     * 设置数据集
     */
    public CustomerCommonListDialog setModels(List<OrdinaryAdapter.AbstractModel<?>> models) {
        // The list is kept by reference and read in onCreate; null or empty hides the
        // RecyclerView.
        mBottomDialogInfo.models = models;
        return this;
    }

    /**
     * 设置布局管理器
     */
    public CustomerCommonListDialog setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mBottomDialogInfo.layoutManager = layoutManager;
        return this;
    }

    /**
     * 设置ItemDecoration
     */
    public CustomerCommonListDialog setItemDecoration(RecyclerView.ItemDecoration decoration) {
        mBottomDialogInfo.itemDecoration = decoration;
        return this;
    }

    /**
     * 设置数据集item监听
     *
     */
    public CustomerCommonListDialog setOnItemClickListener(OnItemClickListener listener) {
        mBottomDialogInfo.itemClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // A result of 1 from the analytics bridge ends handling, so no listener runs for that
        // click.
        if (AnalyticsEventsBridge.onViewClick(v, this) == 1) return;
        // Each id maps to its listener with a fixed which code: right icon NEGATIVE, left icon and
        // left bottom button NEUTRAL, submit POSITIVE. No branch dismisses the dialog, so a
        // listener that wants it closed must dismiss the DialogInterface it receives.
        if (v.getId() == R.id.iv_right) {
            if (mBottomDialogInfo.rightIconListener != null) {
                mBottomDialogInfo.rightIconListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (v.getId() == R.id.iv_left) {
            if (mBottomDialogInfo.leftIconListener != null) {
                mBottomDialogInfo.leftIconListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
            }
        } else if (v.getId() == R.id.tv_submit) {
            if (mBottomDialogInfo.submitButtonListener != null) {
                mBottomDialogInfo.submitButtonListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if (v.getId() == R.id.tv_bottom_left) {
            if (mBottomDialogInfo.leftBottomButtonListener != null) {
                mBottomDialogInfo.leftBottomButtonListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
            }
        }
    }
}
