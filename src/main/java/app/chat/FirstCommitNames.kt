package app.chat

// Second names the first commit's lines use (first-commit names), one per line
typealias DeliverInfo = RequestHelper // delivery info helpers
