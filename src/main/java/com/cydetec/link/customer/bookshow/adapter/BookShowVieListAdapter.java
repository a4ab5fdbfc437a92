/*
 * Lists old-style book-show requests that an agent can grab or accept. bindView fills each row
 * with the customer's name and phone, an optional title, the appointment time and the preferred
 * visit time. It then lets initBtn pick the button text and action from the item's status, and
 * lets initViewLayout set margins by position. For a grabbable or acceptable item, the button
 * posts a grab or accept request through BookShowApi behind a progress dialog. It opens the detail
 * page on success or shows the server's message otherwise, and posts BookShowListUpdateEvent so
 * the list can refresh.
 */
package com.cydetec.link.customer.bookshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.adapter.ResourceListAdapter;
import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.alliance.common.util.PluginEventBusUtil;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.customer.R;
import com.cydetec.link.customer.bookshow.activity.BookShowVieDetailActivity;
import com.cydetec.link.customer.bookshow.config.BookShowApi;
import com.cydetec.link.customer.bookshow.model.old.BookShowOpRtnVo;
import com.cydetec.link.customer.bookshow.model.old.OldBookShowVo;
import com.cydetec.plugin.alliance.event.BookShowListUpdateEvent;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit2.Response;

public class BookShowVieListAdapter extends ResourceListAdapter<OldBookShowVo> {

    private String[] mHopeStrArray;             /**<支持文案*/
    private SimpleDateFormat mAppointmentFormat;
    private SimpleDateFormat mVisitFormat;      /**<格式化类*/

