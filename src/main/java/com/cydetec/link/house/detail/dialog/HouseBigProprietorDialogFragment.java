/*
 * Shows a bottom sheet that lets the user mark a house as a big proprietor or not, and saves a
 * changed choice to the server. newInstance packs the house ids and the starting flag into
 * fragment arguments, and onCreate reads them back into fields and seeds currentState from the
 * starting flag. The two option views flip currentState and redraw the checkboxes through
 * updateState. The save view sends a request only when currentState differs from the starting
 * value. A caller registers a Callback to hear of a successful save, and a started request is
 * cancelled when the view is destroyed.
 */
package com.cydetec.link.house.detail.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.link.house.R;
import com.cydetec.link.house.common.api.HouseSourceApi;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class HouseBigProprietorDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String HOUSE_ID = "houseId";
    private static final String STANDARD_HOUSE_ID = "standardHouseId";
    private static final String IS_BIG_PROPRIETOR = "isBigProprietor";

    /**
     * Holds the latest save request so onDestroyView can cancel it; it stays null until a save
     * that changes the value.
     */
    private HttpCall<Result> httpCall;
    private HouseSourceApi sourceApi = ServiceGenerator.createService(HouseSourceApi.class);

    /* 参数 */
    private String houseId;
    private String standardHouseId;
    /**
     * Value the dialog opened with, compared against currentState so that saving an unchanged
     * choice closes the dialog without a request.
     */
    private boolean isBigProprietor;

    private TextView trueTv;
    private TextView falseTv;
    /* 控件值 */
    private boolean currentState;
    /**
     * Optional listener; when it is null, a successful save notifies no one.
     */
    private Callback callback;

    /**
     * Throws NullPointerException for an empty houseId as well as a null one, since
     * TextUtils.isEmpty covers both; standardHouseId may be null.
     */
    public static HouseBigProprietorDialogFragment newInstance(String houseId, String standardHouseId, boolean isBigProprietor) {
        if (TextUtils.isEmpty(houseId)) {
            throw new NullPointerException("houseId == null");
        }
        HouseBigProprietorDialogFragment fragment = new HouseBigProprietorDialogFragment();
        Bundle args = new Bundle();
        args.putString(HOUSE_ID, houseId);
        args.putString(STANDARD_HOUSE_ID, standardHouseId);
        args.putBoolean(IS_BIG_PROPRIETOR, isBigProprietor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sourceApi = ServiceGenerator.createService(HouseSourceApi.class);

        Bundle bundle = getArguments();
        // Without arguments, all three fields keep their defaults, so houseId stays null and both
        // flags stay false.
        if (bundle != null) {
            houseId = bundle.getString(HOUSE_ID);
            standardHouseId = bundle.getString(STANDARD_HOUSE_ID);
            isBigProprietor = bundle.getBoolean(IS_BIG_PROPRIETOR);
            currentState = isBigProprietor;
        }
    }

    @Override
    public int getTheme() {
        return R.style.BottomInOutTheme;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the dialog exists, so its window can be pinned to the bottom edge at full
        // width, and touches outside the dialog don't close it.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.house_source_big_proprietor_dialog_layout, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.house_source_big_proprietor_cancel_tv).setOnClickListener(this);
        view.findViewById(R.id.house_source_big_proprietor_save_tv).setOnClickListener(this);

        trueTv = view.findViewById(R.id.house_source_big_proprietor_true_tv);
        trueTv.setOnClickListener(this);
        falseTv = view.findViewById(R.id.house_source_big_proprietor_false_tv);
        falseTv.setOnClickListener(this);

        // Draws the checkboxes for the value the dialog was opened with.
        updateState(isBigProprietor);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a call that has been started is cancelled; if the dialog closes before any changing
        // save, httpCall is null and nothing happens.
        if (httpCall != null && httpCall.isExecuted()) {
            httpCall.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this))  return ;

        int i = v.getId();
        if (i == R.id.house_source_big_proprietor_cancel_tv) {
            dismiss();

        } else if (i == R.id.house_source_big_proprietor_save_tv) {
            // For example, if the dialog opened with true and true is still selected, save just
            // dismisses and sends nothing.
            if (currentState == isBigProprietor) {
                dismiss();
                return;
            }
            // The server receives the new choice as "1" for true and "0" for false, and this
            // branch doesn't dismiss the dialog.
            httpCall = sourceApi.modifyProprietor(houseId, standardHouseId, currentState ? "1" : "0");
            httpCall.enqueue(new LinkCallbackAdapter<Result>(getActivity()) {
                @Override
                public void onResponse(Result result, Response<?> response, Throwable t) {
                    super.onResponse(result, response, t);
                    // dataCorrect is read only after super.onResponse has handled the result, and
                    // the callback fires only when it is true.
                    if (dataCorrect && callback != null) {
                        callback.onSavedAction();
                    }
                }
            });

        } else if (i == R.id.house_source_big_proprietor_true_tv) {
            // Tapping the option that is already selected returns early, so updateState runs only
            // on a real change.
            if (currentState) return;
            currentState = true;
            updateState(true);

        } else if (i == R.id.house_source_big_proprietor_false_tv) {
            if (!currentState) return;
            currentState = false;
            updateState(false);
        }
    }

    /**
     * Puts a checked icon on the selected option and an unchecked icon on the other, both as left
     * compound drawables; passing true selects trueTv.
     */
    private void updateState(boolean bp) {
        if (bp) {
            trueTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_checkbox_checked),
                    null, null, null);
            falseTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_checkbox_unchecked),
                    null, null, null);
        } else {
            falseTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_checkbox_checked),
                    null, null, null);
            trueTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_checkbox_unchecked),
                    null, null, null);

        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with commitAllowingStateLoss so show() doesn't throw when called after the host
        // has saved its state, at the cost that the add can be lost if the host is later restored.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    public interface Callback {
        void onSavedAction();
    }
}
