package hashing

import java.security.MessageDigest

object Hashing {
    /**
     * Lowercase hex SHA-256 digest of the UTF-8 bytes of [value].
     */
    fun sha256(value: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(value.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
