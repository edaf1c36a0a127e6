/*
 * Holds one product while its options are chosen. A ProductRetrievalTask loads the full product
 * off the main thread through getFullProduct, and setFullProduct stores the cursor and splits its
 * options into allOptions and preliminaryOptions. The select, deselect, forbid and permit methods
 * fill selectedOptionIds and ignoredOptionIds. The three calculation methods combine a base value
 * from the product cursor with values from options that are selected and not ignored. While
 * resolver is null, getFullProduct returns null and every calculation returns 0 or false, so
 * setResolver has to run first.
 */
package com.priviza.extension.olo.basket;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.DataAccessorCursor;
import com.priviza.android.net.ItemFilter;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.util.BooleanFieldFilter;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.collapsible.CollapsibleAdapter;
import com.mellatra.android.util.AssociatedWithSelections;
import com.mellatra.android.util.Collections3;
import com.mellatra.android.util.SumUpFilter;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A product being configured, together with its option selections. Keeps the regular options
 * and the preliminary options as separate {@link DataAccessor}s and derives calories, price and
 * sodium warnings from the selected ones.
 * {@link #selectedOptionIds} and {@link #ignoredOptionIds} are {@link CopyOnWriteArraySet}s
 * as they might get accessed by multiple threads simultaneously.
 */
public class StagedProduct implements AssociatedWithSelections {
  /**
   * Fetches the full product off the main thread.
   */
  public static class ProductRetrievalTask extends AsyncTask<Void, Void, Cursor> {
    /**
     * The product is read on the background thread and written back on the main thread, and the
     * task keeps a strong reference to it until it finishes.
     */
    public final StagedProduct product;

    public ProductRetrievalTask(StagedProduct product) {
      this.product = product;
    }

    @Override
    public Cursor doInBackground(Void... params) {
      // Returns null when no resolver has been set yet.
      return product.getFullProduct();
    }

    @Override
    public void onPostExecute(Cursor result) {
      // onPostExecute runs on the main thread, so the option accessors are rebuilt and the adapter
      // notified there.
      product.setFullProduct(result);
    }
  }

  public final String productId;

  /**
   * Null until setResolver and again after releaseRemoteRefs; while it is null, the calculations
   * return 0 or false.
   */
  public ResolverProxy resolver;

  /**
   * Owned by this object: both setFullProduct and releaseRemoteRefs close the previous cursor
   * before dropping it.
   */
  public Cursor fullProduct;

  public String vendorId;

  /**
   * Both accessors stay null until setFullProduct sees a DataAccessorCursor, and the calculations
   * skip a null group.
   */
  public DataAccessor allOptions;
  public DataAccessor preliminaryOptions;

  /**
   * Accepts the options whose id is among the given ids.
   */
  public static class SelectedItemFilter implements ItemFilter {
    /**
     * Stored as given, not copied here.
     */
    public final Set<String> selectedOptionIds;

    public SelectedItemFilter(Set<String> selectedOptionIds) {
      this.selectedOptionIds = selectedOptionIds;
    }

    @Override public boolean accept(Object subject) {
      DataAccessor option = (DataAccessor) subject;
      // Matches on the text of the option's id field, because the select methods store every id
      // through toString.
      return selectedOptionIds.contains(option.getAsString("id"));
    }
  }

  /**
   * Holds each id as the toString of the Bundle's id value, so an id that arrives as a number
   * matches the same text form.
   */
  public Set<String> selectedOptionIds = new CopyOnWriteArraySet<>();

  /**
   * Ids that may still be selected but are left out of every calculation; isSelected does not
   * consult this set.
   */
  public Set<String> ignoredOptionIds = new CopyOnWriteArraySet<>();

  public WeakReference<CollapsibleAdapter> adapterRef = new WeakReference<>(null);

  public String lineItemId;

  public StagedProduct(String productId) {
    this.productId = productId;
  }

  public final boolean isLineItem() {
    // Becomes true once setLineItemId receives a usable id.
    return StringUtil.isUsable(lineItemId);
  }

  public void setLineItemId(String lineItemId) {
    this.lineItemId = lineItemId;
  }

  /**
   * @param fullProduct Cursor with all the known data about a product.
   */
  public void setFullProduct(Cursor fullProduct) {
    if (this.fullProduct != null) {
      this.fullProduct.close();
    }
    this.fullProduct = fullProduct;
    // A null or empty cursor is stored as is, and the option accessors keep their previous values.
    if (fullProduct != null && fullProduct.moveToFirst()) {

      Cursor cursor = fullProduct;
      // Unwraps one level only, so a DataAccessorCursor inside a CursorWrapper is still
      // recognised.
      if (cursor instanceof CursorWrapper) {
        cursor = ((CursorWrapper) cursor).getWrappedCursor();
      }
      if (cursor instanceof DataAccessorCursor) {

        DataAccessor accessor = ((DataAccessorCursor) cursor).accessor;
        // allOptions is rebuilt only when the accessor is an array; preliminaryOptions is rebuilt
        // on every pass, from items that pass the is_preliminary filter.
        if (accessor.isArray()) {
          allOptions = accessor.groupAll("options");
        }

        preliminaryOptions =
            accessor.collect(new BooleanFieldFilter("is_preliminary"))
                    .groupAll("options");

        // Listeners are rechecked after the options change, so they evaluate against the new
        // option data.
        CollapsibleAdapter adapter = adapterRef.get();
        if (adapter != null) {
          adapter.doubleCheckAllListeners();
        }
      }
    }
  }

  public void setVendorId(String vendorId) {
    this.vendorId = vendorId;
  }

  /**
   * Queries the product's full data; null while no resolver is set.
   */
  public Cursor getFullProduct() {
    if (resolver != null) {
      if (vendorId == null) {
        // Falls back to the basket's vendor and stores it in the field, so later calls reuse it
        // until releaseRemoteRefs clears it.
        vendorId = BasketManager.getInstance().getVendorId();
      }
      return RetainProductEssentialsFilter.getFullProduct(productId, resolver, vendorId);
    }
    return null;
  }

  /*
  CALORIE CALCULATION
   */
  public double calculateCalories() {
    double totalCalories = 0;

    if (resolver != null) {

      if (fullProduct != null && fullProduct.moveToFirst()) {
        // Text that is not usable adds nothing, while non-numeric text makes parseDouble throw
        // NumberFormatException.
        String baseCalories = ViewGroupUtilsApi14.getValue("base_calories", fullProduct);
        if (StringUtil.isUsable(baseCalories)) {
          totalCalories += Double.parseDouble(baseCalories);
        }
      }

      // One filter accumulates the "basecalories" field across both groups; for example, base 300
      // plus selected options of 50 and 20 gives 370.
      SumUpFilter filter = new SumUpFilter("basecalories");
      if (allOptions != null) {
        allOptions.collect(createSelectedItemFilter()).forEachItem(filter);
      }
      if (preliminaryOptions != null) {
        preliminaryOptions.collect(createSelectedItemFilter()).forEachItem(filter);
      }
      totalCalories += filter.getTotal();
    }
    return totalCalories;
  }

  public final SelectedItemFilter createSelectedItemFilter() {
    // Selected ids minus ignored ids: with selected {a, b, c} and ignored {b}, only a and c are
    // accepted; each call builds a new filter from the current sets.
    return new SelectedItemFilter(Collections3.without(selectedOptionIds, ignoredOptionIds));
  }

  /*
  PRICE CALCULATION
   */
  public double calculateTotal() {
    double totalCost = 0;

    if (resolver != null) {

      if (fullProduct != null && fullProduct.moveToFirst()) {
        String cost = ViewGroupUtilsApi14.getValue("cost", fullProduct);
        if (StringUtil.isUsable(cost)) {
          totalCost += Double.parseDouble(cost);
        }
      }

      // The option values are added to the product's "cost": for example, 5.99 plus one option at
      // 1.50 gives 7.49.
      SumUpFilter filter = new SumUpFilter();
      if (allOptions != null) {
        allOptions.collect(createSelectedItemFilter()).forEachItem(filter);
      }
      if (preliminaryOptions != null) {
        preliminaryOptions.collect(createSelectedItemFilter()).forEachItem(filter);
      }
      totalCost += filter.getTotal();
    }
    return totalCost;
  }

  /*
  SODIUM CALCULATION
   */
  public boolean hasExcessiveSodium() {
    boolean excessiveSodium = false;

    if (resolver != null) {
      ItemFilter sodiumLabel = new ItemFilter() {
        @Override public boolean accept(Object subject) {
          DataAccessor item = (DataAccessor) subject;
          // Only the number of labels is checked, so any non-empty menuitemlabels list flags the
          // item.
          return item.getReader("menuitemlabels").size() > 0;
        }
      };

      if (fullProduct != null && fullProduct.moveToFirst()) {
        String labels = ViewGroupUtilsApi14.getValue("menuitemlabels", fullProduct);
        // The product's own labels arrive as JSON text, and any non-empty array sets the flag.
        if (StringUtil.isUsable(labels) &&
            new JSONDataAccessor(labels).size() > 0) {

          excessiveSodium = true;
        }
      }

      // Once the product itself is flagged, neither option group is scanned.
      if (!excessiveSodium) {
        if (allOptions != null) {
          DataAccessor optionsDiet = allOptions
              .collect(createSelectedItemFilter())
              .collect(sodiumLabel);
          if (optionsDiet != null && optionsDiet.size() > 0) {
            excessiveSodium = true;
          }
        }
      }

      if (!excessiveSodium) {
        if (preliminaryOptions != null) {
          DataAccessor optionsDiet = preliminaryOptions
              .collect(createSelectedItemFilter())
              .collect(sodiumLabel);
          if (optionsDiet != null && optionsDiet.size() > 0) {
            excessiveSodium = true;
          }
        }
      }
    }
    return excessiveSodium;
  }

  /**
   * Management of selected or not selected options.
   */

  @Override public boolean isSelected(String optionId) {
    // Does not consult ignoredOptionIds, so an option forbidden from calculation still reports as
    // selected.
    return selectedOptionIds.contains(optionId);
  }

  public void selectOptions(String[] optionIds) {
    // Duplicate ids collapse because the target is a set.
    Collections.addAll(selectedOptionIds, optionIds);
  }

  public void selectOptions(List<Bundle> options) {
    for (Bundle option : options) {
      if (option != null) {
        Object id = option.get("id");
        if (id != null) {
          selectedOptionIds.add(id.toString());
        }
      }
    }
  }

  public boolean selectOption(Object optionId) {
    if (optionId != null) {
      selectedOptionIds.add(optionId.toString());
    }
    return false;
  }

  public void deselectOptions(List<Bundle> options) {
    for (Bundle option : options) {
      if (option != null) {
        Object id = option.get("id");
        if (id != null) {
          selectedOptionIds.remove(id.toString());
        }
      }
    }
  }

  public void clearOptionSelections() {
    selectedOptionIds.clear();
  }

  /**
   * Entries must be non-null: unlike the select methods, a null Bundle here throws
   * NullPointerException.
   */
  public synchronized void forbidFromCalculation(List<Bundle> options) {
    for (Bundle option : options) {
      Object id = option.get("id");
      if (id != null) {
        ignoredOptionIds.add(id.toString());
      }
    }
  }

  public synchronized void permitInCalculation(List<Bundle> options) {
    for (Bundle option : options) {
      Object id = option.get("id");
      if (id != null) {
        ignoredOptionIds.remove(id.toString());
      }
    }
  }

  public void releaseRemoteRefs() {
    if (fullProduct != null) {
      fullProduct.close();
      fullProduct = null;
    }
    // Selections are cleared, but ignoredOptionIds is kept.
    clearOptionSelections();
    vendorId = null;
    resolver = null;
    adapterRef.clear();
  }

  public void setResolver(ResolverProxy resolver) {
    this.resolver = resolver;
    // Retrieval starts only when no cursor is held, so setting a new resolver on a loaded product
    // does not refetch; execute must be called on the main thread.
    if (fullProduct == null) {
      new ProductRetrievalTask(this).execute();
    }
  }

  public void weaklyReference(CollapsibleAdapter adapter) {
    // Replaces the previous reference, so the earlier adapter is no longer notified by
    // setFullProduct.
    adapterRef = new WeakReference<>(adapter);
  }
}
