package app.messages

// Second names the first commit's lines use (first-commit names), one per line
typealias MessageRules = app.story.StoryHandoffHelper // message rules
