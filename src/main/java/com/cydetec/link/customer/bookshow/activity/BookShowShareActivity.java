/*
 * Shows a showing's meeting place, time and house list, and lets the user share it with a
 * customer. The caller serializes a BookShowDetailVo to JSON, and onCreate parses it, builds the
 * list header and fills it, in that order. The share button first saves the schedule marked as
 * updated by share when the showing has houses, and opens the share dialog only after that request
 * succeeds. Without houses it opens the dialog at once. A recommend-reason result replaces the
 * matching house in the model's list and refreshes the list.
 */
package com.cydetec.link.customer.bookshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseActivity;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.channel.PackageChannel;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.imageloader2.loader.LJImageLoader;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.adapter.BookShowShareHouseListAdapter;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.BookShowDetailVo;
import com.cydetec.link.customer.bookshow.model.BookShowHouseVo;
import com.cydetec.link.customer.bookshow.model.BookShowSchedule;
import com.cydetec.link.customer.bookshow.view.BookShowShareDialog;
import com.cydetec.link.customer.common.model.ID;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

public class BookShowShareActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to accept an edited BookShowHouseVo.
     */
    public static final int REQUEST_RECOMMEND_REASON = 1;
    private ListView mShareHouseList;
    private BookShowDetailVo mBookShowDetaildata;
    private TextView mTvHouseListTitle;
    private TextView mTvBookShowLocation;
    private TextView mTvBookShowTime;
    private TextView mTvShareToCustomer;
    private String mSourceFromPage;
    private ImageView mHeaderBackground;

    private View mListHeader;
    private BookShowShareHouseListAdapter listAdapter;

    /**
     * Passes the model as a JSON string, which onInitIntentData parses back with GsonUtils.
     */
    public static void startActivity(Context context, BookShowDetailVo data, String sourceFromPage) {
        String jsonStr = GsonUtils.toJson(data);
        Intent intent = new Intent(context, BookShowShareActivity.class);
        intent.putExtra("data", jsonStr);
        intent.putExtra("sourceFrom", sourceFromPage);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cu_activity_book_show_share);

        onInitIntentData();
        initView();
        fillView();
    }

    public void onInitIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String data = intent.getStringExtra("data");
        mSourceFromPage = intent.getStringExtra("sourceFrom");
        // The result can be null, and fillView then shows only the empty header.
        mBookShowDetaildata =GsonUtils.getData(data,BookShowDetailVo.class);
    }

    public void initView() {
        mShareHouseList = (ListView) findViewById(R.id.lv_share_house_list);
        // Inflated without a parent, because ListView.addHeaderView attaches it later.
        mListHeader = getLayoutInflater().inflate(R.layout.cu_header_bookshow_share, null);
        mHeaderBackground = mListHeader.findViewById(R.id.background);
        mTvHouseListTitle = (TextView) mListHeader.findViewById(R.id.tv_bookshow_house_title);
        mTvBookShowLocation = (TextView) mListHeader.findViewById(R.id.tv_bookshow_location);
        mTvBookShowTime = (TextView) mListHeader.findViewById(R.id.tv_bookshow_time);
        mTvShareToCustomer = (TextView) findViewById(R.id.btn_share_to_customer);

        // The header background image depends on whether the current package channel is LINK.
        LJImageLoader.with(this).dontAnimate().scale(1).url(PackageChannel.LINK.isCurrentChannel() ?
                "https://img.cdn.example/plugin/1574407072635.png" : "https://img.cdn.example/plugin/1574407094704.png")
                .into(mHeaderBackground);
    }

    public void fillView() {
        // Added before the null check, so the header appears even without data, and before
        // setAdapter.
        mShareHouseList.addHeaderView(mListHeader);
        if (mBookShowDetaildata == null) {
            return;
        }
        if (!TextUtils.isEmpty(mBookShowDetaildata.meetAddrStr)) {
            mTvBookShowLocation.setText(mBookShowDetaildata.meetAddrStr);
        }
        mTvBookShowTime.setText(handTime(mBookShowDetaildata.scheduleStartTime));
        // The title comes from the first tab's name, and only when that name is non-empty.
        if (CollectionUtil.isNotEmpty(mBookShowDetaildata.tabList) && !TextUtils.isEmpty(mBookShowDetaildata.tabList.get(0).name)) {
            mTvHouseListTitle.setText(mBookShowDetaildata.tabList.get(0).name);
        }
        listAdapter = new BookShowShareHouseListAdapter(this,null);
        // The showing has houses, so the schedule is saved before sharing.
        if (mBookShowDetaildata.houseData != null && CollectionUtil.isNotEmpty(mBookShowDetaildata.houseData.voList)) {
            listAdapter.setDatas(mBookShowDetaildata.houseData.voList);
            mTvShareToCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1==AnalyticsEventsBridge.onViewClick(v,this)){
                     return;
                    }
                    // Builds the update from the detail model and flags it as a share-triggered
                    // update.
                    final BookShowSchedule modifyModel = BookShowSchedule.creatFromDetailModel(mBookShowDetaildata);
                    modifyModel.isUpdateByShare = true;

                    lifeCycle(ServiceGenerator.createService(BookShowApi.class).modifyBookShow(GsonUtils.getInstance().toJson(modifyModel))).enqueue(new LinkCallbackAdapter<Result<ID>>(BookShowShareActivity.this) {
                        @Override
                        public void onResponse(Result<ID> response, Response<?> raw, Throwable error) {
                            super.onResponse(response, raw, error);
                            // dataCorrect is the callback adapter's flag, read after
                            // super.onResponse; the dialog opens only when it is set.
                            if (dataCorrect) {
                                showShareDialog(mBookShowDetaildata, mSourceFromPage);
                            }
                        }
                    });
                }
            });
        } else {
            // No houses, so there is nothing to save and the dialog opens directly.
            mTvShareToCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1==AnalyticsEventsBridge.onViewClick(v,this)){
                     return;
                    }
                    showShareDialog(mBookShowDetaildata, mSourceFromPage);
                }
            });
        }
        mShareHouseList.setAdapter(listAdapter);

    }

    /**
     * Formats in the device time zone as month, day, weekday and time, with minutes zero-padded.
     * For example, March 5 (a Tuesday) at 14:07 gives 3月5日（周二）14:07. Midnight prints as 00, and a
     * time of zero or less gives the no-time text.
     */
    public String handTime(Long time) {
        String timeStr = "";
        if (time > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            // Indexed by DAY_OF_WEEK - 1, since Calendar counts Sunday as 1.
            String weekString[] = new String[]{"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            timeStr = "" +
                    (calendar.get(Calendar.MONTH) + 1) +
                    "月" +
                    calendar.get(Calendar.DAY_OF_MONTH) +
                    "日" +
                    "（" +
                    weekString[calendar.get(Calendar.DAY_OF_WEEK) - 1] +
                    "）" +
                    (hour == 0 ? "00" : hour) +
                    ":" +
                    (min < 10 ? "0" + min : min);
        } else {
            timeStr = "暂无看房时间";
        }

        return timeStr;
    }

    /**
     * Needs fillView to have created listAdapter first.
     */
    public void setHouseList(List<BookShowHouseVo> houseList) {
        listAdapter.setDatas(houseList);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Skipped while finishing. commitAllowingStateLoss still adds the dialog after state has been
     * saved.
     */
    private void showShareDialog(BookShowDetailVo detailVo, String sourceFromPage) {
        if (!isFinishing()) {
            getSupportFragmentManager().beginTransaction().add(BookShowShareDialog.newInstance(this, detailVo, sourceFromPage), "shareDialog").commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a successful recommend-reason result whose data extra is a BookShowHouseVo.
        if (Activity.RESULT_OK == resultCode && REQUEST_RECOMMEND_REASON == requestCode &&
                data.getSerializableExtra("data") != null && data.getSerializableExtra("data") instanceof BookShowHouseVo) {
            BookShowHouseVo houseVo = (BookShowHouseVo) data.getSerializableExtra("data");
            if (houseVo.houseInfo != null && !TextUtils.isEmpty(houseVo.houseInfo.houseID)) {
                // With no house list there is nothing to replace.
                if (mBookShowDetaildata.houseData == null || CollectionUtil.isEmpty(mBookShowDetaildata.houseData.voList)) {
                    return;
                }
                List<BookShowHouseVo> list = mBookShowDetaildata.houseData.voList;
                // Replaces only the first entry with the same houseID and skips entries without
                // houseInfo. Because the list belongs to the detail model, the model changes in
                // place.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).houseInfo == null) {
                        continue;
                    }
                    if (houseVo.houseInfo.houseID.equals(list.get(i).houseInfo.houseID)) {
                        list.set(i, houseVo);
                        break;
                    }
                }
                // Pushes the updated list to the adapter and redraws.
                setHouseList(list);
            }
        }
    }
}
