/*
 * Opens a document URL either in an in-app PDF overlay or in another app. presentDocument is the
 * entry point: it resolves the URL's file kind and rejects failed validations. For a PDF it builds
 * a fresh overlay view model and PdfOverlayPresenter, then runs loadDocument in that view model's
 * scope. Any other kind goes to openWithExternalApp on Dispatchers.IO. Loaded documents become
 * currentSource, which the share and download buttons write into the shared_docs cache directory.
 * The lateinit overlay fields exist only after presentDocument has handled a PDF, so loadPdf,
 * loadDocument and downloadFileToDevice depend on that call coming first.
 */
package com.fendator.capacitor.plugin.documentViewer

import analytics.AnalyticsTracker
import share.ShareIntent
import app.offline.OfflineResourceCache
import app.offline.OfflineResourceManager
import app.ui2.OverlayController
import app.ui2.ProgressOverlay
import android.app.Activity
import com.getcapacitor.Bridge
import com.microsoft.intune.mam.client.app.MAMAlertDialogBuilder
import com.fendator.capacitor.R
import com.fendator.capacitor.app.App
import com.fendator.capacitor.plugin.analytics.event.AnalyticsSimpleEvent
import com.fendator.capacitor.plugin.imageGallery.overlay.ImageOverlayEvent
import com.fendator.capacitor.plugin.imageGallery.overlay.ImageOverlayView
import com.fendator.capacitor.plugin.imageGallery.overlay.ImageOverlayViewModel
import download.FileDownloader
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastHelper
import storage.FileOpenChecker
import okhttp3.OkHttpClient
import tracking.AnalyticsPlugin
import app.filetype.FileTypeDetector
import app.filetype.FileTypeResolver
import app.filetype.UrlCheckResult
import platform.PlatformSupport
import files.DefaultFileCreator
import files.FileCreator
import launcher.DefaultViewIntentLauncher
import launcher.ViewIntentLauncher
import java.io.File

