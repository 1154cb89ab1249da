package model

import java.nio.charset.Charset

/** How content is turned into text: decoded with [charset], or Base64-encoded when [charset] is null. */
data class TextOptions(val charset: Charset? = Charsets.UTF_8)
