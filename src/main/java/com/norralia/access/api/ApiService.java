/*
 * Declares the app server's calls for Retrofit. Each call is a POST to the named path and returns
 * a cold RxJava2 Observable of the BaseResponse envelope, so the request is sent only on
 * subscription. Plain calls send form fields and uploads send multipart parts. The token header
 * that Api adds goes with every call, and the converter chosen in Api decodes data into the
 * declared type.
 */
package com.norralia.access.api;

import com.norralia.access.bean.BaseResponse;
import com.norralia.access.bean.home.HomeMemberBean;
import com.norralia.access.bean.home.HomeMemberInfoBean;
import com.norralia.access.bean.home.HomeSlidesBean;
import com.norralia.access.bean.home.HomeTenantBean;
import com.norralia.access.bean.home.HomeTenantInfoBean;
import com.norralia.access.bean.home.MyBuildingBean;
import com.norralia.access.bean.home.NoticeListBean;
import com.norralia.access.bean.login.LoginBean;
import com.norralia.access.bean.login.MsgCodeBean;
import com.norralia.access.bean.login.UserInfoBean;
import com.norralia.access.bean.mine.ApplyListBean;
import com.norralia.access.bean.mine.BuildingCateBean;
import com.norralia.access.bean.mine.UploadImgBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * The app server's methods, relative to ApiConfig.BASE_URL.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("sendCode")
    Observable<BaseResponse<MsgCodeBean>> sendCode(@Field("phone") String phone, @Field("time") String time);

    @FormUrlEncoded
    @POST("login")
    Observable<BaseResponse<LoginBean>> login(@Field("phone") String phone, @Field("code") String code, @Field("time") String time);

    /**
     * These calls carry no parameters of their own; the only request data is the token header that
     * Api adds.
     */
    @POST("logout")
    Observable<BaseResponse<Object>> logout();

    @POST("getUserInfo")
    Observable<BaseResponse<UserInfoBean>> getUserInfo();

    @FormUrlEncoded
    @POST("updateNickName")
    Observable<BaseResponse<Object>> updateNickName(@Field("user_nickname") String nickName);

    @FormUrlEncoded
    @POST("updatePhone")
    Observable<BaseResponse<Object>> updatePhone(@Field("phone") String phone, @Field("code") String code);

    /**
     * The upload sends one multipart part, which the caller builds with its own field name and
     * file body.
     */
    @Multipart
    @POST("uploadAvatar")
    Observable<BaseResponse<UploadImgBean>> uploadAvatar(@Part MultipartBody.Part file);

    @Multipart
    @POST("updateFace")
    Observable<BaseResponse<UploadImgBean>> updateFace(@Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("getHomeSlides")
    Observable<BaseResponse<List<HomeSlidesBean>>> getHomeSlides(@Field("time") String time);

    @POST("getMyBuildingList")
    Observable<BaseResponse<List<MyBuildingBean>>> getMyBuildingList();

    /**
     * The data comes back as a bare string, not as a bean.
     */
    @FormUrlEncoded
    @POST("getRandomSecret")
    Observable<BaseResponse<String>> getRandomSecret(@Field("deviceID") String deviceID);

    @FormUrlEncoded
    @POST("getNoticeList")
    Observable<BaseResponse<NoticeListBean>> getNoticeList(@Field("page") String page, @Field("time") String time);

    /**
     * Replies with one notice as NoticeListBean.DataListBean, the same shape as an entry of a
     * getNoticeList page.
     */
    @FormUrlEncoded
    @POST("getNoticeInfo")
    Observable<BaseResponse<NoticeListBean.DataListBean>> getNoticeInfo(@Field("nid") String nid, @Field("time") String time);

    @FormUrlEncoded
    @POST("searchCate")
    Observable<BaseResponse<BuildingCateBean>> searchCate(@Field("cate_name") String cateName, @Field("page") String page);

    @FormUrlEncoded
    @POST("getBuildingCate")
    Observable<BaseResponse<BuildingCateBean>> getBuildingCate(@Field("cate_id") String cateId, @Field("page") String page);

    @FormUrlEncoded
    @POST("bindBuilding")
    Observable<BaseResponse<Object>> bindBuilding(@Field("cate_id") String cateId, @Field("user_type") String userType);

    /**
     * Each params entry becomes its own text part named by its key, next to the id-card image
     * part.
     */
    @Multipart
    @POST("owerBindBuilding")
    Observable<BaseResponse<Object>> owerBindBuilding(@PartMap Map<String, String> params, @Part MultipartBody.Part idcardImg);

    /**
     * The page number is an int here, which Retrofit turns into text; the other paged calls take a
     * String.
     */
    @FormUrlEncoded
    @POST("applylists")
    Observable<BaseResponse<ApplyListBean>> applylists(@Field("page") int page);

    @FormUrlEncoded
    @POST("getFamilies")
    Observable<BaseResponse<HomeMemberBean>> getFamilies(@Field("build_id") String buildId);

    /**
     * Detail and delete send their argument in the build_id field, as the list call does.
     */
    @FormUrlEncoded
    @POST("getFamilyDetail")
    Observable<BaseResponse<HomeMemberInfoBean>> getFamilyDetail(@Field("build_id") String bindId);

    /**
     * FieldMap sends every entry as a form field under its key, so the caller chooses the field
     * names; Retrofit rejects a null map and any null key or value.
     */
    @FormUrlEncoded
    @POST("addFamily")
    Observable<BaseResponse<Object>> addFamily(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("editFamily")
    Observable<BaseResponse<Object>> editFamily(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("delFamily")
    Observable<BaseResponse<Object>> delFamily(@Field("build_id") String bindId);

    @FormUrlEncoded
    @POST("getTenants")
    Observable<BaseResponse<HomeTenantBean>> getTenants(@Field("build_id") String buildId);

    /**
     * Tenant calls mirror the family calls, and the tenant detail bean has the same fields as a
     * family member's.
     */
    @FormUrlEncoded
    @POST("getTenantDetail")
    Observable<BaseResponse<HomeTenantInfoBean>> getTenantDetail(@Field("build_id") String bindId);

    @FormUrlEncoded
    @POST("addTenant")
    Observable<BaseResponse<Object>> addTenant(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("editTenant")
    Observable<BaseResponse<Object>> editTenant(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("delTenant")
    Observable<BaseResponse<Object>> delTenant(@Field("build_id") String bindId);

    @POST("suggestType")
    Observable<BaseResponse<List<String>>> suggestType();

    /**
     * suggest has two forms on the same path: form fields alone, or multipart text parts plus a
     * list of image parts.
     */
    @FormUrlEncoded
    @POST("suggest")
    Observable<BaseResponse<Object>> suggest(@FieldMap Map<String, String> params);

    @Multipart
    @POST("suggest")
    Observable<BaseResponse<Object>> suggest(@PartMap Map<String, String> params, @Part List<MultipartBody.Part> imgs);
}
