package com.plugin.data

import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Every call returns Retrofit's Response, so an HTTP error status comes back as a value rather
 * than an exception. Callers must check isSuccessful before reading body(), which is null on
 * failure. Network failures still throw from the suspend call.
 */
interface ApiService {

    // ── Auth ──────────────────────────────────────────────────────────────────
    @POST("api/auth/register")
    suspend fun register(@Body body: RegisterRequest): Response<AuthResponse>

    @POST("api/auth/login")
    suspend fun login(@Body body: LoginRequest): Response<AuthResponse>

    @POST("api/auth/refresh")
    suspend fun refresh(@Body body: RefreshRequest): Response<AuthResponse>

    @POST("api/auth/logout")
    suspend fun logout(): Response<Unit>

    // ── Key vault ─────────────────────────────────────────────────────────────
    @PUT("api/users/keyvault")
    suspend fun putKeyVault(@Body body: KeyVaultBody): Response<Unit>

    @GET("api/users/keyvault")
    suspend fun getKeyVault(): Response<KeyVaultDto>

    @DELETE("api/users/keyvault")
    suspend fun deleteKeyVault(): Response<Unit>

    // ── Location ──────────────────────────────────────────────────────────────
    @POST("api/users/location")
    suspend fun updateLocation(@Body body: LocationRequest): Response<Unit>

    /**
     * A null radiusKm leaves radius_km out of the URL entirely, so the request then carries no
     * radius at all.
     */
    @GET("api/users/online")
    suspend fun getOnlineUsers(
        @Query("radius_km") radiusKm: Double? = null
    ): Response<List<UserDto>>

    // ── Users ─────────────────────────────────────────────────────────────────
    @GET("api/users/me")
    suspend fun getMe(): Response<UserDto>

    /**
     * Three methods send PUT to api/users/me: this typed one, and patchMe and updateMapPrefs with
     * free-form maps. All three decode the reply as UserDto, so changing the path or reply type
     * here means changing all of them.
     */
    @PUT("api/users/me")
    suspend fun updateMe(@Body body: UpdateProfileRequest): Response<UserDto>

    // Patch fields of own profile.
    // JvmSuppressWildcards hands Retrofit the body as Map<String, Object> (it refuses Map<String, ?>).
    @JvmSuppressWildcards
    @PUT("api/users/me")
    suspend fun patchMe(@Body body: Map<String, Any?>): Response<UserDto>

    // Update map prefs.
    @PUT("api/users/me")
    suspend fun updateMapPrefs(@Body prefs: Map<String, Any?>): Response<UserDto>

    @GET("api/location/revealed")
    suspend fun getRevealedLocations(): Response<List<RevealedLocation>>

    @GET("api/users/{id}")
    suspend fun getUser(@Path("id") userId: Int): Response<UserDto>

    @GET("api/users/search")
    suspend fun searchUsers(@Query("q") query: String): Response<List<UserDto>>

    @POST("api/users/{id}/rate")
    suspend fun rateUser(@Path("id") userId: Int, @Body body: RatingRequest): Response<Map<String, Any?>>

    @POST("api/groups/{id}/rate")
    suspend fun rateGroup(@Path("id") groupId: Int, @Body body: RatingRequest): Response<Map<String, Any?>>

    // ── Messages ──────────────────────────────────────────────────────────────
    @GET("api/messages/conversations")
    suspend fun getConversations(): Response<List<ConversationDto>>

    /**
     * limit defaults to 50. A null beforeId omits before_id, so the first request carries only the
     * limit; passing a message id as beforeId adds it as the before_id query value.
     */
    @GET("api/messages/dm/{userId}")
    suspend fun getDmMessages(
        @Path("userId") userId: Int,
        @Query("limit") limit: Int = 50,
        @Query("before_id") beforeId: Long? = null
    ): Response<List<MessageDto>>

