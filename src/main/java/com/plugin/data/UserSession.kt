package com.plugin.data

/** The signed-in user as the screens ask for it. */
object UserSession {
    /** -1 when nobody is signed in. */
    val currentUserId: Int get() = TokenManager.getUserId()
}
