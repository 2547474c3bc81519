/*
 * Declares the HTTP endpoints of the event server as a Retrofit interface;
 * ClickEOServiceGenerator.createService turns it into an implementation whose methods each return
 * a Call that sends nothing until execute or enqueue is invoked on it. Every request carries the
 * app-id header, and all but getCategories, getAllPreferences and getCities also carry the x-token
 * header. Annotated parameters become form fields, query parameters, path segments, multipart
 * parts or a JSON body, and responses are parsed by the Gson converter set up in
 * ClickEOServiceGenerator.
 */
package com.velretro.app.rest;

import com.velretro.app.model.AssignPrefResponse;
import com.velretro.app.model.Attendance.AttendanceSpec;
import com.velretro.app.model.AuthResponse.AuthResponse;
import com.velretro.app.model.Category;
import com.velretro.app.model.ChangePasswordSpec;
import com.velretro.app.model.CityData;
import com.velretro.app.model.CreateBookingResponse.BookingDetailData;
import com.velretro.app.model.CreateBookingSpec;
import com.velretro.app.model.EventData;
import com.velretro.app.model.EventsResponse.EventsResponse;
import com.velretro.app.model.GenericResponse;
import com.velretro.app.model.MemberData;
import com.velretro.app.model.ParticipantData;
import com.velretro.app.model.Payment.PaymentSpec;
import com.velretro.app.model.UpdateBasicInfoSpec;
import com.velretro.app.model.UserPreference;
import com.velretro.app.model.bookingListResponse.BookingListResponse;
import com.velretro.app.model.google.GoogleUserData;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Each path starts with a slash, so Retrofit resolves it against the host root of the base URL and
 * drops any path the base URL has.
 */
public interface ClickEOAPIService {
    @FormUrlEncoded
    @POST("/v1/members")
    Call<MemberData> createMember(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Field("first_name") String firstName,
            @Field("last_name") String lastName,
            @Field("email") String email,
            @Field("secret_key") String secretKey,
            @Field("event_organizer") String organizerFlag
    );

    @GET("/v1/categories")
    Call<ArrayList<Category>> getCategories(@Header("app-id") String appId);

    @GET("/v1/members/preferences")
    Call<ArrayList<Category>> getAllPreferences(@Header("app-id") String appId);

    /**
     * A GET, so email and secret_key go in the query string rather than in a body; the response is
     * parsed into AuthResponse.
     */
    @GET("/v1/members/get_token")
    Call<AuthResponse> auth(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Query("email") String email,
            @Query("secret_key") String secretKey
    );


    @GET("/v1/categories/preferences")
    Call<String> getPreferences(
            @Header("app-id") String appId,
            @Header("x-token") String xToken
    );

    @GET("/v1/cities")
    Call<ArrayList<CityData>> getCities(
            @Header("app-id") String appId
    );

    /**
     * Each map entry becomes one query parameter; Retrofit rejects a null map, key or value when
     * the request is built.
     */
    @GET("/v1/events")
    Call<EventsResponse> getEvents(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @QueryMap Map<String, String> options
    );

    /**
     * The id is URL-encoded and substituted into the {id} segment; getMemberInfo does the same
     * with its id.
     */
    @GET("/v1/events/{id}")
    Call<EventData> getEvent(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Path("id") String id
    );

    @FormUrlEncoded
    @POST("/v1/events/bookmark")
    Call<GenericResponse> postBookmark(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Field("event") String eventId
    );

    @POST("/v1/members/assign_preference")
    Call<AssignPrefResponse> postAssignPref(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Body UserPreference userPreference
    );

    @POST("/v1/members/google_connect")
    Call<AuthResponse> connectGoogle(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Body GoogleUserData googleUserData
    );

    @GET("/v1/members/{id}")
    Call<MemberData> getMemberInfo(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Path("id") String id
    );

    @FormUrlEncoded
    @POST("/v1/members/forgot_password")
    Call<GenericResponse> submitForgotPassword(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Field("email") String email
    );

    @PUT("/v1/members/update_basic_info")
    Call<MemberData> updateBasicInfo(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Body UpdateBasicInfoSpec updateInfo
    );

    @Multipart
    @PUT("/v1/members/upload_picture")
    Call<MemberData> uploadProfilePicture(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Part MultipartBody.Part photoFile
    );

    @PUT("/v1/members/change_password")
    Call<MemberData> changePassword(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Body ChangePasswordSpec changePasswordData
    );

    @POST("/v1/events/booking")
    Call<BookingDetailData> createBooking(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Body CreateBookingSpec bookingData
    );

    @POST("/v1/transactions")
    Call<BookingDetailData> postPayment(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Body PaymentSpec paymentData
    );

    @POST("/v1/events/absen")
    Call<ParticipantData> postAttendance(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Body AttendanceSpec attendanceData
    );

    @GET("/v1/events/list_booking")
    Call<BookingListResponse> getBookingList(
            @Header("app-id") String appId,
            @Header("x-token") String xToken
    );

    @GET("/v1/events/finished_event")
    Call<BookingListResponse> getFinishedEvent(
            @Header("app-id") String appId,
            @Header("x-token") String xToken
    );

    /**
     * The order id travels as the id query parameter, not as a path segment.
     */
    @GET("/v1/events/detail_booking")
    Call<BookingDetailData> getBookingDetail(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Query("id") String orderId
    );

    /**
     * Takes the same event form field as postBookmark, but posts to the unbookmark path.
     */
    @FormUrlEncoded
    @POST("/v1/events/unbookmark")
    Call<GenericResponse> unBookmark(
            @Header("app-id") String appId,
            @Header("x-token") String xToken,
            @Field("event") String eventId
    );

}