    // Fetch a single message by id.
    @GET("api/messages/{id}")
    suspend fun getMessage(@Path("id") id: Long): Response<MessageDto>

    @PUT("api/messages/{id}")
    suspend fun editMessage(@Path("id") id: Long, @Body body: EditMessageRequest): Response<MessageDto>

    @DELETE("api/messages/{id}")
    suspend fun deleteMessage(@Path("id") id: Long): Response<Unit>

    @POST("api/messages/{id}/react")
    suspend fun reactToMessage(@Path("id") id: Long, @Body body: ReactRequest): Response<Unit>

    @Multipart
    @POST("api/messages/upload")
    suspend fun uploadMedia(@Part file: MultipartBody.Part): Response<Map<String, String>>

    // Delete a whole DM thread.
    @DELETE("api/messages/dm/{userId}")
    suspend fun deleteDmThread(
        @Path("userId") userId: Int
    ): Response<Map<String, Any>>

    // Clear a DM for me only.
    @DELETE("api/messages/dm/{userId}")
    suspend fun clearDmForMe(
        @Path("userId") userId: Int,
        @Query("scope") scope: String = "me"
    ): Response<Map<String, Any>>

    // ── Groups ────────────────────────────────────────────────────────────────
    @GET("api/groups")
    suspend fun getGroups(): Response<List<GroupDto>>

    /**
     * A null q omits the q parameter, unlike searchUsers, whose query is always sent.
     */
    @GET("api/groups/browse")
    suspend fun browseGroups(@Query("q") q: String?): Response<List<GroupBrowseDto>>

    @POST("api/groups")
    suspend fun createGroup(@Body body: CreateGroupRequest): Response<GroupDto>

    @GET("api/groups/{id}")
    suspend fun getGroup(@Path("id") groupId: Int): Response<GroupDto>

    /**
     * Uses the same paging parameters as getDmMessages: limit is 50 by default, and before_id is
     * sent only when beforeId is non-null.
     */
    @GET("api/groups/{id}/messages")
    suspend fun getGroupMessages(
        @Path("id") groupId: Int,
        @Query("limit") limit: Int = 50,
        @Query("before_id") beforeId: Long? = null
    ): Response<List<MessageDto>>

    // Clear a group thread for me only.
    @DELETE("api/groups/{id}/messages")
    suspend fun clearGroupForMe(@Path("id") groupId: Int): Response<Map<String, Any>>

    // ── Live location share ──────────────────────────────────────────────────
    @POST("api/location/share")
    suspend fun startLocationShare(@Body body: LocationShareReq): Response<Map<String, Any>>

    /**
     * Stops one share by id; stopAllLocationShares uses the same path without an id.
     */
    @DELETE("api/location/share/{id}")
    suspend fun stopLocationShare(@Path("id") id: Int): Response<Unit>

    @DELETE("api/location/share")
    suspend fun stopAllLocationShares(): Response<Unit>

    @GET("api/location/shares")
    suspend fun getLocationShares(): Response<LocationSharesResponse>

    // ── Groups (customization) ───────────────────────────────────────────────
    @PUT("api/groups/{id}")
    suspend fun renameGroup(@Path("id") groupId: Int, @Body body: Map<String, String>): Response<Unit>

    /**
     * Follows the same multipart rule as uploadMedia: the part carries its own name, while the
     * group id travels in the path.
     */
    @Multipart
    @POST("api/groups/{id}/avatar")
    suspend fun uploadGroupAvatar(@Path("id") groupId: Int, @Part file: MultipartBody.Part): Response<Map<String, String>>

    // ── Profile avatar, banner / cover + alias avatar ────────────────────────
    @Multipart
    @POST("api/users/me/avatar")
    suspend fun uploadAvatar(@Part file: MultipartBody.Part): Response<Map<String, String>>

    @Multipart
    @POST("api/users/me/cover")
    suspend fun uploadCover(@Part file: MultipartBody.Part): Response<Map<String, String>>

