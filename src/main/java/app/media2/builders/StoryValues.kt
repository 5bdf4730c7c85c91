/*
 * Top-level functions named like the Java story classes take Kotlin named arguments and pass them
 * on positionally to the constructors. copy() extensions rebuild a value with only a few fields
 * changed. The private typealiases give each constructor a second name, so a factory's body
 * reaches the Java constructor instead of calling itself.
 */
package app.media2.builders

import app.media2.AudiencePreview
import app.media2.EncryptedPayload
import app.media2.ErrorCode
import app.media2.MyStory
import app.media2.PendingSnap
import app.media2.QueueSnapshot
import app.media2.StoryOwner
import app.media2.StoryPayloadEncoder
import app.media2.StoryRecord
import app.media2.StoryViewer
import app.media2.UserProfile
import com.plugin.data.StoryAudience

/*
 * The story value types are Java classes; their Kotlin callers (StoryRepository) build and copy them
 * with named arguments, which Java constructors do not take. These take the callers' names (the
 * callers import this package, so a positional call still reaches the constructor).
 */

private typealias StoryRecordClass = StoryRecord
/**
 * Each alias names one Java class and is used below only for constructor calls.
 */
private typealias EncryptedPayloadClass = EncryptedPayload
private typealias StoryViewerClass = StoryViewer
private typealias MyStoryClass = MyStory
private typealias PendingSnapClass = PendingSnap
private typealias AudiencePreviewClass = AudiencePreview
private typealias QueueSnapshotClass = QueueSnapshot

fun StoryRecord(
    id: Int,
    userId: Int,
    mediaId: String,
    envelope: StoryPayloadEncoder?,
    createdAtMs: Long,
    expiresAtMs: Long,
    viewed: Boolean,
    myReaction: String?,
    sizeBytes: Long
): StoryRecord =
    StoryRecordClass(id, userId, mediaId, envelope, createdAtMs, expiresAtMs, viewed, myReaction, sizeBytes)

/**
 * Only viewed and myReaction can change; every other field, read through ownerId and cipherBytes,
 * is carried over, so copy(viewed = true) marks a story as seen.
 */
fun StoryRecord.copy(viewed: Boolean = this.viewed, myReaction: String? = this.myReaction): StoryRecord =
    StoryRecordClass(id, ownerId, mediaId, envelope, createdAtMs, expiresAtMs, viewed, myReaction, cipherBytes)

/**
 * Builds a new StoryOwner that keeps whichever of owner and stories the caller does not pass.
 */
fun StoryOwner.copy(owner: UserProfile = this.owner, stories: List<StoryRecord> = this.stories): StoryOwner =
    StoryOwner(owner, stories)

/**
 * viewers is copied into a new ArrayList, so later changes to the caller's list do not reach the
 * MyStory.
 */
fun MyStory(
    id: Int,
    mediaId: String,
    payload: StoryPayloadEncoder?,
    audience: StoryAudience,
    createdAtMs: Long,
    expiresAtMs: Long,
    sizeBytes: Long,
    viewCount: Int,
    viewers: List<StoryViewer>
): MyStory = MyStoryClass(id, mediaId, payload, audience, createdAtMs, expiresAtMs, sizeBytes, viewCount, ArrayList(viewers))

fun StoryViewer(profile: UserProfile, viewedAtMs: Long, reaction: String?): StoryViewer =
    StoryViewerClass(profile, viewedAtMs, reaction)

fun EncryptedPayload(id: Int, wrapped: String, payload: String, key: StoryPayloadEncoder?): EncryptedPayload =
    EncryptedPayloadClass(id, wrapped, payload, key)

/** A pending view record: "type|index|timestamp|label" as raw, the label kept as r. */
fun PendingSnap(type: Int, index: Int, timestamp: Long, label: String, raw: String): PendingSnap =
    PendingSnapClass(raw, type, index, timestamp, label)

/** The view record's label ("" viewed, "-" reaction cleared, else an index into the reactions). */
val PendingSnap.label: String get() = r

/** The close-friends list the server sent back, or the error that stopped it. */
fun QueueSnapshot(items: List<UserProfile>? = null, error: ErrorCode? = null): QueueSnapshot =
    QueueSnapshotClass(items, error)

/** Of total recipients, reachable hold a device key; ownKeyReady says whether this device has one. */
fun AudiencePreview(audience: StoryAudience, total: Int, reachable: Int, ownKeyReady: Boolean): AudiencePreview =
    AudiencePreviewClass(audience, total, reachable, ownKeyReady)
