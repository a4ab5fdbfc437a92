/*
 * Shows a bottom sheet for changing a profile photo; choosing "select photo" opens an image picker
 * and then closes the sheet. A remote config flag picks between two pickers. One is a media
 * builder whose callback starts the avatar-editing activity with the chosen file's path and
 * request code 3. The other is a gallery activity started from the host with request code 2. The
 * activity and context come from the constructor, or from onAttach when the empty constructor was
 * used.
 */
package com.cydetec.link.platform.self.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ke.control.LJCloudConfigManager;
import com.cydetec.alliance.common.gallery.GalleryActivity;
import com.cydetec.imageselector.activity.MediaActivity;
import com.cydetec.imageselector.bean.MediaBean;
import com.cydetec.imageselector.builder.MediaBuilder;
import com.cydetec.link.platform.R;
import com.cydetec.link.platform.self.ModifyAvatorAcitiviy;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import java.util.List;

public class ChangePhotoDialog extends DialogFragment implements View.OnClickListener, TextWatcher {
    private TextView mTvPrompt;
    private TextView mTvSelectPhoto;
    private TextView mTvCancel;
    private Activity mActivity;
    private Context mContext;

    private EditAgentNameDialog.OnConfirmListener mOnConfirmListener;

    public ChangePhotoDialog() {
    }

    /**
     * Stores the activity and context but sets no arguments; onAttach fills any field left null.
     */
    public ChangePhotoDialog(Activity activity, Context con) {
        this.mActivity = activity;
        this.mContext = con;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs before the view exists, so mActivity and mContext are set by the time a click
        // happens, even on a recreated instance.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        if (mContext == null) {
            mContext = context;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getTheme() {
        return R.style.dialog_contract;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_alertdialog_portrait, container);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvPrompt = (TextView) view.findViewById(R.id.tv_prompt);
        mTvSelectPhoto = (TextView) view.findViewById(R.id.tv_select_photo);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvSelectPhoto.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }

        if (v.getId() == R.id.tv_cancel) {
            dismiss();

        } else if (v.getId() == R.id.tv_select_photo) {
            // Reads the "isNew" key of the "Android-Photo-Switch" config, defaulting to false. The
            // returned object is cast and unboxed, so it must be a Boolean.
            boolean isNewPhoto = (boolean) LJCloudConfigManager.Companion.getMInstance()
                    .getConfigValue("Android-Photo-Switch", "isNew", false);
            if (isNewPhoto) {
                // Limits the picker to one image. The callback ignores a null or empty result and
                // otherwise forwards only the first item's original path.
                MediaBuilder.with(mActivity).image().maxSize(1).subscribe(new MediaActivity.OnDataBack() {
                    @Override
                    public void onDataBack(List<MediaBean> data, boolean isExceed) {
                        if (data != null && data.size() > 0) {
                            ModifyAvatorAcitiviy.startActivityForResult(mActivity, data.get(0).getOriginalPath(), 3);
                        }
                    }
                }).openGallery();
            } else {
                // 经纪人选择照片
                Intent intent = new Intent(mActivity, GalleryActivity.class);
                // Starts the gallery through the host activity rather than the fragment, so
                // request code 2 is delivered to the activity's onActivityResult. The launch is
                // skipped if the host is missing or destroyed.
                intent.putExtra("data", 1);
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    getActivity().startActivityForResult(intent, 2);
                }
            }
            // Closes the sheet in both branches right after the picker is requested, without
            // waiting for a result.
            dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
