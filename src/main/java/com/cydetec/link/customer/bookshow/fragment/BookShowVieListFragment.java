/*
 * Shows a paged list of book show pool items from getBookPool; tapping an item opens the detail
 * screen for that item's id. The fragment listens on the plugin event bus from initView to
 * onDestroyView, so its registration follows the view's lifetime. An update event replaces the
 * conversation id and reloads the list. After each fill whose response carries a list, the unread
 * count of that conversation is cleared.
 */
package com.cydetec.link.customer.bookshow.fragment;

import android.text.TextUtils;
import android.view.View;

import com.ke.eventbus.PluginEventBusIPC;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowVieDetailActivity;
import com.cydetec.link.customer.bookshow.adapter.BookShowVieListAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.old.OldBookShowVo;
import com.cydetec.link.customer.common.bus.CustomerMethodRouterUtil;
import com.cydetec.plugin.alliance.event.BookShowListUpdateEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookShowVieListFragment extends BaseListFragment<OldBookShowVo, ListVo<OldBookShowVo>> {
    private static final String PLUGIN_EVENTBUS_CLASSNAME = PluginEventBusIPC.class.getSimpleName();
    private String mConvId;

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (getArguments() != null) {
            // Conversation id from the "id" argument. An update event may replace it.
            mConvId = getArguments().getString("id");
        }
        PluginEventBusUtil.register(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_old_bookshow_fragment_vie_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        PluginEventBusUtil.unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateBookShowList(BookShowListUpdateEvent event) {
        mConvId = event.convId;
        onRefresh();
    }

    @Override
    protected void fillView(ListVo<OldBookShowVo> response) {
        super.fillView(response);
        if (response != null
                && response.voList != null
                && !TextUtils.isEmpty(mConvId)) {
            // Long.valueOf throws NumberFormatException if the stored id is not a decimal number.
            CustomerMethodRouterUtil.clearIMUnreadCount(Long.valueOf(mConvId));
        }
    }

    @Override
    protected HttpCall<Result<ListVo<OldBookShowVo>>> getLinkCall(int pageNo, int pageSize) {
        // Page number and size come from the base list fragment's paging.
        return ServiceGenerator.createService(BookShowApi.class).getBookPool(pageNo, pageSize);
    }

    @Override
    protected BaseDataAdapter<OldBookShowVo> createAdapter() {
        return new BookShowVieListAdapter(getActivity());
    }

    @Override
    protected void onItemClick(View itemView, int position, OldBookShowVo data) {
        BookShowVieDetailActivity.startActivity(getContext(), data.id + "");
    }
}
