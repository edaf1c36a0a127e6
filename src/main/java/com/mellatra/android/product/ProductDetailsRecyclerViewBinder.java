package com.mellatra.android.product;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.bind.BundleCursor;
import com.priviza.android.model.AdapterViewInfo;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.BasketBridge;
import com.priviza.extension.olo.basket.StagedProduct;
import com.priviza.extension.olo.basket.StagedProductCache;
import com.mellatra.android.R;
import com.mellatra.android.collapsible.CollapsibleAdapter;
import com.mellatra.android.collapsible.ExpandableRecyclerViewBinder;
import com.mellatra.android.collapsible.external.CheckedExpandableGroup;
import com.mellatra.android.collapsible.external.SingleCheckExpandableGroup;
import com.mellatra.android.view.TextWithMoneyBinder;

import java.util.Arrays;
import java.util.List;

public class ProductDetailsRecyclerViewBinder extends ExpandableRecyclerViewBinder {
	/**
	 * The footer count follows hasExcessiveSodium, so getItemCount already reflects the new state
	 * here. With 10 items after the footer appears, the insert is at 9. After it goes and 9
	 * remain, the removal is at 9, the old last slot.
	 */
	private void adjustSodiumIconVisibility(final CollapsibleAdapter adapter,
			boolean hadExcessiveSodium, boolean hasExcessiveSodium) {
		if (!hadExcessiveSodium && hasExcessiveSodium) {
			adapter.notifyItemInserted(adapter.getItemCount() - 1);
		}
		if (hadExcessiveSodium && !hasExcessiveSodium) {
			adapter.notifyItemRemoved(adapter.getItemCount());
		}
	}

	private void adjustVisibilityAccordingly(CollapsibleAdapter adapter,
			StagedProduct product, CheckedExpandableGroup<Bundle> selectedGroup) {
		// The group just changed is never re-evaluated. Groups without any requires_this_id are
		// left as they are.
		for (CheckedExpandableGroup<Bundle> group : adapter.getGroups()) {
			if (group == selectedGroup) {
				continue;
			}

			// True iff this group has every member's +requires_this_id+ selected.
			boolean hiddenMustBeShown = true;
			// True iff there is at least one member of this group that has requires_this_id.
			boolean atLeastOneRequirement = false;

			for (Bundle bundle : group.getItems()) {
				String requiredOptionId = bundle.getString("requires_this_id");
				if (!StringUtil.isUsable(requiredOptionId)) {
					continue;
				}
				atLeastOneRequirement = true;
				if (product.isSelected(requiredOptionId)) {
					continue;
				}

				hiddenMustBeShown = false;
				break;
			}

			if (!atLeastOneRequirement) {
				continue;
			}

			// A single unmet requirement is enough to collapse, hide and exclude the whole group
			// from totals.
			if (hiddenMustBeShown) {
				adapter.showItem(group);
				product.selectOptions(group.getSelectedItems());
				product.permitInCalculation(group.getItems());
			} else {
				adapter.ensureCollapsed(group);
				adapter.hideItem(group);
				product.forbidFromCalculation(group.getItems());
			}
		}
	}

	private void expandRadioGroups(CollapsibleAdapter adapter) {
		for (CheckedExpandableGroup<Bundle> group : adapter.getGroups()) {
			if (group instanceof SingleCheckExpandableGroup) {
				adapter.ensureExpanded(group);
			}
		}
	}

	public static int getPreferredTextRes(AdapterViewInfo viewInfo, Cursor... cursors) {
		boolean isSuggestion = Boolean.parseBoolean(ViewGroupUtilsApi14.getValue("is_xsell", cursors));
		boolean isEditing = Boolean.parseBoolean(ViewGroupUtilsApi14.getValue("is_edit", cursors));
		// Suggestions always get "add"; only a non-suggestion edit gets "update".
		return isSuggestion || !isEditing ? R.string.add_item : R.string.update_item;
	}

