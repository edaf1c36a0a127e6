/*
 * Models a place to open from an incoming link: either an in-app screen named by component, with
 * extras, or a view URI carrying a restaurant_id query parameter. DestinationBuilder maps link
 * parts to one of these forms. The intended order is to build a Destination, call rectify off the
 * main thread because its lookups may hit the network, and then call launch.
 */
package com.mellatra.android.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.coreux.DetailActivity;
import com.priviza.android.util.PublishFieldUtil;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.client.ProductDetailFragment;
import com.mellatra.android.R;
import com.mellatra.android.util.LinkUtil;

import java.util.List;
import java.util.Locale;

public final class Destination
{
  /**
   * Set only by the screen constructor; null for URI destinations, and launch uses that null to
   * choose the URI instead.
   */
  public final ComponentName target;

  /**
   * Kept as a builder so rectify can rewrite its query in place; screen destinations hold an empty
   * one here.
   */
  public final Uri.Builder targetUri;

  public final Bundle extras;

  public static DestinationBuilder from(Context context)
  { return new DestinationBuilder(context); }

  /**
   * A component, when present, takes precedence over the URI; with no component the intent carries
   * only data and no action.
   */
  public void launch(Context context)
  {
    Intent intent = new Intent();
    if (target != null)
      intent.setComponent(target);
    else intent.setData(targetUri.build());

    // Empty extras are left off the intent entirely.
    if (!extras.isEmpty()) intent.putExtras(extras);
    context.startActivity(intent);
  }

  /**
   * Rewrites store identifiers in place, so a second call would look up values that have already
   * been converted. Extras are only touched when non-empty, so the shared empty Bundle used by
   * screen destinations is never written to.
   */
  public String rectify(LocationLookup lookup)
  {
    if (!extras.isEmpty()) {
      String requested = extras.getString("restaurant_id");
      if (StringUtil.isUsable(requested)) {
        String actual = lookup.toOloId(requested);
        if (StringUtil.isUsable(actual)) extras.putString("restaurant_id", actual);
      }

      requested = extras.getString("com.priviza.id");
      if (StringUtil.isUsable(requested)) {
        String actual = lookup.fromSlug(requested);
        if (StringUtil.isUsable(actual)) extras.putString("com.priviza.id", actual);
      }

      // The copy is taken after both rewrites, so the published fields hold the converted ids.
      Bundle fielded = new Bundle(extras);
      extras.putBundle(PublishFieldUtil.PUBLISHED_FIELDS, fielded);
    }

    // Runs even for screen destinations, whose empty URI has no restaurant_id, so the lookup is
    // skipped there.
    String requested = targetUri.build().getQueryParameter("restaurant_id");
    if (StringUtil.isUsable(requested)) {
      String actual = lookup.toOloId(requested);
      if (StringUtil.isUsable(actual))
        targetUri.clearQuery().appendQueryParameter("restaurant_id", actual);
    }

    // Menu destinations keep restaurant_id in the URI rather than in extras, so this returns null
    // for them.
    return extras.getString("restaurant_id");
  }

  private Destination(Context context, Class<? extends AppCompatActivity> act, Bundle extras)
  {
    this.extras = ViewGroupUtilsApi14.guarantee(extras, Bundle.EMPTY);
    target = new ComponentName(context, act);
    targetUri = Uri.EMPTY.buildUpon();
  }

  private Destination(Uri target, Bundle extras)
  {
    this.extras = ViewGroupUtilsApi14.guarantee(extras, Bundle.EMPTY);
    this.target = null;
    targetUri = target.buildUpon();
  }

  public static final class DestinationBuilder
  {
    public final Context context;

    public DestinationBuilder(Context context)
    { this.context = context; }

    public Destination landing(String path)
    {
      Destination result;
      switch (path)
      {
        case "locations":
          result = new Destination(context, NearbyLocationsActivity.class, null);
          break;

        case "location":
        case "store":
          result = new Destination(context, AllLocationsActivity.class, null);
          break;

        default:
          result = null;
          break;
      }

      return result;
    }

    public Destination bestGuess(List<String> paths)
    { return null; }

    public Destination specificProduct(String store, String category, String uniqueId)
    {
      Intent intent = DetailActivity.createIntent
      (
        context, ViewGroupUtilsApi14.make(context, "menu#all_product_details"),
        ProductDetailFragment.class, "menu", uniqueId
      );

      intent.putExtra("com.priviza.spec_name", "menu");
      intent.putExtra("com.priviza.page_name", "product");
      intent.putExtra("restaurant_id", store);
      intent.putExtra("product_id", uniqueId);
      intent.putExtra("category_olo_id", category);
      intent.putExtra("option_id", "");
      return new Destination(context, DetailActivity.class, intent.getExtras());
    }

    public Destination specificCategory(String store, String category)
    {
      Destination result = specificMenu(store);
      result.extras.putString("initial_category", category);
      return result;
    }

    public Destination specificLocation(String store)
    {
      // A link value of "undefined" becomes the literal "null". Otherwise it is slugged, e.g.
      // "Joe's  Place" becomes "joe's--place", then "joe's-place", then "joes-place"; the two "--"
      // passes collapse runs of up to four spaces.
      String id = "undefined".equals(store)
        ? "null"
        : store
            .toLowerCase(Locale.US)
            .replace(' ', '-')
            .replace("--", "-")
            .replace("--", "-")
            .replaceAll("[^-\\w]", "");
      Intent intent = DetailActivity.createIntent
      (
        context, ViewGroupUtilsApi14.make(context, "locations#detail"), id
      );

      intent.putExtra("com.priviza.spec_res_id", R.xml.locations);
      intent.putExtra("com.priviza.page_name", "detail");
      return new Destination(context, DetailActivity.class, intent.getExtras());
    }

    /**
     * The store travels as a query parameter, which is why rectify also checks the URI. The nonce
     * extra keeps extras non-empty, so specificCategory can add to them.
     */
    public Destination specificMenu(String store)
    {
      Intent intent = new Intent
      (Intent.ACTION_VIEW, ViewGroupUtilsApi14.getLinkUri(context, "app://www.order-site.example/menu"));
      intent.setData(intent.getData().buildUpon().appendQueryParameter("restaurant_id", store).build());
      intent.putExtra("nonce", 4);
      return new Destination(ViewGroupUtilsApi14.guarantee(intent.getData(), Uri.EMPTY), intent.getExtras());
    }
  }
}
