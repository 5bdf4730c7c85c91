package securestore

// Second names the first commit's lines use (first-commit names), one per line
typealias EncryptedPrefs = androidx.security.crypto.EncryptedSharedPreferences // encrypted preferences
