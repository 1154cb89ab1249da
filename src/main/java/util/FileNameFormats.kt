package util

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

object FileNameFormats {
    /**
     * A new format each call, since SimpleDateFormat is not thread-safe; e.g. "20240131_235959".
     */
    fun timestampFormat(): DateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
}
