package outbox

// Second names the first commit's lines use (first-commit names), one per line
typealias GroupTarget = app.media2.GroupId // snap target: a group
typealias GroupMessageBinder = app.media2.MultiActionLambda // group message binder
typealias MediaOutbox = app.media2.VoiceSender // media outbox
typealias MediaPayload = app.media2.AudioClip // media payload
typealias PendingSnap = app.media2.UploadState // pending snap
typealias SnapOutbox = app.media2.SnapSender // snap outbox
typealias SnapPayload = app.media2.MediaDraft // snap payload
