package app.overlay

// Second names the first commit's lines use (first-commit names), one per line
typealias FadingPanel = app.bubble.ChatListPanel // fading chat list panel
