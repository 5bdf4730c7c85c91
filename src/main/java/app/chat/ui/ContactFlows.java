/*
 * Shares one coroutine scope on the Default dispatcher; its SupervisorJob stops one failed child
 * from cancelling the rest.
 */
package app.chat.ui;

import kotlinx.coroutines.CoroutineScopeKt;

import kotlinx.coroutines.Dispatchers;

public abstract class ContactFlows {
    public static final kotlinx.coroutines.CoroutineScope contactsFlow = CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.SupervisorKt.SupervisorJob(null).plus(Dispatchers.getDefault()));
}
