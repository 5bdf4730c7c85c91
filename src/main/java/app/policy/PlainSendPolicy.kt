/*
 * Wraps the text in TextContent with the locked flag false; kind is held but never consulted by
 * create.
 */
package app.policy

import app.media2.ContentFactory
import app.media2.TextContent

/**
 * How a direct chat's attachment content goes out when the chat does not lock outgoing
 * messages: as it is, not marked locked. (A locked chat uses MessageTransformer.)
 */
class PlainSendPolicy(val kind: Int) : ContentFactory {
    override fun create(text: String): TextContent = TextContent(text, false)
}
