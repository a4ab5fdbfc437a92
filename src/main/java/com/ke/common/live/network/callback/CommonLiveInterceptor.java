/*
 * Signs outgoing POST form bodies and GET query strings before they are sent. In both cases it
 * drops any existing bcsign and bcsource parameters and collects the rest as name=value strings.
 * It adds bcsource with the value from CoreParameter, sorts the list, joins it with commas and
 * appends the secret key. It then sets bcsign to the MD5 of that string and re-adds bcsource.
 * Requests with other methods, and POST requests whose body is not a FormBody, go on unchanged.
 */
package com.ke.common.live.network.callback;

import android.text.TextUtils;

import com.ke.live.basic.CoreParameter;
import com.ke.live.basic.utils.LogUtil;
import com.ke.live.basic.utils.MD5Util;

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

public class CommonLiveInterceptor implements Interceptor {

    private static final String TAG = "BusinessInterceptor";
    private static final String IMLS_SIGNATURE = "bcsign";
    private static final String BC_SOURCE = "bcsource";
    private static final String IGNORE_BCSIGN = "ignore_bcsign";
    private static final String IGNORE_BCSIGN_KEY = "zxcvb";

    private static final String POST = "POST";
    private static final String GET = "GET";

    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        // The builder starts from the original request, so the method and headers carry over and
        // only the body or URL is replaced below.
        Request.Builder media = req.newBuilder();
        if (POST.equals(req.method())) {
            if (req.body() instanceof FormBody) {
                FormBody.Builder newFormBody = new FormBody.Builder();
                FormBody body = (FormBody) req.body();
                LogUtil.e(TAG, "post url = " + req.url().toString());
                LogUtil.e(TAG, "formbody = " + body.toString());
                // Holds the decoded name=value strings that feed the signature, while the rebuilt
                // body keeps the still-encoded originals.
                List<String> prefc = new ArrayList<>();
                for (int index = 0; index < body.size(); index++) {
                    String name = body.encodedName(index);
                    String value = body.encodedValue(index);
                    LogUtil.e(TAG, "post name = " + name + " value = " + URLDecoder.decode(value, "utf-8"));
                    //remove IMLS_SIGNATURE
                    if (TextUtils.equals(name, IMLS_SIGNATURE)
                            || TextUtils.equals(name, BC_SOURCE)) {
                        // Old signature and source fields are skipped so they neither enter the
                        // signature nor appear twice once the new ones are appended.
                        continue;
                    }

                    newFormBody.addEncoded(name, value);
                    prefc.add(name + "=" + URLDecoder.decode(value, "utf-8"));
                }

                // bcsource is always signed with the configured value, not whatever the caller
                // sent.
                prefc.add(BC_SOURCE + "=" + URLDecoder.decode(CoreParameter.getBcSource(), "utf-8"));

                //对prefc 进行统一排序
                Collections.sort(prefc);


                // 循环添加prefc,中间用逗号分隔

                StringBuilder prePost = new StringBuilder();
                // Example: fields b=2 and a=1 with source S sort to a=1, b=2, bcsource=S and join
                // as a=1,b=2,bcsource=S with no trailing comma. The secret key follows the last
                // entry directly, with no separator.
                for (int j = 0; j < prefc.size(); j++) {
                    if (j == prefc.size() - 1) {
                        prePost.append(prefc.get(j));
                    } else {
                        prePost.append(prefc.get(j));
                        prePost.append(",");
                    }
                }
                prePost.append(CoreParameter.getSecretKey());

                String prePostmd = MD5Util.md5(prePost.toString());
                LogUtil.e(TAG, "prePost MD5 = " + prePostmd);
                // If MD5Util returns null, the request goes out without bcsign but still carries
                // bcsource.
                if (prePostmd != null) {
                    newFormBody.addEncoded(IMLS_SIGNATURE, prePostmd);
                }
                newFormBody.addEncoded(BC_SOURCE, CoreParameter.getBcSource());
                // The kept fields stay in their original order, with bcsign and then bcsource
                // appended last.
                req = media.post(newFormBody.build()).build();
            }
        } else if (GET.equals(req.method())) {
            // The loop reads a separate HttpUrl built from this builder, so removing parameters
            // from the builder does not disturb the set being iterated.
            HttpUrl.Builder newHttpUrl = req.url().newBuilder();
            HttpUrl httpUrl = newHttpUrl.build();
            LogUtil.e(TAG, "get url = " + httpUrl.toString());
            Set<String> queryParamaterNames = httpUrl.queryParameterNames();
            List<String> prefc = new ArrayList<>();
            // queryParameterNames yields each name once, and queryParameter returns its first
            // value. A repeated name therefore adds one entry to the signature, while all its
            // values stay in the URL.
            for (String key : queryParamaterNames) {
                if (TextUtils.equals(key, IMLS_SIGNATURE)
                        || TextUtils.equals(key, BC_SOURCE)) {
                    if (TextUtils.equals(key, IMLS_SIGNATURE)) {
                        //remove IMLS_SIGNATURE
                        newHttpUrl.removeAllEncodedQueryParameters(IMLS_SIGNATURE);
                    } else if (TextUtils.equals(key, BC_SOURCE)) {
                        newHttpUrl.removeAllEncodedQueryParameters(BC_SOURCE);
                    }
                } else {
                    // Unlike the POST branch, no URLDecoder call is needed because queryParameter
                    // already returns decoded values.
                    prefc.add(key + "=" + httpUrl.queryParameter(key));
                }

                LogUtil.e(TAG, "paramename = " + key + " value = " + httpUrl.queryParameter(key));
            }

            // As in the POST branch, the configured bcsource is signed even when the URL had none.
            prefc.add(BC_SOURCE + "=" + CoreParameter.getBcSource());
            //对prefc 进行统一排序
            Collections.sort(prefc);


            // 循环添加prefc,中间用逗号分隔
            StringBuilder preGet = new StringBuilder();
            for (int j = 0; j < prefc.size(); j++) {
                if (j == prefc.size() - 1) {
                    preGet.append(prefc.get(j));
                } else {
                    preGet.append(prefc.get(j));
                    preGet.append(",");
                }
            }

            preGet.append(CoreParameter.getSecretKey());

            String preMd = MD5Util.md5(preGet.toString());

            LogUtil.e(TAG, "preGet MD5 = " + preMd);

            if (preMd != null) {
                newHttpUrl.addEncodedQueryParameter(IMLS_SIGNATURE, MD5Util.md5(preGet.toString()));
            }
            // Both parameters are appended after the remaining query, bcsign first, and are added
            // without further encoding.
            newHttpUrl.addEncodedQueryParameter(BC_SOURCE, CoreParameter.getBcSource());
            media.url(newHttpUrl.build());

            req = media.build();
        }
        return chain.proceed(req);
    }
}
