package com.priviza.android.form;

/**
 * An interface that allows you to use this particular contract in event listeners
 * to access essential methods of the form pieces.
 */
public interface FieldAssignmentContract extends FieldInputHolder {

    /**
     * Returns the id of this model piece.
     *
     * @return A unique id representing this instance
     */
    int getId();

    /**
     * Notifies any data change listener that a data update has occurred.
     */
    void notifyDataChangeListener();
}
