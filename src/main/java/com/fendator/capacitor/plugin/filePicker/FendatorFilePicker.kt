/*
 * Implements a Capacitor plugin that lets JavaScript pick documents or gallery media, or capture a
 * new photo or video, and resolve with a list of file descriptions. pickFiles saves the call and
 * forwards its options to a view model as a FileRequested event. Every launcher result, permission
 * answer and prompt choice is also sent to the view model as an event. The view model's result
 * flow, collected from load, emits actions that performUiAction turns into a prompt, a permission
 * request, a launcher launch, or a resolve or reject of the saved call. The launchers are assigned
 * in load, so load has to run before any pick is launched.
 */
package com.fendator.capacitor.plugin.filePicker

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.getcapacitor.JSArray
import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.PermissionState
import com.getcapacitor.annotation.CapacitorPlugin
import com.getcapacitor.annotation.Permission
import com.getcapacitor.annotation.PermissionCallback
import com.fendator.capacitor.plugin.filePicker.contract.PickFilesContract
import media.MediaType
import com.fendator.capacitor.plugin.filePicker.ui.BottomDialogFragment
import app.filepicker.FilePickerAction
import app.filepicker.FilePickerEvent
import app.filepicker.MediaFactory
import app.filepicker.FilePickerViewModel
import app.filepicker.FromCamera
import app.filepicker.FromFiles
import app.filepicker.FromGallery
import app.filepicker.GalleryChosen
import app.filepicker.CameraChosen
import app.filepicker.ErrorResult
import app.filepicker.CameraAvailable
import app.filepicker.FilesPicked

/**
 * Declares the camera permission under an alias, so getPermissionState and
 * requestPermissionForAliases can refer to it by PERMISSION_CAMERA.
 */
@CapacitorPlugin(
    name = "FendatorFilePicker",
    permissions = [
        Permission(alias = FendatorFilePicker.PERMISSION_CAMERA, strings = [Manifest.permission.CAMERA]),
    ],
)
class FendatorFilePicker : Plugin() {
    companion object {
        const val ACTION_SHEET_ID = "capacitorModalsActionSheet"

        const val PERMISSION_CAMERA = "permissionCamera"
        const val CAMERA_CALLBACK_FUNCTION_NAME = "cameraPermissionCallback"

        /**
         * Option names read from the JavaScript call in pickFiles.
         */
        const val KEY_FILE_TYPE = "requestedFileType"
        const val KEY_SOURCE = "source"
        const val KEY_LABEL_HEADER = "promptLabelHeader"
        const val KEY_LABEL_PICK = "promptLabelPick"
        const val KEY_LABEL_RECORD = "promptLabelRecord"
        const val KEY_LIMIT = "limit"

        /**
         * Keys of the object that each picked file becomes, all placed under OUT_KEY_FILES when
         * the call is resolved.
         */
        const val OUT_KEY_FILES = "files"
        const val OUT_KEY_PATH = "path"
        const val OUT_KEY_WEB_PATH = "webPath"
        const val OUT_KEY_NAME = "name"
        const val OUT_KEY_MIME_TYPE = "mimeType"
    }

    private var pickMediaItemLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    private var pickFilesLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Kept in a field so that performUiAction can set allowMultiple right before it launches
     * pickFilesLauncher with this contract.
     */
    private val pickFilesContract = PickFilesContract()
    private var takePictureLauncher: ActivityResultLauncher<Uri>? = null
    private var takeVideoLauncher: ActivityResultLauncher<Uri>? = null

    /**
     * Lazy, so activity, bridge and context are first read when an event arrives or when load
     * starts collecting the result flow.
     */
    private val viewModel by lazy {
        // Capturing is only offered when the device has any camera
        val hasCamera =
            activity.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        FilePickerViewModel(
            hasCamera,
            MediaFactory.createPortablePathCreator(bridge),
            MediaFactory.createTempFileProvider(context),
        )
    }

    /**
     * A single fragment is reused for every prompt, and showMediaPickPrompt replaces its header
     * and items each time.
     */
    private val bottomDialogFragment by lazy { BottomDialogFragment() }

    @PermissionCallback
    fun cameraPermissionCallback(call: PluginCall) {
        // Any state other than GRANTED, including one still waiting for a prompt, is reported as a
        // denial.
        viewModel.onEvent(
            if (getPermissionState(PERMISSION_CAMERA) == PermissionState.GRANTED) {
                FilePickerEvent.CameraPermissionGranted
            } else {
                FilePickerEvent.CameraPermissionDenied
            },
        )
    }

    override fun load() {
        super.load()

        // The single-item picker yields a null uri when nothing is chosen, and listOfNotNull turns
        // that into an empty list.
        pickMediaItemLauncher = bridge.registerForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
            ActivityResultCallback { uri ->
                viewModel.onEvent(FilePickerEvent.FileItemsPicked(listOfNotNull(uri)))
            },
        )
        // Unlike the media pickers, this result is passed on with false as the second
        // FileItemsPicked argument.
        pickFilesLauncher = bridge.registerForActivityResult(
            pickFilesContract,
            ActivityResultCallback { uris ->
                viewModel.onEvent(FilePickerEvent.FileItemsPicked(uris, false))
            },
        )
        // Both capture contracts write into the uri passed at launch and report only whether the
        // capture succeeded.
        takePictureLauncher = bridge.registerForActivityResult(
            ActivityResultContracts.TakePicture(),
            ActivityResultCallback { isSuccess ->
                viewModel.onEvent(FilePickerEvent.NewMediaItemTaken(isSuccess))
            },
        )
        takeVideoLauncher = bridge.registerForActivityResult(
            ActivityResultContracts.CaptureVideo(),
            ActivityResultCallback { isSuccess ->
                viewModel.onEvent(FilePickerEvent.NewMediaItemTaken(isSuccess))
            },
        )

