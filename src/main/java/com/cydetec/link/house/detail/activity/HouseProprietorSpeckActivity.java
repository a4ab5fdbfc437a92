/*
 * Shows the owner's statement for one house: a text block, a four-column grid of images and an
 * update time. The static starter checks its inputs and either starts the screen or reports the
 * bad call. initView reads the house id, creates the API service and sets up the grid. The base
 * class fetches through getLinkCall and passes the result to fillView.
 */
package com.cydetec.link.house.detail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.detail.adapter.ProprietorSpeakAdapter;
import com.cydetec.link.house.detail.bean.ProprietorSpeakVo;

/**
 * Desc: 业主说
 */
public class HouseProprietorSpeckActivity extends BaseHttpCallActivity<ProprietorSpeakVo> {

    private TextView detailTv;
    private RecyclerView recyclerView;
    private TextView timeTv;
    /**
     * Both are set in initView and used by getLinkCall.
     */
    private HouseSourceApi houseSourceApi;
    private String houseId;

    public static void starWithHouseId(Context context, String houseId) {
        // A null context or an empty id does not start the screen. Instead it shows a toast and
        // uploads an error record with both values.
        if (context == null || TextUtils.isEmpty(houseId)) {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
            CustomerErrorUtil.simpleUpload("ParamsEmptyError", "Alliance/platform/HouseProprietorSpeckActivity",
                    "context == null ? " + (context == null) + ", houseId :" + houseId, "");
            return;
        }
        Intent intent = new Intent(context, HouseProprietorSpeckActivity.class);
        // The key "house_id" must match the one initView reads.
        intent.putExtra("house_id", houseId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.house_source_proprietor_speak_layout;
    }

    @Override
    protected HttpCall<Result<ProprietorSpeakVo>> getLinkCall() {
        return houseSourceApi.getProprietorSpeakDetail(houseId);
    }

    @Override
    protected void initView(View rootView) {
        houseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        houseId = getIntent().getStringExtra("house_id");
        detailTv = (TextView) findViewById(R.id.house_source_proprietor_speak_detail_tv);
        recyclerView = (RecyclerView) findViewById(R.id.house_source_proprietor_speak_recyclerview);
        timeTv = (TextView) findViewById(R.id.house_source_proprietor_speak_time_tv);

        //添加grid布局管理器（4列）
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = params.getViewLayoutPosition();
                // mod is the item's column. For example, position 5 gives 5 % 4 = 1, which gets a
                // right margin, and position 7 gives 3, the last column, which gets none.
                int mod = position % gridLayoutManager.getSpanCount();

                //前三列设置一个右边距
                //下方设置一个空格间距
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.margin_4);
                if (mod == 0 || mod == 1 || mod == 2) {
                    outRect.right = getResources().getDimensionPixelSize(R.dimen.margin_12);
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void fillView(ProprietorSpeakVo proprietorSpeakVo) {
        // The "none" state appears only when the text, the image list and the time are all absent.
        // If any one of them is present, all three views are filled, and missing parts are set to
        // null.
        if (proprietorSpeakVo.content == null
                && (proprietorSpeakVo.imageList == null || proprietorSpeakVo.imageList.size() == 0)
                && proprietorSpeakVo.updateTime == null) {
            mProgressLayout.showNone();
            return;
        }

        //文字内容
        detailTv.setText(proprietorSpeakVo.content);

        //图片内容
        recyclerView.setAdapter(new ProprietorSpeakAdapter(this, proprietorSpeakVo.imageList));

        //更新时间
        timeTv.setText(proprietorSpeakVo.updateTime);
    }
}