    @DELETE("api/users/me/cover")
    suspend fun deleteCover(): Response<Unit>

    @Multipart
    @POST("api/users/me/alias-avatar")
    suspend fun uploadAliasAvatar(@Part file: MultipartBody.Part): Response<Map<String, String>>

    @GET("api/users/{id}/shared-groups")
    suspend fun getSharedGroups(@Path("id") uid: Int): Response<SharedGroupsDto>

    @POST("api/messages/dm/{userId}/screenshot")
    suspend fun postDmScreenshot(@Path("userId") userId: Int, @Body body: DmScreenshotAction): Response<DmScreenshotState>

    @GET("api/messages/dm/{userId}/screenshot")
    suspend fun getDmScreenshot(@Path("userId") userId: Int): Response<DmScreenshotState>

    @POST("api/groups/{id}/members")
    suspend fun addMember(@Path("id") groupId: Int, @Body body: Map<String, Int>): Response<Unit>

    @PUT("api/groups/{id}/members/{uid}")
    suspend fun updateGroupMember(
        @Path("id") groupId: Int, @Path("uid") uid: Int, @Body body: UpdateMemberRequest
    ): Response<Unit>

    @DELETE("api/groups/{id}/members/{uid}")
    suspend fun removeGroupMember(@Path("id") groupId: Int, @Path("uid") uid: Int): Response<Unit>

    /**
     * Shares PUT api/groups/{id} with renameGroup. renameGroup sends a Map<String, String>, while
     * this method sends an UpdateGroupRequest; both ignore the reply body.
     */
    @PUT("api/groups/{id}")
    suspend fun updateGroup(@Path("id") groupId: Int, @Body body: UpdateGroupRequest): Response<Unit>

    @POST("api/groups/{id}/plug")
    suspend fun plugGroup(@Path("id") groupId: Int): Response<Unit>

    @DELETE("api/groups/{id}/plug")
    suspend fun unplugGroup(@Path("id") groupId: Int): Response<Unit>

    @GET("api/groups/{id}/plugs")
    suspend fun getGroupPlugs(@Path("id") groupId: Int): Response<List<PendingPlugDto>>

    @PUT("api/groups/{id}/plugs/{uid}")
    suspend fun resolveGroupPlug(
        @Path("id") groupId: Int, @Path("uid") uid: Int, @Body body: PlugResolveRequest
    ): Response<Unit>

    @GET("api/groups/{id}/ads")
    suspend fun getGroupAds(@Path("id") groupId: Int): Response<GroupAdsResponse>

    @POST("api/groups/{id}/ads")
    suspend fun postGroupAd(@Path("id") groupId: Int, @Body body: GroupAdRequest): Response<Map<String, Any>>

    @DELETE("api/groups/{id}/ads/{adId}")
    suspend fun deleteGroupAd(@Path("id") groupId: Int, @Path("adId") adId: Int): Response<Unit>

    @DELETE("api/groups/{id}")
    suspend fun deleteGroup(@Path("id") groupId: Int): Response<Unit>

    // ── Plugs ─────────────────────────────────────────────────────────────────
    @POST("api/plugs/{id}")
    suspend fun plugIn(@Path("id") id: Int): Response<Map<String, Any?>>

    @DELETE("api/plugs/{id}")
    suspend fun unplug(@Path("id") id: Int): Response<Unit>

    @GET("api/plugs/received")
    suspend fun getReceivedPlugs(): Response<List<UserDto>>

    @GET("api/plugs")
    suspend fun getMyPlugs(): Response<List<UserDto>>

    // Penalty state.
    @GET("api/plugs/penalty")
    suspend fun getPenalty(): Response<PenaltyDto>

    // Server-side block list.
    @POST("api/plugs/{id}/block")
    suspend fun blockUser(@Path("id") id: Int): Response<Unit>

    @DELETE("api/plugs/{id}/block")
    suspend fun unblockUser(@Path("id") id: Int): Response<Unit>

