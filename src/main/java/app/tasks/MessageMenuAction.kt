package app.tasks

/** A row of the group chat's message menu (reply, copy, forward, edit, delete...): GroupMessageAction. */
typealias MessageMenuAction = GroupMessageAction
