package app.crypto2

/**
 * Holds the output of an AES-GCM encryption operation.
 *
 * @property nonce The initialization vector (nonce) used during encryption.
 * @property cipherText The encrypted data.
 */
class AESGCMEncryptionOutput(
    val nonce: ByteArray,
    val cipherText: ByteArray,
) {
    /**
     * Compares array contents, since ByteArray equality is by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != AESGCMEncryptionOutput::class.java) return false
        return nonce.contentEquals((other as AESGCMEncryptionOutput).nonce) && cipherText.contentEquals(other.cipherText)
    }

    /**
     * Uses content hashes to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return 31 * nonce.contentHashCode() + cipherText.contentHashCode()
    }

    override fun toString(): String {
        // Prints every byte of the nonce and the cipher text.
        return "AESGCMEncryptionOutput(nonce=${nonce.contentToString()}, cipherText=${cipherText.contentToString()})"
    }
}
