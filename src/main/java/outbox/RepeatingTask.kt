package outbox

import app.media2.DebouncedTimer

/** A main-thread timer that runs [action] shortly after it is scheduled (DebouncedTimer's action form). */
fun RepeatingTask(action: () -> Unit): DebouncedTimer = DebouncedTimer(action)
