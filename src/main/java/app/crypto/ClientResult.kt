package app.crypto

/**
 * Outcome of a crypto client call: the produced value, or the error message.
 */
sealed class ClientResult<out T> {
    data class Success<out T>(val value: T) : ClientResult<T>()

    data class Failure(val error: String) : ClientResult<Nothing>()
}
