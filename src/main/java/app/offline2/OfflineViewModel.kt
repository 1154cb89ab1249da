/*
 * Wraps a key-value store for offline content in coroutine operations that report back through
 * callbacks. Each call launches on the view model's scope, so work still running when the view
 * model is cleared is cancelled and its callback is not run. Saving can first pass the value
 * through the resource manager, and deleting can first drop a key's cached resources.
 */
package app.offline2

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.kvstore.KvStore
import app.offline.OfflineResourceCache
import app.offline.OfflineResourceManager
import com.getcapacitor.Bridge
import com.fendator.capacitor.app.App
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class OfflineViewModel(
  private val applicationContext: Context,
  private val offlineResourceManager: OfflineResourceManager,
) : ViewModel() {

  /**
   * The store is only created when an operation first needs it, not when the view model is built.
   */
  private val cache: KvStore by lazy { KvStore.createStore(applicationContext) }

  fun readCached(key: String, onComplete: (KvStore.Result) -> Unit): Job = viewModelScope.launch {
    onComplete(cache.get(key))
  }

  fun readMetadata(key: String, onComplete: (KvStore.Result) -> Unit): Job = viewModelScope.launch {
    onComplete(cache.getMetadata(key))
  }

  /**
   * Deletes the expired entries only.
   */
  fun deleteExpired(): Job = viewModelScope.launch {
    cache.deleteExpired()
  }

  fun deleteEntry(key: String, deleteResource: Boolean, onComplete: (KvStore.Result) -> Unit): Job = viewModelScope.launch {
    if (deleteResource) {
      // Cached resources are removed before the store entry, so the callback runs only after both
      // steps.
      offlineResourceManager.deleteCached(key)
    }
    onComplete(cache.delete(key))
  }

  fun saveEntry(
    key: String,
    value: String,
    offline: Boolean,
    parseThirdPartyResources: Boolean,
    parseLocalResources: Boolean,
    expiry: Long?,
    onComplete: (KvStore.Result) -> Unit,
  ): Job = viewModelScope.launch {
    // Resource parsing runs only when third-party parsing is on; otherwise the value is stored
    // unchanged and the local-resources flag has no effect.
    val optimizedValue = if (parseThirdPartyResources) {
      offlineResourceManager.cacheResources(key, value, offline, parseLocalResources, (applicationContext as App).httpClient)
    } else value
    onComplete(cache.put(key, optimizedValue, offline, expiry))
  }

  companion object {

    /**
     * Builds the view model from the bridge's application context and a resource cache made from
     * the same bridge.
     */
    fun create(bridge: Bridge): OfflineViewModel {
      val applicationContext = bridge.context.applicationContext
      return OfflineViewModel(
        applicationContext = applicationContext,
        offlineResourceManager = OfflineResourceCache.create(bridge),
      )
    }
  }
}
