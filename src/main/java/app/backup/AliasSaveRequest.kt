/*
 * Lets the patch map be sent to UserRepository.patchUser by invoking the object.
 */
package app.backup

import com.plugin.data.UserDto

class AliasSaveRequest(private val map: Map<String, Any?>) {
    suspend operator fun invoke(): UserDto? = UserRepository.patchUser(map)
}
