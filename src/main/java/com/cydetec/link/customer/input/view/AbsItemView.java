/*
 * Base class for the form item views. Each constructor calls init, which inflates the layout from
 * getLayoutResId into this LinearLayout and passes the root to initView. Later, bindData stores
 * the item and city code and calls initData, and checkInput reports whether the entered values
 * pass. Because init runs inside the superclass constructor, a subclass's initView runs before
 * that subclass's own field initializers. Fields assigned in initView must therefore be declared
 * without initializers, or the initializers overwrite them.
 */
package com.cydetec.link.customer.input.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cydetec.link.customer.input.model.CustomerInputItemInfo;

public abstract class AbsItemView extends LinearLayout {

    public Context mContext;

    protected CustomerInputItemInfo mData;

    public String cityCode;

    public int mDemandType;

    public String mDelegateType;

    /**
     * 输入改变事件监听器
     */
    protected OnValueChangeListener mValueChangeListener = null;

    public interface OnValueChangeListener {
        /**
         * @param tag 响应改变的枚举
         * */
        void onValueChange(String tag);
    }

    public AbsItemView(Context context) {
        super(context);
        init(context);
    }

    public AbsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        int layoutResId = getLayoutResId();
        // A layout id of 0 skips both inflation and initView, which leaves the view empty.
        if (layoutResId == 0) {
            return;
        }
        View rootView = LayoutInflater.from(mContext).inflate(getLayoutResId(), this);
        initView(rootView);
    }

    protected abstract int getLayoutResId();

    /**
     * 执行视图初始化的工作，如对各view的findViewById初始化等
     */
    protected abstract void initView(View rootView);

    /**
     * init within bindData
     */
    protected abstract void initData();

    /**
     * 检查用户的输入合法性
     *
     * @return 返回检查结结果，合法则返回null; 非法则返回非法的提示语
     */
    public abstract String checkInput();

    /**
     * mData and cityCode are set before initData so that subclasses can read them there. Calling
     * bindData again runs initData again.
     */
    public void bindData(CustomerInputItemInfo data, String cityCode){
        this.mData = data;
        this.cityCode = cityCode;
        initData();
    }

    public void setDemandType(int demandType) {
        this.mDemandType = demandType;
    }

    public void setDelegateType(String delegateType) {
        this.mDelegateType = delegateType;
    }
    /**
     * 对该viw的事件变更监听
     *
     * @param listener 事件变更的监听器对象
     */
    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.mValueChangeListener = listener;
    }
}
