package secureprefs

// Second names the first commit's lines use (first-commit names), one per line
typealias EncryptedPrefs = android.content.SharedPreferences // encrypted preferences (read as plain preferences)
