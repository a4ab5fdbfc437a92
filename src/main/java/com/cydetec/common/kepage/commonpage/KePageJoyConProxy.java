/*
 * Gives callers one IKePageJoyCon handle over a page fragment by forwarding card-list, loading,
 * refresh toggle, top/bottom card, filter and page-scope-parameter calls to that fragment. The
 * constructor checks once which of six capability interfaces the fragment implements, and keeps
 * either the fragment cast to that interface or a fallback object. Every fallback throws
 * UnsupportedOperationException, except the multi-page one, which returns null. Most forwarded
 * calls first pass checkFragmentStatus, so they reach neither the fragment nor a fallback while it
 * is null or not added. The sub-page lookups and the two filter calls skip that check.
 */
package com.cydetec.common.kepage.commonpage;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cydetec.common.kepage.card.CardInfo;
import com.cydetec.common.kepage.cardpage.ICardListView;
import com.cydetec.common.kepage.cardpage.ILoadabilityAction;
import com.cydetec.common.kepage.cardpage.ILoadabilityView;
import com.cydetec.common.kepage.cardpage.IPageScopeParams;
import com.cydetec.common.kepage.cardpage.PageScopeParamsCenter;
import com.cydetec.common.kepage.commonfilter.OnTabGroupItemClickListener;
import com.cydetec.common.kepage.commonfilter.selection.IFilterTabController;
import com.cydetec.common.kepage.util.LogUtil;

import java.util.List;
import java.util.Map;

/**
 * Each public method is a thin forward. The only per-call decisions are the attached-state guard
 * and, for the filter calls, an instanceof test against IFilterView.
 */
public class KePageJoyConProxy implements IKePageJoyCon {

    /**
     * Each of these six capability fields is non-null after construction, since every constructor
     * branch assigns either the cast fragment or an anonymous fallback, so the forwarding methods
     * never check them for null.
     */
    private ILoadabilityAction mLoadabilityPage;
    private ICardListView mCardListView;
    private ITopBottomView mTopBottomView;
    private ILoadabilityView mCommonPageView;
    private IKePageMultiJoyCon mMultiJoyCon;
    private IPageScopeParams mPageScopeParams;
    /**
     * Used for the attached-state guard, for the per-call filter instanceof checks and for the
     * text of the unsupported-operation message.
     */
    private Fragment mTargetFragment;

