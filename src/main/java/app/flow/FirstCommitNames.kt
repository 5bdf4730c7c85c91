package app.flow

// Second names the first commit's lines use (first-commit names), one per line
typealias Collector<T> = kotlinx.coroutines.flow.FlowCollector<T> // flow collector
