package app.filepicker

/**
 * Reject the call with message. Not a data class: result is a StateFlow, which drops a value equal
 * to the current one, and two requests in a row may fail with the same message.
 */
class ErrorResult(val message: String) : FilePickerAction
