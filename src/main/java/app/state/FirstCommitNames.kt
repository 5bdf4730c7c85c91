package app.state

// Second names the first commit's lines use (first-commit names), one per line
typealias HoldState = kotlin.jvm.internal.Ref.BooleanRef // hold flag shared with a dialog callback
