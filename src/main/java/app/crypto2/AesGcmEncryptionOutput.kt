package app.crypto2

/**
 * Generated equals compares the arrays by reference, not content.
 */
data class AesGcmEncryptionOutput(val nonce: ByteArray, val cipherText: ByteArray)
