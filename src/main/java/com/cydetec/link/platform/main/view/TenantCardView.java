/*
 * Shows a feed card of tenant demand items from two sources: the agent list (list) and the user
 * demand list (userDemandList). Below them sits a rotating strip of broadcast prompts.
 * initContainerViewWithData stores the bean, finds the child views, builds the list and tabs, and
 * fills the flipper. The current tab is kept in mDemandType, which the see-all button and each row
 * read when they post statistics and open pages. Attaching and detaching register and unregister
 * the event bus and start or stop flipping. An update event fetches the card again but refreshes
 * only the flipper.
 */
package com.cydetec.link.platform.main.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.base.recyclerview.MyDividerItemDecoration;
import com.cydetec.alliance.common.event.TenantCardUpdateEvent;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.SchemeAction;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.tab.KeTabLayout;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.bus.PlatformBusUtil;
import com.cydetec.link.platform.dig.PlatformDigStatisticsManager;
import com.cydetec.link.platform.main.MainApi;
import com.cydetec.link.platform.main.model.TenantDemandCardBean;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

/**
 * 类描述：客源发布通卡片
 */
public class TenantCardView extends BaseFeedCardView<TenantDemandCardBean> {
    private final String TAG = TenantCardView.class.getSimpleName();
    private final String eventBusName = PluginEventBusIPC.class.getName();
    /**
     * Values for mDemandType. The detail page receives mDemandType + 1, so agent 0 is sent as 1
     * and customer 1 as 2.
     */
    private static final int TENANT_AGENT_DEMAND = 0;
    private static final int TENANT_CUSTOMER_DEMAND = 1;
    private KeTabLayout mTabLayout;
    private RecyclerView mDemandRv;
    private TextView mSeeAllBtn;
    private ViewFlipper mViewFlipper;
    private ImageView mIvArrowRight;
    // 统计位置
    private static final String TENANT_DIG_TYPE_BROKER_TAG = "jingjiren_tag";
    /**
     * Statistics keys posted from updateItems when a tab is chosen.
     */
    private static final String TENANT_DIG_TYPE_CUSTOMER_TAG = "customer_tag";

    /**
     * Statistics keys posted when a row is clicked, picked by mDemandType.
     */
    private static final String TENANT_DIG_TYPE_BROKER_DEMAND = "fangketongxuqiu";
    private static final String TENANT_DIG_TYPE_CUSTOMER_DEMAND = "customer_xuqiu";

    /**
     * Key posted by the see-all button in customer mode; the next key is for agent mode.
     */
    private static final String TENANT_DIG_TYPE_CUSTOMER_DEMAND_MORE = "customer_quanbu";
    private static final String TENANT_DIG_TYPE_MORE = "fangketonggengduo";
    /**
     * Key posted when a broadcast line is clicked, with the item's type as the extra value.
     */
    private static final String TENANT_DIG_TYPE_HINT_LIST = "hintlist";

    private ItemAdapter mAdapter;
    /**
     * Bean from the last initContainerViewWithData call; the refresh request does not replace it.
     */
    private TenantDemandCardBean mCardBean;
    /**
     * Defaults to 0 (agent) until initTab or a tab selection sets it.
     */
    private int mDemandType;
    /**
     * Refresh request in flight; a new update event cancels it before starting another.
     */
    private HttpCall<Result<TenantDemandCardBean>> mTenantCall;

    public TenantCardView(Context context) {
        super(context);
    }

    public TenantCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TenantCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContainerViewLayoutId() {
        return R.layout.main_card_tenant_container;
    }

    @Override
    public int getEmptyViewLayoutId() {
        return R.layout.main_card_tenant_card_empty;
    }


    /**
     * Beyond the base check, a card counts as empty when both lists are empty, even if
     * operatePrompt has entries.
     */
    @Override
    public boolean isCardEmpty(TenantDemandCardBean cardBean) {
        return super.isCardEmpty(cardBean) ||
                cardBean == null ||
                (CollectionUtil.isEmpty(cardBean.list) &&
                        CollectionUtil.isEmpty(cardBean.userDemandList));
    }

