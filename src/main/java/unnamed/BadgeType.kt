package unnamed

/** What the main screen's badge shows (MainFragment.updateBadgeState). */
enum class BadgeType { APP_LIST, TRIAL, UNTRACK }
