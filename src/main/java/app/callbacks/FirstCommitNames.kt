package app.callbacks

// Second names the first commit's lines use (first-commit names), one per line
typealias DraftDialogResult = app.chat.nav.DispatchLambda // draft dialog result
