/*
 * Shows the refund requests of one contract as a list. `startActivity` checks the contract id and
 * passes it in the intent. `onCreate` stores the id, `getLinkCall` builds the request from it, and
 * `fillView` turns the returned items into `UiModel` rows for `CollectRefundAdapter`. The adapter
 * builds every row in code as four text columns, with a signed, two-decimal amount in the last
 * one.
 */
package com.cydetec.link.platform.contract;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.alliance.common.base.activity.BaseHttpCallActivity;
import com.cydetec.alliance.common.model.ListVo;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.common.utils.io.CloseableUtil;
import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.contract.model.RefundRequestItem;
import com.cydetec.link.platform.jstrans.UiModel;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退款申请列表页。
 */

public class RefundRequestActivity extends BaseHttpCallActivity<ListVo<RefundRequestItem>> {
    public static final String TAG = "RefundRequestActivity";
    /**
     * Intent extra key that `startActivity` writes and `onCreate` reads, so both must use this
     * same constant.
     */
    private static final String KEY_CONTRACT_ID = "contract_id";

    /**
     * Set only in `onCreate` from the intent extra; it is null when the activity is started
     * without that extra.
     */
    private String mContractId;
    private CollectRefundAdapter mAdapter;

    /**
     * Starts the activity only when the context is non-null and the id is non-empty; otherwise it
     * shows the invalid-parameter toast and nothing is launched.
     */
    public static void startActivity(Context context, String contractId) {
        if (context != null && !TextUtils.isEmpty(contractId)) {
            Intent intent = new Intent(context, RefundRequestActivity.class);
            intent.putExtra(KEY_CONTRACT_ID, contractId);
            context.startActivity(intent);
        } else {
            ToastUtilWrapper.toast(R.string.error_param_invalid);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The id is read before `super.onCreate`, so it is already set if the base class's
        // `onCreate` builds the request through `getLinkCall`.
        mContractId = intent.getStringExtra(KEY_CONTRACT_ID);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refund_request;
    }

    @Override
    protected HttpCall<Result<ListVo<RefundRequestItem>>> getLinkCall() {
        // Requests the refund list for `mContractId` through the `ContractApi` service.
        return ServiceGenerator.createService(ContractApi.class)
                .getRefundRequestList(mContractId);
    }

    @Override
    protected void initView(View view) {
        ListView listView = (ListView) view.findViewById(R.id.list);
        // The adapter is created once here; `fillView` later only swaps its data.
        mAdapter = new CollectRefundAdapter(this);
        listView.setAdapter(mAdapter);
    }

    @Override
    protected void fillView(ListVo<RefundRequestItem> entity) {
        // A non-empty `voList` is converted and shown. A null or empty one shows the progress
        // layout's empty state and clears the adapter, since `setData(null)` makes `getCount`
        // return 0.
        if (entity.voList != null && entity.voList.size() > 0) {
            List<UiModel> models = convertData(entity.voList);
            mAdapter.setData(models);
        } else {
            mProgressLayout.showNone();
            mAdapter.setData(null);
        }
    }

    /**
     * Maps each `RefundRequestItem` to a `UiModel`: `text1` request id, `text2` position name,
     * `text3` status, `text4` amount. It returns an empty list, not null, for null or empty input.
     */
    private List<UiModel> convertData(List<RefundRequestItem> data) {
        List<UiModel> result = new ArrayList<>();

        if (CollectionUtil.isNotEmpty(data)) {
            for (RefundRequestItem item : data) {
                UiModel model = new UiModel();
                model.text1 = item.requestId;
                model.text2 = item.positionName;

                if (TextUtils.isEmpty(model.text2)) {
                    // An empty or null position name is shown as "--" so the column is never
                    // blank.
                    model.text2 = "--";
                }

                model.text3 = item.status;
                // `getView` parses this string back with `Float.valueOf`, so `text4` must stay a
                // plain numeric string; for example, an amount of 12.5 becomes "12.5".
                model.text4 = String.valueOf(item.amount);

                result.add(model);
            }
        }

        return result;
    }

    /**
     * Reads the stream line by line and joins the lines with no separators, so "a\nb" becomes
     * "ab". On an `IOException` the stack trace is printed and the text read so far is returned.
     * The reader is closed in `finally`, and closing it also closes the wrapped stream.
     */
    public static String getStrFromAssets(InputStream in) {
        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseableUtil.closeSilently(reader);
        }
        return result.toString();
    }

    /**
     * List adapter that builds each row in code and reaches its four text views through a
     * name-to-view map filled while the row is built.
     */
    public static class CollectRefundAdapter extends BaseAdapter {

        /**
         * May be null; `getCount` treats null as an empty list.
         */
        private List<UiModel> mData;
        Context mContext;

        /**
         * Screen density shared by all instances; 0 means it has not been read yet.
         */
        private static float sDensity;

        public CollectRefundAdapter(Context context) {
            mContext = context;
        }

        /**
         * Keeps the given list reference as-is and asks the list to redraw.
         */
        public void setData(List<UiModel> data) {
            mData = data;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mData == null ? 0 : mData.size();
        }

