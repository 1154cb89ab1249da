package network

import android.webkit.CookieManager
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the web view's cookies for the request's URL with every request of the app's shared
 * client, so downloads made outside the web view use the same session.
 */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val cookies = CookieManager.getInstance().getCookie(request.url.toString())
        if (cookies.isNullOrEmpty()) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("Cookie", cookies).build())
    }
}
