/*
 * Declares what a stepped booking-input host exposes: switching between the time, house and
 * summary steps, its title bar, the shared BookShowInputForm, and commit.
 */
package com.cydetec.link.customer.bookshow.activity;

import com.cydetec.alliance.common.view.titlebar.LinkTitleBar;
import com.cydetec.link.customer.bookshow.model.BookShowInputForm;

public interface InputStepInterface {
    void showTimeFragment();

    void showHouseFragment();

    void backHouseFragment();

    void showSummaryFragment();

    LinkTitleBar getTitleBar();

    BookShowInputForm getInputData();

    void commit();
}
