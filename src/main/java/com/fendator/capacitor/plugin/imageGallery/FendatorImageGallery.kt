package com.fendator.capacitor.plugin.imageGallery

import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin

import org.json.JSONException
import org.json.JSONObject

/**
 * Image Gallery Plugin for Capacitor
 * 
 * A native image gallery plugin that shows a list of images
 * with support for downloading and sharing.
 */
@CapacitorPlugin(
  name = "FendatorImageGallery",
  permissions = []
)
class FendatorImageGallery : Plugin() {
  
  companion object {
    const val KEY_IMAGES = "images"
    const val KEY_DISPLAY_INDEX = "displayIndex"
    const val KEY_DOWNLOAD_ENABLED = "downloadEnabled"
    const val KEY_SHARE_ENABLED = "shareEnabled"
  }

  /**
   * Built on first use, because the bridge is only available once the plugin has been loaded.
   */
  private val presenter by lazy {
    ImageGalleryPresenter.createPresenter(bridge)
  }

  /**
   * Opens the image gallery with the specified images and options.
   *
   * @param call Plugin call with parameters:
   *   - images: Array of image objects with url property
   *   - displayIndex: Optional 0-based index of initially displayed image (default: 0)
   *   - downloadEnabled: Optional download functionality enablement (default: false)
   *   - shareEnabled: Optional share functionality enablement (default: false)
   */
  @PluginMethod
  @Throws(JSONException::class)
  fun openGallery(call: PluginCall) {
    val imagesArray = call.getArray(KEY_IMAGES)?.toList<JSONObject>() ?: emptyList()

    // An empty or missing images array resolves the call without opening anything.
    if (imagesArray.isEmpty()) {
      call.resolve()
      return
    }

    // Each option may be null when absent; the presenter applies the defaults.
    val displayIndex = call.getInt(KEY_DISPLAY_INDEX)
    val downloadEnabled = call.getBoolean(KEY_DOWNLOAD_ENABLED)
    val shareEnabled = call.getBoolean(KEY_SHARE_ENABLED)
    
    // The call resolves as soon as the gallery is requested, so the caller never learns about
    // later download or share results.
    presenter.showGallery(imagesArray, displayIndex, downloadEnabled, shareEnabled)
    
    // Resolve plugin call right after the gallery was requested
    call.resolve()
  }
}