    /**
     * Loads the visit-time texts and builds both date formats once, so every bound row reuses them
     * instead of creating formatters per call.
     */
    public BookShowVieListAdapter(Context context) {
        super(context, R.layout.cu_old_bookpool_list_item);
        mHopeStrArray = context.getResources()
                .getStringArray(R.array.cu_book_time);
        mAppointmentFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE);
        mVisitFormat = new SimpleDateFormat("MM月dd日", Locale.CHINESE);
    }

    @Override
    public void bindView(View convertView, int position, OldBookShowVo Vo) {
        ItemHolder holder = (ItemHolder) convertView.getTag();
        if (holder == null) {
            holder = new ItemHolder(convertView);
        }
        OldBookShowVo info = getItem(position);

        holder.tv_custom_name.setText(info.callName);
        holder.tv_custom_phone.setText(info.mobile);

        // A null title hides the count view; any non-null title, even an empty one, makes the view
        // visible with that text.
        if (info.title != null) {
            holder.tv_visit_count.setVisibility(View.VISIBLE);
            holder.tv_visit_count.setText(info.title);
        } else {
            holder.tv_visit_count.setVisibility(View.GONE);
        }
        // The creation time is formatted as month-day hour:minute and followed by the
        // cu_bookshow_appointment text.
        String appointmentTimeStr = mAppointmentFormat.format(info.createTime) +
                UIUtils.getString(R.string.cu_bookshow_appointment);

        holder.tv_custom_appointment_ime.setText(appointmentTimeStr);

        // generalTime picks the preferred slot: 0 or anything above 4 shows only the first array
        // entry, while 1 to 4 shows the preferred date as month and day followed by the entry at
        // that index, so generalTime 3 yields the date text plus mHopeStrArray[3].
        if (info.generalTime == 0 || info.generalTime > 4) {
            holder.tv_visit_time.setText(mHopeStrArray[0]);
        } else {
            String visitTimeStr = mVisitFormat.format(info.generalDate) +
                    mHopeStrArray[info.generalTime];
            holder.tv_visit_time.setText(visitTimeStr);
        }

        initBtn(info, holder);
        initViewLayout(holder, position);
    }

    /**
     * 解决FrameLayout设置处于边界item没有边距的问题
     */
    private void initViewLayout(ItemHolder convertView, int position) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The first row has no top margin, the last row gets a margin_15 top and a margin_18
        // bottom, and every other row only has the margin_15 top; left and right are margin_13 for
        // all rows. A list with one item takes the first branch, so that item gets no bottom
        // margin.
        if (position == 0) {
            //设置第一个边距
            layoutParams.setMargins(UIUtils.getDimens(R.dimen.margin_13),
                    0,
                    UIUtils.getDimens(R.dimen.margin_13),
                    0);
        } else if (position == getCount() - 1) {
            layoutParams.setMargins(UIUtils.getDimens(R.dimen.margin_13),
                    UIUtils.getDimens(R.dimen.margin_15),
                    UIUtils.getDimens(R.dimen.margin_13),
                    UIUtils.getDimens(R.dimen.margin_18));
        } else {
            layoutParams.setMargins(UIUtils.getDimens(R.dimen.margin_13),
                    UIUtils.getDimens(R.dimen.margin_15),
                    UIUtils.getDimens(R.dimen.margin_13),
                    0);
        }

        // Fresh LayoutParams are set on each bind, so a recycled view never keeps the margins of
        // the position it last showed.
        convertView.ll_item.setLayoutParams(layoutParams);
    }

    private void initBtn(final OldBookShowVo info, ItemHolder holder) {
        // STATUS_WAIT_GRAB offers a grab and STATUS_WAIT_ACCEPT an accept; every other status is
        // shown as too late and only opens the detail page.
        switch (info.status) {
            case OldBookShowVo.STATUS_WAIT_GRAB:
                holder.btn_book.setText(UIUtils.getString(R.string.cu_bookshow_vie_quickly));
                holder.btn_book.setBackgroundResource(R.drawable.btn_green_selector);
                break;
            case OldBookShowVo.STATUS_WAIT_ACCEPT:
                holder.btn_book.setText(UIUtils.getString(R.string.cu_bookshow_vie_accept));
                holder.btn_book.setBackgroundResource(R.drawable.btn_green_selector);
                break;
            default:
                holder.btn_book.setText(UIUtils.getString(R.string.cu_bookshow_vie_toolate));
                holder.btn_book.setBackgroundColor(UIUtils.getColor(R.color.main_background));
                break;
        }
        // The listener captures this row's info, so it is replaced on every bind to act on the
        // item currently shown.
        holder.btn_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1, the click goes no further.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                // Must stay in step with the switch above: only STATUS_WAIT_GRAB and
                // STATUS_WAIT_ACCEPT call the server.
                if (info.status != OldBookShowVo.STATUS_WAIT_GRAB && info.status != OldBookShowVo.STATUS_WAIT_ACCEPT) {
                    BookShowVieDetailActivity.startActivity(mContext, info.id + "");
                } else {
                    // The progress dialog stays up until the callback runs, and it is dismissed
                    // right after super.onResponse whatever the outcome.
                    final MyProgressBar dialog = new MyProgressBar(mContext);
                    dialog.show();
                    BookShowApi api = ServiceGenerator.createService(BookShowApi.class);

                    // Grab and accept hit different endpoints but share the BookShowOpRtnVo reply
                    // type, so one callback handles both.
                    HttpCall<Result<BookShowOpRtnVo>> call = null;
                    switch (info.status) {
                        case OldBookShowVo.STATUS_WAIT_GRAB:
                            call = api.postBookShowGrab(info.id);
                            break;
                        case OldBookShowVo.STATUS_WAIT_ACCEPT:
                            call = api.postBookShowAccept(info.id);
                            break;
                    }
                    // Unreachable for STATUS_WAIT_GRAB and STATUS_WAIT_ACCEPT; if it were hit the
                    // progress dialog would stay visible.
                    if (null == call) return;
                    call.enqueue(new LinkCallbackAdapter<Result<BookShowOpRtnVo>>(
                            mContext) {
                        @Override
                        public void onResponse(final Result<BookShowOpRtnVo> result,
                                               final Response<?> response,
                                               Throwable throwable) {

                            super.onResponse(result, response, throwable);
                            dialog.dismiss();
                            // dataCorrect is inherited from LinkCallbackAdapter and is read only
                            // after super.onResponse has run; when it is false or there is no
                            // data, the request counts as failed and only a toast is shown.
                            if (dataCorrect && null != result.data) {
                                // result.data.result tells whether the grab or accept went
                                // through; a true value opens the detail page with the extra true
                                // flag.
                                if (result.data.result) {
                                    // 抢单／接单水单展示详情页
                                    BookShowVieDetailActivity.startActivity(mContext, "" + info.id, true);
                                } else {
                                    // On refusal the server's message is shown; a BOOKSHOW_EXCEED
                                    // code turns the button into the try-tomorrow string instead
                                    // of the plain acknowledgement.
                                    DialogUtils.showComfirmDialog(mContext, result.data.message,
                                            result.data.code == BookShowOpRtnVo.BOOKSHOW_EXCEED ? R.string.cu_bookshow_vie_tomorrow : R.string.i_know, null);
                                }
                                //接听接单之后更新item
                                PluginEventBusUtil.post(new BookShowListUpdateEvent());
                            } else {
                                ToastUtilWrapper.toast(R.string.error_load_data_failed);
                            }
                        }
                    });

                }
            }

        });
    }

    /**
     * Plain view lookups for one row; tv_custom_appointment_ime is bound to the
     * tv_custom_ordertime view, which shows the appointment text built in bindView.
     */
    private static class ItemHolder {
        private TextView tv_custom_name;
        private TextView tv_custom_phone;
        private TextView tv_custom_appointment_ime;
        private TextView tv_visit_time;
        private TextView tv_visit_count;
        private Button btn_book;
        private LinearLayout ll_item;

        public ItemHolder(View copyView) {
            tv_custom_name = (TextView) copyView.findViewById(R.id.tv_custom_name);
            tv_custom_phone = (TextView) copyView.findViewById(R.id.tv_custom_phone);
            tv_custom_appointment_ime = (TextView) copyView.findViewById(R.id.tv_custom_ordertime);
            tv_visit_time = (TextView) copyView.findViewById(R.id.tv_visit_time);
            tv_visit_count = (TextView) copyView.findViewById(R.id.tv_visit_count);
            btn_book = (Button) copyView.findViewById(R.id.btn_book);
            ll_item = (LinearLayout) copyView.findViewById(R.id.ll_item);
        }
    }
}
