/*
 * Runs one of three actions on a single message when a dialog button is pressed. Kind 0 launches
 * DeleteMessageTask for the message id in the ChatFragment view model's scope. Kind 1 asks
 * SocketManager to explode a one-element id list for the fragment's contact. Any other kind first
 * passes the message to handleScreenshotEvent and then deletes it the same way as kind 0.
 */
package app.tasks;

import android.content.DialogInterface;

import com.plugin.data.MessageDto;
import com.plugin.data.SocketManager;
import com.plugin.ui.fragments.ChatFragment;

public final class MessageActionClickListener implements DialogInterface.OnClickListener {
    public final ChatFragment fragment;
    public final int kind;

    public MessageActionClickListener(ChatFragment chatFragment, MessageDto messageDto, int kind) {
        this.kind = kind;
        this.fragment = chatFragment;
        this.message = messageDto;
    }
    public final MessageDto message;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
        
            case 0:
                ChatViewModel viewModel = fragment.getViewModel();
                long id = message.getId();
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteMessageTask(viewModel, id, null));
                 return ;
            
            case 1:
                // explodeMessages takes a list, so the single id is wrapped with listOf.
                SocketManager.INSTANCE.explodeMessages(fragment.getContactId(), kotlin.collections.CollectionsKt.listOf(message.getId()));
                 return ;
            
            default:
                // handleScreenshotEvent runs synchronously, before the delete coroutine is
                // launched.
                fragment.handleScreenshotEvent(message);
                ChatViewModel viewModel2 = fragment.getViewModel();
                long id2 = message.getId();
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel2), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeleteMessageTask(viewModel2, id2, null));
                 return ;
            
        }
    }
}