@Suppress("TooManyFunctions")
class PdfViewerPresenter(
    private val activity: Activity,
    private val fileCreator: FileCreator,
    private val okHttpClient: OkHttpClient,
    private val offlineResourceManager: OfflineResourceManager,
    private val customHandlingUrlIdentifier: FileTypeDetector,
    private val viewIntentLauncher: ViewIntentLauncher,
    private val analytics: AnalyticsTracker,
) {
    /**
     * A PDF is held either as bytes with a file name or as a file already on disk, and toLocal
     * turns both into a File so that viewers, share intents and the open check can use one form.
     */
    sealed interface PdfSource {
        data class InMemory(
            val bytes: ByteArray,
            val fileName: String,
        ) : PdfSource

        data class Local(
            val file: File,
        ) : PdfSource

        /**
         * A Local source returns itself. An InMemory source is written into cacheDir under its
         * fileName. Any exception from the write yields null, so callers must treat null as a
         * failed write.
         */
        fun toLocal(
            fileCreator: FileCreator,
            cacheDir: File,
        ): Local? =
            when (val src = this) {
                is Local -> src
                is InMemory -> {
                    try {
                        Local(
                            fileCreator.write(src.bytes, cacheDir, src.fileName),
                        )
                    } catch (_: Exception) {
                        null
                    }
                }
            }
    }

    /**
     * Outcome passed to the callbacks of loadDocument, openWithExternalApp and presentDocument;
     * showUrl only checks whether it is an Error.
     */
    sealed interface PdfResult {
        data object Success : PdfResult

        data class Error(
            val message: String,
        ) : PdfResult
    }

    /**
     * Both fields are reassigned each time presentDocument accepts a new PDF URL, and reading
     * either one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var internalPdfView: PdfOverlayPresenter
    private lateinit var overlayViewModel: ImageOverlayViewModel
    /**
     * The last document handed to a viewer. Share and download do nothing with it while it is
     * null.
     */
    private var currentSource: PdfSource? = null

    /**
     * Each read calls createDir again instead of caching one File, so later writes go through
     * createDir even after deleteSharedDocuments has removed the directory.
     */
    private val cacheDir: File
        get() = fileCreator.createDir(activity.cacheDir, "shared_docs")

    /**
     * Lazy, so the overlay is created only when a load first takes the external-viewer path.
     */
    private val progressOverlay: OverlayController by lazy { ProgressOverlay(activity) }

    companion object factory {
        /** Url of the document that is currently being shown. */
        var currentUrl: String = ""

        /** Create a [PdfViewerPresenter] wired up with the Capacitor [Bridge]. */
        fun createFromBridge(bridge: Bridge): PdfViewerPresenter = createPdfViewerPresenter(bridge)

        /**
         * The defaults give the production file writer and intent launcher. The other
         * collaborators come from the bridge, and the application must be an App so its shared
         * httpClient can be reused.
         */
        fun createPdfViewerPresenter(
            bridge: Bridge,
            fileCreator: FileCreator = DefaultFileCreator(),
            viewIntentLauncher: ViewIntentLauncher = DefaultViewIntentLauncher(bridge.activity),
        ): PdfViewerPresenter {
            val activity = bridge.activity
            val httpClient = (bridge.activity.application as App).httpClient
            val offlineResources = OfflineResourceCache.create(bridge, fileCreator)
            val identifier = FileTypeResolver.create(bridge)
            val analyticsPlugin = AnalyticsPlugin.resolve(bridge)
            return PdfViewerPresenter(
                activity, fileCreator, httpClient, offlineResources,
                identifier, viewIntentLauncher, analyticsPlugin.presenter,
            )
        }
    }

    /**
     * Handles offline URLs. For a cached resource the bytes come from the offline cache, and the
     * name is the last path segment of the key with "_encrypted" removed. For example, a key
     * ending in "/report_encrypted.pdf" gives "report.pdf". Otherwise the key is taken as a file
     * path, and a missing file is an error.
     */
    private fun loadPdf(url: String): PdfResult {
        val cacheKey = offlineResourceManager.toResourceKey(url)
        val isCached = offlineResourceManager.isCachedResource(url)
        val source: PdfSource
        if (isCached) {
            val bytes =
                offlineResourceManager.loadCachedBytes(cacheKey)
                    ?: return PdfResult.Error("Failed to load PDF")
            source = PdfSource.InMemory(bytes, cacheKey.substringAfterLast('/').replace("_encrypted", ""))
        } else {
            val file = fileCreator.fileOf(cacheKey)
            if (!file.exists()) {
                return PdfResult.Error("Failed to load PDF")
            }
            source = PdfSource.Local(file)
        }

        currentSource = source
        // The overlay layout must exist before a source is loaded into it.
        internalPdfView.initLayout()
        internalPdfView.loadPdf(source)
        return PdfResult.Success
    }

    /**
     * When download is enabled the event is DOCUMENT_DOWNLOADED with "application/pdf: Saved".
     * Otherwise it is DOCUMENT_PREVIEWED with "Previewed". Both are tagged with the shared
     * currentUrl.
     */
    private fun downloadOrPreviewToAnalytics(isDownloadAvailable: Boolean) {
        val verb = if (isDownloadAvailable) "Saved" else "Previewed"
        val eventValue = if (isDownloadAvailable) "DOCUMENT_DOWNLOADED" else "DOCUMENT_PREVIEWED"
        analytics.track(
            AnalyticsSimpleEvent(eventValue, currentUrl, "application/pdf: $verb", "App"),
        )
    }

    /**
     * An InMemory source is written to disk again on every share press, and a failed write shares
     * nothing.
     */
    private fun shareFile() {
        currentSource?.toLocal(fileCreator, cacheDir)?.let {
            ShareIntent(activity).share(it.file)
        }
    }

    /**
     * Removes every file written for sharing, downloading or viewing. The result is false if
     * anything could not be deleted.
     */
    fun deleteSharedDocuments(): Boolean = cacheDir.deleteRecursively()

    /**
     * Writes the current source into cacheDir and picks the toast text by whether some app can
     * open it as a PDF. The DownloadFinished event and the analytics event still fire when there
     * is no source or the write fails.
     */
    fun downloadFileToDevice() {
        currentSource?.let {
            val localFile = it.toLocal(fileCreator, cacheDir) ?: return@let
            val text =
                if (FileOpenChecker(activity.contentResolver)
                        .canOpen(localFile.file, "application/pdf")
                ) {
                    R.string.DOCUMENT_DOWNLOADED_LOCAL
                } else {
                    R.string.DOCUMENT_DOWNLOADED
                }
            ToastHelper.showToast(activity, activity.resources.getString(text))
        }
        overlayViewModel.handleEvent(ImageOverlayEvent.DownloadFinished)
        downloadOrPreviewToAnalytics(true)
    }

    /**
     * Offline URLs short-circuit to loadPdf. Otherwise the file is downloaded, written to the
     * cache and shown either in-app or through an external app. Each path invokes the callback
     * once.
     */
    suspend fun loadDocument(
        url: String,
        useInAppViewer: Boolean,
        callback: (PdfResult) -> Unit,
    ) {
        if (offlineResourceManager.isOfflineUrl(url)) {
            callback(loadPdf(url))
            return
        }

        if (useInAppViewer) {
            internalPdfView.initLayout()
        } else {
            progressOverlay.show()
        }

        val downloadResult = FileDownloader.downloadFile(url, okHttpClient)

        // The progress overlay is shown only outside the in-app viewer, so it is hidden only
        // in that case, whether or not the download succeeded.
        if (!useInAppViewer) progressOverlay.hide()

        if (downloadResult == null) {
            // Only the in-app path laid out the in-app view before downloading, so only that
            // path has a view to reset.
            if (useInAppViewer) internalPdfView.reset()
            callback(PdfResult.Error("Unexpected error"))
            return
        }

        val localSource =
            PdfSource
                .InMemory(downloadResult.content, downloadResult.name)
                .toLocal(fileCreator, cacheDir)
        // This is assigned before the null check, so a failed write also clears any earlier
        // source, and share and download then do nothing.
        currentSource = localSource

        if (localSource == null) {
            callback(PdfResult.Error("Unexpected error"))
            return
        }

        if (useInAppViewer) {
            internalPdfView.loadPdf(localSource)
        } else {
            val result =
                viewIntentLauncher.launch(localSource.file, "application/pdf")
            // With no app able to view a PDF, the external path falls back to the in-app
            // viewer instead of failing.
            if (result == ViewIntentLauncher.LaunchResult.NO_ACTIVITIES_FOUND) {
                internalPdfView.initLayout()
                internalPdfView.loadPdf(localSource)
            } else {
                // Clearing the URL once another app has taken the document lets the same URL be
                // presented again later.
                currentUrl = ""
            }
        }
        callback(PdfResult.Success)
    }

    /**
     * Used for non-PDF kinds. An explicit mimeType wins over one derived from the URL, and if
     * neither exists an empty type is passed to the launcher. A missing viewer app shows a dialog
     * and reports an error.
     */
    suspend fun openWithExternalApp(
        url: String,
        mimeType: String?,
        callback: (PdfResult) -> Unit,
    ) {
        val downloadResult = FileDownloader.downloadFile(url, okHttpClient)
        if (downloadResult == null) {
            callback(PdfResult.Error("Unexpected error"))
            return
        }

        val source =
            PdfSource
                .InMemory(downloadResult.content, downloadResult.name)
                .toLocal(fileCreator, cacheDir)
        if (source == null) {
            callback(PdfResult.Error("Unexpected error"))
            return
        }

        val mime = mimeType ?: FileTypeResolver.mimetypeForUrl(url).orEmpty()
        val launchResult = viewIntentLauncher.launch(source.file, mime)
        if (launchResult == ViewIntentLauncher.LaunchResult.NO_ACTIVITIES_FOUND) {
            // presentDocument starts this on Dispatchers.IO; the dialog is shown on the main thread.
            withContext(Dispatchers.Main) {
                MAMAlertDialogBuilder(activity).apply {
                    setTitle(R.string.NO_APP_DOES_NOT_FOUND)
                    setMessage(R.string.NO_APP_TO_OPEN_DOES_NOT_EXIST)
                }.create().show()
            }
            callback(PdfResult.Error("Unexpected error"))
        } else {
            callback(PdfResult.Success)
        }
    }

    /**
     * The job runs in the current overlay view model's viewModelScope, so it is cancelled when
     * that view model is cleared.
     */
    fun launchOverlayJob(block: suspend () -> Unit): Job = overlayViewModel.viewModelScope.launch { block() }

    /**
     * Clearing currentUrl on error lets a later call retry the same URL instead of being ignored
     * as a duplicate.
     */
    fun showUrl(
        url: String,
        useInAppViewer: Boolean,
        downloadEnabled: Boolean,
        mimeType: String?,
    ) {
        presentDocument(url, useInAppViewer, downloadEnabled, mimeType) { result ->
            if (result is PdfResult.Error) {
                currentUrl = ""
            }
        }
    }

    fun presentDocument(
        url: String,
        useInAppViewer: Boolean,
        downloadEnabled: Boolean,
        mimeType: String? = null,
        callback: (PdfResult) -> Unit,
    ) {
        val identified = customHandlingUrlIdentifier.resolve(url, mimeType)
        if (identified is UrlCheckResult.UrlValidation) {
            callback(PdfResult.Error(identified.label))
            return
        }
        if (identified is UrlCheckResult.FileKind.Pdf) {
            // A repeat of the current PDF returns without calling the callback.
            if (url == currentUrl) return
            currentUrl = url
            // Every new PDF gets a new view model. Back resets the overlay, and the download and
            // share buttons call this presenter.
            overlayViewModel =
                ImageOverlayViewModel.create(
                    onBackPressed = { internalPdfView.reset() },
                    onDownloadPressed = this@PdfViewerPresenter::downloadFileToDevice,
                    onSharePressed = this@PdfViewerPresenter::shareFile,
                )
            val overlayView: ImageOverlayView =
                ImageOverlayView.create(overlayViewModel, activity)
            internalPdfView =
                PdfOverlayPresenter.create(activity, overlayView) {
                    updateOverlayState(downloadEnabled, useInAppViewer)
                    if (downloadEnabled) downloadOrPreviewToAnalytics(false)
                }
            launchOverlayJob {
                loadDocument(url, useInAppViewer, callback)
            }
        } else {
            // There is no overlay for non-PDF kinds, so this runs in a new IO scope that is not
            // tied to any view model.
            CoroutineScope(Dispatchers.IO).launch {
                openWithExternalApp(url, mimeType, callback)
            }
        }
    }

    /**
     * With downloadEnabled false and useInAppViewer true, no buttons show. With both false, share
     * shows, and download shows only if the platform supports it.
     */
    private fun updateOverlayState(
        downloadEnabled: Boolean,
        useInAppViewer: Boolean,
    ) {
        // Buttons appear when download is enabled or when the document is not shown in-app; the
        // download button additionally requires platform support.
        val showButtons = downloadEnabled || !useInAppViewer
        overlayViewModel.handleEvent(
            ImageOverlayEvent.SetShowDownloadButton(
                PlatformSupport.isDownloadSupported() && showButtons,
            ),
        )
        overlayViewModel.handleEvent(ImageOverlayEvent.SetShowShareButton(showButtons))
    }
}
