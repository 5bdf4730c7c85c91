package chat

/** What a row of a group chat menu runs when tapped (GroupMessageAction and its like). */
typealias MenuOptionAction = Function0<*>