    @GET("api/plugs/blocked")
    suspend fun getBlocked(): Response<List<UserDto>>

    // ── Admin ──────────────────────────────────────────────────────────────────
    @GET("api/admin/users/search")
    suspend fun adminSearchUser(@Query("q") query: String): Response<List<AdminUserSearchResult>>

    @GET("api/admin/users/{uid}/detail")
    suspend fun adminGetUserDetail(@Path("uid") uid: Int): Response<AdminUserDetail>

    // Promote / demote.
    @POST("api/admin/users/promote")
    suspend fun adminPromote(@Body body: AdminPromoteRequest): Response<Unit>

    @POST("api/admin/users/demote")
    suspend fun adminDemote(@Body body: AdminDemoteRequest): Response<Unit>

    @POST("api/admin/users/ban")
    suspend fun adminBanUser(@Body body: AdminBanRequest): Response<Unit>

    @POST("api/admin/users/banip")
    suspend fun adminBanIp(@Body body: AdminBanIpRequest): Response<AdminBanIpResponse>

    @POST("api/admin/users/tempban")
    suspend fun adminTempBan(@Body body: AdminTempBanRequest): Response<Unit>

    @DELETE("api/admin/users/{id}/ban")
    suspend fun adminUnbanUser(@Path("id") uid: Int): Response<Unit>

    @POST("api/admin/users/mute")
    suspend fun adminMuteUser(@Body body: AdminMuteRequest): Response<Unit>

    @POST("api/admin/users/score")
    suspend fun adminSetScore(@Body body: AdminSetScoreRequest): Response<Unit>

    @POST("api/admin/users/permissions")
    suspend fun adminSetPermissions(@Body body: AdminPermissionsRequest): Response<AdminUserDetail>

    @PUT("api/admin/users/{uid}/settings")
    suspend fun adminSetUserSettings(@Path("uid") uid: Int, @Body body: AdminUserSettingsRequest): Response<Unit>

    @POST("api/admin/users/{uid}/leave-all-groups")
    suspend fun adminLeaveAllGroups(@Path("uid") uid: Int): Response<AdminLeaveAllResult>

    @GET("api/admin/users/{uid}/iphistory")
    suspend fun adminIpHistory(@Path("uid") uid: Int): Response<AdminIpHistory>

    @GET("api/admin/settings")
    suspend fun adminGetSettings(): Response<AdminGlobalSettings>

    @PUT("api/admin/settings")
    suspend fun adminSetSettings(@Body body: AdminGlobalSettings): Response<AdminGlobalSettings>

    @GET("api/admin/inspect/{uid}/conversations")
    suspend fun adminInspectConversations(@Path("uid") uid: Int): Response<List<ConversationDto>>

    @GET("api/admin/inspect/{uid}/dm/{otherId}")
    suspend fun adminInspectDm(@Path("uid") uid: Int, @Path("otherId") otherId: Int): Response<List<MessageDto>>

    @GET("api/admin/inspect/{uid}/groups")
    suspend fun adminInspectGroups(@Path("uid") uid: Int): Response<List<GroupDto>>

    @GET("api/admin/inspect/{uid}/groups/{gid}/messages")
    suspend fun adminInspectGroupMessages(@Path("uid") uid: Int, @Path("gid") gid: Int): Response<List<MessageDto>>

    // ── Screenshot policy + live map ──────────────────────────────────────────
    @GET("api/admin/settings/screenshots")
    suspend fun adminGetScreenshots(): Response<ScreenshotPolicy>

    @PUT("api/admin/settings/screenshots")
    suspend fun adminSetScreenshots(@Body body: ScreenshotPolicy): Response<ScreenshotPolicy>

    @GET("api/admin/online")
    suspend fun adminGetOnlineUsers(): Response<List<AdminOnlineUser>>

    @GET("api/users/map-stats")
    suspend fun getMapStats(): Response<AdminMapStats>
}
