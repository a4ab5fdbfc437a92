/*
 * Shows an order ranking card as a horizontally scrolling list and reports one exposure covering
 * all of its order codes. initContainerViewWithData keeps the bean and attaches a horizontal
 * layout manager and a RankListAdapter to the card's RecyclerView. doExpusoreReport is called from
 * outside this class and reads the kept bean. It joins every order code with commas and sends a
 * single exposure report, which the exposured flag then blocks from being sent again.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.util.MiddleRealTimeReportUtil;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.main.adapter.RankListAdapter;
import com.cydetec.link.platform.main.model.RankListCardBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单排行榜
 */
public class RankListCardView extends BaseFeedCardView<RankListCardBean> {

    private RankListCardBean mCardBean;

    public RankListCardView(Context context) {
        super(context);
    }

    public RankListCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankListCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initMoreViewWithData(TextView viewMore, RankListCardBean item) {

    }

    @Override
    protected void initContainerViewWithData(View itemView, RankListCardBean item) {

        // An empty or null bean leaves mCardBean as it was, so no exposure report is sent until a
        // non-empty bean has been bound.
        if (item == null || CollectionUtil.isEmpty(item.list)) {
            return;
        }
        // The bean is kept so doExpusoreReport can later read its order codes.
        mCardBean = item;
        RecyclerView recyclerView = findViewById(R.id.rv_ranklist);
        // Every bind creates a new layout manager and adapter instead of reusing the previous
        // ones.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        final RankListAdapter adapter = new RankListAdapter(getContext(),item.list, recyclerView);
        recyclerView.setAdapter(adapter);
    }

     @Override
    public int getContainerViewLayoutId() {
        return R.layout.pl_feed_card_ranklist;
    }

    /**
     * Nothing here resets this flag, so each view instance sends at most one exposure report.
     */
    private boolean exposured = false;

    public void doExpusoreReport() {
        if (mCardBean != null && !CollectionUtil.isEmpty(mCardBean.list)&&!exposured) {
            exposured = true;
            List<String> orderCodeList = new ArrayList<String>();
            for (RankListCardBean.RankListBean bean : mCardBean.list) {
                orderCodeList.add(bean.orderCode);
            }
            // For example, order codes A1 and B2 become the single string "A1,B2".
            String orderCode = TextUtils.join(",", orderCodeList);
            MiddleRealTimeReportUtil.appExposureReport(getContext(), orderCode, MiddleRealTimeReportUtil.MODULETYPE_RANKLIST);
        }
    }
}
