/*
 * Bottom dialog for changing a house's listed price: it shows the current price, takes a new one,
 * has the server evaluate it with the house id and original size, and reports which price band the
 * reply falls in. The host builds it with id, price and size, sets a Callback, and calls show; the
 * views are bound in onCreate, which Dialog runs on first show. A blank or unchanged price stops
 * at a toast. Otherwise requestMaxPrice shows a progress bar, closes it and the dialog on a reply
 * while the host Activity is not finishing, and for a correct result calls one of the three
 * Callback methods.
 */
package com.cydetec.link.house.detail.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cydetec.alliance.common.dialog.DialogUtils;
import com.cydetec.common.kepage.commonfilter.dialog.SafeDialog;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.view.MyProgressBar;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.link.house.common.utils.MathUtil;
import com.cydetec.link.house.publish.bean.HousePriceValidateVo;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import retrofit2.Response;

@SuppressLint("NonConstantResourceId")
public class HouseSourceAdjustPriceDialog extends SafeDialog implements View.OnClickListener {

    /**
     * Caps the typed price at nine characters.
     */
    private static final int MAX_LENGTH = 9;
    private Callback mCallback;
    private Context mContext;
    private TextView mOrinigPriceView;
    private EditText mPriceEditTextView;
    /**
     * Original price text; shown formatted and compared as a string on submit.
     */
    private String mOriginPrice;
    /**
     * Passed unchanged to evaluatePrice along with the new price.
     */
    private String mOriginSize;
    private HouseSourceApi mHouseSourceApi;
    private String mHouseId;

    public HouseSourceAdjustPriceDialog(Context context, String houseId,String price, String size) {
        super(context, R.style.dialog_at_bottom_ShowSoftInput);
        mContext = context;
        mOriginPrice = price;
        mOriginSize = size;
        mHouseId = houseId;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_source_adjust_price_dialog_layout);
        initView();
    }

    private void initView(){
        mHouseSourceApi = ServiceGenerator.createService(HouseSourceApi.class);
        setCanceledOnTouchOutside(false);
        mOrinigPriceView = (TextView) findViewById(R.id.tv_origin_price_value);
        // A DecimalFormat of #.## with HALF_UP keeps at most two decimals and drops trailing
        // zeros, e.g. 100.0 gives 100 and 2.125 gives 2.13; it is handed to MathUtil.subZero for
        // the original price.
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        String pricing = MathUtil.subZero(mOriginPrice, df);
        mOrinigPriceView.setText(pricing.concat(" 万元"));
        mPriceEditTextView = (EditText) findViewById(R.id.tv_adjust_price_value);
        mPriceEditTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
    }


    @Override
    public void show() {
        super.show();
        // Runs after super.show, by which point onCreate has set the content view.
        DialogUtils.layoutDialogMatchParent(HouseSourceAdjustPriceDialog.this);
    }

    @Override
    public void onClick(View v) {
        if(1 == AnalyticsEventsBridge.onViewClick(v,this)) return;
        final int id = v.getId();
        // Cancel only dismisses; its id cannot match submit, so the check below is skipped.
        if (id == R.id.cancel){
            dismiss();
        }

        if (id == R.id.submit){
            // Compares trimmed text, so with an original string of 100 the input 100 is rejected
            // but 100.0 is sent.
            if (TextUtils.isEmpty(getPrice())||getPrice().equals(mOriginPrice)){
                ToastUtilWrapper.toast(R.string.house_source_adjust_input_price);
                return;
            }

            requestMaxPrice();
        }
    }

    @SuppressWarnings("unchecked")
    private void requestMaxPrice() {

        // Shown before the request and dismissed in the response handler.
        final MyProgressBar progressBar = new MyProgressBar(mContext);
        progressBar.show();

        String adjustPrice = getPrice();
        // Sends house id, new price and original size; the new price is read once here.
        mHouseSourceApi.evaluatePrice(mHouseId,adjustPrice,mOriginSize).enqueue(new LinkCallbackAdapter<Result<HousePriceValidateVo>>(mContext) {
            @Override
            public void onResponse(Result<HousePriceValidateVo> result, Response<?> response, Throwable t) {

                // When the host Activity is finishing, the reply is dropped before the adapter,
                // progress bar or dialog are touched.
                if (mContext instanceof Activity){
                    if (((Activity)mContext).isFinishing())return;
                }

                super.onResponse(result, response,t);
                progressBar.dismiss();
                // The dialog closes on any reply that gets this far, before any callback below
                // runs.
                dismiss();

                // Read only after super.onResponse has handled the result; result.data is used
                // only inside this branch.
                if (dataCorrect){
                   /* @HousePriceType  1:超过最大   2:最小评估价至最大价之间 3:低于最小评估价*/
                   int priceType = result.data.priceType;
                    // Types 1 and 2 have their own callbacks; any other value, 3 included, goes to
                    // onLowTheEvaluatePrice. Each call is skipped when no Callback is set.
                    switch (priceType){
                       case 1:
                           if (mCallback != null)
                             mCallback.onBeyondTheMaxPrice(result.data);
                           break;

                       case 2:
                           if (mCallback != null)
                            mCallback.onBetweenEvaluateAndMaxPrice(result.data);
                           break;

                       default:
                           if (mCallback != null)
                            mCallback.onLowTheEvaluatePrice(result.data);
                           break;
                   }
                }
            }
        });
    }

    public String getPrice(){
        // Trimmed so surrounding spaces neither count as a change nor reach the request.
        return mPriceEditTextView.getText().toString().trim();
    }

    /**
     * At most one method is called per reply, chosen by priceType.
     */
    public interface Callback{
        /**
         * 超出最终限制价格运行上架房源的回调
         */
        void onBeyondTheMaxPrice(HousePriceValidateVo vo);

        /**
         * 低于最小评估价之下走正常流程，上架房源的回调
         */
        void onLowTheEvaluatePrice(HousePriceValidateVo vo);

        /**
         * 评估价与最终限制价之间，走流程的回调
         */
        void onBetweenEvaluateAndMaxPrice(HousePriceValidateVo vo);
    }
}
