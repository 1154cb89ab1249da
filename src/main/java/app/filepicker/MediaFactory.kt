/*
 * Builds the storage helpers the picker needs: a portable path creator based on the bridge's local
 * URL, and a temp file provider backed by the given Android context.
 */
package app.filepicker

import storage.ContextTempFileProvider
import storage.LocalUrlPathCreator
import storage.PortablePathCreator
import storage.TempFileProvider
import android.content.Context
import com.getcapacitor.Bridge

object MediaFactory {
    fun createPortablePathCreator(bridge: Bridge): PortablePathCreator {
        val server = bridge.localUrl
        return LocalUrlPathCreator(server)
    }

    fun createTempFileProvider(context: Context): TempFileProvider {
        return ContextTempFileProvider(context)
    }
}
