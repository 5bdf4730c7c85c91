/*
 * Typed getters and setters over one SharedPreferences file, each setting with its own key and
 * default. All reads and writes tolerate prefs still being null. Per-group ping markers share the
 * same file under keys built from the group id. markGroupPinged sets a marker, hasPingedGroup
 * reads it, and clearGroupPinged removes it, so hasPingedGroup is false again.
 */
package com.plugin.data

import android.content.Context
import android.content.SharedPreferences

/**
 * The user's notification settings (file gp_notif_prefs, which LocalData.wipe clears), and which
 * groups have already notified since they were last opened.
 */
object NotificationPrefs {
    private const val FILE = "gp_notif_prefs"

    /**
     * Volatile, so an init on one thread is seen by readers on others.
     */
    @Volatile private var prefs: SharedPreferences? = null

    /** Safe to call more than once; the first context's application context is kept. */
    fun init(context: Context) {
        if (prefs == null) prefs = context.applicationContext.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    }

    // Before init every read gives its default and writes are dropped.
    private fun bool(key: String, def: Boolean) = prefs?.getBoolean(key, def) ?: def
    /**
     * apply() writes to disk in the background, but the in-memory value changes at once, so a read
     * right after sees it.
     */
    private fun putBool(key: String, v: Boolean) { prefs?.edit()?.putBoolean(key, v)?.apply() }

    /**
     * Defaults are on for most switches and off for dmReminder, doorbellBackground and silent.
     */
    var masterEnabled: Boolean
        get() = bool("master_enabled", true)
        set(v) = putBool("master_enabled", v)
    var dmNew: Boolean
        get() = bool("dm_new", true)
        set(v) = putBool("dm_new", v)
    var dmReminder: Boolean
        get() = bool("dm_reminder", false)
        set(v) = putBool("dm_reminder", v)
    var groupNew: Boolean
        get() = bool("group_new", true)
        set(v) = putBool("group_new", v)
    var plugNew: Boolean
        get() = bool("plug_new", true)
        set(v) = putBool("plug_new", v)
    var addedToGroup: Boolean
        get() = bool("added_to_group", true)
        set(v) = putBool("added_to_group", v)
    var screenshotReq: Boolean
        get() = bool("screenshot_req", true)
        set(v) = putBool("screenshot_req", v)
    var doorbellEnabled: Boolean
        get() = bool("doorbell_enabled", true)
        set(v) = putBool("doorbell_enabled", v)
    var doorbellBackground: Boolean
        get() = bool("doorbell_background", false)
        set(v) = putBool("doorbell_background", v)
    var silent: Boolean
        get() = bool("silent", false)
        set(v) = putBool("silent", v)

    /** Minutes before an unread DM reminds again; one of the settings screen's options. */
    var dmReminderMinutes: Int
        get() = prefs?.getInt("dm_reminder_minutes", 15) ?: 15
        set(v) { prefs?.edit()?.putInt("dm_reminder_minutes", v)?.apply() }

    /** A TonePlayer tone name. */
    var doorbellTone: String
        get() = prefs?.getString("doorbell_tone", null) ?: "classic"
        set(v) { prefs?.edit()?.putString("doorbell_tone", v)?.apply() }

    /** 0 to 100. */
    var doorbellVolume: Int
        get() = prefs?.getInt("doorbell_volume", 80) ?: 80
        set(v) { prefs?.edit()?.putInt("doorbell_volume", v)?.apply() }

    /**
     * Keyed per group, so group 7 uses pinged_group_7. It is false when never marked or after
     * clearGroupPinged.
     */
    fun hasPingedGroup(groupId: Int): Boolean = bool("pinged_group_$groupId", false)

    fun markGroupPinged(groupId: Int) = putBool("pinged_group_$groupId", true)

    /**
     * Removes the key instead of writing false, so a cleared group leaves no entry in the file.
     */
    fun clearGroupPinged(groupId: Int) { prefs?.edit()?.remove("pinged_group_$groupId")?.apply() }
}
