package com.priviza.android.state;

/**
 * An interface representing "packaged" data with which to initialize a component.
 * The component should never change really... It could be "re-initialized" by
 *  assigning a new component for different settings.
 */
public interface ImmutableState {
}