    /**
     * A null fragment fails every instanceof test, so all six fields get fallbacks.
     * checkFragmentStatus then stops the guarded calls before they get there.
     */
    public KePageJoyConProxy(final Fragment targetFragment) {
        this.mTargetFragment = targetFragment;
        if (targetFragment instanceof ILoadabilityAction) {
            mLoadabilityPage = (ILoadabilityAction) targetFragment;
        } else {
            // Fallback for a fragment that cannot load. Every overload throws, so a caller learns
            // at once that load, reload and loadMore are not supported by this page, instead of
            // the call doing nothing.
            mLoadabilityPage = new ILoadabilityAction() {
                @Override
                public void load() {
                    throwNotSupportException();
                }

                @Override
                public void load(Map<String, String> params) {
                    throwNotSupportException();
                }

                @Override
                public void reload() {
                    throwNotSupportException();
                }

                @Override
                public void reload(Map<String, String> params) {
                    throwNotSupportException();
                }

                @Override
                public void loadMore() {
                    throwNotSupportException();
                }

                @Override
                public void loadMore(Map<String, String> params) {
                    throwNotSupportException();
                }
            };
        }

        // Same pattern for card-list editing: the fragment is used directly if it implements
        // ICardListView, otherwise each mutation and getCardList throws.
        if (targetFragment instanceof ICardListView) {
            mCardListView = (ICardListView) targetFragment;
        } else {
            mCardListView = new ICardListView() {

                @Override
                public void setCardList(List<CardInfo> cardInfoList) {
                    throwNotSupportException();
                }

                @Override
                public void addCardList(List<CardInfo> cardInfoList) {
                    throwNotSupportException();
                }

                @Override
                public void addCardList(int index, List<CardInfo> cardInfoList) {
                    throwNotSupportException();
                }

                @Override
                public void addCard(CardInfo cardInfo) {
                    throwNotSupportException();
                }

                @Override
                public void addCard(int index, CardInfo cardInfo) {
                    throwNotSupportException();
                }

                @Override
                public void removeCard(CardInfo cardInfo) {
                    throwNotSupportException();
                }

                @Override
                public void removeCard(int index) {
                    throwNotSupportException();
                }

                @Override
                public void updateCard(CardInfo cardInfo) {
                    throwNotSupportException();
                }

                @Override
                public List<CardInfo> getCardList() {
                    throwNotSupportException();
                    // throwNotSupportException throws inside a helper call, so Java still requires
                    // this return statement. It is never reached.
                    return null;
                }
            };
        }

        // Refresh and load-more toggles fall back to throwing when the fragment does not implement
        // ILoadabilityView.
        if (targetFragment instanceof ILoadabilityView) {
            mCommonPageView = (ILoadabilityView) targetFragment;
        } else {
            mCommonPageView = new ILoadabilityView() {
                @Override
                public void setEnableRefresh(boolean enable) {
                    throwNotSupportException();
                }

                @Override
                public void setEnableLoadMore(boolean enableLoadMore) {
                    throwNotSupportException();
                }
            };
        }

        // Top and bottom card slots fall back to throwing when the fragment does not implement
        // ITopBottomView.
        if (targetFragment instanceof ITopBottomView) {
            mTopBottomView = (ITopBottomView) targetFragment;
        } else {
            mTopBottomView = new ITopBottomView() {

                @Override
                public void addTopCard(CardInfo cardInfo) {
                    throwNotSupportException();
                }

                @Override
                public void removeTopCard(CardInfo cardInfo) {
                    throwNotSupportException();
                }

                @Override
                public void addBottomCard(CardInfo cardInfo) {
                    throwNotSupportException();
                }

                @Override
                public void removeBottomCard(CardInfo cardInfo) {
                    throwNotSupportException();
                }
            };
        }

        if (targetFragment instanceof IKePageMultiJoyCon) {
            mMultiJoyCon = (IKePageMultiJoyCon) targetFragment;
        } else {
            // Unlike the other fallbacks this one returns null instead of throwing, so asking a
            // page without sub-pages for them yields null rather than an exception.
            mMultiJoyCon = new IKePageMultiJoyCon() {

                @Override
                public Map<String, IKePageJoyCon> getSubKePageJoyCons() {
                    return null;
                }

                @Override
                public IKePageJoyCon getSubKePageJoyCon(String joyConId) {
                    return null;
                }
            };
        }

        if (targetFragment instanceof IPageScopeParams) {
            mPageScopeParams = (IPageScopeParams) targetFragment;
        } else {
            // Page-scope parameter fallback. It throws for reads, writes, listener registration
            // and global-param injection alike. getPageScopeParam below still has to return a
            // value after the throwing call.
            mPageScopeParams = new IPageScopeParams() {
                @Override
                public void injectPageGlobalParam(PageScopeParamsCenter scopeParamsCenter) {
                    throwNotSupportException();
                }

                @Override
                public Bundle getPageScopeParam(String key) {
                    throwNotSupportException();
                    return null;
                }

                @Override
                public void setPageScopeParam(String key, Bundle params) {
                    throwNotSupportException();
                }

                @Override
                public void addOnPageScopeParamChangeListener(String listenerTag, IPageScopeParams.OnPageScopeParamChangeListener listener) {
                    throwNotSupportException();
                }

                @Override
                public void removeParamChangeListener(String listenerTag, IPageScopeParams.OnPageScopeParamChangeListener listener) {
                    throwNotSupportException();
                }

                @Override
                public void removeParamChangeListener(String listenerTag) {
                    throwNotSupportException();
                }
            };
        }
    }

    /**
     * Reached only from fallback methods. The message joins the fragment's toString with its
     * simple class name, so the log shows which page lacked the capability.
     */
    private void throwNotSupportException() {
        throw new UnsupportedOperationException(mTargetFragment + " : " + mTargetFragment.getClass().getSimpleName() + " not support this operation");
    }

