package app.recycler

// Second names the first commit's lines use (first-commit names), one per line
typealias ChangeAwareItemAnimator = androidx.recyclerview.widget.SimpleItemAnimator // item animator with change animations
