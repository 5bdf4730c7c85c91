package app.media2

import com.plugin.data.StoryPersonDto

/** A person from the stories API as the story lists hold it; null without a usable id. */
fun StoryRepository.toPerson(dto: StoryPersonDto?): UserProfile? = with(this) { dto.toPerson() }
