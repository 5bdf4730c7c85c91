package app.tasks

/** Where the group settings screen's retention load stands; the last three are shown as errors. */
enum class RetentionStatus {
    LOADING,
    OK,
    FAILED,
    UNSUPPORTED,
    NOT_MEMBER,
}
