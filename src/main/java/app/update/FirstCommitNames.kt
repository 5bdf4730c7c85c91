package app.update

// Second names the first commit's lines use (first-commit names), one per line
typealias ExitClickListener = FinishClickListener // "Exit" button listener
typealias DialogDismissListener = DismissListener // update dialog dismiss listener
typealias PendingInstall = VersionStamp // pending install record
typealias BlockedDialogShowListener = ShowListener // blocked-version dialog show listener
typealias FloorChangedTask = DemandRunnable // version floor change task
