/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit generates the
 * implementation at runtime, and each method returns an unsent Call whose response body the
 * Retrofit instance's converter parses into the declared model class. Paths are compile-time
 * String constants built from one shared relative prefix, because annotation arguments must be
 * constants. Most methods post form-encoded fields. The two profile methods and the file upload
 * send multipart parts, one of them a file, and two methods take no arguments and use GET. Nothing
 * is sent until the Call is executed or enqueued, and each Call instance runs only once, so a
 * retry needs clone().
 */
package com.ralsaro.funindia.retrofit;

import com.ralsaro.funindia.modelclasses.OTPStatus;
import com.ralsaro.funindia.modelclasses.ResponseAddComment;
import com.ralsaro.funindia.modelclasses.ResponseAddProfileDetails;
import com.ralsaro.funindia.modelclasses.ResponseAllVideoFeedPost;
import com.ralsaro.funindia.modelclasses.ResponseBlockUser;
import com.ralsaro.funindia.modelclasses.ResponseBlockUserList;
import com.ralsaro.funindia.modelclasses.ResponseBucketList;
import com.ralsaro.funindia.modelclasses.ResponseBucketTrending;
import com.ralsaro.funindia.modelclasses.ResponseCommentDetails;
import com.ralsaro.funindia.modelclasses.ResponseDpStatus;
import com.ralsaro.funindia.modelclasses.ResponseEditProfile;
import com.ralsaro.funindia.modelclasses.ResponseFollowFollowingList;
import com.ralsaro.funindia.modelclasses.ResponseFollowUnfollow;
import com.ralsaro.funindia.modelclasses.ResponseHomeTrendingPost;
import com.ralsaro.funindia.modelclasses.ResponseLogin;
import com.ralsaro.funindia.modelclasses.ResponseNotification;
import com.ralsaro.funindia.modelclasses.ResponseOtpVerification;
import com.ralsaro.funindia.modelclasses.ResponsePostDetails;
import com.ralsaro.funindia.modelclasses.ResponseSearch;
import com.ralsaro.funindia.modelclasses.ResponseSuggestion;
import com.ralsaro.funindia.modelclasses.ResponseTagList;
import com.ralsaro.funindia.modelclasses.ResponseTagTrending;
import com.ralsaro.funindia.modelclasses.ResponseTopProfile;
import com.ralsaro.funindia.modelclasses.ResponseUploadContent;
import com.ralsaro.funindia.modelclasses.ResponseUserDetail;
import com.ralsaro.funindia.modelclasses.ResponseWASharePost;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit interface for all REST services
 */
