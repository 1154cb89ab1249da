package com.fendator.capacitor.host

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.net.InetSocketAddress
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * An https server on this machine (127.0.0.1, a free port) for the tests' downloads. Its certificate
 * (src/test/resources/localhost.p12) is the test JVM's trust store, so the app's own OkHttp client trusts it.
 */
class LocalServer(private val files: Map<String, Pair<String, ByteArray>>) : AutoCloseable {
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val requests = mutableListOf<String>()

    init {
        val store = KeyStore.getInstance("PKCS12")
        javaClass.getResourceAsStream("/localhost.p12").use { store.load(it, PASSWORD) }
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(store, PASSWORD) }
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
        server.createContext("/") { exchange ->
            synchronized(requests) { requests.add(exchange.requestURI.path) }
            val file = files[exchange.requestURI.path]
            if (file == null) {
                exchange.sendResponseHeaders(404, 0)
                exchange.responseBody.use { it.write("Not found".toByteArray()) }
            } else {
                exchange.responseHeaders.add("Content-Type", file.first)
                exchange.sendResponseHeaders(200, file.second.size.toLong())
                exchange.responseBody.use { it.write(file.second) }
            }
            exchange.close()
        }
        server.start()
    }

    /** The URL of [path] on this server, by the host name the certificate names. */
    fun url(path: String) = "https://localhost:${server.address.port}$path"

    override fun close() = server.stop(0)

    companion object {
        private val PASSWORD = "changeit".toCharArray()
    }
}