	/**
	 * Will add change listeners to the group adapter, in order to ensure that the
	 * product fields are kept up to date, and will keep the +addView+ up to date
	 * with the changes in price and quantity.
	 */
	public void addOnChangeListeners(CollapsibleAdapter adapter, final StagedProduct product, TextView addView,
			final TextView quantityView, int priceModifierViewId) {
		adapter.addOnGroupCheckChangedListener((CheckedExpandableGroup<Bundle> group) -> {
			// We will need this later because we will need to compare it
			// to the value after we toggle the selected options.
			final boolean wasExcessiveSodium = product.hasExcessiveSodium();

			// First, turn off all of the options of this group in the product.
			product.deselectOptions(group.getItems());

			// Then, turn on the ones that are now marked as selected.
			final List<Bundle> nowSelected = group.getSelectedItems();
			product.selectOptions(nowSelected);

			// A single choice in a radio group may satisfy or break the
			// requirements of other groups, so show or hide those.
			if (group instanceof SingleCheckExpandableGroup) {
				// Visibility is only recomputed for exactly one selected option that has an id.
				if (nowSelected.size() == 1 && nowSelected.get(0).get("id") != null) {
					adjustVisibilityAccordingly(adapter, product, group);
				}
			}

			// The footer is notified only when the sodium state actually flips.
			adjustSodiumIconVisibility(adapter, wasExcessiveSodium, product.hasExcessiveSodium());
		});

		if (addView != null) {
			PriceAwareViewHolder holder = new PriceAwareViewHolder(addView, new TextWithMoneyBinder(priceModifierViewId), R.id.add_item);
			// Keep the price in step with the quantity typed into the quantity view.
			if (quantityView != null) {
				final IntransigentQuantityWatcher quantityWatcher
					= new IntransigentQuantityWatcher(holder);
				// Removing before adding keeps repeated binds from stacking watchers; this relies
				// on the watcher's equals.
				quantityView.removeTextChangedListener(quantityWatcher);
				quantityView.addTextChangedListener(quantityWatcher);
			}
			// Update the holder whenever the selected options change.
			adapter.addOnGroupCheckChangedListener(holder.getListener(product));
		}
	}

	/**
	 * Creates a {@code ProductModifiersAdapter} linked to the {@code StagedProduct}
	 * for the {@code product_id} found in the bundle or the cursor.
	 *
	 * @param viewInfo Passed along from the binding superclass.
	 * @param groups List of groups passed along here.
	 * @param dataSource Looked up for {@code product_id}.
	 * @param defaultValues Looked up first for {@code product_id}.
	 * @return A {@code ProductModifiersAdapter} linked to the staged product.
	 */
	@Override
	public CollapsibleAdapter createCollapsibleAdapter(AdapterViewInfo viewInfo,
			List<CheckedExpandableGroup<Bundle>> groups, Cursor dataSource, Bundle defaultValues) {
		ProductModifiersAdapter adapter = new ProductModifiersAdapter(viewInfo, groups);
		BundleCursor getter = BundleCursor.create(defaultValues);
		String productId = ViewGroupUtilsApi14.getValue("product_id", getter, dataSource);
		StagedProduct product = StagedProductCache.instance.getStagedProduct(productId);
		adapter.setCostLookupMap(product);
		return adapter;
	}

	/**
	 * Will verify that none of the checks found in +theirChecks+ are set.
	 */
	public boolean hasNoChecks(boolean[] theirChecks) {
		// An all-false array equals a fresh one. An empty array counts as having no checks.
		boolean[] clear =  new boolean[theirChecks.length];

		return Arrays.equals(theirChecks, clear);
	}

