/*
 * A card that fills two outside-display rows from a list of OutSideShow entries, sending type 1 to
 * the Cydetec row and type 2 to the Prirevio row and ignoring every other type. Fluent setters
 * store the view stub id, context, parent view, data and callback, and each returns the card.
 * initView caches both rows' views, which fillViewWithData then configures. For each entry, status
 * 1 shows the display title and the arrow and makes the whole row clickable, and status 0 shows
 * the not-displayed title and a button that reports reasons. The card counts as shown only when
 * the list is non-empty.
 */
package com.cydetec.link.house.detail.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.base.BaseViewStubCard;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.house.R;
import com.cydetec.link.house.detail.bean.HouseDetailVo.OutSideShow;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

/**
 * 外网展示情况
 */

public class OutSideShowCard extends BaseViewStubCard<List<OutSideShow>, OutSideShowCard> {

    /**
     * Entry types: any type other than these two leaves both rows untouched.
     */
    private static final int TYPE_CYDETEC_SHOW = 1;     // 链家外网展示
    private static final int TYPE_PRIREVIO_SHOW = 2;       // 贝壳外网展示

    /**
     * Status values: any other status leaves the row's text, visibility and listeners as they
     * were.
     */
    private static final int SEXTRANNET_STATUS_DISPLAY = 1;          // 展示
    private static final int SEXTRANNET_STATUS_NOT_DISPLAY = 0;      // 不展示


    private RelativeLayout mCydetecShowVG;
    private TextView mTvCydetecShowTitle;
    private ImageView mIvCydetecShowArrow;
    private TextView mTvCydetecNotShow;

    private RelativeLayout mPrirevioShowVG;
    private TextView mTvPrirevioShowTitle;
    private ImageView mIvPrirevioShowArrow;
    private TextView mTvPrirevioNotShow;

    /**
     * May be null; listeners read it at click time, so it can also be set after the rows are
     * filled.
     */
    private OutSideShowCallback mCallBack;


    /**
     * 点击事件回调
     */
    public interface OutSideShowCallback {

        /**
         * 展示理由回调
         *
         * @param reasons
         * @param isShow
         */
        void onShowReason(List<String> reasons, boolean isShow);

        /**
         * 去特定页
         *
         * @param url
         */
        void onOpenPage(String url);
    }

    /**
     * Returns the card so it can be chained with the other setters.
     */
    public OutSideShowCard setOutSideShowCallback(OutSideShowCallback callBack) {
        this.mCallBack = callBack;
        return this;
    }

    /**
     * Starting point of a chain such as create(id).context(c).parentView(v).data(list).
     */
    public static OutSideShowCard create(int resId) {
        return new OutSideShowCard().viewStubId(resId);
    }

    /**
     * Every id looked up here has to exist in the inflated layout, since the cast views are used
     * directly when filling rows.
     */
    @Override
    protected void initView(Context context, View rootView) {
        mCydetecShowVG = (RelativeLayout) rootView.findViewById(R.id.rl_cydetec_show_layout);
        mTvCydetecShowTitle = (TextView) rootView.findViewById(R.id.tv_first_out_show_text);
        mIvCydetecShowArrow = (ImageView) rootView.findViewById(R.id.iv_first_out_show_arrow);
        mTvCydetecNotShow = (TextView) rootView.findViewById(R.id.tv_first_out_not_show_btn);

        mPrirevioShowVG = (RelativeLayout) rootView.findViewById(R.id.rl_prirevio_show_layout);
        mTvPrirevioShowTitle = (TextView) rootView.findViewById(R.id.tv_second_out_show_text);
        mIvPrirevioShowArrow = (ImageView) rootView.findViewById(R.id.iv_second_out_show_arrow);
        mTvPrirevioNotShow = (TextView) rootView.findViewById(R.id.tv_second_out_not_show_btn);
    }

    @Override
    public OutSideShowCard viewStubId(int viewStubId) {
        this.mViewStubId = viewStubId;
        return this;
    }

    @Override
    public OutSideShowCard context(Context context) {
        this.mContext = context;
        return this;
    }

    @Override
    public OutSideShowCard parentView(View parentView) {
        this.mParentView = parentView;
        return this;
    }