    // Returns true when the target fragment is missing or not added, in which case the call is skipped.
    private boolean checkFragmentStatus() {
        // isAdded is false before the fragment is attached to its activity and after it has been
        // removed, so calls made in those windows are dropped instead of touching a view that may
        // not exist.
        boolean unavailable = mTargetFragment == null || !mTargetFragment.isAdded();
        // Logs only for a non-null fragment that is not added. A null fragment is skipped
        // silently, and dereferencing it for the log would fail.
        if (unavailable && mTargetFragment != null) {
            LogUtil.d("Kepage", "checkFragmentStatus mTargetFragment = " + mTargetFragment.getClass
                    ().getCanonicalName() + ", mTargetFragment.isAdded() = " + !mTargetFragment
                    .isAdded());
        }
        return unavailable;
    }

    /**
     * Not guarded by checkFragmentStatus. The result comes straight from the fragment or from the
     * null-returning fallback, even when the fragment is detached.
     */
    @Override
    public Map<String, IKePageJoyCon> getSubKePageJoyCons() {
        return mMultiJoyCon.getSubKePageJoyCons();
    }

    @Override
    public IKePageJoyCon getSubKePageJoyCon(String joyConId) {
        return mMultiJoyCon.getSubKePageJoyCon(joyConId);
    }

    /**
     * Worked case: for an added fragment that implements ICardListView, the list goes straight to
     * the fragment. For an added fragment that does not, the fallback throws
     * UnsupportedOperationException. For a detached fragment, the method returns without doing
     * anything in either case.
     */
    @Override
    public void setCardList(List<CardInfo> cardInfoList) {
        if (checkFragmentStatus()) return;
        mCardListView.setCardList(cardInfoList);
    }

    @Override
    public void addCardList(List<CardInfo> cardInfoList) {
        if (checkFragmentStatus()) return;
        mCardListView.addCardList(cardInfoList);
    }

    @Override
    public void addCardList(int index, List<CardInfo> cardInfoList) {
        if (checkFragmentStatus()) return;
        mCardListView.addCardList(index, cardInfoList);
    }

    @Override
    public void addCard(CardInfo cardInfo) {
        if (checkFragmentStatus()) return;
        mCardListView.addCard(cardInfo);
    }

    @Override
    public void addCard(int index, CardInfo cardInfo) {
        if (checkFragmentStatus()) return;
        mCardListView.addCard(index, cardInfo);
    }

    @Override
    public void removeCard(CardInfo cardInfo) {
        if (checkFragmentStatus()) return;
        mCardListView.removeCard(cardInfo);
    }

    @Override
    public void removeCard(int index) {
        if (checkFragmentStatus()) return;
        mCardListView.removeCard(index);
    }

    @Override
    public void updateCard(CardInfo cardInfo) {
        if (checkFragmentStatus()) return;
        mCardListView.updateCard(cardInfo);
    }

    @Override
    public List<CardInfo> getCardList() {
        // Returns null when the fragment is unavailable, so callers must handle null here as well
        // as anything the fragment itself returns.
        if (checkFragmentStatus()) return null;
        return mCardListView.getCardList();
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        if (checkFragmentStatus()) return;
        mCommonPageView.setEnableRefresh(enable);
    }

    @Override
    public void setEnableLoadMore(boolean enableLoadMore) {
        if (checkFragmentStatus()) return;
        mCommonPageView.setEnableLoadMore(enableLoadMore);
    }

    /**
     * A fragment that implements only ICardListView behaves differently depending on state: while
     * added, load() throws from the fallback; before attach or after removal, the same call
     * returns silently. Callers therefore cannot rely on the exception to detect a missing
     * capability.
     */
    @Override
    public void load() {
        if (checkFragmentStatus()) return;
        mLoadabilityPage.load();
    }

    @Override
    public void load(Map<String, String> otherParams) {
        if (checkFragmentStatus()) return;
        // The map is passed through unchanged, so whether null or empty params are allowed is
        // decided by the fragment's own load(Map).
        mLoadabilityPage.load(otherParams);
    }

    @Override
    public void reload() {
        if (checkFragmentStatus()) return;
        mLoadabilityPage.reload();
    }

