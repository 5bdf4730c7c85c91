/*
 * Gives existing types a second name each. A typealias makes no new type, so code using either
 * name shares the same class, constructors and members.
 */
package app.tasks

// Second names the first commit's lines use (first-commit names), one per line
typealias ConversationsViewModel = PresenceViewModel // conversation list view model
typealias ActionFunction = ChatSendAction // chat send action
typealias ChatFragmentCollector = ChatFlowCollector // chat fragment flow collector
typealias MessageStatusUpdater = DeliveryState // own message status update
/**
 * PollTask lives in emoji.support and is referenced by its full name.
 */
typealias TimedTask = emoji.support.PollTask // update checker timed task
typealias MessageRepository = ChatViewModel // direct chat view model
typealias ChatClickListener = ChatMenuListener // chat click listener
typealias LockedSendPolicy = MessageTransformer // locked send policy
typealias PopupOptionClickListener = DialogActionListener // popup option click listener
typealias UnlockDialogListener = MessageLockClickHandler // unlock dialog listener
