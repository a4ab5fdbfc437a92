/*
 * Shows a paged list of showing records for one house, and lets the user report a showing. The
 * "type" argument picks the history to load: "visit" loads the showing history, and any other
 * value loads the VR showing history. A report tap from the adapter first sends a check request.
 * Only a result code of 1 opens a confirmation dialog, and confirming it sends the report using
 * the item's own parameter map.
 */
package com.cydetec.link.house.detail.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.dialog.MyAlertDialog;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.bean.HouseMsgVo;
import com.cydetec.link.house.common.utils.HouseUtil;
import com.cydetec.link.house.detail.adapter.HouseShowAdapter;
import com.cydetec.link.house.detail.bean.HouseShowVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

/**
 * Registers itself as the adapter's report listener, so taps on an item's report control come back
 * through onInformHouseShow.
 */
public class HouseShowFragment extends BaseListFragment<HouseShowVo, ListVo<HouseShowVo>> implements HouseShowAdapter.InformHouseShowListener {
    private HouseSourceApi houseSourceApi;
    private String mType;
    private String houseId;

    /**
     * Stores rcID under "id" and type under "type"; initView reads them back with the same keys.
     */
    public static HouseShowFragment newInstance(String rcID, String type) {
        HouseShowFragment fragment = new HouseShowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", rcID);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(View attachView) {
        super.initView(attachView);
        // getLinkCall uses this field, so it must be set before the first page is requested.
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        Bundle arg = getArguments();
        // Without arguments, mType and houseId stay null, and a null mType sends getLinkCall down
        // the VR history branch.
        if (arg != null) {
            mType = arg.getString("type");
            houseId = arg.getString("id");
        }
    }

    @Override
    protected void fillView(ListVo<HouseShowVo> vo) {
        super.fillView(vo);
    }

    @Override
    protected HttpCall<Result<ListVo<HouseShowVo>>> getLinkCall(int offset, int limit) {
        // Calling equals on the literal keeps a null mType from throwing; every value except
        // "visit" takes the else branch.
        if ("visit".equals(mType)) {
            return houseSourceApi.getHouseShowHistory(houseId, offset, limit);
        } else {
            return houseSourceApi.getHouseVrShowHistory(houseId, offset, limit);
        }
    }

    @Override
    protected BaseDataAdapter<HouseShowVo> createAdapter() {
        // The adapter also gets mType, so rows can render differently for the two history kinds.
        HouseShowAdapter houseShowAdapter = new HouseShowAdapter(getActivity(), mType);
        houseShowAdapter.setInformListener(this);
        return houseShowAdapter;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_show_fragment_layout;
    }

    @Override
    public void onInformHouseShow(HouseShowVo vo) {
        checkCanInform(vo);
    }

    /**
     * Sends a check with houseId, the item's showingId, the current user id, "0" and an empty
     * string, then picks a dialog from the returned code.
     */
    private void checkCanInform(final HouseShowVo vo) {
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseSourceApi.getHouseShowInform(houseId, vo.showingId, HouseUtil.getUserId(), "0", "").enqueue(new LinkCallbackAdapter<Result<HouseMsgVo>>(getContext()) {
            @Override
            public void onResponse(Result<HouseMsgVo> response, Response<?> rawResponse, Throwable error) {
                super.onResponse(response, rawResponse, error);
                // dataCorrect is read only after super.onResponse has handled the response; a
                // missing body or data shows no dialog at all.
                if (dataCorrect && response != null && response.data != null) {
                    //表示用户可以举报带看
                    if (response.data.code == 1) {
                        showInformConfirmDialog(vo);
                    } else {
                        // Any code other than 1 shows the server's msg text in a one-button dialog
                        // instead.
                        showCanNotInformDialog(response.data.msg);
                    }
                }
            }
        });
    }

    /**
     * The button has no listener, and touches outside the dialog do not cancel it.
     */
    private void showCanNotInformDialog(String showStr) {
        MyAlertDialog dialog = new MyAlertDialog(getActivity())
                .setMessage(showStr)
                .setPositiveButton(R.string.house_show_inform_confirm_btn, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showInformConfirmDialog(final HouseShowVo vo) {
        MyAlertDialog dialog = new MyAlertDialog(getActivity())
                .setMessage(UIUtils.getString(R.string.house_show_inform_confirm_info))
                .setPositiveButton(R.string.house_show_inform_confirm_btn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the analytics bridge returns 1, the click is dropped and no report
                        // is sent.
                        if (AnalyticsEventsBridge.onDialogButtonClick(dialog, which) == 1) {
                            return;
                        }
                        // Only the positive button sends the report; the negative button has a
                        // null listener.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            informHouseShow(vo);
                        }
                    }
                })
                .setNegativeButton(R.string.house_show_inform_cancel_btn, null);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Uses the overload of getHouseShowInform that takes the item's informParamMap rather than the
     * separate ids used in the check.
     */
    private void informHouseShow(final HouseShowVo vo) {
        HouseSourceApi houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseSourceApi.getHouseShowInform(vo.informParamMap).enqueue(new LinkCallbackAdapter<Result<HouseMsgVo>>(getContext()) {
            @Override
            public void onResponse(Result<HouseMsgVo> response, Response<?> rawResponse, Throwable error) {
                super.onResponse(response, rawResponse, error);
                // Toasts a "report succeeded" message only when dataCorrect is set; this method
                // shows nothing on failure.
                if (dataCorrect) {
                    ToastUtilWrapper.toast("举报成功");
                }
            }
        });
    }
}
