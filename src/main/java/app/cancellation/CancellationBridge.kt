/*
 * Links a launched coroutine Job with an Android CancellationSignal in both directions. Cancelling
 * the signal cancels the job, and a job that ends with a throwable, including its own
 * cancellation, cancels the signal.
 */
package app.cancellation

import android.os.CancellationSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object CancellationBridge {
    fun launchWithCancellation(
        scope: CoroutineScope,
        signal: CancellationSignal,
        block: suspend CoroutineScope.() -> Unit
    ): Job =
        scope.launchCancellable(signal, block)

    private fun CoroutineScope.launchCancellable(
        signal: CancellationSignal,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        val job = launch(block = block)

        job.apply {
            // The handler gets null on normal completion, so only failure or cancellation reaches
            // signal.cancel().
            invokeOnCompletion {
                if (it != null) {
                    signal.cancel()
                }
            }
        }

        signal.setOnCancelListener { job.cancelJob() }
        return job
    }

    private fun Job.cancelJob() = cancel()
}
