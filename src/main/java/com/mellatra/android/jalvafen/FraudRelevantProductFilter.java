/*
 * Turns each basket product it is handed into one JSON object and appends that object to a shared
 * array. For each product it looks up the full product row through the resolver, by product id and
 * the vendor id given at construction. It reads the category and the name from that row, and
 * builds a description from the row's text plus the names of the chosen options. It adds the
 * quantity and the price in cents. The caller owns the array and reads it after iterating, and
 * accept returns false for every product.
 */
package com.mellatra.android.jalvafen;

import android.database.Cursor;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.ResolverProxy;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.ItemFilter;
import com.priviza.android.net.JSONBuilder;
import com.priviza.extension.olo.basket.RetainProductEssentialsFilter;

import org.json.JSONArray;

public class FraudRelevantProductFilter implements ItemFilter<DataAccessor>
{
	public final ResolverProxy resolver;
	public final String vendorId;
	public final JSONArray array;

	public FraudRelevantProductFilter(ResolverProxy resolver, String vendorId, JSONArray array)
	{
		this.resolver = resolver;
		this.vendorId = vendorId;
		this.array = array;
	}

	@Override
	public boolean accept(DataAccessor product)
	{
		JSONBuilder payloadBuilder = new JSONBuilder();

		String productId = product.getAsString("productId");
		// The cursor is closed further down whether or not a row was found.
		Cursor cursor = RetainProductEssentialsFilter.getFullProduct(productId, resolver, vendorId);

		// With no matching row, none of the keys are put, but the builder's root is still
		// appended, so the array always gains one entry per product.
		if(cursor.moveToFirst())
		{
			String category = ViewGroupUtilsApi14.getValue("category_name", cursor);
			String itemName = ViewGroupUtilsApi14.getValue("name", cursor);
			String desc = ViewGroupUtilsApi14.getValue("description", cursor);

			// Description followed by a comma-separated list of the chosen options
			StringBuilder description = new StringBuilder(desc);
			description.append(" - ");
			product.getReader("choices")
			       .forEachItem((choice) -> {
						// The first choice follows " - ", whose last character is a space, so it
						// gets no comma, and later choices are comma-joined. For example, "Burger"
						// with Cheese and Bacon gives "Burger - Cheese,Bacon".
						if(description.charAt(description.length() - 1) != ' ')
						{
							description.append(',');
						}
						description.append(choice.getAsString("name"));
						return false;
			       });

			Double totalCostAsDouble = product.getAsDouble("totalcost");
			// A price of 4.99 becomes 499, and a missing or NaN price becomes "0".
			int cents = totalCostAsDouble == null || totalCostAsDouble.isNaN()
					? 0
					: (int) Math.round(totalCostAsDouble * 100);
			String totalCost = Integer.toString(cents);

			payloadBuilder.put("productType", category);
			payloadBuilder.put("itemName", itemName);
			payloadBuilder.put("description", description.toString());
			payloadBuilder.put("quantity", product.getAsString("quantity"));
			payloadBuilder.put("price", totalCost);
		}

		cursor.close();
		array.put(payloadBuilder.root);

		return false;
	}
}
