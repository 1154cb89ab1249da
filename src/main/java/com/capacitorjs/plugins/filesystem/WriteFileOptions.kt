/*
 * Pairs an unresolved file URI with the save options to write with.
 */
package com.capacitorjs.plugins.filesystem

import io.ionic.libs.ionfilesystemlib.model.IONFILESaveOptions
import io.ionic.libs.ionfilesystemlib.model.IONFILEUri

data class WriteFileOptions(val uri: IONFILEUri.Unresolved, val options: IONFILESaveOptions) {

}
