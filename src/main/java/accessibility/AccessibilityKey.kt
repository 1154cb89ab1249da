/*
 * Pairs a string key with an enabled flag, which is set only by the constructors, and a combiner
 * that merges an old value with a new one.
 */
package accessibility

import kotlin.reflect.KProperty

class AccessibilityKey(
    val key: String,
    private val combiner: (Any?, Any?) -> Any? = FirstNonNull,
) {
    var enabled: Boolean = false
        private set

    constructor(key: String, enabled: Boolean) : this(key, FirstNonNull) {
        this.enabled = enabled
    }

    constructor(key: String, enabled: Boolean, combiner: (Any?, Any?) -> Any?) : this(key, combiner) {
        this.enabled = enabled
    }

    /**
     * With the default FirstNonNull combiner, combine(null, 5) gives 5 and combine(3, 5) keeps 3.
     */
    fun combine(oldValue: Any?, newValue: Any?): Any? =
        combiner(oldValue, newValue)

    fun dispatch(node: PropertyReceiver, property: KProperty<*>, value: Any?) {
        node.set(this, value)
    }

    override fun toString(): String = "AccessibilityKey: $key"
}