	@Override
	public boolean onBind(RecyclerView view, ViewInfo viewInfo, Cursor dataSource, Bundle defaultValues) {
		boolean dataSetChanged;
		String[] optionIds = new String[0];

		// The adapter already holds this data, so rebinding is skipped.
		if (ExpandableRecyclerViewBinder.isBackedBy(view.getAdapter(), dataSource)) {
			return true;
		} else {
			BundleCursor getter = BundleCursor.create(defaultValues);
			String productId = ViewGroupUtilsApi14.getValue("product_id", getter, dataSource);
			String vendorId = ViewGroupUtilsApi14.getValue("restaurant_id", getter, dataSource);

			StagedProduct product = StagedProductCache.instance.getStagedProduct(productId);
			// The product comes from a shared cache and may still hold selections from an earlier
			// bind.
			product.clearOptionSelections();
			product.setVendorId(vendorId);
			product.setResolver(ViewGroupUtilsApi14.create(view.getContext()));

			String preSelectedOptions = null;
			// An empty cursor skips both the basket pre-selection and the line item id.
			if (dataSource.moveToFirst()) {
				if (defaultValues != null && StringUtil.isUsable(defaultValues.getString("option_id"))) {
					preSelectedOptions = defaultValues.getString("option_id");
				}

				if (defaultValues != null && StringUtil.isUsable(defaultValues.getString("product_id_within_basket"))) {
					String lineItemId = defaultValues.getString("product_id_within_basket");
					if (StringUtil.isUsable(lineItemId)) {
						product.setLineItemId(lineItemId);
					}
				}
			}

			if (preSelectedOptions != null) {
				// Extract the option selections from the basket item.
				optionIds = BasketBridge.parseOutOptionIds(preSelectedOptions);
			}

			View rootView = view.getRootView();
			TextView addView = rootView.findViewById(R.id.add_item);
			TextView quantityView = rootView.findViewById(R.id.quantity);

			product.selectOptions(optionIds);

			dataSetChanged = super.onBind(view, viewInfo, dataSource, defaultValues);

			List<CheckedExpandableGroup<Bundle>> groups;
			RecyclerView.ItemAnimator animator = view.getItemAnimator();
			// Apply item changes, such as the price, without animating them.
			animator.setChangeDuration(0);
			CollapsibleAdapter adapter = (CollapsibleAdapter) view.getAdapter();
			groups = adapter.getGroups();

			for (int i = 0; i < groups.size(); i++) {
				CheckedExpandableGroup<Bundle> group = groups.get(i);
				List<Bundle> options = group.getItems();

				if (optionIds.length > 0) {
					for (int j = 0; j < options.size(); j++) {
						Bundle individualOption = options.get(j);
						// Arrays.binarySearch gives a defined result only if optionIds is sorted
						// in ascending String order.
						boolean oneOfMine = Arrays.binarySearch(optionIds, String.valueOf(individualOption.get("id"))) >= 0;
						if (oneOfMine) {
							adapter.getChildCheckController().checkChild(true, i, j);
						}
					}
				}

				// If they haven't chosen a radio option, then choose the first one.
				if (hasNoChecks(group.selectedChildren) && group instanceof SingleCheckExpandableGroup) {
					if (options.size() > 0) {
						adapter.getChildCheckController().checkChild(true, i, 0);
						// A group hidden for an unmet requirement gets its default once it is shown.
						String requiredOptionId = options.get(0).getString("requires_this_id");
						if (!StringUtil.isUsable(requiredOptionId) || product.isSelected(requiredOptionId)) {
							product.selectOptions(options.subList(0, 1));
						}
					}
				}
			}

			product.weaklyReference(adapter);
			// Listeners are attached only after the initial checks above, so those checks are not
			// reported to them.
			addOnChangeListeners(adapter, product, addView, quantityView,
					getPreferredTextRes((AdapterViewInfo) viewInfo, dataSource, getter));

			// Make sure that these occur on the UI thread, but not in the
			// middle of a layout or something.
			view.postDelayed(() -> expandRadioGroups(adapter), 200);
		}

		return dataSetChanged;
	}
}
