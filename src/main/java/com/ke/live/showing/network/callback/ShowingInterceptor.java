/*
 * Re-signs outgoing POST form requests and GET requests before they are sent. Both paths collect
 * name=value pairs while leaving out any existing dksign and dksource fields. They then add
 * dksource with the current value, sort the pairs, join them with commas, append the secret key
 * and take the MD5. Finally they append dksign and a fresh dksource to the request. POST requests
 * whose body is not a FormBody, and all other methods, go out unchanged.
 */
package com.ke.live.showing.network.callback;

import android.text.TextUtils;

import com.ke.live.basic.utils.LogUtil;
import com.ke.live.showing.utils.MD5Util;
import com.ke.live.showing.utils.ShowingConstant;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 *@Description:  直播带看的拦截器
 */
public class ShowingInterceptor implements Interceptor {
    private static final String TAG = "ShowingInterceptor";
    private static final String POST = "POST";
    private static final String GET = "GET";


    private static final String IGNORE_DKSIGN = "ignore_dksign";

    private static final String IMLS_SIGNATURE = "dksign";
    private static final String DK_SOURCE = "dksource";
    private static final String IGNORE_DKSIGN_KEY = "YOUR_IGNORE_DKSIGN_KEY";


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();
        if (POST.equals(original.method())){
            // JSON, multipart or other non-form POST bodies are neither signed nor given dksource.
            if (original.body() instanceof FormBody){
                // A fresh builder, so the old dksign and dksource fields are not carried over. The
                // other fields are copied in their original order with their names and values
                // still encoded.
                FormBody.Builder newBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody)original.body();
                LogUtil.e(TAG,"post url = " + original.url().toString());

                LogUtil.e(TAG,"formbody = " + formBody.toString());
                List<String> list = new ArrayList<>();
                for(int i = 0 ; i < formBody.size() ; i++){
                    String name = formBody.encodedName(i);
                    String value = formBody.encodedValue(i);
                    LogUtil.e(TAG,"post name = " + name + " value = " + URLDecoder.decode(value,"utf-8"));
                    // Dropping the existing dksign and dksource keeps them out of the signing
                    // string and stops them from appearing twice in the rebuilt body.
                    if (!TextUtils.equals(name,IMLS_SIGNATURE) && !TextUtils.equals(name,DK_SOURCE)){
                        newBuilder.addEncoded(name,value);
                        // The signing string uses the URL-decoded value while the body keeps the
                        // encoded one. The name is used encoded as it stands.
                        list.add(name + "=" + URLDecoder.decode(value,"utf-8"));
                    }
                }
                // dksource always takes part in the signature, even though it is added to the body
                // only after signing.
                list.add(DK_SOURCE + "=" + URLDecoder.decode(ShowingConstant.getDKsource(),"utf-8"));
                // Whole "name=value" strings are sorted, so the order is by name and then by
                // value. For example, b=2, dksource=x, a=1 becomes "a=1,b=2,dksource=x", and the
                // secret key is appended with no separator.
                Collections.sort(list);
                StringBuilder signSource = new StringBuilder();
                for (int j =  0 ; j < list.size() ; j++){
                    if (j == list.size() - 1){
                        signSource.append(list.get(j));
                    }else {
                        signSource.append(list.get(j));
                        signSource.append(",");
                    }
                }
                signSource.append(ShowingConstant.getSecretKey());
                String prePostMD5 = MD5Util.md5(signSource.toString());
                LogUtil.e(TAG,"prePost MD5 = " + prePostMD5);
                // If md5 returns null, the request is sent without dksign but still with dksource.
                if (prePostMD5 != null){
                    newBuilder.addEncoded(IMLS_SIGNATURE,prePostMD5);
                }
                newBuilder.addEncoded(DK_SOURCE,ShowingConstant.getDKsource());
                FormBody newFormBody = newBuilder.build();
                // post() swaps only the body; the URL and headers of the original request are
                // kept.
                builder = builder.post(newFormBody);
                original = builder.build();
            }

        }else if (GET.equals(original.method())){
            /** 重新签名 query参数*/
            HttpUrl url = original.url();

            HttpUrl.Builder builderUrl = original.url().newBuilder();
            // httpUrl is built before any removal, so it keeps the original query values, while
            // removals apply only to builderUrl.
            HttpUrl httpUrl = builderUrl.build();
            LogUtil.e(TAG,"get url = " + httpUrl.toString());
            // Each name appears once. For a repeated name, queryParameter returns the first value,
            // so only that value is signed while every value stays in the URL.
            Set<String> paramNames = url.queryParameterNames();

            List<String> list = new ArrayList<>();
            Iterator it = paramNames.iterator();
            while (it.hasNext()){
                String paramename = (String) it.next();
                if ( !TextUtils.equals(paramename,IMLS_SIGNATURE) && !TextUtils.equals(paramename,DK_SOURCE)){
                    // queryParameter already returns decoded values, so no explicit URLDecoder
                    // call is needed here.
                    list.add(paramename + "=" + httpUrl.queryParameter(paramename));
                }else {
                    if (TextUtils.equals(paramename,IMLS_SIGNATURE)){
                        //有签名字段，删除原带的签名字段
                        builderUrl.removeAllEncodedQueryParameters(IMLS_SIGNATURE);
                    }else if (TextUtils.equals(paramename,DK_SOURCE)){
                        // Every existing dksign and dksource occurrence is stripped so that the
                        // URL ends with exactly one of each.
                        builderUrl.removeAllEncodedQueryParameters(DK_SOURCE);
                    }
                }
                LogUtil.e(TAG,"paramename = " + paramename + " value = " + httpUrl.queryParameter(paramename));
            }
            // The GET string is sorted, joined and keyed exactly as in the POST branch.
            list.add(DK_SOURCE + "=" + ShowingConstant.getDKsource());
            Collections.sort(list);
            StringBuilder signSource = new StringBuilder();
            for (int j =  0 ; j < list.size() ; j++){
                if (j == list.size() - 1){
                    signSource.append(list.get(j));
                }else {
                    signSource.append(list.get(j));
                    signSource.append(",");
                }
            }
            signSource.append(ShowingConstant.getSecretKey());
            String preGetMD5 = MD5Util.md5(signSource.toString());
            LogUtil.e(TAG,"preGet MD5 = " + preGetMD5);
            if (preGetMD5 != null){
                builderUrl.addEncodedQueryParameter(IMLS_SIGNATURE,MD5Util.md5(signSource.toString()));
            }
            // The dksource value is added as already-encoded text.
            builderUrl.addEncodedQueryParameter(DK_SOURCE,ShowingConstant.getDKsource());

            builder.url(builderUrl.build());

            original = builder.build();
        }
        // Other methods such as PUT or DELETE reach here with the original request.
        return chain.proceed(original);
    }
}