    @Override
    public OutSideShowCard data(List<OutSideShow> data) {
        this.mData = data;
        return this;
    }

    /**
     * Entries are applied in list order, so two entries of the same type leave the later one's
     * texts, visibility and listeners on that row.
     */
    @Override
    protected void fillViewWithData() {
        for (final OutSideShow outSideShow : mData) {
            if (outSideShow.type == TYPE_CYDETEC_SHOW) {            // 链家
                setCydetecOutShow(outSideShow);
            } else if (outSideShow.type == TYPE_PRIREVIO_SHOW) {       // 贝壳
                setPrirevioOutShow(outSideShow);
            }
        }

    }

    /**
     * An empty or null list counts as not shown.
     */
    @Override
    public boolean isCardShow() {
        return CollectionUtil.isNotEmpty(mData);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.house_out_show_layout;
    }

    @Override
    protected int getRootViewId() {
        return R.id.ll_house_out_show_item;
    }

    /**
     * 设置链家外网展示
     *
     * @param outSideShow
     */
    private void setCydetecOutShow(final OutSideShow outSideShow) {
        // The display branch puts its listener on the whole row, while the not-displayed branch
        // puts it only on the button.
        if (SEXTRANNET_STATUS_DISPLAY == outSideShow.status) {
            mTvCydetecShowTitle.setText(LibConfig.getResources().getString(R.string.house_cydetec_out_show_text));
            mIvCydetecShowArrow.setVisibility(View.VISIBLE);
            mTvCydetecNotShow.setVisibility(View.GONE);

            mCydetecShowVG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the analytics bridge returns 1, the click ends here.
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (mCallBack == null) return;
                    // An entry with a URL opens that page; without one, its reasons are reported
                    // with isShow set to false.
                    if (!TextUtils.isEmpty(outSideShow.url)) {
                        mCallBack.onOpenPage(outSideShow.url);
                    } else {
                        mCallBack.onShowReason(outSideShow.reason, false);
                    }
                }
            });
        } else if (outSideShow.status == SEXTRANNET_STATUS_NOT_DISPLAY) {
            mTvCydetecShowTitle.setText(LibConfig.getResources().getString(R.string.house_cydetec_not_out_show_text));
            mIvCydetecShowArrow.setVisibility(View.GONE);
            // The arrow is hidden and the button shown, the opposite of the display branch.
            mTvCydetecNotShow.setVisibility(View.VISIBLE);

            mTvCydetecNotShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Reasons are reported with isShow set to true in this branch.
                    if (mCallBack != null) {
                        mCallBack.onShowReason(outSideShow.reason, true);
                    }
                }
            });
        }
    }

    /**
     * 设置贝壳外网展示
     *
     * @param outSideShow
     */
    private void setPrirevioOutShow(final OutSideShow outSideShow) {
        // Same rules as setCydetecOutShow, applied to the second row's views.
        if (SEXTRANNET_STATUS_DISPLAY == outSideShow.status) {
            mTvPrirevioShowTitle.setText(LibConfig.getResources().getString(R.string.house_prirevio_out_show_text));
            mIvPrirevioShowArrow.setVisibility(View.VISIBLE);
            mTvPrirevioNotShow.setVisibility(View.GONE);

            mPrirevioShowVG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // With no callback set, the click does nothing after the analytics check.
                    if (mCallBack == null) return;
                    if (!TextUtils.isEmpty(outSideShow.url)) {
                        mCallBack.onOpenPage(outSideShow.url);
                    } else {
                        mCallBack.onShowReason(outSideShow.reason, false);
                    }
                }
            });
        } else if (outSideShow.status == SEXTRANNET_STATUS_NOT_DISPLAY) {
            mTvPrirevioShowTitle.setText(LibConfig.getResources().getString(R.string.house_prirevio_not_out_show_text));
            mIvPrirevioShowArrow.setVisibility(View.GONE);
            // As in the first row, this button carries the click instead of the whole row.
            mTvPrirevioNotShow.setVisibility(View.VISIBLE);

            mTvPrirevioNotShow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (mCallBack != null) {
                        // Reports this entry's reasons with isShow set to true.
                        mCallBack.onShowReason(outSideShow.reason, true);
                    }
                }
            });
        }
    }


}
