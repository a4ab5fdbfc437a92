/*
 * Drives the screen where a user edits their workbench functions. loadData fetches the full
 * configuration, flattens the grouped list and hands three lists to the view; saveChanges posts
 * the chosen codes; onNewClick reports a tapped new-marker and broadcasts the item. Each request
 * builds its own service and keeps its call in a field, so that cancelCall can cancel it. After
 * cancelCall clears the context and view, any callback that still arrives returns early.
 */
package com.cydetec.link.platform.main;

import android.content.Context;

import com.cydetec.alliance.common.model.ConfigItemVo;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.main.event.NewClickEvent;
import com.cydetec.link.platform.main.itf.NewTreasureBoxContract;
import com.cydetec.link.platform.main.model.AllFunctionConfigVo;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class NewTreasureBoxPresenter implements NewTreasureBoxContract.Presenter {

    private Context mContext;
    private NewTreasureBoxContract.View mView;
    /**
     * Holds the latest call of each kind; starting the same kind again replaces it, so cancelCall
     * only reaches the newest one.
     */
    private HttpCall<Result<AllFunctionConfigVo>> mAllFunctionCall;
    private HttpCall<Result> mSaveCall;
    private HttpCall<Result> mNewCall;

    public NewTreasureBoxPresenter(Context context, NewTreasureBoxContract.View view) {
        mContext = context;
        mView = view;
    }

    @Override
    public void loadData() {
        MainApi mainPageApi = ServiceGenerator.createService(MainApi.class);

        mAllFunctionCall = mainPageApi.getAllFunction();

        mView.showLoading();

        mAllFunctionCall.enqueue(new LinkCallbackAdapter<Result<AllFunctionConfigVo>>(mContext) {
            @Override
            public void onResponse(Result<AllFunctionConfigVo> callResult, Response<?> rawResponse, Throwable throwable) {
                // 页面关闭后不再处理回调
                if (mView == null){
                    return;
                }
                // The callback reads dataCorrect only after super.onResponse has run, so the
                // success check depends on that call coming first.
                super.onResponse(callResult, rawResponse, throwable);
                if (dataCorrect && callResult.data != null) {
                    List<ConfigItemVo> mTopFiveList = callResult.data.topFiveResources;
                    List<ConfigItemVo> mSelectedList = callResult.data.customResources;
                    List<AllFunctionConfigVo.ConfigItemListVo> mAllList = callResult.data.totalResources;

                    // Null lists from the server are swapped for empty ones, so the view never
                    // receives null.
                    mView.handleTopFiveFunctions(mTopFiveList == null ? new ArrayList<ConfigItemVo>() : mTopFiveList);
                    mView.handleSelectedFunctions(mSelectedList == null ? new ArrayList<ConfigItemVo>() : mSelectedList);
                    mView.handleAllFunctions(getFormattedItemList(mAllList));
                    mView.showContent();
                } else {
                    mView.showFailed();
                }
            }
        });
    }

    /**
     * Flattens groups into one list, with a header item before each group's entries. For example,
     * groups A with [x, y] and B with no voList give [header A, x, y, header B]. Null or empty
     * input gives an empty list.
     */
    private List<ConfigItemVo> getFormattedItemList(List<AllFunctionConfigVo.ConfigItemListVo> mAllList) {

        List<ConfigItemVo> mDataList = new ArrayList<>();

        if (mAllList == null || mAllList.size() == 0) {
            return mDataList;
        }

        for (AllFunctionConfigVo.ConfigItemListVo vo : mAllList) {
            // The second constructor argument, true, sets this item apart as a group title rather
            // than a function.
            mDataList.add(new ConfigItemVo(vo.title, true));
            // A group whose voList is null adds only its header.
            if (vo.voList != null) {
                mDataList.addAll(vo.voList);
            }
        }

        return mDataList;
    }

    @Override
    public void saveChanges(String ids) {
        MainApi mainPageApi = ServiceGenerator.createService(MainApi.class);

        mSaveCall = mainPageApi.saveSelectedResource(ids);

        mView.showLoading(false);

        mSaveCall.enqueue(new LinkCallbackAdapter<Result>(mContext) {
            @Override
            public void onResponse(Result callResult, Response<?> rawResponse, Throwable throwable) {
                if (mView == null){
                    return;
                }
                // The loading state is ended before the result is checked, so it ends whether the
                // save succeeds or fails.
                mView.showContent();
                super.onResponse(callResult, rawResponse, throwable);
                if (dataCorrect) {
                    mView.onSaveComplete();
                }
            }
        });

    }

    @Override
    public void onNewClick(final ConfigItemVo item) {
        MainApi mainPageApi = ServiceGenerator.createService(MainApi.class);
        mNewCall = mainPageApi.pressNew(item.code);
        mNewCall.enqueue(new LinkCallbackAdapter<Result>(mContext) {
            @Override
            public void onResponse(Result callResult, Response<?> rawResponse, Throwable throwable) {
                if (mView == null){
                    return;
                }
                super.onResponse(callResult, rawResponse, throwable);
                // The marker is cleared and the event posted on any response that gets past the
                // view check, whatever the outcome of the call.
                item.isNew = 0;
                PluginEventBusUtil.post(new NewClickEvent(item));
            }
        });
    }

    /**
     * Cancels every pending call and then drops the context and view; the callbacks check mView,
     * so a late reply does nothing.
     */
    @Override
    public void cancelCall() {
        if (mAllFunctionCall != null && !mAllFunctionCall.isCanceled()) {
            mAllFunctionCall.cancel();
        }
        if (mSaveCall != null && !mSaveCall.isCanceled()) {
            mSaveCall.cancel();
        }
        if (mNewCall != null && !mNewCall.isCanceled()) {
            mNewCall.cancel();
        }
        mContext = null;
        mView = null;
    }
}