public interface APIInterface {
    /**
     * The prefix has no leading slash, so Retrofit resolves each path relative to its configured
     * base URL. If the base URL ends in a slash, login.php resolves to that base plus
     * funindia/api/login.php. A leading slash here would instead replace the whole path of the
     * base URL.
     */
    String BASE_URL = "funindia/api/";
    String REGISTER_URL = BASE_URL + "reg_user.php",
            LOGIN_URL = BASE_URL + "login.php",
            USER_POST_URL = BASE_URL + "view_myupload.php",
            ALL_POST_URL = BASE_URL + "view_post.php",
            USER_DETAIL_URL = BASE_URL + "user_details.php",
            PERSONALDETAIL_URL = BASE_URL + "personal_details.php",
            EDITPERSONALDETAIL_URL = BASE_URL + "edit_profile.php",
            SHARE_POST_URL = BASE_URL + "upload_file.php",
            TEXT_POST_URL = BASE_URL + "post_text.php",
            TAG_lIST_URL = BASE_URL + "tag_list.php",
            ADD_COMMENT_URL = BASE_URL + "comment_contents.php",
            COMMENT_DETAILS_URL = BASE_URL + "comment_details.php",
            LIKE_UNLIKE_URL = BASE_URL + "like_contents.php",
            REPORT_POST_URL = BASE_URL + "report_post.php",
            POST_USER_DETAIL_URL = BASE_URL + "user_profile_detail.php",
            DELETE_POST_URL = BASE_URL + "delete_post.php",
            FOLLOW_UNFOLLOW_URL = BASE_URL + "follow.php",
            FOLLOWING_LIST_URL = BASE_URL + "following_list.php",
            FOLLOWERS_LIST_URL = BASE_URL + "followers_list.php",
            NOTIFICATION_URL = BASE_URL + "view_notification.php",
            SEARCH_URL = BASE_URL + "search.php",
            CHECK_USERNAME_URL = BASE_URL + "check_username.php",
            TRENDING_URL = BASE_URL + "funindia_tranding.php",
            SHARE_WA_POST_URL = BASE_URL + "share_post.php",
            HOME_TENDING_POST_URL = BASE_URL + "tranding_post.php",
            TAG_TENDING_POST_URL = BASE_URL + "tag_trending.php",
            TAG_FRESH_POST_URL = BASE_URL + "tag_all_post.php",
            TAG_TOP_PROFILE_URL = BASE_URL + "tag_top_profile.php",
            STATUS_LIST_URL = BASE_URL + "view_status.php",
            DEACTIVE_USER_URL = BASE_URL + "deactive_user.php",
            BLOCK_URL = BASE_URL + "block_user.php",
            BLOCK_USER_LIST_URL = BASE_URL + "block_list.php",
            REPOST_URL = BASE_URL + "repost.php",
            ENCRYPT_ID_URL = BASE_URL + "encrypt.php",
            DECRYPT_ID_URL = BASE_URL + "decrypt.php",
            TAG_DECRYPT_ID_URL = BASE_URL + "tagid_decrypt.php",
            DP_LIST_URL = BASE_URL + "view_dp_images.php",
            BUCKET_lIST_URL = BASE_URL + "bucket_list.php",
            OTP_VERIFICATION_URL = BASE_URL + "confirm.php",
            FORGOT_PSW_URL = BASE_URL + "forgot_pwd.php",
            FORGOT_CONFIRM_URL = BASE_URL + "forgot_confirm.php",
            SUGGESTION_LIST_URL = BASE_URL + "user_suggestions.php",
            NOTIFICATION_STATUS_URL = BASE_URL + "notification_status.php",
            AllVIDEO_FEED_URL = BASE_URL + "allvideo_feed.php",
            POST_DETAILS_URL = BASE_URL + "post_details.php",
            BUCKET_TRENDING_URL = BASE_URL + "bucket_trending.php";

    /**
     * pass userPhoneNumber and otp to service url to request server method for otp verification.
     *
     * @param userPhoneNumber
     * @param userOtp
     */
    @FormUrlEncoded
    @POST(OTP_VERIFICATION_URL)
    Call<ResponseOtpVerification> callOtpVerificationMethod(@Field("phone") String userPhoneNumber,
                                                            @Field("otp") String userOtp);

    /**
     * Returns the same OTPStatus type as the register and login calls, so callers can handle all
     * three results with one model. The only field sent is the phone number, under the key phone.
     */
    @FormUrlEncoded
    @POST(FORGOT_PSW_URL)
    Call<OTPStatus> callForgotPswMethod(@Field("phone") String userPhoneNumber);

    @FormUrlEncoded
    @POST(FORGOT_CONFIRM_URL)
    Call<ResponseLogin> callForgotConfirmMethod(
            @Field("phone") String userPhoneNumber,
            @Field("otp") String userOtp,
            @Field("password") String password,
            @Field("device_id") String deviceId);

    /**
     * Pass register information to the service url.
     *
     * @param username, password, phoneNo and deviceToken
     */
    @FormUrlEncoded
    @POST(REGISTER_URL)
    Call<OTPStatus> callRegisterMethod(
            @Field("username") String username,
            @Field("password") String password,
            @Field("phone") String phoneNo,
            @Field("device_id") String deviceToken);

    /**
     * login url pass phone number and device token.
     *
     * @param phoneNo, deviceToken
     */
    @FormUrlEncoded
    @POST(LOGIN_URL)
    Call<OTPStatus> callLoginMethod(
            @Field("phone") String phoneNo,
            @Field("device_id") String deviceToken);