        // The collector runs for the life of the activity's lifecycleScope and hands each emitted
        // action to performUiAction.
        bridge.launchWithLifecycle {
            viewModel.result.collect(::performUiAction)
        }
    }

    fun performUiAction(action: FilePickerAction) {
        when (action) {
            is FilePickerAction.Idle -> Unit
            is FilePickerAction.Prompt -> showMediaPickPrompt(
                header = action.header,
                pickLabel = action.pickLabel,
                recordLabel = action.recordLabel,
                onCancel = { viewModel.onEvent(FilePickerEvent.CancelRequest.Cancelled) },
                onClick = { item ->
                    when (item) {
                        // The indexes follow the order of items given in showMediaPickPrompt: 0 is
                        // pickLabel and 1 is recordLabel.
                        0 -> viewModel.onEvent(GalleryChosen)
                        1 -> viewModel.onEvent(CameraChosen)
                    }
                },
            )
            is CameraAvailable ->
                requestPermission(
                    arrayOf(PERMISSION_CAMERA),
                    savedLastCall,
                    CAMERA_CALLBACK_FUNCTION_NAME,
                )
            is FromCamera ->
                when (action.type) {
                    // The action's uri is the destination the camera app writes to, and the
                    // outcome comes back as NewMediaItemTaken.
                    MediaType.IMAGE -> takePictureLauncher?.launch(action.uri)
                    MediaType.VIDEO -> takeVideoLauncher?.launch(action.uri)
                }
            is FromGallery -> {
                // A limit of 1 or less uses the single item picker
                val launcher =
                    if (action.limit > 1) {
                        // For example, a limit of 5 registers PickMultipleVisualMedia(5) under the
                        // saved call's callbackId, while a limit of 1 reuses
                        // pickMediaItemLauncher.
                        activity.activityResultRegistry.register(
                            /* key = */
                            savedLastCall.callbackId,
                            /* baseContract = */
                            ActivityResultContracts.PickMultipleVisualMedia(action.limit),
                            /* callback = */
                            { uris -> viewModel.onEvent(FilePickerEvent.FileItemsPicked(uris)) },
                        )
                    } else {
                        pickMediaItemLauncher
                    }
                launcher?.launch(
                    PickVisualMediaRequest(
                        when (action.type) {
                            // The media type picks the picker's filter, so a single request never
                            // mixes images and videos.
                            MediaType.IMAGE -> ActivityResultContracts.PickVisualMedia.ImageOnly
                            MediaType.VIDEO -> ActivityResultContracts.PickVisualMedia.VideoOnly
                        },
                    ),
                )
            }
            is FromFiles -> {
                // Set before the launch so that the contract uses this request's value rather than
                // the previous one.
                pickFilesContract.allowMultiple = action.allowMultiple
                pickFilesLauncher?.launch(action.mimeTypes)
            }
            is FilesPicked -> {
                // Each file maps to an object with path, webPath, name and mimeType, in the order
                // the view model listed them.
                val files =
                    JSArray().apply {
                        action.files.forEach { file ->
                            put(
                                JSObject().apply {
                                    put(
                                        OUT_KEY_PATH,
                                        file.path,
                                    )
                                    put(
                                        OUT_KEY_WEB_PATH,
                                        file.portablePath,
                                    )
                                    put(
                                        OUT_KEY_NAME,
                                        file.name,
                                    )
                                    put(
                                        OUT_KEY_MIME_TYPE,
                                        file.mimeType,
                                    )
                                },
                            )
                        }
                    }
                // For example, two picked files resolve the saved call with { files: [obj1, obj2]
                // }, and no picked files gives an empty array.
                JSObject().apply { put(OUT_KEY_FILES, files) }
                    .let { savedLastCall.resolve(it) }
            }
            is ErrorResult ->
                savedLastCall.reject(action.message)
        }
    }

    @PluginMethod
    fun pickFiles(call: PluginCall) {
        // Saved because the result arrives later, through the flow, where performUiAction
        // resolves, rejects or requests permission using savedLastCall.
        saveCall(call)
        // Options the caller left out are passed on as null, leaving defaults to the view model.
        viewModel.onEvent(
            FilePickerEvent.FileRequested(
                call.getString(KEY_FILE_TYPE),
                call.getString(KEY_SOURCE),
                call.getInt(KEY_LIMIT),
                call.getString(KEY_LABEL_HEADER),
                call.getString(KEY_LABEL_PICK),
                call.getString(KEY_LABEL_RECORD),
            ),
        )
    }

    fun requestPermission(
        aliases: Array<String>,
        call: PluginCall,
        callbackName: String,
    ) {
        requestPermissionForAliases(aliases, call, callbackName)
    }

    private fun showMediaPickPrompt(
        header: String,
        pickLabel: String,
        recordLabel: String,
        onCancel: () -> Unit,
        onClick: (Int) -> Unit,
    ) {
        bottomDialogFragment.setHeader(header)
        bottomDialogFragment.setItems(
            listOf(pickLabel, recordLabel),
            onClick = onClick,
            onCancel = onCancel,
        )
        // Without an activity the sheet is not shown, so neither onClick nor onCancel fires and
        // the view model gets no event.
        activity?.let { bottomDialogFragment.show(it.supportFragmentManager, ACTION_SHEET_ID) }
    }
}
