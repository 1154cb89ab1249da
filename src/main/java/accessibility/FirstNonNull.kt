package accessibility

/** Default combiner: keeps the existing value if already set, otherwise accepts the new one. */
internal object FirstNonNull : (Any?, Any?) -> Any? {
    /**
     * A null old value is replaced even when the new one is also null.
     */
    override fun invoke(oldValue: Any?, newValue: Any?): Any? {
        return oldValue ?: newValue
    }
}
