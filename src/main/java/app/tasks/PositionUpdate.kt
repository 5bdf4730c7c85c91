/*
 * A function object that moves one person to a fixed point when applied.
 */
package app.tasks

import com.plugin.data.MapPerson

/**
 * A "location_update" for one person (MapUpdateHandler kind 2): the update MapViewModel.updatePosition
 * applies to that person, moving them to the reported point.
 */
class PositionUpdate(private val lat: Double, private val lng: Double) : (MapPerson) -> MapPerson {
    /**
     * copy keeps every other field of the person unchanged.
     */
    override fun invoke(person: MapPerson): MapPerson = person.copy(lat = lat, lng = lng)
}
