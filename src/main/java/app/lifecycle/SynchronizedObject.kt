package app.lifecycle

/** The lock object for `synchronized` blocks; on the JVM any object serves as a monitor. */
internal typealias SynchronizedObject = Any
