/*
 * Loads a list of customers from the server and, when one is tapped, opens a chat with that
 * customer, passing along the extras the activity was started with. The launching Intent's extras
 * are kept as one shared bundle. Its "type" entry picks which customer list is requested, while
 * "msg_type" and "msg_content" describe the message to share. For msg_type 2 the content is a VR
 * house card. It is refreshed by a second request keyed on the chosen customer, written back into
 * the bundle as JSON, and only then handed to the chat router. Every other type goes to chat at
 * once.
 */
package com.cydetec.link.customer.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.activity.BaseHttpCallListActivity;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.bus.CommonMethodRouterUtil;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.model.house.VROnlineDaiKanHouseBean;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.ProgressLayout;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.common.CustomerApi;
import com.cydetec.link.customer.common.adapter.CustomerListAdapter;
import com.cydetec.link.customer.common.model.CustomerVo;
import com.cydetec.link.customer.im.model.HouseVRBean;
import com.cydetec.link.customer.im.model.HouseVRInfo;

import retrofit2.Response;

public class CustomerSelectListActivity extends BaseHttpCallListActivity<CustomerVo, ListVo<CustomerVo>> {
    private ProgressLayout mProgressLayout;
    /**
     * Shared by the list request and the item click. onItemClick overwrites its "msg_content"
     * entry before forwarding the whole bundle to chat.
     */
    private Bundle mToShareBundle;

    /**
     * Only "type" is put here, so a screen opened this way has no "msg_type". Bundle.getInt then
     * yields 0, and a tap goes straight to chat.
     */
    public static void startActivity(Context context, int type) {
        Intent i = new Intent(context, CustomerSelectListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        i.putExtras(bundle);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so getLinkCall already sees the bundle if the base class
        // starts loading during its own onCreate.
        mToShareBundle = getIntent().getExtras();
        super.onCreate(savedInstanceState);
        // Has to follow super.onCreate, because findViewById finds nothing until a content view
        // has been set.
        initSelfView();
        mProgressLayout.setNoContentInfo(getString(R.string.cu_no_lj_customer_hint));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.cu_activity_customer_list;
    }

    @Override
    protected HttpCall<Result<ListVo<CustomerVo>>> getLinkCall(int currentPage, int nextPage) {
        CustomerApi customerApi = ServiceGenerator.createService(CustomerApi.class);
        return customerApi.chooseCustomerListResult(mToShareBundle != null ? mToShareBundle.getInt("type") : 1);
    }

    @Override
    protected BaseDataAdapter<CustomerVo> createAdapter() {
        return new CustomerListAdapter(this, this);
    }

    @Override
    protected void onItemClick(View view, int position, CustomerVo item) {
        int msgType = mToShareBundle.getInt("msg_type");
        String msgContent = mToShareBundle.getString("msg_content");
        if (msgType == 2) {//VR 房源：先获取 VR 链接再进入聊天
            // The shared message JSON is parsed back into the house bean. Its dictionary id and
            // house code, plus the tapped customer's uid, form the VR-link request.
            VROnlineDaiKanHouseBean model = JsonTools.fromJson(msgContent, VROnlineDaiKanHouseBean.class);
            // The spinner stays up until the response arrives. showContent runs before any check,
            // so it is cleared on failure as well.
            mProgressLayout.showLoading();
            ServiceGenerator.createService(CustomerApi.class).getVRHouseUrl(model.houseDictionaryID, model.houseCode, item.uid)
                    .enqueue(new LinkCallbackAdapter<Result<HouseVRInfo>>(this) {
                        @Override
                        public void onResponse(Result<HouseVRInfo> result, Response<?> response, Throwable t) {
                            super.onResponse(result, response, t);
                            mProgressLayout.showContent();
                            // dataCorrect is the adapter's flag, evaluated after super.onResponse.
                            // When it is false nothing more happens, and no chat is opened.
                            if (!dataCorrect) {
                                return;
                            }
                            if (result.data == null || result.data.houseInfo == null) {
                                ToastUtilWrapper.toast(R.string.error_server);
                                return;
                            }
                            // Server values are copied onto the parsed model, so any field not
                            // assigned below keeps its value from the incoming message. Note the
                            // mapping: id goes into houseCode and houseId into houseDictionaryID.
                            HouseVRBean houseInfo = result.data.houseInfo;
                            model.houseName = houseInfo.name;
                            model.houseCode = houseInfo.id;
                            model.houseDictionaryID = houseInfo.houseId;
                            // A missing area is sent as 0 rather than null.
                            model.area = houseInfo.area == null ? 0 : houseInfo.area.floatValue();
                            model.houseBedroomCount = houseInfo.bedroomAmount;
                            model.houseHallCount = houseInfo.parlorAmount;
                            model.orientation = houseInfo.face;
                            model.desc = houseInfo.desc;
                            model.communityName = houseInfo.communityName;
                            model.houseImgUrl = houseInfo.img;
                            model.schemeUrl = result.data.vrUrl;
                            // Replaces msg_content in the shared bundle, so the chat receives the
                            // refreshed card with the VR link in schemeUrl.
                            mToShareBundle.putString("msg_content", GsonUtils.getInstance().toJson(model));
                            CommonMethodRouterUtil.goToChat(item.uid, mToShareBundle);
                        }
                    });
        } else {
            CommonMethodRouterUtil.goToChat(item.uid, mToShareBundle);
        }
    }

    private void initSelfView() {
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
    }
}
