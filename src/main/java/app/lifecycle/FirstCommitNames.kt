package app.lifecycle

// Second names the first commit's lines use (first-commit names), one per line
typealias BaseFragment = androidx.fragment.app.Fragment // base fragment
typealias LifecycleOwner = androidx.lifecycle.LifecycleOwner // lifecycle owner
