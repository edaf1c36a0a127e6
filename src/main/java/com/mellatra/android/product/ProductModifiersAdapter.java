/*
 * A collapsible adapter for a product's option groups. It answers selection and footer questions
 * from the StagedProduct linked through setCostLookupMap. Until a product is linked, nothing
 * counts as selected and there is no footer. Binding a price-aware holder registers that holder's
 * listener with the adapter.
 */
package com.mellatra.android.product;

import android.os.Bundle;

import com.priviza.android.cell.CellAdapter;
import com.priviza.android.model.AdapterViewInfo;
import com.priviza.extension.olo.basket.StagedProduct;
import com.mellatra.android.collapsible.CollapsibleAdapter;
import com.mellatra.android.collapsible.external.CheckedExpandableGroup;
import com.mellatra.android.util.AssociatedWithSelections;

import java.util.List;

/**
 * A simple subclass of {@code CollapsibleAdapter} in order to accommodate a custom
 * implementation for {@code isSelected}, which wraps the selections of the
 * linked {@code StagedProduct}.
 */
public class ProductModifiersAdapter extends CollapsibleAdapter implements AssociatedWithSelections {
	public StagedProduct product;

	public ProductModifiersAdapter(AdapterViewInfo viewInfo, List<CheckedExpandableGroup<Bundle>> groups) {
		super(viewInfo, groups);
	}

	@Override
	public int getFooterItemCount() {
		// This adds one footer row only while the product reports excessive sodium. The binder
		// notifies an insert or a removal when that state flips.
		return product != null && product.hasExcessiveSodium() ? 1 : 0;
	}

	@Override
	public boolean isSelected(String optionId) {
		return product != null && product.isSelected(optionId);
	}

	public void setCostLookupMap(StagedProduct stagedProduct) {
		product = stagedProduct;
	}

	@Override
	public void onBindViewHolder(CellAdapter.CellViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);

		if (product != null && holder instanceof ProductPriceAware) {
			ProductPriceAware priceAware = (ProductPriceAware) holder;
			addOnGroupCheckChangedListener(priceAware.getListener(product));
		}
	}
}
