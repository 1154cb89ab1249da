package com.capacitorjs.plugins.filesystem

import R6.l_2

/**
 * Pairs a target URI with a flag saying whether the operation also applies to nested entries.
 */
data class SingleUriWithRecursiveOptions(
    val uri: l_2.b_2,
    val recursive: Boolean
)
