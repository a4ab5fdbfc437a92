/*
 * Shows a fixed picture-section caption with a tappable requirements link. On tap it fetches OCR
 * example images for mType from the server. If the result holds at least one image, it opens a
 * Flutter rules page with the result as JSON. Failures are reported through CustomerErrorUtil. It
 * holds no form value of its own.
 */
package com.cydetec.alliance.common.template.input;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydetec.alliance.common.R;
import com.cydetec.alliance.common.bus.FlutterBusUtil;
import com.cydetec.alliance.common.model.house.OCRExampleVo;
import com.cydetec.alliance.common.template.TemplateApi;
import com.cydetec.alliance.common.template.TemplateInputItemVo;
import com.cydetec.alliance.common.util.CustomerErrorUtil;
import com.cydetec.alliance.common.util.GsonUtils;
import com.cydetec.lib.network.callback.LinkCallbackAdapter;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;

import retrofit2.Response;

public class CaptionContainer extends BaseInputContainer{

    private static final String TAG = "CaptionContainer";

    private TextView mTvPic;
    private TextView mTvRequire;

    private String mType;

    /**
     * mType is assigned after super() has already run fillView. The click listener below reads it
     * only when tapped, so it sees the final value.
     */
    public CaptionContainer(Context context, TemplateInputItemVo data, String type, ViewGroup root) {
        super(context, data, root);
        mType = type;
    }

    @Override
    protected ViewGroup createRootView(LayoutInflater inflater, ViewGroup root) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.template_title_caption, root, false);
        mTvPic = rootView.findViewById(R.id.tv_pic);
        mTvRequire = rootView.findViewById(R.id.tv_pic_require);
        return rootView;
    }

    @Override
    protected void fillView(TemplateInputItemVo data) {
        mTvPic.setText(R.string.pic_title);
        mTvRequire.setText(R.string.pic_require);
        mTvRequire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A return value of 1 from the analytics bridge consumes the click, and nothing
                // else happens.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }

                // The request uses the type passed to the constructor. The callback runs against
                // mContext, so a tap after the host context is gone still reaches it.
                ServiceGenerator.createService(TemplateApi.class).getOCRExample(mType).enqueue(new LinkCallbackAdapter<Result<OCRExampleVo>>(mContext) {
                    @Override
                    public void onResponse(Result<OCRExampleVo> result, Response<?> response, Throwable throwable) {
                        // The adapter's onResponse is called first because it sets dataCorrect,
                        // which the branch below depends on.
                        super.onResponse(result, response, throwable);

                        if (dataCorrect) {
                            // With an empty image list nothing happens: no page opens and no error
                            // is uploaded.
                            if (result.data.getImages().size() > 0) {
                                String param = GsonUtils.toJson(result.data);
                                Bundle bundle = new Bundle();
                                // The target page receives the whole OCRExampleVo serialized with
                                // Gson under the "params" key.
                                bundle.putString("params", param);
                                FlutterBusUtil.startFlutterActivity(mContext, "alliance/house/detail/OCRImageRules", bundle);
                            }
                        } else {
                            // The error text combines the server errno and error message when a
                            // result exists. It then appends the throwable and, when there is an
                            // HTTP response, its status code.
                            String errorDesc;
                            if (result != null) {
                                errorDesc = "OCR getOCRExample response error " + result.errno + " " + result.error;
                            } else {
                                errorDesc = "getOCRResult response error";
                            }
                            if (throwable != null) {
                                errorDesc += "; throwable=" + throwable.toString();
                            }
                            CustomerErrorUtil.simpleUpload("getOCRExampleTask",
                                    "AlliancePlugin/m_common/UploadFileTask",
                                    response != null ? errorDesc + "; code=" + response.code() : errorDesc, throwable);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setEditable(boolean isEditable) {

    }

    @Override
    public boolean validate() {
        return false;
    }

    @Override
    public Pair<String, String> getValue() {
        // A null pair is skipped by InputContainerFactory.getQueryMap, so this container
        // contributes no entry.
        return null;
    }

    @Override
    public String getDisplayValue() {
        return null;
    }
}
