/*
 * Combines List with ImmutableCollection and the Kotlin marker, adding no methods.
 */
package collect;

import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface ImmutableList extends List, ImmutableCollection, KMappedMarker {
}
