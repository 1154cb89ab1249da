/*
 * Result of subscribing or unsubscribing: Success, or Failure with a possibly null message.
 */
package app.push

sealed class SubscriptionResult {
    object Success : SubscriptionResult()
    class Failure(val message: String?) : SubscriptionResult()
}
