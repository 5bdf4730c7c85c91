package effects

// Second names the first commit's lines use (first-commit names), one per line
typealias ViewRunnable = app.view.ViewAction // view runnable
