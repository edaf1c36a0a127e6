package com.priviza.extension.swipe;

import androidx.recyclerview.widget.RecyclerView;

import com.priviza.android.cell.CellAdapter;
import com.priviza.extension.olo.basket.BasketManager;

import java.lang.reflect.Field;
import java.util.BitSet;

/**
 * Adapter that hides underlying items by position. Every position the RecyclerView supplies is
 * mapped past the hidden ones before use.
 */
public class DiscreetCellAdapter extends CellAdapter<Object>
{
	/**
	 * Represents the positions that are to be hidden from view.  Stored as a {@link BitSet} because
	 * the simplicity and speed of the interface of the data structure {@code #BitSet}  fits the needs of this
	 * class perfectly.  Because the adapter data is deleted asynchronously, each index represented
	 * contains the items that are pending deletion.  Once the items are truly removed from the list,
	 * the bits that are currently set to {@code #true} will be cleared wholesale.
	 */
	public final BitSet hiddenPositions = new BitSet();

	public void hideItem(int index) {
		hiddenPositions.set(index);
	}

	public void showItem(int index) {
		hiddenPositions.clear(index);
	}

	public DiscreetCellAdapter() {
		this(1);
	}

	public DiscreetCellAdapter(int typeCount)
	{
		super(typeCount);
		// Keeps the hidden bits in step with the data changes this adapter itself reports.
		registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged()
			{
				super.onChanged();
				// A full change invalidates every index. The bits are therefore dropped, and
				// BasketManager replays the items still marked for deletion.
				hiddenPositions.clear();
				BasketManager.getInstance().replayMarkingForDeletion();
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount)
			{
				// Guards against a negative start, which would make BitSet throw
				// IndexOutOfBoundsException.
				if (positionStart > -1 && itemCount > 0) {
					int discreetStart = determineDiscreetPositionFor(positionStart);
					int discreetEnd = discreetStart + itemCount;
					hiddenPositions.clear(discreetStart, discreetEnd);
				}
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount)
			{
				if (positionStart > -1 && itemCount > 0) {
					int discreetStart = determineDiscreetPositionFor(positionStart);
					int discreetEnd = discreetStart + itemCount;
					// A removed range is recorded as hidden, so getItemCount drops by itemCount.
					hiddenPositions.set(discreetStart, discreetEnd);
				}
			}
		});
	}

	@Override
	public int getItemViewType(int position)
	{
		// The view type must come from the same underlying index that gets bound.
		int discreetPosition = determineDiscreetPositionFor(position);
		return super.getItemViewType(discreetPosition);
	}

	@Override
	public void onBindViewHolder(CellViewHolder holder, int position) {
		int discreetPosition = determineDiscreetPositionFor(position);
		boolean changed = position!=discreetPosition;

		// The holder's position is swapped to the underlying index only for the bind. It is then
		// restored so RecyclerView's bookkeeping stays on the visible position.
		if (changed) {
			setPosition(holder, discreetPosition);
		}

		super.onBindViewHolder(holder, discreetPosition);

		if (changed) {
			setPosition(holder, position);
		}
	}

	/**
	 * Overwrites the private position field of the holder so that it can be bound
	 * against a position other than the one the RecyclerView assigned.
	 */
	public static void setPosition(RecyclerView.ViewHolder holder, int position) {
		// Reflection failures are ignored, and the bind then runs with the holder's position
		// unchanged.
		try {
			Class candidate = RecyclerView.ViewHolder.class;
			Field field = candidate.getDeclaredField("mPosition");
			field.setAccessible(true);
			field.set(holder, position);
		} catch (ReflectiveOperationException ignore) { }
	}

	@Override
	public int getItemCount()
	{
		int actualCount = super.getItemCount();
		int hiddenItemCount = hiddenPositions.cardinality();
		// Example: 5 items with bits 1 and 3 set report a count of 3.
		return actualCount-hiddenItemCount;
	}

	/**
	 * Returns what the position of the corresponding discreet item would be if all the
	 * hidden positions were not taken into consideration.
	 *
	 * @param positionStart the starting discreet position or index of the range
	 * @return the position of the discreet item taking into consideration the
	 * positions of items concealed
	 */
	public int determineDiscreetPositionFor(int positionStart) {
		int discreetPosition = positionStart;
		// The loop bound grows as hidden bits are found, so runs of hidden items are skipped.
		// Example: hidden {1,3} maps 0→0, 1→2 and 2→4.
		for (int i = 0; i <= discreetPosition; i++) {
			boolean hidden = hiddenPositions.get(i);
			if (hidden) {
				discreetPosition += 1;
			}
		}
		return discreetPosition;
	}

	@Override
	public Cell getCellForViewType(int position)
	{
		return super.getCellForViewType(position);
	}
}
