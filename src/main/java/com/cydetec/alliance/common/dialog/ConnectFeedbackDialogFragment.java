/*
 * Shows a centered dialog that cannot be cancelled and lists the feedback options from a
 * ConnectFeedback, letting the user pick one before confirming. newInstance writes the data as
 * JSON into the fragment arguments, onCreate parses it back, and onViewCreated builds a
 * RecyclerView whose InternalAdapter reports taps through its own Callback. The fragment keeps the
 * picked item in mCurrentFeedback and flips the isChecked flags on the list items it shares with
 * the adapter. The confirm button then hands that item to the outer Callback set through
 * setCallback. The type string decides whether the close button appears and whether rows use radio
 * or checkbox icons.
 */
package com.cydetec.alliance.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.model.ConnectFeedback;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.alliance.common.util.ToastUtilWrapper;
import com.cydetec.alliance.common.util.UIUtils;
import com.cydetec.alliance.common.view.LinkDividerDecoration;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class ConnectFeedbackDialogFragment extends DialogFragment implements
        View.OnClickListener {

    private TextView mTvTitle;
    private ImageView mIvClose;
    private ConnectFeedback mFeedbackData;
    private Callback callback;
    /**
     * Item last picked in this dialog; each new pick clears its isChecked flag before replacing
     * it, so the dialog keeps a single choice.
     */
    private ConnectFeedback.Feedback mCurrentFeedback;
    /**
     * Type given to newInstance; any value other than FROM_CUSTOMER_DETAIL behaves like the common
     * source, including null when the arguments held no data.
     */
    private String mType;
    public static final String FROM_COMMON_SOURCE = "commonSource";
    public static final String FROM_CUSTOMER_DETAIL = "customerDetail";

    public static ConnectFeedbackDialogFragment newInstance(ConnectFeedback data) {
        return newInstance(data, FROM_COMMON_SOURCE);
    }

    /**
     * Stores the feedback as a JSON string plus the type in the arguments bundle, so both are
     * restored with the fragment instead of living only in fields.
     */
    public static ConnectFeedbackDialogFragment newInstance(ConnectFeedback data, String type) {
        ConnectFeedbackDialogFragment dialog = new ConnectFeedbackDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data",GsonUtils.toJson(data));
        bundle.putString("type",type);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // The type is read only when data is present, and a missing type key falls back to
        // FROM_COMMON_SOURCE; empty or absent data leaves mFeedbackData null, which makes
        // onViewCreated skip all setup.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("data"))){
            mFeedbackData = GsonUtils.getData(bundle.getString("data"), ConnectFeedback.class);
            mType = bundle.getString("type",FROM_COMMON_SOURCE);
        }
    }

    @Override
    public int getTheme() {
        return R.style.dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Wrap-content sizing on a centered window lets the inflated layout decide the dialog's
        // size.
        window.setLayout(windowParams.WRAP_CONTENT,
                windowParams.WRAP_CONTENT);
        // Back presses and outside touches do not close it; the fragment dismisses itself only
        // from the close button, which is visible just for FROM_CUSTOMER_DETAIL.
        getDialog().setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.connect_feedback_dialog,
                container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without data no views are filled and no listeners are attached, so neither button
        // responds.
        if (mFeedbackData == null){
            return;
        }
        mTvTitle = view.findViewById(R.id.feedback_title);
        mTvTitle.setText(mFeedbackData.title);
        mIvClose = view.findViewById(R.id.feedback_cancel_btn);
        mIvClose.setOnClickListener(this);
        mIvClose.setVisibility(FROM_CUSTOMER_DETAIL.equals(mType) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.feedback_confirm_btn).setOnClickListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.feedback_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (getActivity()!=null){
            // The divider decoration is added only while an activity is available, with 20 dp
            // converted to pixels.
            recyclerView.addItemDecoration(new LinkDividerDecoration(getActivity(),UIUtils.dip2px(getActivity(),20)));
        }
        final InternalAdapter adapter = new InternalAdapter(getActivity(), mFeedbackData.listData, mType);
        // Single-choice selection: clear the previous item, mark the tapped one, then rebind every
        // row so icons and text colours follow the flags; tapping the item already picked leaves
        // it checked.
        adapter.setCallback(new InternalAdapter.Callback() {
            @Override
            public void onStatusChange(ConnectFeedback.Feedback feed) {
                if (mCurrentFeedback != null){
                    mCurrentFeedback.isChecked = false;
                }
                mCurrentFeedback = feed;
                mCurrentFeedback.isChecked = true;
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // A return of 1 from the analytics bridge ends handling of this click.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (v.getId() == R.id.feedback_confirm_btn) {
            // Shows a toast and keeps the dialog open when nothing is picked or no callback is
            // set; after onConfirm this method does not dismiss the dialog.
            if (mCurrentFeedback == null || callback == null){
                ToastUtilWrapper.toast("选择反馈后才能提交");
                return;
            }
            callback.onConfirm(mCurrentFeedback);
        }else if (v.getId() == R.id.feedback_cancel_btn){
            dismiss();
        }

    }

    /**
     * Binds each Feedback to a row with a selection icon and text; it only reports taps and leaves
     * changing isChecked to its Callback.
     */
    static class InternalAdapter extends RecyclerView.Adapter<InternalAdapter.ViewHolder>{

        private Context context;
        private List<ConnectFeedback.Feedback> items;
        private Callback callback;
        private String type;

        InternalAdapter(Context context, List<ConnectFeedback.Feedback> list, String type){
            this.context = context;
            this.items = list;
            this.type = type;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.connect_feedback_item,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final ConnectFeedback.Feedback feed = items.get(position);
            // The customer-detail type uses the radio-button drawable and any other type the
            // checkbox drawable; setSelected then shows the item's isChecked state in either one.
            holder.checkStatusIv.setBackground(FROM_CUSTOMER_DETAIL.equals(type)?
                    UIUtils.getDrawable(R.drawable.radiobtn_selector):
                    UIUtils.getDrawable(R.drawable.btn_checkbox_selector));
            holder.checkStatusIv.setSelected(feed.isChecked);
            holder.contentTv.setTextColor(feed.isChecked?
                    context.getResources().getColor(R.color.main_color):
                    context.getResources().getColor(R.color.main_text));
            holder.contentTv.setText(feed.content);
            // Only the icon, not the whole row, is clickable; a new listener is attached on every
            // bind so it captures the item currently bound to a recycled holder.
            holder.checkStatusIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (callback != null){
                        callback.onStatusChange(feed);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows.
            return items!=null?items.size():0;
        }

        class ViewHolder extends RecyclerView.ViewHolder
        {

            ImageView checkStatusIv;
            TextView contentTv;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                checkStatusIv = itemView.findViewById(R.id.feedback_check_iv);
                contentTv = itemView.findViewById(R.id.feedback_content_tv);
            }
        }

        public interface Callback{
            void onStatusChange(ConnectFeedback.Feedback feed);
        }

        void setCallback(Callback callback){
            this.callback = callback;
        }
    }

    public interface Callback {
        void onConfirm(ConnectFeedback.Feedback feed);
    }


    /**
     * Must be set before the user confirms, or confirming only shows the toast.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
