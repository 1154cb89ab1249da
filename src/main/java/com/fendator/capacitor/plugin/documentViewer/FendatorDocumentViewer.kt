/*
 * Web-callable plugin that opens a document URL through a lazily created PdfViewerPresenter and
 * resolves or rejects the call from the presenter's result callback. On destroy, the presenter is
 * asked to delete shared documents before Plugin teardown runs.
 */
package com.fendator.capacitor.plugin.documentViewer

import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

@CapacitorPlugin(name = "FendatorDocumentViewer")
class FendatorDocumentViewer : Plugin() {

    companion object {

        const val KEY_URL = "url"

        const val KEY_USE_IN_APP_VIEWER = "useInAppPdfViewer"

        const val KEY_DOWNLOAD_ENABLED = "pdfDownloadEnabled"

        const val ERROR_MISSING_KEY_URL = "Must provide a url to open"
    }

    /**
     * Reading presenter here creates it if launch was never called.
     */
    override fun handleOnDestroy() {
        this.presenter.deleteSharedDocuments()
        super.handleOnDestroy()
    }

    private val presenter: PdfViewerPresenter by lazy {
        PdfViewerPresenter.createFromBridge(this.bridge)
    }

    @PluginMethod
    fun launch(call: PluginCall) {
        val url = call.getString(KEY_URL)
        if (url == null) {
            call.reject(ERROR_MISSING_KEY_URL)
            return
        }

        // Missing flags default to false, so the in-app viewer and the download button are opt-in.
        val useInAppViewer = call.getBoolean(KEY_USE_IN_APP_VIEWER) ?: false
        val showDownloadedShareButton = call.getBoolean(KEY_DOWNLOAD_ENABLED) ?: false

        this.presenter.presentDocument(
            url,
            useInAppViewer,
            showDownloadedShareButton,
        ) { result: PdfViewerPresenter.PdfResult ->
            when (result) {
                is PdfViewerPresenter.PdfResult.Success -> {
                    call.resolve()
                }

                is PdfViewerPresenter.PdfResult.Error -> {
                    // Clears the URL held on the presenter's companion before rejecting with the
                    // presenter's message.
                    PdfViewerPresenter.currentUrl = ""
                    call.reject(result.message)
                }
            }
        }
    }
}
