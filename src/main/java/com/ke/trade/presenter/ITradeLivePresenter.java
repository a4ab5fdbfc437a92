/*
 * Names a trade-room presenter type with no members beyond ILivePresenter.
 */
package com.ke.trade.presenter;

import com.ke.base.presenter.ILivePresenter;

public interface ITradeLivePresenter extends ILivePresenter {
}
