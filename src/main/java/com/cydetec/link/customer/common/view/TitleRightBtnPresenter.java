/*
 * Wraps a title-bar right button view, either inflated from a layout or supplied by the caller,
 * and exposes the chat icon and red dot inside it. The constructor looks up both child views once.
 * The setters act on them only while they are non-null, and unbind clears the red dot, button and
 * context, so later red-dot calls do nothing.
 */
package com.cydetec.link.customer.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cydetec.link.customer.R;

public class TitleRightBtnPresenter {
    private Context mContext;
    private View mViewBtn;
    private View mViewChat;
    private View mViewPoint;

    public TitleRightBtnPresenter(Context context) {
        // Inflates with no parent, so the caller must attach the view returned by getViewBtn
        // itself.
        this(context, LayoutInflater.from(context).inflate(R.layout.cu_fragment_title_right, null));
    }

    public TitleRightBtnPresenter(Context context, View view) {
        mContext = context;
        mViewBtn = view;

        mViewChat = mViewBtn.findViewById(R.id.iv_chat);
        mViewPoint = mViewBtn.findViewById(R.id.iv_point);
    }

    public void setRedPointShow(boolean show) {
        if (mViewPoint != null) {
            mViewPoint.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void unbind() {
        mViewPoint = null;
        mViewBtn = null;
        mContext = null;
    }

    public View getViewBtn() {
        return mViewBtn;
    }

    public void setRightIcon(Drawable drawable) {
        if (mViewChat != null) {
            ((ImageView) mViewChat).setImageDrawable(drawable);
        }
    }
}
