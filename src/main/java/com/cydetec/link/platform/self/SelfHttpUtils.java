package com.cydetec.link.platform.self;

import android.graphics.Bitmap;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.lib.network.service.ServiceGenerator;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Requests of the "me" pages that need their body built first.
 */
public class SelfHttpUtils {

    /**
     * Uploads the cropped avatar as a JPEG file part named "file" (user/avatar/modify.json).
     */
    public static HttpCall<Result> uploadAvator(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray());
        Map<String, RequestBody> params = new HashMap<>();
        // The key is injected into Content-Disposition, as UserAvatorActivity does.
        params.put("file\"; filename=\"avator.jpeg\"", requestBody);
        return ServiceGenerator.createService(UserApi.class).setAvatar(params);
    }
}
