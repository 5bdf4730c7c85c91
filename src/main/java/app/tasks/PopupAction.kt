package app.tasks

/** What a row of ChatFragment's popup menus (ChatFragment.addPopupOption) runs when tapped. */
typealias PopupAction = () -> Unit
