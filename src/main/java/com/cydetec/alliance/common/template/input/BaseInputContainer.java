/*
 * Base class for form input widgets built from one template item. The constructor stores the
 * context and item, then calls createRootView and then fillView. Subclasses must look up their
 * child views in createRootView, because fillView runs straight after it and uses them.
 */
package com.cydetec.alliance.common.template.input;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.alliance.common.template.TemplateInputItemVo;

public abstract class BaseInputContainer implements InputContainerInterface {

    protected TemplateInputItemVo mPaperItem;
    protected Context mContext;
    protected ViewGroup mRootView;

    public BaseInputContainer(Context context, TemplateInputItemVo data, ViewGroup root) {
        mContext = context;
        mPaperItem = data;
        // Both abstract hooks run inside this constructor, before any subclass field initializers
        // or constructor body. Anything those set up is not ready yet in createRootView or
        // fillView.
        mRootView = createRootView(LayoutInflater.from(context), root);
        fillView(mPaperItem);
    }

    public TemplateInputItemVo getTemplateInputItem() {
        return mPaperItem;
    }

    @Override
    public final View getRootView() {
        return mRootView;
    }

    protected abstract ViewGroup createRootView(LayoutInflater inflater, ViewGroup root);

    protected abstract void fillView(TemplateInputItemVo data);
}
