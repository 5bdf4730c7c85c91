package app.tasks

import com.plugin.data.MapPerson

// Copies a person with new coordinates, resetting the two fields that follow them
fun moveTo(latitude: Double, longitude: Double): (MapPerson) -> MapPerson = { person ->
    person.copy(
        person.component1(), person.component2(), person.component3(), person.component4(),
        latitude, longitude, false, null
    )
}
