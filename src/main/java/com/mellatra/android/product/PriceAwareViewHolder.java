package com.mellatra.android.product;

import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.priviza.android.cell.CellAdapter;
import com.priviza.android.cell.CursorGetter;
import com.priviza.android.cell.SimpleCellViewHolder;
import com.priviza.android.model.CellInfo;
import com.priviza.android.model.ViewInfo;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.StagedProduct;
import com.mellatra.android.R;
import com.mellatra.android.collapsible.CollapsibleAdapter;
import com.mellatra.android.collapsible.OnGroupCheckChangedListener;
import com.mellatra.android.collapsible.external.CheckedExpandableGroup;
import com.mellatra.android.view.MoneyBinder;
import com.mellatra.android.view.SodiumWarningBinder;

import java.util.Locale;

/**
 * Assumes that the +cost+ and +add_item+ are identified appropriately.
 *
 * Keeps the cost, calories and sodium label up to date with the selected
 * options of the linked product, taking the quantity multiplier into account.
 */
public class PriceAwareViewHolder extends SimpleCellViewHolder implements ProductPriceAware, ProductCaloriesAware {
	public TextView caloriesView;
	public TextView costView;
	public MoneyBinder moneyBinder;
	/**
	 * An {@code OnGroupCheckChangedListener} that will listen to changes in group
	 * selections, and when they occur, update the price, calories and sodium
	 * label in the {@code PriceAwareViewHolder}.
	 */
	public OptionsChangeListener listener;
	/**
	 * NaN means no value has arrived yet. setQuantityMultiplier only re-prices once a real price
	 * is known.
	 */
	public double lastKnownCalories = Double.NaN;
	public double lastKnownPrice = Double.NaN;
	public int quantityMultiplier = 1;
	public TextView highSodiumView;
	public SodiumWarningBinder sodiumBinder = new SodiumWarningBinder();

	/**
	 * Reuses the full constructor, then overrides the cost view id and the money binder.
	 */
	public PriceAwareViewHolder(View view, MoneyBinder priceBinder, int costViewId) {
		this(view, null, null, null);

		moneyBinder = priceBinder;
		costView = view.findViewById(costViewId);
	}

	public PriceAwareViewHolder(View view, Object data, CellAdapter.IndexResolver resolver, CellInfo cellInfo) {
		super(view, data, resolver, cellInfo);

		costView = view.findViewById(R.id.cost);
		caloriesView = view.findViewById(R.id.calories);
		highSodiumView = view.findViewById(R.id.description);
		moneyBinder = new MoneyBinder();
		listener = new OptionsChangeListener(this);
	}

	/**
	 * Acts only on a mismatch between the wanted state and the span present, so repeated calls
	 * never stack a second span.
	 */
	private void ensureSodiumLabel(boolean hasExcessiveSodium) {
		if (highSodiumView != null) {
			CharSequence maybeSpanned = highSodiumView.getText();
			Object sodiumSpan = maybeSpanned instanceof Spanned ?
				sodiumBinder.getSpan((Spanned) maybeSpanned) : null;
			/**
			 * If this should be in the view and it isn't, run the binding
			 * code, otherwise remove it if it shouldn't be.
			 */
			if (hasExcessiveSodium && sodiumSpan == null) {
				sodiumBinder.onBind(highSodiumView, new ViewInfo(), null);
			}
			if (!hasExcessiveSodium && sodiumSpan != null) {
				sodiumBinder.unbind(highSodiumView, (Spanned) maybeSpanned, sodiumSpan);
			}
		}
	}

	/**
	 * Retrieve the {@code OnGroupCheckChangedListener} associated with this
	 * view holder, after linking that listener to the given product.
	 *
	 * @param product The product whose selections drive the listener.
	 */
	@Override
	public OnGroupCheckChangedListener<Bundle> getListener(StagedProduct product) {
		// Relinks the single shared listener to the given product. Calling this again replaces the
		// previous link.
		listener.setCostLookupMap(product);
		return listener;
	}

	public int getQuantityMultiplier() {
		return quantityMultiplier;
	}

	@Override
	public void onNewCalorieCount(double totalCalories) {
		lastKnownCalories = totalCalories;

		// NaN calories are stored but leave the view untouched.
		if (caloriesView != null && !Double.isNaN(totalCalories)) {
			// For example, multiplier 2 and 335.4 calories gives 671, shown as "671 Cal.".
			int tally = (int) Math.round(getQuantityMultiplier() * totalCalories);
			final String caloriesString = String.format(Locale.US, "%d Cal.", tally);

			CharSequence current = caloriesView.getText();
			// The text and content description are rewritten only when the string actually
			// changes.
			if (!StringUtil.areEqualAsStrings(caloriesString, current)) {
				caloriesView.setText(caloriesString);

				String message = caloriesView.getContext().getString(R.string.desc_product_calories_format);
				caloriesView.setContentDescription(String.format(Locale.US, message, tally));
			}
		}
	}

	@Override
	public void onNewPrice(double priceIn) {
		lastKnownPrice = priceIn;
		int quantity = getQuantityMultiplier();
		// For example, 3 × 4.99 gives 14.97. Locale.US keeps the dot as the decimal separator.
		double newPrice = quantity * priceIn;
		moneyBinder.assignValue(costView, String.format(Locale.US, "%.2f", newPrice));
	}

	@Override
	public void setData(CursorGetter getter, int number) {
		super.setData(getter, number);

		// The recompute reads the linked product rather than the group, so an empty group is
		// enough. getListener must already have linked a product.
		Runnable snapshottedOperation = () -> listener.onChanged(CollapsibleAdapter.EMPTY_GROUP);
		if (Looper.myLooper() == Looper.getMainLooper()) {
			snapshottedOperation.run();
		} else {
			// Not on the main thread, so hand the update over to the view.
			itemView.post(snapshottedOperation);
		}
	}

	public void setQuantityMultiplier(int multiplier) {
		// Negative values are ignored and zero is accepted. Only the price is refreshed; the
		// calories are not.
		if (multiplier >= 0) {
			quantityMultiplier = multiplier;
			if (!Double.isNaN(lastKnownPrice)) {
				onNewPrice(lastKnownPrice);
			}
		}
	}

	/**
	 * The {@code OptionsChangeListener} is the special {@code
	 * OnGroupCheckChangedListener} which, on every selection change, reads the
	 * total price, calories and sodium state from the linked
	 * {@code StagedProduct} and passes them on to the view holder.
	 */
	public static class OptionsChangeListener implements OnGroupCheckChangedListener<Bundle> {
		public PriceAwareViewHolder awareViewHolder;
		public StagedProduct product;

		public OptionsChangeListener(PriceAwareViewHolder holderIn) {
			awareViewHolder = holderIn;
		}

		@Override
		public void onChanged(CheckedExpandableGroup<Bundle> group) {
			// Requires setCostLookupMap to have been called first; a null product throws here.
			double totalPrice = product.calculateTotal();
			awareViewHolder.onNewPrice(totalPrice);
			double totalCals = product.calculateCalories();
			awareViewHolder.onNewCalorieCount(totalCals);
			boolean hasExcessiveSodium = product.hasExcessiveSodium();
			awareViewHolder.ensureSodiumLabel(hasExcessiveSodium);
		}

		/**
		 * Each of the option changes for the product that was passed into this method
		 * will affect the compute items, for this reason we must maintain a link to
		 * that {@code StagedProduct}.
		 *
		 * @param stagedProduct A {@code StagedProduct} to link with for cost calculations.
		 */
		public void setCostLookupMap(StagedProduct stagedProduct) {
			product = stagedProduct;
		}
	}
}
