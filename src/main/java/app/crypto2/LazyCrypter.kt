package app.crypto2

import app.crypto.ClientResult
import app.crypto.ClientResult.Failure
import app.crypto.KeyProvider

import java.security.GeneralSecurityException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * A lazy-loading wrapper around [AesGcmCrypter].
 * 
 * The underlying cryptographic key is fetched lazily from [KeyProvider] upon the
 * first crypto operation, thread-safely guarded by a [Mutex].
 *
 * @param ioDispatcher A dispatcher for IO operations.
 */
class LazyCrypter(
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    companion object {
        fun create(): LazyCrypter {
            return LazyCrypter()
        }
    }
    private val mutex = Mutex()
    private var crypter: AesGcmCrypter? = null
    // Volatile, so a caller that sees it set on the fast path also sees the crypter stored before.
    @Volatile
    private var initialized = false

    private suspend fun getOrLoadCrypter(): AesGcmCrypter? {
        // Fast path without the lock. A failed load also counts as initialized.
        if (initialized) return crypter

        // Guard loading of the crypto material with the Mutex, since it may suspend.
        return mutex.withLock {
            // Rechecked under the lock so that concurrent first callers load the key only once.
            if (!initialized) {
                // Initialize the Crypter on an IO-bound worker thread and store it
                crypter = withContext(ioDispatcher) {
                    try {
                        val key = KeyProvider.getKey("kvStore")
                        AesGcmCrypter(key = key)
                    } catch (e: Exception) {
                        // Any load failure is cached as null, so every later call returns Failure.
                        null // Don't retry
                    }
                }
                // Set only after the load attempt finishes, whether it succeeded or failed.
                initialized = true
            }
            crypter
        }
    }

    /**
     * Decrypts the input payload, lazily loading the encryption key if necessary.
     * 
     * @param input The encrypted data.
     */
    suspend fun decrypt(input: AESGCMEncryptionOutput): ClientResult<ByteArray> {
        val c = getOrLoadCrypter() ?: return Failure("Crypter cannot be loaded")
        // Exceptions from decryption, including a tag mismatch, become Failure with the exception
        // message.
        return try {
            c.decrypt(input)
        } catch (e: GeneralSecurityException) {
            Failure("Security exception: ${e.message}")
        } catch (e: Exception) {
            Failure("Exception: ${e.message}")
        }
    }

    /**
     * Encrypts the input data, lazily loading the encryption key if necessary.
     * 
     * @param input The data to encrypt.
     */
    suspend fun encrypt(input: ByteArray): ClientResult<AESGCMEncryptionOutput> {
        val c = getOrLoadCrypter() ?: return Failure("Crypter cannot be loaded")
        // Exceptions thrown during encryption propagate to the caller; they are not mapped to
        // Failure.
        return c.encrypt(input)
    }
}
