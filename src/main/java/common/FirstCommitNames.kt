package common

// Second names the first commit's lines use (first-commit names), one per line
typealias ActiveChat = app.image.NotificationHelper // active chat tracking
