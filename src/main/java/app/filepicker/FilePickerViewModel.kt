/*
 * Turns file-picker events into a single observable action. A FileRequested event chooses between
 * file browsing, gallery, camera or a prompt. Later events carry the user's choice or the picked
 * URIs back, and each outcome replaces the value in result. The requested media type and selection
 * limit are saved from FileRequested and reused by later events, so FileRequested must arrive
 * first for any media flow. Camera capture takes two steps: granting permission creates a temp
 * file and stores its URI, then NewMediaItemTaken reports that same URI as the picked item.
 */
package app.filepicker

import storage.PortablePathCreator
import storage.TempFileProvider
import media.MediaType
import media.MediaType.IMAGE
import media.MediaType.VIDEO
import media.PickSource
import android.net.Uri
import androidx.lifecycle.ViewModel
import java.io.File
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import util.FileNameFormats

class FilePickerViewModel(
    private val hasCamera: Boolean,
    private val mediaPortablePathCreator: PortablePathCreator,
    private val tempFileProvider: TempFileProvider,
): ViewModel() {
    /**
     * Starts as Idle, and each handled event overwrites it, so collectors see only the latest
     * action.
     */
    private val mutableResult = MutableStateFlow<FilePickerAction>(FilePickerAction.Idle)
    val result = mutableResult.asStateFlow()

    /**
     * Set only by a FileRequested whose type is not OTHER. The camera, prompt, gallery-choice and
     * media-cancel paths all read it.
     */
    private lateinit var requestedMediaItemType: MediaType
    private var selectionLimit = 1
    /**
     * Set when camera permission is granted. A successful NewMediaItemTaken reuses it as the
     * picked item.
     */
    private lateinit var currentUri: Uri

    fun onEvent(event: FilePickerEvent) {
        when (event) {
            is FilePickerEvent.FileRequested -> {
                // A null limit means single selection. FromFiles only learns whether more than one
                // item is allowed, so a limit of 3 gives FromFiles(true).
                selectionLimit = event.limit ?: 1
                if (event.fileType == "OTHER")
                    mutableResult.value = FromFiles(selectionLimit > 1)
                else {
                    // An unknown or null file type falls back to IMAGE, and an unknown or null
                    // source falls back to PROMPT.
                    requestedMediaItemType = MediaType.fromValue(event.fileType) ?: MediaType.IMAGE
                    val pickSource = PickSource.fromValue(event.pickSource) ?: PickSource.PROMPT
                    mutableResult.value = when (pickSource) {
                        PickSource.GALLERY -> FromGallery(requestedMediaItemType, selectionLimit)
                        PickSource.CAMERA -> createCameraResult()
                        PickSource.PROMPT -> createPromptRequest(event.headerLabel, event.pickLabel, event.recordLabel)
                    }
                }
            }

            is FilePickerEvent.FileItemsPicked -> {
                val files = mutableListOf<FileDescriptor>()
                // Items past the limit are dropped: with a limit of 2 and five URIs, only the
                // first two become descriptors.
                for (uri in event.uris.take(selectionLimit)) {
                    val stringUri = (uri as Uri).toString()
                    val portablePath = mediaPortablePathCreator.toPortablePath(stringUri)
                    // Media items get no display name; only non-media picks ask the provider for
                    // one.
                    val name = if (event.isMedia) {
                        null
                    } else {
                        tempFileProvider.getDisplayName(uri)
                    }
                    files.add(FileDescriptor(stringUri, portablePath, name, tempFileProvider.getMimeType(uri)))
                }

                // An empty pick, including a failed camera capture, is reported as a cancellation
                // rather than as an empty success.
                mutableResult.value =
                    if (files.isEmpty()) createCancelledResult(event.isMedia)
                    else FilesPicked(files)
            }

            is FilePickerEvent.CameraPermissionDenied -> mutableResult.value = ErrorResult("Device doesn't have a camera available")
            is FilePickerEvent.CameraPermissionGranted -> {
                // Creating the temp file can throw IOException, which is reported with the same
                // no-camera error.
                mutableResult.value = try {
                    currentUri = tempFileProvider.getUriForFile(createFile(requestedMediaItemType))
                    FromCamera(requestedMediaItemType, currentUri)
                }
                catch (e: IOException) {
                    ErrorResult("Device doesn't have a camera available")
                }
            }

            is FilePickerEvent.NewMediaItemTaken -> onEvent(
                FilePickerEvent.FileItemsPicked(
                    if (event.success) listOf(currentUri) else listOf()
                )
            )

            is FilePickerEvent.CancelRequest -> mutableResult.value =
                when (event) {
                    is FilePickerEvent.CancelRequest.Cancelled -> createCancelledResult(true)
                    is GalleryChosen -> FromGallery(requestedMediaItemType, selectionLimit)
                    is CameraChosen -> createCameraResult()
                }
        }
    }

    /**
     * Names the temp file from the media type and the current time: an image passes the prefix
     * JPEG_<timestamp>_ with the suffix .jpg, and a video passes VIDEO_<timestamp>_ with .mp4.
     */
    @Throws(IOException::class)
    private fun createFile(type: MediaType): File {
        val prefix = when (type) {
            IMAGE -> "JPEG"
            VIDEO -> "VIDEO"
        }
        val timeStamp = FileNameFormats.timestampFormat().format(Date())
        return tempFileProvider.createTempFile(
            "${prefix}_${timeStamp}_",
            when (type) {
                IMAGE -> JPG_EXTENSION
                VIDEO -> MP4_EXTENSION
            }
        )
    }

    /**
     * Media cancellations name the requested type, so only the non-media branch works without a
     * prior media request.
     */
    private fun createCancelledResult(isMedia: Boolean): ErrorResult {
        val errorMessage =
            if (isMedia) when (requestedMediaItemType) {
                IMAGE -> "User cancelled photos app"
                VIDEO -> "User cancelled videos app"
            }
            else "User cancelled File Picker"

        return ErrorResult(errorMessage)
    }

    /**
     * Without a camera, a camera request or camera choice ends in an error instead of
     * CameraAvailable.
     */
    private fun createCameraResult() =
        if (hasCamera) CameraAvailable else ErrorResult("Device doesn't have a camera available")

    /**
     * Missing labels fall back to type-specific defaults; for example, a null pickLabel for VIDEO
     * becomes "From Videos".
     */
    private fun createPromptRequest(
        headerLabel: String?,
        pickLabel: String?,
        recordLabel: String?,
    ) = when (requestedMediaItemType) {
        IMAGE -> FilePickerAction.Prompt(headerLabel?: "Photo", pickLabel ?: "From Photos", recordLabel ?: "Take picture")
        VIDEO -> FilePickerAction.Prompt(headerLabel ?: "Video", pickLabel ?: "From Videos", recordLabel ?: "Record video")
    }

    companion object {
        private const val JPG_EXTENSION = ".jpg"
        private const val MP4_EXTENSION = ".mp4"
    }
}