    /**
     * pass userId to service url and request server method to return the response.
     *
     * @param user_id, loginId, page
     */
    @FormUrlEncoded
    @POST(USER_POST_URL)
    Call<ResponseHomeTrendingPost> callUserPostMethod(
            @Field("user_id") String user_id,
            @Field("login_id") String loginId,
            @Field("page") String page);

    @FormUrlEncoded
    @POST(ALL_POST_URL)
    Call<ResponseHomeTrendingPost> callAllPostMethod(@Field("user_id") String user_id,@Field("page") String page);

    /**
     * pass userId to service url and request server method to return the response.
     *
     * @param user_id
     */
    @FormUrlEncoded
    @POST(USER_DETAIL_URL)
    Call<ResponseUserDetail> callUserDetailMethod(@Field("user_id") String user_id);

    /**
     * to upload user information on server.
     */
    @Multipart
    @POST(PERSONALDETAIL_URL)
    Call<ResponseAddProfileDetails> addProfile(@Part("phone") RequestBody phoneNo,
                                               @Part("gender") RequestBody gender,
                                               @Part("dob") RequestBody dob,
                                               @Part("name") RequestBody userName,
                                               @Part("bio") RequestBody bio,
                                               @Part MultipartBody.Part profileImage,
                                               @Part("username") RequestBody username);

    /**
     * to upload edited user information on server.
     */
    @Multipart
    @POST(EDITPERSONALDETAIL_URL)
    Call<ResponseEditProfile> callEditProfileMethod(@Part("user_id") RequestBody userId,
                                                    @Part("gender") RequestBody gender,
                                                    @Part("dob") RequestBody dob,
                                                    @Part("name") RequestBody userName,
                                                    @Part MultipartBody.Part profileImage,
                                                    @Part("username") RequestBody username,
                                                    @Part("email") RequestBody email,
                                                    @Part("bio") RequestBody bio,
                                                    @Part("profile_link") RequestBody profileLink);

    /**
     * @param userId
     * @param fileType
     * @param description
     * @param tag
     * @param file
     * @return ResponseUploadContent
     */
    @Multipart
    @POST(SHARE_POST_URL)
    Call<ResponseUploadContent> sharePostMethod(@Part("user_id") RequestBody userId,
                                                @Part("file_type") RequestBody fileType,
                                                @Part("file_details") RequestBody description,
                                                @Part("tag_id") RequestBody tag,
                                                @Part("comment_status") RequestBody isCommentEna,
                                                @Part("share_status") RequestBody isShareEna,
                                                @Part("download_status") RequestBody isDownloadEna,
                                                @Part MultipartBody.Part file);

    /**
     * @param userId
     * @param tagIds
     * @param fileType
     * @param fileDetails
     * @return ResponseUploadContent
     */
    @FormUrlEncoded
    @POST(TEXT_POST_URL)
    Call<ResponseUploadContent> callTextShareMethod(@Field("user_id") String userId,
                                                    @Field("tag_id") String tagIds,
                                                    @Field("file_type") String fileType,
                                                    @Field("file_details") String fileDetails,
                                                    @Field("share_status") String isEnablePublic,
                                                    @Field("comment_status") String isCmntEnabled);

    /**
     * Sends a single bucket_id field. The tag list returned for that bucket is parsed into
     * ResponseTagList.
     */
    @FormUrlEncoded
    @POST(TAG_lIST_URL)
    Call<ResponseTagList> callTagListMethod(@Field("bucket_id") String bucketId);

    /**
     * @param contentId
     * @param userId
     * @param comment
     * @return ResponseAddComment
     */
    @FormUrlEncoded
    @POST(ADD_COMMENT_URL)
    Call<ResponseAddComment> callAddCommentMethod(@Field("content_id") String contentId,
                                                  @Field("user_id") String userId,
                                                  @Field("comment") String comment);

