/*
 * Declares the four factories a page supplies to build its loading, empty, failure and
 * network-error placeholder views, each given an IKePageJoyCon.
 */
package com.cydetec.common.kepage.commonpage.pageplaceholder;

import android.view.View;

import com.cydetec.common.kepage.commonpage.IKePageJoyCon;

public interface IPagePlaceHolder {

    View getLoadingPlaceHolderView(IKePageJoyCon joyCon);

    View getNoContentPlaceHolderView(IKePageJoyCon joyCon);

    View getFailedPlaceHolderView(IKePageJoyCon joyCon);

    View getNetErrorPlaceHolderView(IKePageJoyCon joyCon);
}
