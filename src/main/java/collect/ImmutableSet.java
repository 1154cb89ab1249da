/*
 * Combines Set with ImmutableCollection and the Kotlin marker, adding no methods.
 */
package collect;

import java.util.Set;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface ImmutableSet extends Set, ImmutableCollection, KMappedMarker {
}
