package com.capacitorjs.plugins.filesystem

import R6.k_2
import R6.l_2

/**
 * Bundles the target URI with the write settings so both travel as one argument.
 */
data class WriteFileOptions(val uri: l_2.b_2, val options: k_2) {

}
