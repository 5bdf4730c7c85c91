/*
 * Kotlin-only aliases that give existing types further names. Each alias is the same type as its
 * target, so values pass between the two names without conversion, and Java code sees only the
 * target names.
 */
package app.media2

// Second names the first commit's lines use (first-commit names), one per line
typealias SnapCache = SnapCacheKt // snap cache file helpers
/**
 * SnapCache, StoryCleanup, RecordingFiles and PendingDrafts all resolve to SnapCacheKt, so they
 * reach the same top-level functions.
 */
typealias StoryCleanup = SnapCacheKt // story upload file release helpers
/**
 * PlayerState and LoadState are one enum, so a when over either must cover the same constants.
 */
typealias PlayerState = LoadState // voice player state
typealias PrepareFailed = CodeWrapper // failed story media preparation
typealias PrepareResult = ErrorState // story media preparation result
typealias SyncError = ErrorCode // story sync error code
typealias LoadResult = DownloadResult // voice download result
typealias VoiceSource = AudioMedia // voice message source
typealias PlaybackStatus = PlaybackSnapshot // voice playback snapshot
typealias MediaUiState = FragmentOperation // media download UI state
typealias ImageLoadOptions = LoadRequest // image load request
typealias ImageLoadListener = CameraLauncher // image load callback
typealias CodedException = UploadException // upload failure with a code
typealias SyncResult = MediaResult // story sync status
/**
 * PreparedMedia and Prepared name different types: DebouncedTimer here and ErrorWrapper below.
 */
typealias PreparedMedia = DebouncedTimer // prepared story media
typealias GroupTarget = GroupId // snap target: a group
typealias RecordingFiles = SnapCacheKt // recording file helpers
typealias ResultCallback = StoryCallback // story result callback
typealias SnapViewRequest = PendingViewer // pending snap viewer request
typealias VoiceRecording = AudioClip // recorded voice clip
typealias RecorderCallbacks = StoryEventHandler // recorder event callbacks
typealias PendingDrafts = SnapCacheKt // pending draft files
typealias SendPolicy = ContentFactory // send policy
typealias SettingsResultLambda = MultiActionLambda // settings result callback
typealias SnapOutbox = SnapSender // snap outbox
typealias VoiceOutbox = VoiceSender // voice outbox
typealias VoiceStore = VoicePlayer // voice store
typealias Prepared = ErrorWrapper // prepared story media, ready to upload
