package app.crypto2

import app.crypto.ClientResult
import app.crypto.ClientResult.Success

import java.security.SecureRandom
import java.security.spec.AlgorithmParameterSpec

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Manages AES GCM encryption and decryption using a provided key.
 * 
 * This class handles randomly generating nonces and executing encrypt and decrypt
 * cryptographic operations.
 * 
 * @param key The initialized AES SecretKey to use.
 * @param ioDispatcher A dispatcher for IO operations.
 */
class AesGcmCrypter(
    private val key: SecretKey,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * One SecureRandom is shared by every instance for nonce generation.
     */
    companion object {
        private val random = SecureRandom()
    }

    /**
     * Creates a new Cipher instance configured for AES/GCM/NoPadding.
     */
    private fun createCipher(): Cipher {
        // A fresh Cipher is created for each call because Cipher instances are stateful and not
        // thread-safe.
        return Cipher.getInstance("AES/GCM/NoPadding")
    }

    /**
     * Generates a random 12-byte nonce (IV).
     */
    private fun generateNonce(): ByteArray {
        // 12 bytes is the standard GCM nonce size. A nonce must never repeat under the same key,
        // so a random one is drawn for every encryption.
        val nonce = ByteArray(12)
        random.nextBytes(nonce)
        return nonce
    }

    /**
     * Creates the GCM parameter spec containing the authentication tag length (128 bits)
     * and the provided nonce.
     * 
     * @param nonce The initialization vector.
     */
    private fun createGcmSpec(nonce: ByteArray): AlgorithmParameterSpec {
        return GCMParameterSpec(128, nonce)
    }

    /** 
     * Decrypts the given encrypted payload.
     * 
     * @param input The encrypted output containing the nonce and cipher text.
     * @return A [ClientResult.Success] containing the decrypted byte array.
     */
    suspend fun decrypt(input: AESGCMEncryptionOutput): ClientResult<ByteArray> {
        return withContext(ioDispatcher) {
            val cipher = createCipher()

            // Set up the cipher for decryption with the provided key and nonce (IV)
            cipher.init(Cipher.DECRYPT_MODE, key, createGcmSpec(nonce = input.nonce))

            // Perform the decryption operation
            val plainText = cipher.doFinal(input.cipherText)
            // doFinal throws AEADBadTagException if the tag does not verify. No Failure is built
            // here; exceptions propagate to the caller.
            Success(plainText)
        }
    }

    /**
     * Encrypts the given plain text.
     * 
     * A random nonce is generated automatically on each call.
     * 
     * @param plainText The data to encrypt.
     * @return A [ClientResult.Success] containing the total encrypted output.
     */
    suspend fun encrypt(plainText: ByteArray): ClientResult<AESGCMEncryptionOutput> {
        return withContext(ioDispatcher) {
            // Generate a random nonce
            val nonce = generateNonce()
            val cipher = createCipher()

            // Set up the cipher for encryption with the provided key and nonce
            cipher.init(Cipher.ENCRYPT_MODE, key, createGcmSpec(nonce))

            // Perform the encryption operation
            val cipherText = cipher.doFinal(plainText)
            Success(
                AESGCMEncryptionOutput(nonce, cipherText)
            )
        }
    }
}