    @Override
    public void reload(Map<String, String> otherParams) {
        if (checkFragmentStatus()) return;
        mLoadabilityPage.reload(otherParams);
    }

    @Override
    public void loadMore() {
        if (checkFragmentStatus()) return;
        mLoadabilityPage.loadMore();
    }

    @Override
    public void loadMore(Map<String, String> otherParams) {
        if (checkFragmentStatus()) return;
        mLoadabilityPage.loadMore(otherParams);
    }

    /**
     * Top and bottom card calls follow the same guard-then-forward pattern as the card-list calls
     * above.
     */
    @Override
    public void addTopCard(CardInfo cardInfo) {
        if (checkFragmentStatus()) return;
        mTopBottomView.addTopCard(cardInfo);
    }

    @Override
    public void removeTopCard(CardInfo cardInfo) {
        if (checkFragmentStatus()) return;
        mTopBottomView.removeTopCard(cardInfo);
    }

    @Override
    public void addBottomCard(CardInfo cardInfo) {
        if (checkFragmentStatus()) return;
        mTopBottomView.addBottomCard(cardInfo);
    }

    @Override
    public void removeBottomCard(CardInfo cardInfo) {
        if (checkFragmentStatus()) return;
        mTopBottomView.removeBottomCard(cardInfo);
    }

    @Override
    public void setOnTabGroupClickListener(OnTabGroupItemClickListener l) {
        // Checked per call against IFilterView instead of being cached in the constructor. When
        // the fragment lacks the interface, the call is silently ignored rather than thrown. These
        // calls also run while the fragment is detached.
        if (mTargetFragment != null && mTargetFragment instanceof IFilterView) {
            ((IFilterView) mTargetFragment).setOnTabGroupClickListener(l);
        }
    }

    @Override
    public void addCustomTabGroup(IFilterTabController tabController, View itemView, boolean removeFromOldParent) {
        // removeFromOldParent is handed to the fragment unchanged. This proxy never touches
        // itemView's parent itself.
        if (mTargetFragment != null && mTargetFragment instanceof IFilterView) {
            ((IFilterView) mTargetFragment).addCustomTabGroup(tabController, itemView, removeFromOldParent);
        }
    }

    @Override
    public Bundle getPageScopeParam(String key) {
        // Returns null for an unavailable fragment, like getCardList. A null result can mean
        // either a detached page or a key the fragment has no Bundle for.
        if (checkFragmentStatus()) return null;
        return mPageScopeParams.getPageScopeParam(key);
    }

    @Override
    public void setPageScopeParam(String key, Bundle params) {
        if (checkFragmentStatus()) return;
        mPageScopeParams.setPageScopeParam(key, params);
    }

    @Override
    public void addOnPageScopeParamChangeListener(String listenerTag, IPageScopeParams.OnPageScopeParamChangeListener listener) {
        // While the fragment is detached, registration is dropped without notice, so a listener
        // added then will never be called even after the fragment is added later.
        if (checkFragmentStatus()) return;
        mPageScopeParams.addOnPageScopeParamChangeListener(listenerTag, listener);
    }

    @Override
    public void removeParamChangeListener(String listenerTag, IPageScopeParams.OnPageScopeParamChangeListener listener) {
        if (checkFragmentStatus()) return;
        mPageScopeParams.removeParamChangeListener(listenerTag, listener);
    }

    /**
     * This overload removes by tag only. Like the two-argument form, it does nothing while the
     * fragment is unavailable, so a listener registered earlier stays on the fragment.
     */
    @Override
    public void removeParamChangeListener(String listenerTag) {
        if (checkFragmentStatus()) return;
        mPageScopeParams.removeParamChangeListener(listenerTag);
    }

    /**
     * Guarded like the other parameter calls, so injecting a PageScopeParamsCenter into a detached
     * fragment is dropped without notice.
     */
    @Override
    public void injectPageGlobalParam(PageScopeParamsCenter scopeParamsCenter) {
        if (checkFragmentStatus()) return;
        mPageScopeParams.injectPageGlobalParam(scopeParamsCenter);
    }
}
