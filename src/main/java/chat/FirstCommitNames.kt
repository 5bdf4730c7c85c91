package chat

// Second names the first commit's lines use (first-commit names), one per line
typealias GroupChatCallbacks = app.tasks.GroupChatCallback2 // group chat callbacks
typealias GroupChatClicks = app.tasks.GroupChatClickHandler // group chat click handler
typealias GroupChatActions<R> = app.tasks.GroupChatAction5<R> // group chat actions
typealias ComposerEditorAction = app.tasks.EditorActionListener // composer editor action
typealias SecureOverride = app.tasks.ScreenshotOverride // screenshot secure override
typealias PassphraseResult = app.tasks.KeyAnswerCallback // passphrase answer callback
typealias ScrollToPosition = app.tasks.ScrollIntoViewRunnable // scroll to position
typealias GroupChatViewModel = app.tasks.GroupChatViewModel // group chat view model
typealias KeyListProvider = app.tasks.MessageLockTransformer // group key list provider
typealias PreloadGroupKeys = app.tasks.AppContextSyncJob // group key preload
