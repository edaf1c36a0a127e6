package com.mellatra.android.collapsible.external;

import android.view.View;
import android.widget.Checkable;

import com.thoughtbot.expandablecheckrecyclerview.listeners.OnChildCheckChangedListener;

public abstract class CheckableChildViewHolder<T> extends ChildViewHolder<T> implements View.OnClickListener {
    public Checkable checkable;
    public OnChildCheckChangedListener listener;

    public CheckableChildViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    /**
     * Get the Checkable view that represents the checked state of this ChildViewHolder.
     *
     * @return a Checkable view
     */
    abstract public Checkable getCheckable();

    /**
     * Determines whether the Checkable for this ChildViewHolder is currently checked.
     *
     * @return true if the Checkable is checked, false otherwise
     */
    public boolean isChecked() {
        // checkable stays null until the first onBindViewHolder, so an unbound holder reports
        // unchecked.
        return (checkable != null && checkable.isChecked());
    }

    /**
     * Sets the Checkable state for this ChildViewHolder to a different value.
     *
     * @param isChecked true if the Checkable is checked, false otherwise
     */
    public void onBindViewHolder(boolean isChecked) {
        // The Checkable is fetched again on every bind so the field follows the current view.
        // getCheckable must not return null, or setChecked throws.
        checkable = getCheckable();
        checkable.setChecked(isChecked);
    }

    /**
     * Notifies the listener for this button that it should change.
     *
     * @param view View clicked on.
     */
    @Override public void onClick(View view) {
        // Clicks before the first bind are ignored. The state is toggled locally first, then the
        // listener gets the new state and the adapter position.
        if (checkable != null) {
            checkable.toggle();
            if (this.listener != null) {
                this.listener.onChildCheckChanged(view, checkable.isChecked(), getAdapterPosition());
            }
        }
    }

    /**
     * Set the OnChildCheckChangedListener to listen to this child's state change events.
     */
    public void setOnChildCheckedListener(OnChildCheckChangedListener listener){
        this.listener = listener;
    }
}
