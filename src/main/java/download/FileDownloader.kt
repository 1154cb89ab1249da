package download

import java.io.IOException
import java.util.regex.Pattern
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object FileDownloader {

    /**
     * Download the file from the given url.
     *
     * @param url to download from
     * @return the DownloadedFile or null when download fails
     */
    suspend fun downloadFile(url: String, client: OkHttpClient): DownloadedFile? =
        suspendCancellableCoroutine { cont ->
            val request = Request.Builder()
                .url(url)
                .build()

            val call = client.newCall(request)

            // Cancelling the coroutine cancels the HTTP call, which then reports through
            // onFailure.
            cont.invokeOnCancellation {
                call.cancel()
            }

            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // After cancellation the continuation must not be resumed, so the error is
                    // dropped.
                    if (cont.isCancelled) return // ignore error on cancelled call
                    cont.resume(null)
                }

                override fun onResponse(call: Call, response: Response) {
                    // Non-2xx responses count as failed downloads and yield null, not an
                    // exception; the response is closed so its connection is freed.
                    if (!response.isSuccessful) {
                        response.close()
                        cont.resume(null)
                        return
                    }

                    val body = response.body ?: run {
                        cont.resume(null)
                        return
                    }

                    try {
                        // The whole body is read into memory. use closes the stream even when
                        // reading throws.
                        val content = body.byteStream().use { inputStream ->
                            inputStream.readBytes()
                        }

                        if (cont.isCancelled) return // ignore answer on cancelled call

                        cont.resume(
                            DownloadedFile(
                                content = content,
                                name = parseFileName(response, url)
                            )
                        )
                    } catch (ex: Exception) {
                        // Read errors mid-stream are reported as null, the same as network
                        // failures.
                        cont.resume(null)
                    }
                }
            })
        }

    private fun parseFileName(response: Response, url: String): String {
        val headerValue = response.header("Content-Disposition")
        // Takes the first filename value, quoted or not. For example, attachment; filename="a
        // b.pdf" gives a b.pdf, and an unquoted value ends at the next parameter.
        val fileNamePattern = Pattern.compile("filename=(?:\"([^\"]+)\"?|([^;]+))")
        val fileNameMatcher = headerValue?.let { fileNamePattern.matcher(headerValue) }

        val serverFileName = if (fileNameMatcher?.find() == true) fileNameMatcher.group(1) ?: fileNameMatcher.group(2) else null
        return serverFileName ?: url.substringAfterLast('/')
    }
}
