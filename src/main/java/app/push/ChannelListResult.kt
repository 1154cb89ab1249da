/*
 * Holds either the subscribed channel names as a JSArray or an error text.
 */
package app.push

import com.getcapacitor.JSArray

sealed class ChannelListResult {
    class SuccessResult(val channels: JSArray) : ChannelListResult()
    class ErrorResult(val errorMessage: String) : ChannelListResult()
}
