package com.plugin.data

// ── Close friends ──────────────────────────────────────────────────────────────
data class CloseFriendsRequest(val ids: List<Int>)
