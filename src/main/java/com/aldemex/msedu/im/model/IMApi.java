/*
 * Declares the Retrofit endpoints of the IM backend: user registration and lookup, group and
 * one-to-one message history by time range and page, active conversations, file upload, per-user
 * group background, sort order and nickname settings, member lookups, and notices sent to the
 * service when groups are created or their members change. Each method returns an RxJava
 * Observable. IMRetrofitService builds the implementation from this interface and wraps every call
 * with scheduling and subscription of a caller's observer.
 */
package com.aldemex.msedu.im.model;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IMApi {
    /**
     * Paths that start with "/" resolve against the host root of the base URL and drop any path
     * the base URL carries. The relative "schinapp/tv1/..." paths further down are appended to the
     * base URL path instead.
     */
    @POST("/api/users")
    Observable<IMUserResponse> registerUsers(@Body RequestBody requestBody);

    /**
     * The lookup uses PUT with a JSON body rather than GET, so the list of usernames travels in
     * the body and not in the URL.
     */
    @PUT("/api/users")
    Observable<IMUserResponse> getUsersByIMUsername(@Body RequestBody requestBody);

    @PUT("/api/users/uuid")
    Observable<IMUserResponse> getUsersByIMUUID(@Body RequestBody requestBody);

    /**
     * Returns the members of one group. IMRetrofitService.getGroupUsers still calls it, and
     * IMGroupAvater relies on that call to build group icons.
     */
    @Deprecated
    @GET("/api/groups/{groupId}")
    Observable<IMUserResponse> getGroupUsers(@Path("groupId") String groupId);

    /**
     * The time bounds are strings substituted as path segments, which Retrofit URL-encodes by
     * default. pageNum and pageSize are appended as query parameters, for example
     * "?pageNum=1&pageSize=20".
     */
    @GET("/api/groups/{groupId}/messages/{startTime}/{endTime}")
    Observable<MessageResponse> getGroupMessages(@Path("groupId") String groupId,
                                                 @Path("startTime") String startTime,
                                                 @Path("endTime") String endTime,
                                                 @Query("pageNum") int pageNum,
                                                 @Query("pageSize") int pageSize);

    /**
     * Message history between two users. source and target fill separate segments, so swapping
     * them changes the URL.
     */
    @GET("/api/users/{source}/{target}/messages/{startTime}/{endTime}")
    Observable<MessageResponse> getChatMessages(@Path("source") String source,
                                                @Path("target") String target,
                                                @Path("startTime") String startTime,
                                                @Path("endTime") String endTime,
                                                @Query("pageNum") int pageNum,
                                                @Query("pageSize") int pageSize);

    @GET("/api/users/{username}/{startTime}/{endTime}")
    Observable<ActiveConversationResponse> getActiveConversation(@Path("username") String username,
                                                                 @Path("startTime") String startTime,
                                                                 @Path("endTime") String endTime);

    @Multipart
    @POST("/api/file/{username}/upload")
    Observable<FileUploadResponse> uploadFile(@Path("username") String username,
                                              @Part MultipartBody.Part file);

    /**
     * Background, sort and nickname settings use a hand-built JSON RequestBody rather than a model
     * object, so the converter's Gson is not involved in writing them.
     */
    @POST("/api/groups/{username}/{groupId}/background")
    Observable<IMResult> setGroupBackground(@Path("username") String username,
                                            @Path("groupId") String groupId,
                                            @Body RequestBody body);

    @GET("/api/groups/{username}/{groupId}/background")
    Observable<GroupBackgroundResponse> getGroupBackground(@Path("username") String username,
                                                           @Path("groupId") String groupId);

    @POST("/api/groups/{username}/sort")
    Observable<IMResult> setGroupSort(@Path("username") String username,
                                      @Body RequestBody body);

    @GET("/api/groups/{username}/sort")
    Observable<GroupSortResponse> getGroupSort(@Path("username") String username);

    /**
     * The path order here is group id first, then username, which is the reverse of the background
     * endpoints above.
     */
    @POST("/api/groups/{groupId}/{username}/nickname")
    Observable<IMResult> setMyGroupNick(@Path("groupId") String groupId,
                                        @Path("username") String username,
                                        @Body RequestBody body);

    /**
     * This relative path has no leading slash, so it is resolved under the base URL's own path.
     */
    @GET("schinapp/tv1/groupUser/groupUsers/{imGroupId}")
    Observable<MyGroupNickResponse> getGroupNicks(@Path("imGroupId") String imGroupId);

    /**
     * 根据userId获得用户信息
     */
    @GET("schinapp/tv1/sysUser/userDetail/{userId}")
    Observable<IMUserInfo> getIMUserInfo(@Path("userId") String userId);

    /**
     * 根据用户IM号得到用户信息
     */
    @GET("schinapp/tv1/groupUser/userDetail/{imId}")
    Observable<IMUserInfo> getIMUserInfoByImId(@Path("imId") String imId);

    /**
     * 创建群组消息通知
     */
    @POST("schinapp/tv1/imGroup/addGroup")
    Observable<IMResult> createGroupNoticeToService(@Body CreateGroup createGroup);

    /**
     * 批量增加群成员通知
     */
    @POST("schinapp/tv1/groupUser/addUsers")
    Observable<IMResult> changeGroupMembersNoticeToService(@Body InviteGroupMember inviteGroupMember);

    /**
     * 删除群成员通知
     */
    @POST("schinapp/tv1/groupUser/remove")
    Observable<IMResult> deleteGroupMembersNoticeToService(@Body InviteGroupMember inviteGroupMember);

}
