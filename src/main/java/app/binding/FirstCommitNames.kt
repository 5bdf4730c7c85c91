package app.binding

// Second names the first commit's lines use (first-commit names), one per line
typealias ClickListener = FragmentGroupChatSettingsBinding // group chat settings binding
