/*
 * Forwards app analytics events and screen views to mParticle, adding restaurant and product
 * details and turning commerce actions into mParticle commerce events. send(AnalyticsEvent,
 * ContentValues) posts each event to a background HandlerThread. There, execSend renames the
 * values with the event's key mapping and then routes by event id to the commerce, login,
 * profile-update or generic event path. Product details taken from earlier events are cached in
 * the assistant and reused by later add, remove and purchase events, so the order of events
 * changes the output. onCreate must run first: it starts the thread and creates bgHandler, and
 * until mParticle and its thread reference exist, events are dropped.
 */
package com.mellatra.android.analytics;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.core.util.Consumer;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.analytics.AnalyticsEvent;
import com.priviza.android.analytics.AnalyticsSender;
import com.priviza.android.analytics.Screen;
import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.JSONBuilder;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.script.VariableUtil;
import com.priviza.android.util.StringUtil;
import com.priviza.extension.olo.basket.BasketOracle;
import com.priviza.extension.olo.states.BasketState;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;
import com.mparticle.commerce.CommerceEvent;
import com.mparticle.commerce.Impression;
import com.mparticle.commerce.Product;
import com.mparticle.commerce.TransactionAttributes;
import com.mparticle.ext.MParticleSpark;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.identity.MParticleUser;
import com.mellatra.android.PrimaryApplication;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public final class MParticleAnalyticsSender implements AnalyticsSender, MParticleSpark.IBranchEvents {
  /**
   * Data key whose value names the mParticle event type or product-action constant; it is removed
   * from the data before attributes are built, so it never becomes an attribute.
   */
  public static final String TYPE = "mparticle_type";
  /**
   * Data key whose value, after variable replacement, becomes the event name used in
   * sendSpecificEvent.
   */
  public static final String LABEL = "mparticle_label";

  /**
   * Marker keys: only their presence matters, not their value. sendEventToMP checks each one and
   * adds restaurant fields, product fields, or every remaining field.
   */
  public static final String REQUIRES_RESTAURANT_DETAILS = "mparticle_restaurant";
  public static final String REQUIRES_PRODUCT_DETAILS = "mparticle_product";
  public static final String IM_HERE_DETAILS = "mparticle_imHere";

  /**
   * Events with these names get a category and an "index" attribute taken from "step" instead of
   * the plain info map.
   */
  public static final String SIGN_UP_INITIATED = "SignUpInitiated";
  public static final String SIGN_UP_NEXT = "SignUpNext";
  public static final String SIGN_UP_COMPLETE = "SignUpComplete";

  /**
   * A key becomes an event attribute only if it starts with '$' or an uppercase letter and is not
   * "password" or "analytics" once lowercased and trimmed. For example, "Password " passes the
   * first-character test but lowercases and trims to "password", so it is rejected; "email" is
   * rejected because of its lowercase first letter.
   */
  public static boolean accepts(String key) {
    if (!StringUtil.isUsable(key)) {
      return false;
    }

    char first = key.charAt(0);
    boolean yes = isExpected(first);

    if (yes) {
      key = key.toLowerCase(Locale.ROOT).trim();

      yes = !"password".equals(key) && !"analytics".equals(key);
    }

    return yes;
  }

  public static boolean isExpected(char character) {
    return ('$' == character) || Character.isUpperCase(character);
  }

  /**
   * Non-string values come back unchanged; strings have their placeholders resolved against env.
   */
  public static Object replaceIfIsString(Object value, ContentValues env) {
    if (value instanceof String) {
      value = VariableUtil.replaceInString((String) value, env);
    }

    return value;
  }

  /**
   * Caches the restaurant and product data shared by every send path; it is touched only from the
   * background thread, apart from onCreate.
   */
  public final MParticleAssistant assistant = new MParticleAssistant();
  public final MyAccountInfo myAccountInfo = new MyAccountInfo();
  /**
   * Replaced in onCreate by the application's reference; hasBeenCreated treats an empty reference
   * as mParticle not being ready.
   */
  public AtomicReference<? extends Thread> threadRef = new AtomicReference<>();
  /**
   * Set by every screen send, even before creation, and read for "Source Page" and commerce event
   * screen names.
   */
  public Screen lastScreen;
  public HandlerThread background = new HandlerThread("mParticle Event Dispatch");
  /**
   * Assigned only at the end of onCreate, so event sends depend on onCreate having run.
   */
  public Handler bgHandler;

  private void addProductInformation(Map<String, String> attrs) {
    assistant.attachProductInfo(attrs);
  }

  private void addRestaurantDetails(Map<String, String> attrs) {
    DataAccessor restaurant = assistant.restaurant();

    // Values come from whatever restaurant the assistant has cached, so fields may be null if no
    // restaurant data was loaded.
    attrs.put("Shack ID", restaurant.getAsString("restaurant_id"));
    attrs.put("Shack Location Name", restaurant.getAsString("location_name"));
    attrs.put("Address1", restaurant.getAsString("street_address"));
    attrs.put("City", restaurant.getAsString("city"));
    attrs.put("State", restaurant.getAsString("state"));
    attrs.put("Postal Code", restaurant.getAsString("zip"));
    attrs.put("Is ASAP", restaurant.getAsString("asap_ordering"));
    attrs.put("Is Web Ordering", "false");
    attrs.put("is_curbside", restaurant.getAsString("is_curbside_available"));
  }

  private void cacheProductInformation(DataAccessor action) {
    DataAccessor product = assistant.product();

    // Any earlier order_size is removed first, so an action without ui.text leaves no stale size
    // behind.
    String size = action.getAsString("ui.text");
    product.remove("order_size");
    if (size != null) {
      // Button text is mapped to the opposite size: for example, ui.text "Add Double Patty" stores
      // order_size "Single".
      if (size.contains("Add Single")) {
        size = "Double";
      }

      else if (size.contains("Add Double")) {
        size = "Single";
      }

      product.put("order_size", size);
    }

    // Merged last, so an order_size key inside the action itself overrides the one derived above.
    product.putAll(action);
  }

  /**
   * Each key is renamed through the event's mapping. String values are resolved against the
   * original, unrenamed ContentValues. If two keys map to the same name, the one iterated later
   * wins.
   */
  public static DataAccessor convert(AnalyticsEvent map, ContentValues e) {
    Map<String, Object> values = new HashMap<>();
    for (Map.Entry<String, Object> entry : e.valueSet()) {
      values.put(map.to(entry.getKey()), replaceIfIsString(entry.getValue(), e));
    }

    return new JSONDataAccessor(values);
  }

  private void execSend(AnalyticsEvent key, ContentValues data) {
    // Null data or an uninitialized mParticle drops the event silently.
    if (data == null || !hasBeenCreated()) {
      return;
    }

    String restId = data.getAsString("restaurant_id");
    if (StringUtil.isUsable(restId)) {
      try {
        assistant.ensureRestaurantData(restId);
      }

      catch (Throwable ignored) {
        // Ignored; the event is still sent without restaurant details.
      }
    }

    // Conversion happens before TYPE and LABEL are removed, so conv still carries them; the
    // removals only change the caller's ContentValues.
    DataAccessor conv = convert(key, data);

    data.remove(TYPE);
    data.remove(LABEL);
    String keyId = key.id;

    switch (keyId) {
      // Commerce ids get the cached location fields. A RuntimeException on this path is reported
      // to the crash reporter and the event is not sent.
      case "add_item":
      case "remove_item_from_cart":
      case "purchase":
      case "impression":
        try {
          DataAccessor restaurant = assistant.restaurant();
          conv.put("shack_location_id", restaurant.getAsString("location_olo_id"));
          conv.put("shack_location_name", restaurant.getAsString("location_name"));
          sendCommerceEvent(keyId, conv);
        }

        catch (RuntimeException e) {
          CrashlyticsGateway.logToCrashReporter(e);
        }
        break;
      // Only updates the product cache; nothing is logged.
      case "product_changed": this.cacheProductInformation(conv); break;
      // Signing in sends no event of its own and starts an mParticle login only when a provider is
      // present.
      case "sign_in": if (conv.get("provider") != null) {
        this.login(conv);
      }
      break;
      case "create_account": sendSpecificEvent(keyId, conv);
        if (conv.get("provider") != null) {
          this.login(conv);
        }
        break;
      case "profile_broadcast": this.sendProfileUpdate(conv); break;
      case "restaurant_broadcast": break;
      // An unknown field is sent as is. A known field type only sets the label and then falls into
      // the default case, so the event is sent exactly once either way.
      case "form.edit.on": {
        String fieldId = conv.getAsString("field");
        MyAccountInfo.MyAccountFieldType type = myAccountInfo.getMyAccountFieldType(fieldId);
        if(type == null) {
          sendSpecificEvent(keyId, conv);
          break;
        }else {
          switch (type) {
            case CONTACT_INFO:
              conv.put(LABEL, "Tap Contact Information");
              break;
            case PROFILE:
              conv.put(LABEL, "Tap My Profile");
              break;
          }
        }
      }
      default: sendSpecificEvent(keyId, conv); break;
    }
  }

  private final boolean hasBeenCreated() {
    return threadRef.get() != null && MParticle.getInstance() != null;
  }

  /**
   * The username is preferred, then the email. If neither is usable, no identity request is made;
   * on success the returned user is updated from conv.
   */
  private void login(DataAccessor conv) {
      String email = conv.getAsString("username");
      if (!StringUtil.isUsable(email)) {
        email = conv.getAsString("email");
      }

      if (StringUtil.isUsable(email)) {
        IdentityApiRequest request = IdentityApiRequest.withEmptyUser().email(email).build();

        MParticle.getInstance().Identity()
            .login(request)
            .addFailureListener(AssertionError::new)
            .addSuccessListener(result -> UserGateway.activeUpdate(result.getUser(), conv));
      }
  }

  private List<Product> productsInBasket(DataAccessor info) {
    List<Product> results = new ArrayList<>();
    Map<String, String> attrs = new HashMap<>();

    // Each basket item clears and rebuilds the assistant's product cache, so after the loop the
    // cache holds the last item's data.
    info.forEachItem(cart -> {
      attrs.clear();
      this.assistant.clearProduct();
      this.cacheProductInformation(cart);

      assistant.attachProductInfo(attrs);

      Product.Builder builder = new Product.Builder(
          cart.getAsString("product_name"),
          cart.getAsString("chainproductid"),
          cart.getAsDouble("totalcost")
      );

      // Quantity defaults to 1 when the item has none.
      builder.quantity(cart.getAsInteger("quantity", 1));
      builder.category(cart.getAsString("category_name"));
      builder.customAttributes(attrs);

      results.add(builder.build());
      return true;
    });

    return results;
  }

  /**
   * Runs on the calling thread, not the background handler. Any Throwable is reported and
   * swallowed, so callers never see logging failures.
   */
  public static void runSynchronously(Consumer<MParticle> opr) {
    try {
      opr.accept(MParticle.getInstance());
    }

    catch (Throwable t) {
      CrashlyticsGateway.logToCrashReporter(t);
    }
  }

  private void sendCommerceEvent(String key, DataAccessor conv) {
    CommerceEvent.Builder builder = null;
    String prod_type = conv.getAsString(TYPE);
    // The type is uppercased to match a constant name on Product; for example, "add_to_cart"
    // becomes "ADD_TO_CART".
    String type = StringUtil.isUsable(prod_type) ? prod_type.toUpperCase(Locale.ROOT) : null;

    if(type != null)
    {
      // The type names a constant declared on Product.
      Object action;
      try {
        // Reflection reads the static field. A failed lookup sets type to null, and after that
        // only an impression can still produce an event.
        action = Product.class.getDeclaredField(type).get(null);
      }

      catch (Throwable t) {
        t.printStackTrace();
        action = null;
      }
			type = (String) action;
    }

    if (type != null || "impression".equals(key)) {
      switch (key) {
        case "add_item":
        case "remove_item_from_cart":
        {
          Map<String, String> attrs = new HashMap<>();

          // A single product is built from the cached product attributes. The NaN check rejects a
          // price that did not parse, and the quantity is made positive. If details are missing,
          // control falls into the impression case below.
          if (this.assistant.attachProductInfo(attrs) != null) {
            String productName = attrs.get("Product Name");
            String restId = attrs.get("Chain ID");
            double price = ViewGroupUtilsApi14.asDouble(attrs.get("Price"));
            int quantity = this.assistant.product().getAsInteger("quantity", 1);


            if (StringUtil.isUsable(productName) && !Double.isNaN(price)) {
              quantity = Math.abs(quantity);
              Product prod = new Product.Builder(productName, restId, price)
                  .quantity(quantity)
                  .build();

              builder = new CommerceEvent.Builder(type, prod);
              builder.currency("USD");
              builder.customAttributes(attrs);
              break;
            }
          }
        }
        case "impression":
        {
          // The accessor taken before clearing is merged back in finally, so obtainImpression
          // works on an empty product while the earlier cache is restored even if it throws.
          final DataAccessor cached = this.assistant.product();
          Impression imp = null;

          try {
            this.assistant.clearProduct();
            imp = this.assistant.obtainImpression(conv);
          }

          finally {
            this.assistant.product().putAll(cached);
          }

          if (imp != null) {
            builder = new CommerceEvent.Builder(imp).currency("USD");
          }

          break;
        }
        // Revenue and tax come from the event, and the coupon from the basket's promo code.
        // Products are rebuilt from the basket as filtered for its current state, and the location
        // fields were added earlier by execSend.
        case "purchase": {
          String tId = conv.getAsString("transaction_id");
          Double val = conv.getAsDouble("value");
          Double tax = conv.getAsDouble("tax");
          TransactionAttributes txN = new TransactionAttributes(tId)
              .setRevenue(val)
              .setTax(tax);

          String code = BasketOracle.getPromoCode();
          if (StringUtil.isUsable(code)) {
            txN.setCouponCode(code);
          }

          BasketState state = BasketOracle.information
              .getStateMachine(BasketState.class)
              .getCurrentState();
          List<Product> listProducts = productsInBasket(
              BasketOracle.information.filterProductsForAnalytics(state)
          );

          builder = new CommerceEvent.Builder(type, (Product) null);
          builder.transactionAttributes(txN);
          builder.currency("USD");

          String shack_location_id = conv.getAsString("shack_location_id");
          String shack_location_name = conv.getAsString("shack_location_name");
          Map<String, String> customAttributes = new HashMap<>();
          customAttributes.put("delivery_mode",conv.getAsString("delivery_mode"));
          customAttributes.put("shack_location_id",shack_location_id);
          customAttributes.put("shack_location_name",shack_location_name);
          builder.customAttributes(customAttributes);

          for (Product product : listProducts) {
            builder.addProduct(product);
          }
        }
      }

      // Nothing is logged when no builder was made, for example an add with unusable product
      // details and no impression.
      if (builder != null) {
        if (lastScreen != null) {
          builder.screen(lastScreen.name);
        }

        final CommerceEvent.Builder inner = builder;
        runSynchronously(event -> event.logEvent(inner.build()));
      }
    }
  }

  private void sendEventToMP(String key, DataAccessor data) {
    // A missing type defaults to "Other". The name must match a MParticle.EventType constant
    // exactly, because valueOf throws IllegalArgumentException otherwise, and that is not caught
    // here.
    String type = StringUtil.firstNonEmpty(data.getAsString(TYPE), "Other");
    data.remove(TYPE);
    data.remove(LABEL);
    Map<String, String> attrs = new HashMap<>();

    // Only keys that pass accepts become attributes, each value with its placeholders resolved
    // against the same data.
    for (String _key : data.keySet()) {
      if (!accepts(_key)) {
        continue;
      }

      attrs.put(_key, VariableUtil.replaceInString(data.getAsString(_key), data));
    }

    if (data.containsKey(REQUIRES_PRODUCT_DETAILS)) {
      this.addProductInformation(attrs);
    }

    if (data.containsKey(REQUIRES_RESTAURANT_DETAILS)) {
      this.addRestaurantDetails(attrs);
    }

    // Set from the last screen; the im_here branch below overwrites it with "Summary".
    if (this.lastScreen != null) {
      attrs.put("Source Page", this.lastScreen.name);
    }

    // For im_here details every remaining key is copied, without the accepts filter, after the
    // marker itself is removed.
    if (data.containsKey(IM_HERE_DETAILS)) {
      data.remove(IM_HERE_DETAILS);
      for(String _key : data.keySet())
      {
        attrs.put(_key,VariableUtil.replaceInString(data.getAsString(_key),data));
      }

      attrs.put("Source Page", "Summary");
    }

    MPEvent event;
    // The sign-up events use the type as category and add "index" whenever the data has a "step"
    // value.
    if (key.equals(SIGN_UP_INITIATED) || key.equals(SIGN_UP_NEXT) || key.equals(SIGN_UP_COMPLETE)) {

      for(String k : data.keySet()){
        if(data.containsKey("step")){
          attrs.put("index", VariableUtil.replaceInString(data.getAsString("step"),data));
          break;
        }
      }

      event = new MPEvent.Builder(key, MParticle.EventType.valueOf(type))
                .category(type)
                .customAttributes(attrs)
                .build();

      runSynchronously(e -> e.logEvent(event));
    }
    else {
      event = new MPEvent.Builder(key, MParticle.EventType.valueOf(type))
                    .info(attrs)
                    .build();

      runSynchronously(e -> e.logEvent(event));
    }
  }

  private void sendProfileUpdate(DataAccessor conv) {
    // Don't send this along.
    conv.remove(LABEL);

    // Two separate payloads, both typed UserPreference. A field goes to one of them by its account
    // field type, and fields with no matching type are left out.
    JSONBuilder contactInfo = new JSONBuilder();
		contactInfo.put(TYPE, MParticle.EventType.UserPreference.toString());
    JSONBuilder profile = new JSONBuilder();
    profile.put(TYPE, MParticle.EventType.UserPreference.toString());

    conv.forEachField((field, value) -> {
      MyAccountInfo.MyAccountFieldType ty = myAccountInfo.getMyAccountFieldType(field);
			if (ty == MyAccountInfo.MyAccountFieldType.CONTACT_INFO){
				contactInfo.put(myAccountInfo.labelFor(field) + " Updated", value);
			}else if(ty == MyAccountInfo.MyAccountFieldType.PROFILE){
				profile.put(myAccountInfo.labelFor(field) + " Updated", value);
			}
			return false;
    });
		// Both events are sent even when no fields matched; they then carry no attributes.
		sendEventToMP("Update Contact Information", contactInfo.accessor());
    sendEventToMP("Update Profile", profile.accessor());

    // The current user is read on the main looper. The latest account properties are then loaded
    // on the thread pool and applied to that user; if there is no user, nothing is done.
    Handler messageQueue = new Handler(Looper.getMainLooper());
    messageQueue.post(() -> {
      MParticleUser user = MParticle.getInstance().Identity().getCurrentUser();
      if (user == null) {
        return;
      }

      AsyncTaskFactory.newTask(
          assistant::obtainLatestAccountProperties,
          (DataAccessor data) -> UserGateway.activeUpdate(user, data)
      ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    });
  }

  /**
   * Adjusts conv per event id and then sends under the resolved label. Without a usable label
   * nothing is sent, except the separate "Order Size" event for show_modifiers.
   */
  private void sendSpecificEvent(String key, DataAccessor conv) {
    switch (key) {
      case "form.dialog.confirmed":
        // In the allergy dialog, boolean strings become flags: a field valued "true" becomes "Y"
        // and "false" becomes "N".
        if ("Allergies".equals(conv.getAsString("dialog_title"))) {
          conv.put(LABEL, "Add Allergies");

          for (String f : conv.keySet()) {
            String data = conv.getAsString(f);

            if ("true".equals(data)) {
              conv.put(f, "Y");
            }

            else if ("false".equals(data)) {
              conv.put(f, "N");
            }
          }
        }
        break;
      case "dialog.confirmed":
        if (conv.containsKey("timeslot")) {
          conv.put(LABEL, "Tap Pickup Time");
          conv.put("Time Selected", conv.getAsString("timeslot"));
        }
        break;
      // sendEventToMP strips TYPE and LABEL from conv, so after the "Tap Item in Cart" event the
      // type is set to Navigation and the label restored for the general send below.
      case "edit_this_item": cacheProductInformation(conv); String editLabel = conv.getAsString(LABEL); conv.put(TYPE, "Other"); sendEventToMP("Tap Item in Cart", conv); conv.put(TYPE, "Navigation"); if (editLabel != null) { conv.put(LABEL, editLabel); } break;
      case "cancel_removing_item_from_cart":
        // Clearing before caching keeps fields from the item being removed from leaking into the
        // restored product.
        assistant.clearProduct();
        cacheProductInformation(conv);
        break;
      case "show_modifiers":
        cacheProductInformation(conv);
        break;
      case "viewed_menu_content":
        conv.put("Food Category", conv.getAsString("menu"));
        break;
      case "com.priviza.search":
        conv.put("Search Term", conv.getAsString("com.priviza.search_term"));
        break;
      case "increment":
        conv.put("Action","Add");
        break;
      case "decrement":
        conv.put("Action","Remove");
        break;
      case "item_toggled":
        conv.put("Modifier Instructions",conv.getAsString("ui.text"));
        if(conv.getAsBoolean("ui.checked"))
        {
          conv.put("Action","Add");
        }else{
          conv.put("Action","Remove");
        }
        break;
      case "order_started":
        conv.put("Next Available",conv.getAsString("selected_time"));
        // The distance is added only when the cached restaurant has a usable value.
        String distanceFromLocation = assistant.restaurant().getAsString("distance");
        if(StringUtil.isUsable(distanceFromLocation))
        {
          conv.put("Distance Away",distanceFromLocation);
        }
        break;
      case "im_here":
          DataAccessor shackInformation = assistant.restaurant();
          conv.put("delivery_mode","curbside");
          conv.put("shack_location_id",shackInformation.getAsString("location_olo_id"));
          conv.put("shack_location_name",shackInformation.getAsString("location_name"));
          break;
    }

    // The label may contain placeholders, which are filled from conv's own fields.
    String label = VariableUtil.replaceInString(conv.getAsString(LABEL), conv);

    if (StringUtil.isUsable(label)) {
      this.sendEventToMP(label, conv);
    }

    // Runs after the label send has removed TYPE and LABEL, so the type is set again to
    // Transaction for the "Order Size" event.
    if(key.equals("show_modifiers"))
    {
      conv.put(TYPE, MParticle.EventType.Transaction.toString());
      sendEventToMP("Order Size",conv);
    }
  }

  /**
   * Needs mParticle to be initialized. With no current user the vehicle attributes are not set.
   */
  public static void setCurbsideDetailsOnProfile(String vehicle_color , String vehicle_type)
  {
    MParticleUser currentUser = MParticle.getInstance().Identity().getCurrentUser();
    if(currentUser != null)
    {
      currentUser.setUserAttribute("vehicle_color", vehicle_color);
      currentUser.setUserAttribute("vehicle_type", vehicle_type);
    }
  }

  @Override
  public void onBranchInitialised(JSONObject profile) {
    // Only sessions opened from a clicked link are logged, with a duration of 5 * 60 = 300.
    boolean clickedBranchLink = profile.optBoolean("+clicked_branch_link");
    if (clickedBranchLink) {
      Map<String, String> attrs = new HashMap<>();
      attrs.put("Referred Link", profile.optString("~referring_link"));

      MPEvent event = new MPEvent.Builder("Referred Session", MParticle.EventType.UserContent)
                    .duration(5 * 60)
                    .info(attrs)
                    .category("Session")
                    .build();

      runSynchronously(globe -> globe.logEvent(event));
    }
  }

  @Override
  public void onCreate(final Context c, final Bundle savedState) {
    // The thread must start before anything uses its looper; bgHandler is built from it last.
    background.start();
    assistant.onCreate(c, savedState);
    myAccountInfo.onCreate(c, savedState);

    PrimaryApplication.initializeMParticle(c.getApplicationContext());
    // Replaces the field's initial empty reference, which makes hasBeenCreated true once mParticle
    // exists.
    this.threadRef = PrimaryApplication.getMParticleThreadRef(c.getApplicationContext());

    Branch.enableCookieBasedMatching(null);
    Branch.getAutoInstance(c);
    Branch.InitSessionBuilder session = Branch.sessionBuilder(null);
    // The session result is not used here.
    session.withCallback((JSONObject referringParams, BranchError e) -> {});
    session.init();

    // Registers this sender so referral data reaches onBranchInitialised.
    MParticleSpark.setBranchEventCallback(this);
    bgHandler = new Handler(background.getLooper());
  }

  @Override
  public void send(Activity origin, Screen dest) {
    // The screen event is skipped before creation, but lastScreen is still updated so later events
    // report it.
    if (hasBeenCreated()) {
      MPEvent event = new MPEvent.Builder(dest.name, MParticle.EventType.Navigation).build();

      runSynchronously(globe -> globe.logEvent(event));
    }

    lastScreen = dest;
  }

  @Override
  public void send(AnalyticsEvent key, ContentValues data) {
    // The ContentValues reference itself is posted. Changes the caller makes before the task runs
    // are seen, and execSend removes TYPE and LABEL from it on the background thread.
    bgHandler.post(() -> {
      execSend(key, data);
    });
  }
}