        @Override
        public UiModel getItem(int position) {
            // No bounds or null check; the list only asks for positions below `getCount`.
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
            // A new map and a new row are built on every call, so each row gets its own views
            // under the keys `text1` to `text4`.
            Map<String, View> cache = new HashMap<>();
            convertView = getViewFromXml(mContext, cache);

            UiModel model = getItem(position);
            TextView textView;
            textView = (TextView) cache.get("text1");
            textView.setText(model.text1);
            textView = (TextView) cache.get("text2");
            textView.setText(model.text2);
            textView = (TextView) cache.get("text3");
            textView.setText(model.text3);
            textView = (TextView) cache.get("text4");
            // For example, "-30.5" is shown as "-30.50" in the fixed color below, and "8" as
            // "+8.00". Zero is not negative, so it shows as "+0.00". The pattern "##0.00" always
            // keeps one integer digit and two decimals, so 0.5 becomes "0.50".
            float number = Float.valueOf(model.text4).floatValue();
            DecimalFormat decimalFormat = new DecimalFormat("##0.00");
            String resutSum = decimalFormat.format(number);
            // Only negative amounts change color. Positive rows need no reset, because the row was
            // just built with the default amount color.
            if (number < 0) {
                textView.setText(resutSum);
                textView.setTextColor(Color.parseColor("#ff614c"));
            } else {
                textView.setText("+"+resutSum);
            }

            return convertView;
        }

        /**
         * Builds a row 33 dp high with no XML inflation. Four text views are chained left to right
         * with `RIGHT_OF` rules, at 65, 95 and 80 dp, with the last column taking the rest of the
         * width. Each view is put into `cache` under the key that `getView` reads.
         */
        public View getViewFromXml(Context context, Map<String, View> cache) {

            RelativeLayout row = new RelativeLayout(context);
            android.widget.AbsListView.LayoutParams rowParams;
            rowParams =
                    new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(context, 33));
            row.setPadding(0, 0, 0, 0);
            row.setLayoutParams(rowParams);

            TextView requestIdView = new TextView(context);
            requestIdView.setId(R.id.text1);
            cache.put("text1", requestIdView);
            RelativeLayout.LayoutParams requestIdParams;
            requestIdParams = new RelativeLayout.LayoutParams(
                    UIUtils.dip2px(mContext, 65), ViewGroup.LayoutParams.MATCH_PARENT);
            requestIdView.setPadding(0, 0, 0, 0);
            requestIdView.setLayoutParams(requestIdParams);
            requestIdView.setTextColor(-11907495);
            requestIdView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            requestIdView.setGravity(Gravity.BOTTOM);
            row.addView(requestIdView);

            TextView positionView = new TextView(context);
            positionView.setId(R.id.text2);
            cache.put("text2", positionView);
            RelativeLayout.LayoutParams positionParams;
            positionParams = new RelativeLayout.LayoutParams(
                    UIUtils.dip2px(mContext, 95), ViewGroup.LayoutParams.MATCH_PARENT);
            positionView.setPadding(0, 0, 0, 0);
            // RIGHT_OF depends on text1 being given its id before this rule resolves.
            positionParams.addRule(RelativeLayout.RIGHT_OF, R.id.text1);
            positionView.setLayoutParams(positionParams);
            positionView.setTextColor(-11907495);
            positionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            positionView.setGravity(Gravity.BOTTOM);
            row.addView(positionView);

            TextView statusView = new TextView(context);
            statusView.setId(R.id.text3);
            cache.put("text3", statusView);
            RelativeLayout.LayoutParams statusParams;
            statusParams = new RelativeLayout.LayoutParams(
                    UIUtils.dip2px(mContext, 80), ViewGroup.LayoutParams.MATCH_PARENT);
            statusView.setPadding(0, 0, 0, 0);
            // Places the status column right of the position column; this works only because
            // `text2` got its id above.
            statusParams.addRule(RelativeLayout.RIGHT_OF, R.id.text2);
            statusView.setLayoutParams(statusParams);
            statusView.setTextColor(-11907495);
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            statusView.setGravity(Gravity.BOTTOM);
            row.addView(statusView);

            TextView amountView = new TextView(context);
            amountView.setId(R.id.text4);
            cache.put("text4", amountView);
            RelativeLayout.LayoutParams amountParams;
            // With `MATCH_PARENT` width and `RIGHT_OF text3`, the amount column fills whatever
            // width remains in the row.
            amountParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            amountView.setPadding(0, 0, 0, 0);
            amountParams.addRule(RelativeLayout.RIGHT_OF, R.id.text3);
            amountView.setLayoutParams(amountParams);
            // The amount column uses a different text color from the other three columns;
            // `getView` overrides it only for negative amounts.
            amountView.setTextColor(-16531603);
            amountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            amountView.setGravity(Gravity.BOTTOM);
            row.addView(amountView);

            return row;
        }

        /**
         * Rounds to the nearest pixel by adding 0.5 before truncating to int. For example, 33 dp
         * at density 1.5 gives 49.5 + 0.5 = 50 px. The density is read once, from the first
         * context passed in.
         */
        private static int dp2px(Context context, int dp) {
            if (sDensity == 0.0f) {
                sDensity = context.getResources().getDisplayMetrics().density;
            }
            return (int) (dp * sDensity + 0.5);
        }
    }
}
