/*
 * Shows basket rows in a list and hides rows that BasketManager marks for deletion. createAdapter
 * hooks a HideMarkedItemsListener for the DiscreetCellAdapter into the singleton's shared listener
 * list, and onDestroy takes it out again, so the listener lives only as long as this fragment. The
 * remaining overrides supply the screen layout, a fixed header and a fixed bottom container, and
 * turn off transition animations.
 */
package com.priviza.extension.olo.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.cell.CellListFragment;
import com.priviza.android.cell.CursorViewHandler;
import com.priviza.extension.olo.basket.BasketManager;
import com.priviza.extension.swipe.DiscreetCellAdapter;
import com.priviza.extension.swipe.HideMarkedItemsListener;
import com.mellatra.android.R;

public class BasketFragment extends CellListFragment {

	/**
	 * Non-null only from the moment createAdapter builds a DiscreetCellAdapter until onDestroy; it
	 * is the exact object that must be removed from the shared list.
	 */
	private HideMarkedItemsListener hideListener;

	@Override
	public CursorViewHandler createAdapter(Activity activity) {

		final CursorViewHandler basicAdapter = super.createAdapter(activity);

		// Other adapter types get no listener, which leaves hideListener null so onDestroy skips
		// the removal.
		if (basicAdapter instanceof DiscreetCellAdapter) {
			final DiscreetCellAdapter adapter =
					(DiscreetCellAdapter) basicAdapter;
			final BasketManager basketInfo = BasketManager.getInstance();

			// The listener goes into the singleton's shared list, so every deletion mark from
			// BasketManager reaches this adapter. It is removed again in onDestroy.
			hideListener = new HideMarkedItemsListener(adapter);
			basketInfo.markForDeletionListeners.add(hideListener);

		}

		return basicAdapter;
	}

	@Override
	public void onDestroy() {
		if (hideListener != null) {
			BasketManager.getInstance().markForDeletionListeners.remove(hideListener);
			hideListener = null;
		}
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		final View v = getView();
		if (v != null) {
			ViewGroupUtilsApi14.registerSupportActionBar(this);
		}
	}

	@Override
	public View onCreateFixedBottomView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
		return layoutInflater.inflate(R.layout.view_bottom_container_basket, viewGroup, false);
	}

	@Override
	public View onCreateFixedTopView(LayoutInflater inflater, final ViewGroup container) {
		return inflater.inflate(R.layout.view_basket_header, container, false);
	}

	@Override
	public int getLayoutResId() {
		return R.layout.screen_basket_list;	
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// no transition animation for this screen.
		return null;
	}
}
