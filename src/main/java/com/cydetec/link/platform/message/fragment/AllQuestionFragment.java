package com.cydetec.link.platform.message.fragment;

import android.os.Bundle;
import android.view.View;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.base.adapter.BaseDataAdapter;
import com.cydetec.alliance.common.base.fragment.BaseListFragment;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.message.MessageApi;
import com.cydetec.link.platform.message.QuestionAnswerActivity;
import com.cydetec.link.platform.message.adapter.FAQsListAdapter;
import com.cydetec.link.platform.message.model.FAQsQuestionVo;
import com.cydetec.link.platform.message.model.FAQsTabMenuVo;

import retrofit2.Response;

/**
 * 消息-常见问题-所有问题
 */
public class AllQuestionFragment extends BaseListFragment<FAQsQuestionVo, ListVo<FAQsQuestionVo>> {

    public static final int ALL_QUESTION = 0;//所有问题
    public static final int SEND_TO_ME = 1;//回复我的
    public static final int MY_COMMENTS = 2;//我的评论
    public String orderId;
    public String filtrate1Id;
    public String filtrate2Id;
    // 0 - 所有问题， 1 - 回复我的， 2 - 我的评论
    public int TAB =  ALL_QUESTION;

    private static final String TAB_FLAG = "tab";

    public static AllQuestionFragment newInstance(int tab) {
        AllQuestionFragment allFragment = new AllQuestionFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt(TAB_FLAG,tab);
        allFragment.setArguments(bundle);
        return allFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        TAB = bundle.getInt(TAB_FLAG);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lib_list_content;
    }

    @Override
    protected HttpCall<Result<ListVo<FAQsQuestionVo>>> getLinkCall(int page, int pageSize) {
        return ServiceGenerator.createService(MessageApi.class).getFAQsList(TAB, orderId, filtrate1Id, filtrate2Id, page, pageSize);
    }

    @Override
    protected BaseDataAdapter<FAQsQuestionVo> createAdapter() {
        return new FAQsListAdapter(getActivity());
    }


    @Override
    protected void onItemClick(View view, int position, FAQsQuestionVo data) {

    }

    @Override
    protected void performRequest() {
        HttpCall<Result<FAQsTabMenuVo>> call = lifeCycle(ServiceGenerator.createService(MessageApi.class).getFAQsMenu(TAB));
        if (call != null) {
            call.enqueue(new LinkCallbackAdapter<Result<FAQsTabMenuVo>>(getContext()) {

                @Override
                public void onResponse(Result<FAQsTabMenuVo> response, Response<?> raw, Throwable throwable) {
                    super.onResponse(response, raw, throwable);
                    if (dataCorrect) {
                        if (response.data != null) {
                            //重新设置TAB下的菜单数据
                            //返回结果可能为空。但是如果orders或者filtrates不为空，另外一个确为空的时候页面会出错
                            if (response.data.filtrates != null && response.data.orders != null) {
                                ((QuestionAnswerActivity) AllQuestionFragment.this.getActivity()).setTabDatas(TAB, response.data);
                            }
                        } else {
                            ToastUtilWrapper.toast(com.cydetec.link.platform.R.string.no_data);
                        }
                    }
                }
            });
        }

        super.performRequest();
    }

    /**
     * 设置当前TAB及筛选排序
     */
    public void setCurrentMenuOption(int tab, String orderId, String filtrate1Id, String filtrate2Id) {
        this.TAB = tab;
        this.orderId = orderId;
        this.filtrate1Id = filtrate1Id;
        this.filtrate2Id = filtrate2Id;
    }
}
