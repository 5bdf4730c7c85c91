package app.ui.support

// Second names the first commit's lines use (first-commit names), one per line
typealias ColorCompat = androidx.core.content.ContextCompat // colour lookup
typealias AlertDialog = androidx.appcompat.app.AlertDialog // alert dialog
