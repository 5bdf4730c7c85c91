package outbox

// Second names the first commit's lines use (first-commit names), one per line
typealias GroupTarget = app.media2.GroupId // snap target: a group
typealias GroupMessageBinder = app.media2.MultiActionLambda // group message binder
