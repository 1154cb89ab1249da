package app.resources;

public interface StateOwner extends androidx.lifecycle.r_2 {

    StateHolder getStateHolder();

}
