package accessibility

/** A node that stores the values set for its accessibility keys. */
interface PropertyReceiver {
    operator fun set(key: AccessibilityKey, value: Any?)
}
