/*
 * A PagerAdapter that reuses page holders instead of creating a view for every page, and keeps
 * each page's view hierarchy state by position. instantiateItem takes a free holder from the pool,
 * adds its view to the container, lets the subclass bind it and then restores any saved state for
 * that position. destroyItem only removes the view, which frees the holder for reuse. saveState
 * records the attached holders into savedStates and wraps it in a Bundle, and restoreState puts
 * that map back. Subclasses supply the count, holder creation and binding.
 */
package pager

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.core.util.forEach
import androidx.viewpager.widget.PagerAdapter

abstract class ViewPagerAdapter : PagerAdapter() {

    companion object {
        private val TAG = ViewPagerAdapter::class.java.simpleName
    }

    /**
     * Pools are keyed by view type, but instantiateItem always uses key 0, so a single pool holds
     * every holder.
     */
    private val holders = SparseArray<ItemPool>()
    /**
     * A var because restoreState replaces the whole map; entries are keyed by keyFor(position).
     */
    private var savedStates = SparseArray<Parcelable>()

    /**
     * Builds a new list on each read by scanning every pool for holders whose view is currently in
     * the container.
     */
    private val attachedHolders: List<PageHolder>
        get() {
            val attachedHolders = mutableListOf<PageHolder>()
            holders.forEach { _, pool ->
                pool.items.forEach { holder ->
                    if (holder.isAttached) {
                        attachedHolders.add(holder)
                    }
                }
            }
            return attachedHolders
        }

    abstract fun getItemCount(): Int

    abstract fun createItem(parent: ViewGroup, viewType: Int): PageHolder

    abstract fun bindItem(holder: PageHolder, pos: Int)

    override fun getCount(): Int = getItemCount()

    override fun isViewFromObject(view: View, `object`: Any): Boolean =
        `object` is PageHolder
                && `object`.itemView === view

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and re-create every page, so each page is
     * bound again.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val poolKey = 0

        val pool = holders[poolKey]
            ?: ItemPool(this).also {
                holders.put(poolKey, it)
            }

        val holder = pool.obtainItem(container, poolKey)
        holder.attach(container, position)
        bindItem(holder, position)
        // Restoring after bindItem lets saved view state win over freshly bound values; a position
        // with no entry passes null, and nothing is restored.
        holder.restoreState(savedStates[keyFor(position)])

        return holder
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        if (`object` is PageHolder) {
            // No state is recorded here, so a page keeps its state only if saveState ran while it
            // was attached.
            `object`.detach(container)
        }
    }

    override fun saveState(): Parcelable {
        // The map is never cleared, so entries for pages detached since an earlier save stay in
        // it.
        attachedHolders.forEach { savedStates.put(keyFor(it.position), it.saveState()) }

        return Bundle().apply { putSparseParcelableArray(TAG, savedStates) }
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        if (state is Bundle) {
            state.classLoader = loader
            savedStates = state.getSparseParcelableArray<Parcelable>(TAG) ?: SparseArray()
        }

        super.restoreState(state, loader)
    }

    private fun keyFor(position: Int): Int = position

    abstract class PageHolder(
        val itemView: View
    ) {

        var position: Int = 0

        var isAttached: Boolean = false
            private set

        /**
         * Returns the inner array only for a Bundle written by saveState, which carries this TAG
         * key; any other input gives null.
         */
        private fun getSavedState(savedState: Parcelable?): SparseArray<Parcelable>? {
            return if (savedState is Bundle && savedState.containsKey(TAG)) {
                savedState.getSparseParcelableArray(TAG)
            } else {
                null
            }
        }

        fun attach(parent: ViewGroup, position: Int) {
            isAttached = true
            this.position = position
            parent.addView(itemView)
        }

        fun detach(parent: ViewGroup) {
            parent.removeView(itemView)
            isAttached = false
        }

        fun restoreState(savedState: Parcelable?) {
            val savedStates = getSavedState(savedState) ?: return

            itemView.restoreHierarchyState(savedStates)
        }

        fun saveState(): Parcelable {
            val savedStates = SparseArray<Parcelable>()
            itemView.saveHierarchyState(savedStates)

            return Bundle().apply { putSparseParcelableArray(TAG, savedStates) }
        }

        companion object {
            private val TAG = PageHolder::class.java.simpleName
        }
    }

    private class ItemPool(private val adapter: ViewPagerAdapter) {

        val items: MutableList<PageHolder> = mutableListOf()

        fun obtainItem(parent: ViewGroup, viewType: Int): PageHolder {
            // First fit: the first detached holder is reused whatever position it showed, because
            // bindItem rebinds it. The pool grows only to the largest number of pages attached at
            // once.
            for (i in 0..this.items.size - 1) {
                val item = this.items[i]
                if (!item.isAttached) {
                    return item
                }
            }

            val item = adapter.createItem(parent, viewType)
            this.items.add(item)
            return item
        }
    }
}
