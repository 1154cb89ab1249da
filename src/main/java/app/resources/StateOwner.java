/*
 * Lifecycle owner that also exposes its saved-state registry through getStateHolder.
 */
package app.resources;

public interface StateOwner extends androidx.lifecycle.LifecycleOwner {

    androidx.savedstate.SavedStateRegistry getStateHolder();

}