    /**
     * This overload omits user_id and sends only content_id and like_status to the same endpoint
     * as the three-argument version below. Java chooses between the two overloads by argument
     * count at compile time.
     */
    @FormUrlEncoded
    @POST(LIKE_UNLIKE_URL)
    Call<ResponseUploadContent> callLikeUnlikeMethod(
            @Field("content_id") String contentId,
            @Field("like_status") String isLikeUnlike);

    /**
     * Sends the same keys as the two-argument overload, with user_id added between them. Each
     * overload is a separate Retrofit method with its own annotations, so a key edited in one is
     * not changed in the other.
     */
    @FormUrlEncoded
    @POST(LIKE_UNLIKE_URL)
    Call<ResponseUploadContent> callLikeUnlikeMethod(
            @Field("content_id") String contentId,
            @Field("user_id") String userId,
            @Field("like_status") String isLikeUnlike);

    /**
     * Looks up comments by content_id alone. No user or page field is sent.
     */
    @FormUrlEncoded
    @POST(COMMENT_DETAILS_URL)
    Call<ResponseCommentDetails> callCommentsDetailMethod(@Field("content_id") String contentId);

    /**
     * The report reason goes under the form key comment, not reason. The response is parsed as
     * ResponseWASharePost, the same type used by the delete and share calls.
     */
    @FormUrlEncoded
    @POST(REPORT_POST_URL)
    Call<ResponseWASharePost> callReportPostMethod(@Field("user_id") String userId,
                                                   @Field("post_id") String postId,
                                                   @Field("comment") String reportReason);

    /**
     * The value in the parameter named postId is sent under the key view_id. The result reuses
     * ResponseUserDetail, the same type returned by callUserDetailMethod.
     */
    @FormUrlEncoded
    @POST(POST_USER_DETAIL_URL)
    Call<ResponseUserDetail> callPostUserDetailMethod(@Field("user_id") String userId,
                                                      @Field("view_id") String postId);

    /**
     * Sends user_id and post_id. The outcome is parsed as ResponseWASharePost rather than a type
     * specific to deletion.
     */
    @FormUrlEncoded
    @POST(DELETE_POST_URL)
    Call<ResponseWASharePost> callDeletePostMethod(@Field("user_id") String userId,
                                                   @Field("post_id") String postId);

    /**
     * Uses camelCase keys userId and followerId, unlike the snake_case user_id used by most other
     * methods. The value in otherUserId goes under followerId, and keys must match exactly what
     * the endpoint reads.
     */
    @FormUrlEncoded
    @POST(FOLLOW_UNFOLLOW_URL)
    Call<ResponseFollowUnfollow> callFollowUnfollowMethod(@Field("userId") String userId,
                                                          @Field("followerId") String otherUserId);

    /**
     * This overload has no page field. It shares its path and response type with the paged
     * overload that follows.
     */
    @FormUrlEncoded
    @POST(FOLLOWING_LIST_URL)
    Call<ResponseFollowFollowingList> callFollowingListMethod(@Field("userId") String userId,
                                                              @Field("login_id") String loginId);

    /**
     * This overload is the same as the two-argument version, with page added. A null page is
     * dropped by Retrofit, which gives the same body as the overload without paging.
     */
    @FormUrlEncoded
    @POST(FOLLOWING_LIST_URL)
    Call<ResponseFollowFollowingList> callFollowingListMethod(@Field("userId") String userId, @Field("login_id") String loginId
            , @Field("page") String page);

    /**
     * The followers counterpart of the following-list overloads. It keeps the mixed keys userId
     * and login_id.
     */
    @FormUrlEncoded
    @POST(FOLLOWERS_LIST_URL)
    Call<ResponseFollowFollowingList> callFollowersListMethod(@Field("userId") String userId,
                                                              @Field("login_id") String loginId);

    /**
     * This overload adds page to the followers request. The response type is the same
     * ResponseFollowFollowingList used by the following list.
     */
    @FormUrlEncoded
    @POST(FOLLOWERS_LIST_URL)
    Call<ResponseFollowFollowingList> callFollowersListMethod(@Field("userId") String userId, @Field("login_id") String loginId
            , @Field("page") String page);

