/*
 * Wraps the shared crypter in a text envelope of the form |aes-gcm|nonce|cipherText|, with both
 * parts Base64-encoded. decrypt parses the envelope with a regex and decodes both groups before
 * decrypting, and encrypt writes the same envelope from the crypter's output.
 */
package app.crypto

import app.crypto2.AESGCMEncryptionOutput
import app.crypto2.LazyCrypter
import java.util.Base64

class RemoteKvClient {
    private val cipher by lazy { LazyCrypter.create() }
    private val pattern by lazy {
        val b64 = "[a-zA-Z0-9+/]*={0,2}"
        // The regex is anchored at both ends, and each group may be empty, so an empty nonce or
        // cipher text still matches.
        Regex("^\\|aes-gcm\\|($b64)\\|($b64)\\|$")
    }

    private fun String.base64Decode(): ByteArray? = runCatching { Base64.getDecoder().decode(this) }.getOrNull()

    private fun ByteArray.base64Encode(): String = Base64.getEncoder().encodeToString(this)

    suspend fun decrypt(message: String) = pattern.matchEntire(message)?.let { matchResult ->
        val (nonce, cipherText) = matchResult.destructured.toList().map {
            // A group that fails Base64 decoding ends the let with null, which leads to the
            // invalid-format failure.
            it.base64Decode() ?: return@let null
        }
        when (
            val result = cipher.decrypt(AESGCMEncryptionOutput(nonce, cipherText))
        ) {
            is ClientResult.Success -> ClientResult.Success(String(result.value))
            is ClientResult.Failure -> ClientResult.Failure(result.error)
        }
    } ?: ClientResult.Failure("Invalid message format.")

    suspend fun encrypt(message: String) = when (val result = cipher.encrypt(message.toByteArray())) {
        is ClientResult.Success -> result.value.let {
            ClientResult.Success("|aes-gcm|${it.nonce.base64Encode()}|${it.cipherText.base64Encode()}|")
        }

        is ClientResult.Failure -> ClientResult.Failure(result.error)
    }

    companion object {
        fun create() = RemoteKvClient()
    }
}
