package app.push

/**
 * The view side of PushManager: receives the raw com.parse.Data JSON text of an opened push.
 */
interface ParseView {
    fun forward(parseDataPayload: String)
}