    /**
     * Notifications are requested per user and per page, with page passed as text like the other
     * paged calls.
     */
    @FormUrlEncoded
    @POST(NOTIFICATION_URL)
    Call<ResponseNotification> callNotificationMethod(@Field("user_id") String userId,
                                                      @Field("page") String page);

    /**
     * The search text is sent under the key username, together with user_id.
     */
    @FormUrlEncoded
    @POST(SEARCH_URL)
    Call<ResponseSearch> callSearchMethod(@Field("user_id") String userId,
                                          @Field("username") String username);

    /**
     * Sends only username. The response is parsed with the same ResponseSearch type as
     * callSearchMethod, so both calls share one model.
     */
    @FormUrlEncoded
    @POST(CHECK_USERNAME_URL)
    Call<ResponseSearch> callCheckUsernameMethod(@Field("username") String username);

    /**
     * A GET with no parameters, so no body or form encoding is involved. It is the one feed call
     * here that needs no user identifier.
     */
    @GET(TRENDING_URL)
    Call<ResponseHomeTrendingPost> callTrendingWithoutLoginMethod();

    /**
     * The value in the parameter named postId is sent as content_id, not post_id as in the report
     * and delete calls.
     */
    @FormUrlEncoded
    @POST(SHARE_WA_POST_URL)
    Call<ResponseWASharePost> callWASharePostMethod(@Field("user_id") String userId,
                                                    @Field("content_id") String postId);

    /**
     * Sends only user_id, with no page. The result shares the ResponseHomeTrendingPost type with
     * the user, all-post and trending calls.
     */
    @FormUrlEncoded
    @POST(HOME_TENDING_POST_URL)
    Call<ResponseHomeTrendingPost> callHomeTrendingMethod(@Field("user_id") String userId);

    /**
     * Sends user_id and tag_id. The result shares the ResponseTagTrending type with
     * callTAGFreshMethod below.
     */
    @FormUrlEncoded
    @POST(TAG_TENDING_POST_URL)
    Call<ResponseTagTrending> callTAGTrendingMethod(@Field("user_id") String userId,
                                                    @Field("tag_id") String tagId);

    /**
     * Takes the same inputs as the tag trending call plus page, and parses into the same
     * ResponseTagTrending type.
     */
    @FormUrlEncoded
    @POST(TAG_FRESH_POST_URL)
    Call<ResponseTagTrending> callTAGFreshMethod(@Field("user_id") String userId,
                                                 @Field("tag_id") String tagId,
                                                 @Field("page") String page);

    /**
     * Sends the same three keys as callTAGFreshMethod, but the result is parsed as
     * ResponseTopProfile.
     */
    @FormUrlEncoded
    @POST(TAG_TOP_PROFILE_URL)
    Call<ResponseTopProfile> callTopProfileMethod(@Field("user_id") String userId,
                                                  @Field("tag_id") String tagId,
                                                  @Field("page") String page);

    /**
     * The only field is page, so no user context is sent. The result shares ResponseDpStatus with
     * callDPListMethod.
     */
    @FormUrlEncoded
    @POST(STATUS_LIST_URL)
    Call<ResponseDpStatus> callAllStatusMethod(
            @Field("page") String page);

    /**
     * Identical in shape to callAllStatusMethod. Only the path constant differs.
     */
    @FormUrlEncoded
    @POST(DP_LIST_URL)
    Call<ResponseDpStatus> callDPListMethod(
            @Field("page") String page);

    /**
     * The phone number goes under the key mobile_no here, whereas the login, register and OTP
     * calls use phone.
     */
    @FormUrlEncoded
    @POST(DEACTIVE_USER_URL)
    Call<ResponseUploadContent> callDeactiveUserMethod(@Field("user_id") String userId,
                                                       @Field("mobile_no") String phoneNo);

    /**
     * Uses the camelCase keys userId and blockId, like the follow endpoint.
     */
    @FormUrlEncoded
    @POST(BLOCK_URL)
    Call<ResponseBlockUser> callBlockUserMethod(@Field("userId") String userId,
                                                @Field("blockId") String blockId);

