/*
 * Adapts an IPagePlaceHolder to the Fragment-based IPagePlaceHolderView: each of the four calls
 * wraps the given fragment in a new KePageJoyConProxy and forwards it to the matching factory.
 * With no wrapped IPagePlaceHolder, every call returns null instead of a view.
 */
package com.cydetec.common.kepage.commonpage.pageplaceholder;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.cydetec.common.kepage.commonpage.KePageJoyConProxy;

public class PagePlaceholderProxy implements IPagePlaceHolderView {

    /**
     * Set once in the constructor and may be null; that case is checked on every call rather than
     * rejected up front.
     */
    private IPagePlaceHolder mPagePlaceHolderView;

    public PagePlaceholderProxy(IPagePlaceHolder placeHolderView) {
        this.mPagePlaceHolderView = placeHolderView;
    }

    @Override
    public View getLoadingPlaceHolderView(Fragment fragment) {
        if (mPagePlaceHolderView != null) {
            return mPagePlaceHolderView.getLoadingPlaceHolderView(new KePageJoyConProxy(fragment));
        }
        return null;
    }

    @Override
    public View getNoContentPlaceHolderView(Fragment fragment) {
        if (mPagePlaceHolderView != null) {
            return mPagePlaceHolderView.getNoContentPlaceHolderView(new KePageJoyConProxy(fragment));
        }
        return null;
    }

    @Override
    public View getFailedPlaceHolderView(Fragment fragment) {
        if (mPagePlaceHolderView != null) {
            return mPagePlaceHolderView.getFailedPlaceHolderView(new KePageJoyConProxy(fragment));
        }
        return null;
    }

    @Override
    public View getNetErrorPlaceHolderView(Fragment fragment) {
        if (mPagePlaceHolderView != null) {
            return mPagePlaceHolderView.getNetErrorPlaceHolderView(new KePageJoyConProxy(fragment));
        }
        return null;
    }
}
