package app.coroutine.dispatch

// Second names the first commit's lines use (first-commit names), one per line
typealias AppDispatchers = kotlinx.coroutines.Dispatchers // coroutine dispatchers
typealias NavigationUtils = androidx.navigation.fragment.NavHostFragment // navigation helpers
typealias CancellableJob = kotlinx.coroutines.Job // cancellable coroutine job
