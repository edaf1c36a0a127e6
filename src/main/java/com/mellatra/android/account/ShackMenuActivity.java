/*
 * List screen for picking a product into a form field, with its list spec taken from the
 * shack_menu XML. The selected row's product id is inserted into the stored FieldInput at the
 * stored id, and its product name becomes the display value.
 */
package com.mellatra.android.account;

import android.database.Cursor;
import android.os.Bundle;

import com.priviza.android.coreux.ListActivity;
import com.priviza.android.form.FieldInput;
import com.priviza.android.form.FieldInputClient;
import com.priviza.android.parse.Specs;
import com.mellatra.android.auth.R;

public class ShackMenuActivity extends ListActivity implements FieldInputClient {

  public FieldInput input;

  public int fieldInputId;

  @Override
  public String getSpecName() {
    // Loads the spec on first use, so the name returned below can be resolved.
    Specs.loadIfNecessary(this, "shack_menu", R.xml.shack_menu);
    return "shack_menu";
  }

  @Override
  public void onCreateFieldInputClient(FieldInput input, int fieldInputId) {
    this.input = input;
    this.fieldInputId = fieldInputId;
  }

  @Override
  public void onCreateListArguments(Bundle args) {
    args.putInt("com.priviza.spec_res_id", R.xml.shack_menu);
  }

  @Override
  public void onItemSelected(Cursor aSelection) {
    if (input != null) {
      input.insert(fieldInputId, aSelection.getString(
              aSelection.getColumnIndex("product_chain_product_id")));
      input.setDisplayValue(aSelection.getString(
              aSelection.getColumnIndex("product_name")));
    }
    // Finishes even without a field input, so any selection closes the list.
    finish();
  }

}
