/*
 * Declares what a card page's host supplies: a Context, its initial Bundle, user visibility and
 * page-scoped parameters.
 */
package com.cydetec.common.kepage.cardpage;

import android.content.Context;
import android.os.Bundle;

public interface ICardPageContainer extends IPageScopeParams {
    Context getContext();

    Bundle getPageInitParams();

    boolean isVisibleToUser();
}
