/*
 * Drives selection and activation of RecyclerView items from key events such as the D-pad, Enter
 * and gamepad A. On the first event onKey finds the RecyclerView, caches it, and attaches a
 * LinearSnapHelper when the list has no fling listener. Each event then focuses the item at
 * selectedItem. Up and down keys go to tryToMoveSelection, which moves that index and scrolls to
 * it. Confirm keys click on key-up, or long-click during a long press; longClickPerformed is
 * shared between the down and up events so that a long press is not followed by a click.
 */
package com.mellatra.android.view;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.transition.ViewGroupUtilsApi14;

public class RecyclerViewKeyboardListener implements View.OnKeyListener {
    public int selectedItem = 0;
    public RecyclerView localRecyclerView;
    public final SnapHelper helper = new LinearSnapHelper();
    private boolean longClickPerformed = false;

    private boolean isALongPress(KeyEvent event) {
        return (event.getFlags() & KeyEvent.FLAG_LONG_PRESS) == KeyEvent.FLAG_LONG_PRESS;
    }

    public boolean isConfirmButton(KeyEvent event) {
        int keyCode = event.getKeyCode();
        return (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                keyCode == KeyEvent.KEYCODE_ENTER ||
                keyCode == KeyEvent.KEYCODE_BUTTON_A);
    }

    public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        // The RecyclerView is looked up lazily on the first key event.
        if (localRecyclerView == null) {
            if (v instanceof RecyclerView) {
                localRecyclerView = (RecyclerView) v;
            } else {
                localRecyclerView = (RecyclerView) ViewGroupUtilsApi14.getLastViewBeforeType(v, RecyclerView.class, 5);
            }
            // If no RecyclerView is found, the event is left unhandled and the lookup runs again
            // on the next key.
            if (localRecyclerView == null) {
                return false;
            }
            // SnapHelper.attachToRecyclerView throws IllegalStateException when an OnFlingListener
            // is already set, so a list that has its own fling handling is left alone.
            if (localRecyclerView.getOnFlingListener() == null) {
                helper.attachToRecyclerView(localRecyclerView);
            }
        }
        RecyclerView recyclerView = localRecyclerView;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The holder is null when selectedItem is not laid out, for example after a scroll; focus
        // is then left where it is.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(selectedItem);
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
        }
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (isConfirmButton(keyEvent)) {
                // The long-press flag only arrives on a repeated down event because startTracking
                // was called on the first down of the same press.
                if (isALongPress(keyEvent)) {
                    if (viewHolder != null) {
                        viewHolder.itemView.performLongClick();
                        longClickPerformed = true;
                    }
                } else {
                    keyEvent.startTracking();
                    // A repeat count of 0 marks a fresh press, so a flag left over from an earlier
                    // long press is cleared here.
                    if (keyEvent.getRepeatCount() == 0) {
                        longClickPerformed = false;
                    }
                }
                // Confirm keys are consumed on key-down whether or not a holder exists.
                return true;
            }
            if (adapter != null) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return tryToMoveSelection(recyclerView, layoutManager, 1, adapter);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    return tryToMoveSelection(recyclerView, layoutManager, -1, adapter);
                }
            }
        } else if (keyEvent.getAction() == KeyEvent.ACTION_UP && isConfirmButton(keyEvent)) {
            // The click fires on release only if this press did not already trigger a long click
            // and the item is laid out.
            if (!isALongPress(keyEvent) && !longClickPerformed && viewHolder != null) {
                viewHolder.itemView.performClick();
                return true;
            }
        }
        return false;
    }

    public boolean tryToMoveSelection(RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager, int offset, RecyclerView.Adapter adapter) {
        // The move is refused at either end, e.g. selectedItem 0 with offset -1 gives -1, and
        // selectedItem 4 with 5 items and offset 1 gives 5; both return false so the key is
        // reported unhandled.
        int newPos = selectedItem + offset;
        if (newPos < 0 || newPos >= adapter.getItemCount()) {
            return false;
        }
        // Both the old and the new positions are notified so the adapter rebinds each of them
        // after the index changes.
        adapter.notifyItemChanged(selectedItem);
        selectedItem = newPos;
        adapter.notifyItemChanged(selectedItem);
        recyclerView.smoothScrollToPosition(selectedItem);
        return true;
    }
}
