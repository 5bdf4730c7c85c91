package util

// Second names the first commit's lines use (first-commit names), one per line
typealias AppScope = app.scope.AppScope // application coroutine scope
