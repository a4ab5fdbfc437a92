/*
 * Drives a content-selection card by joining a contract view with a contract model: init registers
 * three listeners on the view, then copies the model's title, title-right text, empty state, tab
 * labels and tab data into it. Selecting a tab stores that tab's position in mCurrentTabType and
 * sets the "more" text. The "more" click later reads mCurrentTabType to choose which action URL to
 * open and which tab label to report, so these two listeners share that field. The title-right
 * click opens the model's own URL and posts its statistic.
 */
package com.cydetec.link.platform.main.presenter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.view.tab.KeTabLayout;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.adapter.ContentPagerAdapter;
import com.cydetec.link.platform.main.contract.ContentCardContract;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

public class ContentCardPresenter<T extends ContentCardContract.IView, V extends ContentCardContract.IModel>
        implements ContentCardContract.IPresenter {

    private Context mContext;

    private T mView;

    private V mModel;

    private ContentPagerAdapter mAdapter;

    /**
     * Position of the last selected tab. It starts at 0, so a "more" click before any selection
     * uses the first tab's URL and label.
     */
    private int mCurrentTabType;

    public ContentCardPresenter(Context context, T view, V model) {
        mContext = context;
        mView = view;
        mModel = model;
    }

    @Override
    public void init() {
        // Listeners are attached before fillData adds the tabs, so the selection listener is
        // already in place if adding tabs selects one.
        setListener();
        fillData(mModel);
    }


    public void setListener() {
        mView.setClickListener(mClickListener);
        mView.setSelectedListener(mSelectedListener);
        mView.setTitleRightClickListener(mTitleRightClickListener);
    }

    public void fillData(V model) {
        setCardTitle(mModel.getCardTitle());
        // The right-hand title text shows only when both the text and its URL are non-empty. Text
        // "All" with an empty URL passes null, and the view hides the label.
        if (TextUtils.isEmpty(mModel.getCardTitleRightText())
                || TextUtils.isEmpty(mModel.getCardTitleRightActionUrl())) {
            mView.setTitleRightText(null);
        } else {
            mView.setTitleRightText(mModel.getCardTitleRightText());
        }
        // A new adapter is built on each call. Its data is set only after it is attached to the
        // view, so the pager is notified with the adapter already in place.
        mAdapter = new ContentPagerAdapter(mContext);
        mView.setEmptyView(mModel.isEmpty());
        // One tab or none hides the tab bar (count 1 gives GONE), and two or more show it.
        mView.setTabVisibility(mModel.getTabCount() < 2 ? View.GONE : View.VISIBLE);
        mView.setTabText(mModel.getTabTextList());
        mView.setAdapter(mAdapter);
        mAdapter.setDataAndNotify(mModel.getTabInfoList());
    }

    public void setCardTitle(String title) {
        // A null or empty title leaves whatever title the view already shows.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        mView.setTitle(title);
    }

    @Override
    public View getView() {
        return mView.getView();
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // When the analytics bridge returns 1, the click stops here and no navigation or
            // statistic follows.
            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                return;
            }
            LogUtil.d("TabLayout onClick: " + mCurrentTabType + " "
                    + mModel.getActionUrl(mCurrentTabType));
            // The URL comes from the model, indexed by the tab position stored in onTabSelected.
            SchemeAction.doUriAction(mContext, mModel.getActionUrl(mCurrentTabType));
            PlatformDigStatisticsManager.postContentSelectionCardMoreClicked(
                    mModel.getTabLabel(mCurrentTabType));
        }
    };

    private KeTabLayout.OnTabSelectedListener mSelectedListener
            = new KeTabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(KeTabLayout.Tab tab) {
            mCurrentTabType = tab.getPosition();
            mView.setMoreText(mModel.getActionText(mCurrentTabType));
            KeTabLayout.TabView view = tab.getTabView();
            if (view != null && view.getTabTextView() != null) {
                // The selected tab's text turns bold, and onTabUnselected resets it to the default
                // typeface. Tabs without a tab view or text view are skipped.
                view.getTabTextView().setTypeface(Typeface.DEFAULT_BOLD);
            }
            LogUtil.d("TabLayout onTabSelected 模拟上报: " + mCurrentTabType + " " + tab.getPosition());
            PlatformDigStatisticsManager.postContentSelectionCardTabClicked(
                    mModel.getTabLabel(mCurrentTabType));
        }

        @Override
        public void onTabUnselected(KeTabLayout.Tab tab) {
            KeTabLayout.TabView view = tab.getTabView();
            if (view != null && view.getTabTextView() != null) {
                view.getTabTextView().setTypeface(Typeface.DEFAULT);
            }
        }

        @Override
        public void onTabReselected(KeTabLayout.Tab tab) {
        }
    };

    private View.OnClickListener mTitleRightClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    String url = mModel.getCardTitleRightActionUrl();
                    // An empty URL skips navigation, but the click statistic below is still
                    // posted.
                    if (!TextUtils.isEmpty(url)) {
                        SchemeAction.doUriAction(mContext, url);
                    }

                    PlatformDigStatisticsManager.postContentSelectionCardTitleRightBtnClick();
                }
            };
}
