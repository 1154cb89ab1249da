/*
 * Packs the shared crypter's AES-GCM output into one byte array laid out as nonce, delimiter,
 * cipher text, and unpacks it again. decrypt checks the length and the delimiter before splitting
 * the frame for the crypter, and encrypt rebuilds the frame from a successful result.
 */
package app.crypto

import app.crypto2.AESGCMEncryptionOutput
import app.crypto2.LazyCrypter

class RawAesGcm {
    private val cipher by lazy { LazyCrypter.create() }

    // Layout of an encrypted message: nonce | delimiter | cipher text
    suspend fun decrypt(message: ByteArray): ClientResult<ByteArray> {
        // A frame needs at least one cipher text byte: with the 12-byte nonce and the 1-byte
        // delimiter, a 13-byte message is rejected.
        if (message.size <= DELIMITER.size + NONCE_SIZE) {
            return ClientResult.Failure("Invalid encrypted data: output is too short")
        }

        // Only byte 12 may hold the delimiter; any other byte there means the input is not in this
        // layout.
        val embeddedDelimiter = message.copyOfRange(NONCE_SIZE, NONCE_SIZE + DELIMITER.size)

        if (!embeddedDelimiter.contentEquals(DELIMITER)) {
            return ClientResult.Failure("Invalid encrypted data: delimiter not found at expected position")
        }

        val nonce = message.sliceArray(0 until NONCE_SIZE)
        val cipherText = message.sliceArray(NONCE_SIZE + DELIMITER.size until message.size)
        val encryptionOutput = AESGCMEncryptionOutput(nonce, cipherText)
        return cipher.decrypt(encryptionOutput)
    }

    suspend fun encrypt(message: ByteArray): ClientResult<ByteArray> = when (val result = cipher.encrypt(message)) {
        is ClientResult.Success -> result.value.let { encryptionOutput ->
            if (encryptionOutput.nonce.size != NONCE_SIZE) {
                // This return leaves encrypt itself, because the copy offsets below assume exactly
                // 12 nonce bytes.
                return ClientResult.Failure("Invalid nonce length")
            }

            ClientResult.Success(
                ByteArray(NONCE_SIZE + DELIMITER.size + encryptionOutput.cipherText.size).apply {
                    encryptionOutput.nonce.copyInto(this, 0, 0, NONCE_SIZE)
                    DELIMITER.copyInto(this, NONCE_SIZE)
                    encryptionOutput.cipherText.copyInto(
                        this,
                        NONCE_SIZE + DELIMITER.size
                    )
                }
            )
        }

        is ClientResult.Failure -> ClientResult.Failure(result.error)
    }

    companion object {
        // Nonce size in bytes
        private const val NONCE_SIZE = 12
        private val DELIMITER = "|".toByteArray()

        fun create() = RawAesGcm()
    }
}
