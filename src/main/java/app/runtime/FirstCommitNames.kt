package app.runtime

// Second names the first commit's lines use (first-commit names), one per line
typealias WorkScheduler = androidx.work.WorkManager // background work scheduler
