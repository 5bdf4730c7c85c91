package app.tasks

/** The order of the admin panel's online list. */
enum class SortMode { ACTIVITY, DISTANCE, ONMAP }
