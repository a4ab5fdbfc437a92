/*
 * Declares the Retrofit endpoints for the interview flow. One GET reads the apply type, one
 * multipart POST uploads a certificate image, and one form POST submits the application. Each
 * endpoint returns an HttpCall wrapping a Result of the matching bean. The apply call sends a
 * certificatePath string along with the house, applicant, customer and time fields.
 */
package com.cydetec.link.house.interview.api;

import com.cydetec.httpservice.adapter.callAdapter.HttpCall;
import com.cydetec.lib.network.model.Result;
import com.cydetec.link.house.interview.bean.InterviewApplyResultVo;
import com.cydetec.link.house.interview.bean.InterviewApplyTypeVo;
import com.cydetec.link.house.interview.bean.InterviewPicResultVo;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface InitiateInterviewApi {


    @GET("alliancehouse/interview/applyType/search")
    HttpCall<Result<InterviewApplyTypeVo>> getInterviewType();


    @Multipart
    @POST("alliancehouse/interview/certificate/upload")
    HttpCall<Result<InterviewPicResultVo>> uploadPic(@Part MultipartBody.Part part);


    @FormUrlEncoded
    @POST("alliancehouse/interview/apply")
    HttpCall<Result<InterviewApplyResultVo>> applyInterview(@Field("housedelCode") String housedelCode,
                                                            @Field("applyInterviewUcid") String applyInterviewUcid,
                                                            @Field("interviewTime") String interviewTime,
                                                            @Field("customerUcid") String customerUcid,
                                                            @Field("certificatePath") String certificatePath
    );


}
