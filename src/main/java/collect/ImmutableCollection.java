/*
 * Joins Java's Collection with Kotlin's mapped-type marker and declares no methods of its own.
 */
package collect;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface ImmutableCollection extends Collection, KMappedMarker {
}