    /**
     * Sends one field, userId, in camelCase. The blocked users come back parsed as
     * ResponseBlockUserList.
     */
    @FormUrlEncoded
    @POST(BLOCK_USER_LIST_URL)
    Call<ResponseBlockUserList> callBlockUserListMethod(@Field("userId") String userId);

    @FormUrlEncoded
    @POST(REPOST_URL)
    Call<ResponseUploadContent> callRepostMethod(@Field("user_id") String userId,
                                                 @Field("tag_id") String tagId,
                                                 @Field("post_id") String postId,
                                                 @Field("share_status") String shareStatus,
                                                 @Field("download_status") String downloadStatus,
                                                 @Field("comment_status") String commentStatus,
                                                 @Field("file_details") String fileDetails);

    /**
     * Sends one field, id. The reply is parsed with the ResponseLogin model, which the decrypt
     * calls below also use.
     */
    @FormUrlEncoded
    @POST(ENCRYPT_ID_URL)
    Call<ResponseLogin> callEncryptId
            (@Field("id") String id);

    /**
     * encoded = false is Retrofit's default, so the id is form-encoded before sending. Reserved
     * characters such as + or / in the value are percent-escaped rather than passed through.
     */
    @FormUrlEncoded
    @POST(DECRYPT_ID_URL)
    Call<ResponseLogin> callDecryptId
            (@Field(value = "id", encoded = false) String id);

    /**
     * Matches callDecryptId but posts to the tag-specific decrypt path. The same encoding rule
     * applies to the id.
     */
    @FormUrlEncoded
    @POST(TAG_DECRYPT_ID_URL)
    Call<ResponseLogin> callTAGDecryptId
            (@Field(value = "id", encoded = false) String id);

    /**
     * A parameterless GET. The bucket list is parsed into ResponseBucketList, and its ids can be
     * passed to callTagListMethod and callBucketTrendMethod as bucket_id.
     */
    @GET(BUCKET_lIST_URL)
    Call<ResponseBucketList> callBucketListMethod();

    /**
     * Sends only user_id, with no paging. The result is parsed into ResponseAllVideoFeedPost.
     */
    @FormUrlEncoded
    @POST(AllVIDEO_FEED_URL)
    Call<ResponseAllVideoFeedPost> callAllVideoFeedMethod(@Field("user_id") String user_id);

    /**
     * This overload has no page field. It posts to the same path as the three-argument overload
     * below.
     */
    @FormUrlEncoded
    @POST(SUGGESTION_LIST_URL)
    Call<ResponseSuggestion> callSuggestionListMethod(@Field("user_id") String userId,
                                                      @Field("login_id") String loginId);

    /**
     * This overload adds page. Keys here are snake_case user_id and login_id, unlike the userId
     * used by the follow-list calls.
     */
    @FormUrlEncoded
    @POST(SUGGESTION_LIST_URL)
    Call<ResponseSuggestion> callSuggestionListMethod(@Field("user_id") String userId, @Field("login_id") String loginId
            , @Field("page") String page);

    /**
     * Sends one nid field. The result reuses the ResponseNotification type from
     * callNotificationMethod.
     */
    @FormUrlEncoded
    @POST(NOTIFICATION_STATUS_URL)
    Call<ResponseNotification> callNotificationStatusChangeMethod(@Field("nid") String nid);

    /**
     * Sends user_id and post_id. The result is parsed into ResponsePostDetails.
     */
    @FormUrlEncoded
    @POST(POST_DETAILS_URL)
    Call<ResponsePostDetails> callPostDetailMethod(@Field("user_id") String userId,@Field("post_id") String postId);

    /**
     * The parameter bucketID is sent under bucket_id, the same key callTagListMethod uses.
     */
    @FormUrlEncoded
    @POST(BUCKET_TRENDING_URL)
    Call<ResponseBucketTrending> callBucketTrendMethod(@Field("user_id") String userId,
                                                       @Field("bucket_id") String bucketID);
}
