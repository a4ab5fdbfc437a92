/*
 * Same four placeholder factories as IPagePlaceHolder, but each receives the Fragment itself
 * rather than an IKePageJoyCon.
 */
package com.cydetec.common.kepage.commonpage.pageplaceholder;

import android.view.View;

import androidx.fragment.app.Fragment;

public interface IPagePlaceHolderView {

    View getLoadingPlaceHolderView(Fragment fragment);

    View getNoContentPlaceHolderView(Fragment fragment);

    View getFailedPlaceHolderView(Fragment fragment);

    View getNetErrorPlaceHolderView(Fragment fragment);
}
