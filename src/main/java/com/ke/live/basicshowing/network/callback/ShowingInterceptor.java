/*
 * Signs outgoing GET requests and form-encoded POST requests for OkHttp. For each one it drops any
 * existing dksign and dksource parameters and builds name=value pairs from the remaining
 * parameters, adding dksource from ShowingConstant. It then sorts the pairs as strings, joins them
 * with commas, appends the secret key and takes the MD5 of the result as dksign. The signature and
 * dksource are added back, and the rebuilt request goes down the chain. Other HTTP methods and
 * POST bodies that are not forms pass through unchanged.
 */
package com.ke.live.basicshowing.network.callback;

import android.text.TextUtils;

import com.ke.live.basicshowing.utils.MD5Util;
import com.ke.live.basic.utils.LogUtil;
import com.cydetec.guideroom.basiclib.util.ShowingConstant;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ShowingInterceptor implements Interceptor {

    private static final String TAG = "ShowingInterceptor";

    private static final String IMLS_SIGNATURE = "dksign";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        Request newRequest = originRequest;
        Request.Builder requestBuilder = originRequest.newBuilder();
        if (POST.equals(originRequest.method())) {
            if (originRequest.body() instanceof FormBody) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) originRequest.body();
                LogUtil.e(TAG, "post url = " + originRequest.url().toString());
                LogUtil.e(TAG, "formbody = " + formBody.toString());
                // preParams holds decoded values for signing, while formBuilder keeps the original
                // encoded ones, so the body is unchanged apart from the two signing fields.
                List<String> preParams = new ArrayList<>();
                for (int i = 0; i < formBody.size(); i++) {
                    String encodeName = formBody.encodedName(i);
                    String encodeValue = formBody.encodedValue(i);
                    LogUtil.e(TAG, "post name = " + encodeName + " value = " + URLDecoder.decode(encodeValue, "utf-8"));
                    if (!TextUtils.equals(encodeName, IMLS_SIGNATURE) && !TextUtils.equals(encodeName, DK_SOURCE)) {
                        formBuilder.addEncoded(encodeName, encodeValue); // 保留原有参数
                        preParams.add(encodeName + "=" + URLDecoder.decode(encodeValue, "utf-8"));
                    }
                }
                // dksource is signed in decoded form, but it is added to the body as the raw
                // getDKsource string.
                preParams.add("dksource" + "=" + URLDecoder.decode(ShowingConstant.getDKsource(), "utf-8"));
                // Sorting whole "name=value" strings orders the pairs by name first. For example,
                // b=2, a=1 and dksource=x become a=1,b=2,dksource=x, and the key is then appended
                // with no separator.
                Collections.sort(preParams); // 按照参数名排序
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < preParams.size(); i++) {
                    // The last pair is written without a trailing comma, so the secret key follows
                    // it directly.
                    if (i == preParams.size() - 1) {
                        builder.append(preParams.get(i));
                    } else {
                        builder.append(preParams.get(i));
                        builder.append(",");
                    }
                }
                builder.append(ShowingConstant.getSecretKey());
                String sig = MD5Util.md5(builder.toString());
                LogUtil.e(TAG, "prePost MD5 = " + sig);
                // If md5 returns null, the request goes out without dksign but still carries
                // dksource.
                if (sig != null) {
                    formBuilder.addEncoded(IMLS_SIGNATURE, sig);
                }
                formBuilder.addEncoded(DK_SOURCE, ShowingConstant.getDKsource());
                // requestBuilder keeps the original URL, headers and method; only the body is
                // replaced.
                newRequest = requestBuilder.post(formBuilder.build()).build();
            }
        } else if (GET.equals(originRequest.method())) {
            // url is a snapshot used for reading names, while removals and additions go to
            // builder, so the set being iterated does not change during the loop.
            HttpUrl.Builder builder = originRequest.url().newBuilder();
            HttpUrl url = builder.build();
            LogUtil.e(TAG, "get url = " + url.toString());
            Set<String> nameSet = url.queryParameterNames();
            List<String> preParams = new ArrayList<>();
            for (String paramName : nameSet) {
                if (!TextUtils.equals(paramName, IMLS_SIGNATURE) && !TextUtils.equals(paramName, DK_SOURCE)) {
                    // queryParameterNames is a set and queryParameter returns the decoded first
                    // value, so a repeated name contributes one pair. A name with no value adds
                    // the text "name=null".
                    preParams.add(paramName + "=" + url.queryParameter(paramName));
                } else {
                    if (TextUtils.equals(paramName, IMLS_SIGNATURE)) {
                            // 移除原来的参数
                          builder.removeAllEncodedQueryParameters(IMLS_SIGNATURE);
                    } else if (TextUtils.equals(paramName, DK_SOURCE)) {
                        // This removes every occurrence, so the rebuilt URL carries exactly one
                        // dksource, the one added after signing.
                        builder.removeAllEncodedQueryParameters(DK_SOURCE);
                    }
                }
                LogUtil.e(TAG, "paramename = " + paramName + " value = " + url.queryParameter(paramName));
            }

            // Unlike the POST path, the dksource value is not URL-decoded here before signing.
            preParams.add(DK_SOURCE + "=" + ShowingConstant.getDKsource());
            Collections.sort(preParams);
            StringBuilder signSource = new StringBuilder();
            for (int i = 0; i < preParams.size(); i++) {
                if (i == preParams.size() - 1) {
                    signSource.append(preParams.get(i));
                } else {
                    signSource.append(preParams.get(i));
                    signSource.append(",");
                }
            }
            signSource.append(ShowingConstant.getSecretKey());
            String sig = MD5Util.md5(signSource.toString());
            LogUtil.e(TAG, "preGet MD5 = " + sig);
            if (sig != null) {
                builder.addEncodedQueryParameter(IMLS_SIGNATURE, MD5Util.md5(signSource.toString()));
            }

            // Added after dksign, so the rebuilt query ends with dksign followed by dksource.
            builder.addEncodedQueryParameter(DK_SOURCE, ShowingConstant.getDKsource());
            requestBuilder.url(builder.build());
            newRequest = requestBuilder.build();
        }

        // For methods other than GET and POST, this still holds the original request.
        return chain.proceed(newRequest);
    }

    private static final String DK_SOURCE = "dksource";

    private static final String IGNORE_DKSIGN_KEY = "zxcvb";

    private static final String IGNORE_DKSIGN = "ignore_dksign";

    private static final String GET = "GET";

    private static final String POST = "POST";

}
