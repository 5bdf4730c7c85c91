/*
 * Extension aliases that let task code reach AdminViewModel's flows by its own names. Each getter
 * returns the very same flow cast to MutableStateFlow<Any?>, so writes through an alias land in
 * the original state.
 */
package app.tasks

import kotlinx.coroutines.flow.MutableStateFlow

// The names the admin tasks give AdminViewModel's states, each the state it stands for.

/** The reply of a rights change is the user's new detail, shown like a loaded one (collector mode 4). */
val AdminViewModel.permsState: MutableStateFlow<Any?> get() = cooldownState as MutableStateFlow<Any?>

/** The ban-target suggestions (collector mode 2). */
val AdminViewModel.userSearch: MutableStateFlow<Any?> get() = groupsState as MutableStateFlow<Any?>

/**
 * The same flow object as busyState.
 */
val AdminViewModel.isBusy: MutableStateFlow<Any?> get() = busyState as MutableStateFlow<Any?>

fun AdminViewModel.getApi() = api

/**
 * Returns selectionState itself, with the same cast as the aliases above.
 */
fun AdminViewModel.getSelectionState(): MutableStateFlow<Any?> = selectionState as MutableStateFlow<Any?>
