package app.backup

// Second names the first commit's lines use (first-commit names), one per line
typealias ProfileFragment2 = PrivacyFragment // privacy settings fragment