    @Override
    protected void initContainerViewWithData(View containerView, TenantDemandCardBean cardBean) {
        // On early return no views are found and the fields stay null; fillViewFlipper checks for
        // a null flipper.
        if (cardBean == null || !(containerView instanceof ViewGroup)) {
            return;
        }
        mCardBean = cardBean;
        ViewGroup container = (ViewGroup) containerView;
        mTabLayout = container.findViewById(R.id.tenant_card_tab_layout);
        mDemandRv = container.findViewById(R.id.tenant_demand_rv);
        mSeeAllBtn = container.findViewById(R.id.tenant_demand_card_see_more);
        mViewFlipper = container.findViewById(R.id.tenant_demand_card_flipper);
        mIvArrowRight = (ImageView) container.findViewById(R.id.tenant_card_arrow_right);
        // Reads mDemandType at click time, so it follows the latest tab.
        mSeeAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the analytics bridge returns 1, the click is consumed and neither the
                // statistics nor the navigation run.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (TENANT_AGENT_DEMAND == mDemandType) {
                    PlatformDigStatisticsManager.postTenantCardClicked(11, UIUtils.getString(R.string.pl_tenant_demand_square_card_title), TENANT_DIG_TYPE_MORE, null);
                } else if (TENANT_CUSTOMER_DEMAND == mDemandType) {
                    PlatformDigStatisticsManager.postTenantCardClicked(11, UIUtils.getString(R.string.pl_tenant_demand_square_card_title), TENANT_DIG_TYPE_CUSTOMER_DEMAND_MORE, null);
                }
                PlatformBusUtil.startTenantHomeActivity(getContext(), mDemandType);
            }
        });
        // initRecyclerView must run before initTab, because initTab and the tab listener call
        // mAdapter.updateItems.
        initRecyclerView();
        initTab();
        fillViewFlipper(mCardBean.operatePrompt);
    }

    @Override
    protected void initMoreViewWithData(TextView contentTv, TenantDemandCardBean cardBean) {
    }

    /**
     * The adapter starts with no items and shows rows only after updateItems is called.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mDemandRv.setLayoutManager(layoutManager);
        MyDividerItemDecoration itemDecoration = new MyDividerItemDecoration(getContext());
        itemDecoration.setDrawable(UIUtils.getDrawable(R.drawable.bg_divider_e1e1e1));
        mDemandRv.addItemDecoration(itemDecoration);
        mAdapter = new ItemAdapter(getContext());
        mDemandRv.setAdapter(mAdapter);
    }

    private void initTab() {
        // When either list is empty, the tabs are hidden and the non-empty list is shown directly.
        // Example: list has 5 items and userDemandList is empty, so the type becomes agent, the
        // adapter shows 3 rows, and the button text uses brokerNum. If both lists are empty,
        // nothing is set.
        if (CollectionUtil.isEmpty(mCardBean.list) || CollectionUtil.isEmpty(mCardBean.userDemandList)) {
            mTabLayout.setVisibility(View.GONE);
            if (CollectionUtil.isNotEmpty(mCardBean.list)) {
                mDemandType = TENANT_AGENT_DEMAND; // 经纪人 - 房客
                mAdapter.updateItems(mCardBean.list);
                mSeeAllBtn.setText(UIUtils.getString(R.string.pl_tenant_demand_square_card_see_more, String.valueOf(mCardBean.brokerNum)));
            } else if (CollectionUtil.isNotEmpty(mCardBean.userDemandList)) {
                mDemandType = TENANT_CUSTOMER_DEMAND; // 我的客户
                mAdapter.updateItems(mCardBean.userDemandList);
                mSeeAllBtn.setText(UIUtils.getString(R.string.pl_tenant_demand_square_card_see_more, String.valueOf(mCardBean.userDemandNum)));
            }
            return;
        }
        // Despite the names, tabCustomer carries the agent tag and is added first; tabAgent
        // carries the customer tag and is added second.
        KeTabLayout.Tab tabAgent = mTabLayout.newTab().setText(UIUtils.getString(R.string.pl_tenant_demand_square_card_customer_find_house));
        tabAgent.setTag(TENANT_CUSTOMER_DEMAND); // 我的客户
        KeTabLayout.Tab tabCustomer = mTabLayout.newTab().setText(UIUtils.getString(R.string.pl_tenant_demand_square_card_agent_demand));
        tabCustomer.setTag(TENANT_AGENT_DEMAND); // 经纪人 - 房客
        mTabLayout.addTab(tabCustomer);
        mTabLayout.addTab(tabAgent);
        mTabLayout.addOnTabSelectedListener(new KeTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(KeTabLayout.Tab tab) {
                updateItems(tab.getTag());
            }

            @Override
            public void onTabUnselected(KeTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(KeTabLayout.Tab tab) {
                updateItems(tab.getTag());
            }
        });
        // The agent-tagged tab is selected after the listener is attached, making it the initial
        // choice.
        tabCustomer.select();
    }

    /**
     * The tag must be the Integer set in initTab, because the cast unboxes it. Each selection or
     * reselection posts a tab statistic and reloads the rows. The button count comes from
     * brokerNum or userDemandNum, not from the list size.
     */
    private void updateItems(Object tag) {
        mDemandType = (int) tag;
        List<TenantDemandCardBean.CardItem> data;
        String count;
        if (TENANT_AGENT_DEMAND == mDemandType) { // 经纪人 - 房客
            PlatformDigStatisticsManager.postTenantCardClicked(11, UIUtils.getString(R.string.pl_tenant_demand_square_card_title), TENANT_DIG_TYPE_BROKER_TAG, null);
            data = mCardBean.list;
            count = String.valueOf(mCardBean.brokerNum);
        } else { // 我的客户
            PlatformDigStatisticsManager.postTenantCardClicked(11, UIUtils.getString(R.string.pl_tenant_demand_square_card_title), TENANT_DIG_TYPE_CUSTOMER_TAG, null);
            data = mCardBean.userDemandList;
            count = String.valueOf(mCardBean.userDemandNum);
        }
        mAdapter.updateItems(data);
        mSeeAllBtn.setText(UIUtils.getString(R.string.pl_tenant_demand_square_card_see_more, count));
    }

    /**
     * Rebuilds one TextView per broadcast item, and the arrow's visibility follows the flipper.
     * removeAllViews is needed because refresh responses call this again, and without it old lines
     * would stay.
     */
    private void fillViewFlipper(List<TenantDemandCardBean.BroadcastItem> broadcastItems) {
        if (mViewFlipper == null) {
            return;
        }
        if (CollectionUtil.isEmpty(broadcastItems)) {
            mViewFlipper.setVisibility(View.GONE);
            mIvArrowRight.setVisibility(View.GONE);
            return;
        } else {
            mViewFlipper.setVisibility(View.VISIBLE);
            mIvArrowRight.setVisibility(View.VISIBLE);
        }
        mViewFlipper.removeAllViews();
        for (final TenantDemandCardBean.BroadcastItem broadcast : broadcastItems) {
            final TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setTextColor(UIUtils.getColor(R.color.color_666666));
            tv.setText(broadcast.content);
            tv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    // Opens the item's scheme first, then posts the click statistic with the
                    // item's type.
                    SchemeAction.doUriAction(getContext(), broadcast.schema);
                    PlatformDigStatisticsManager.postTenantCardClicked(11, UIUtils.getString(R.string.pl_tenant_demand_square_card_title), TENANT_DIG_TYPE_HINT_LIST, String.valueOf(broadcast.type));
                }
            });
            mViewFlipper.addView(tv);
        }

        // A single item is shown without flipping.
        if (CollectionUtil.size(broadcastItems) > 1) {
            mViewFlipper.startFlipping();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PluginEventBusUtil.register(this);
        // Detaching stops flipping, so it is restarted here, but only when there is more than one
        // line to rotate.
        if (mViewFlipper != null && mViewFlipper.getChildCount() > 1) {
            mViewFlipper.startFlipping();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping the flipper and unregistering here keep a detached card from rotating or
        // handling update events.
        super.onDetachedFromWindow();
        if (mViewFlipper != null) {
            mViewFlipper.stopFlipping();
        }
        PluginEventBusUtil.unregister(this);
    }

    @Subscribe
    public void onResumeToUpdate(TenantCardUpdateEvent event) {
        // Cancelling the earlier call keeps a late response from overwriting a newer one.
        if (mTenantCall != null) {
            mTenantCall.cancel();
        }
        mTenantCall = ServiceGenerator.createService(MainApi.class).updateTenantCard();
        // When the context is a BaseActivity, the call is handed to its lifeCycle.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).lifeCycle(mTenantCall);
        }
        mTenantCall.enqueue(new LinkCallbackAdapter<Result<TenantDemandCardBean>>(getContext()) {
            @Override
            public void onResponse(Result<TenantDemandCardBean> result, Response<?> response, Throwable t) {
                super.onResponse(result, response, t);
                // dataCorrect comes from LinkCallbackAdapter. Only the broadcast strip is
                // refreshed; the lists, counts and mCardBean keep their earlier values.
                if (dataCorrect && result.data != null) {
                    fillViewFlipper(result.data.operatePrompt);
                }
            }
        });
    }

    /**
     * An inner, non-static class, so click handlers read the outer view's mDemandType when
     * clicked.
     */
    class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {

        /**
         * At most this many rows appear, whatever the list length.
         */
        private final int MAX_SHOW_COUNT = 3;

        private Context context;
        private List<TenantDemandCardBean.CardItem> items;

        ItemAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.main_card_tenant_demand_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The list is held by reference and not copied, so position indexes the bean's list
            // directly.
            final TenantDemandCardBean.CardItem item = items.get(position);
            holder.titleTv.setText(item.title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (TENANT_AGENT_DEMAND == mDemandType) {
                        PlatformDigStatisticsManager.postTenantCardClicked(11, item.title, TENANT_DIG_TYPE_BROKER_DEMAND, null);
                    } else if (TENANT_CUSTOMER_DEMAND == mDemandType) {
                        PlatformDigStatisticsManager.postTenantCardClicked(11, item.title, TENANT_DIG_TYPE_CUSTOMER_DEMAND, null);
                    }
                    // Without a demandId, a click only posts the statistic and opens nothing.
                    if (!TextUtils.isEmpty(item.demandId)) {
                        PlatformBusUtil.startTenantCustomerDemandDetailActivity(context, item.demandId, mDemandType + 1);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Example: 5 items give 3 rows, 2 items give 2.
            return Math.min(CollectionUtil.size(items), MAX_SHOW_COUNT);
        }

        void updateItems(List<TenantDemandCardBean.CardItem> items) {
            this.items = items;
            // Redraws every row; the list is swapped wholesale, never patched.
            notifyDataSetChanged();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView titleTv;

            ViewHolder(View itemView) {
                super(itemView);
                // Caches the title view so binding does not search the layout again.
                titleTv = itemView.findViewById(R.id.tenant_demand_card_title);
            }
        }
    }
}
