package app.tasks

/** Where MapViewModel's people come from: nothing yet, the map settings (LOADED) or the legacy online list. */
enum class DataSource { UNKNOWN, LOADED, LEGACY }
