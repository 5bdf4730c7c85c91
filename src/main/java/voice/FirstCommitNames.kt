package voice

// Second names the first commit's lines use (first-commit names), one per line
typealias MicPermission = app.listeners.MicPermissionDialogHelper // microphone permission helper
typealias VoiceRecorderController = app.listeners.VoiceRecordController // voice recorder controller
typealias AttachLongClick = app.listeners.LongClickHandler // attach button long click
