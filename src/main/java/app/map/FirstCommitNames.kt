package app.map

// Second names the first commit's lines use (first-commit names), one per line
typealias LoadingStatus = RouteLayer // route loading status
