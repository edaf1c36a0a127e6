package com.mellatra.android.analytics;

import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.Transform;
import com.priviza.android.util.StringUtil;
import com.mparticle.identity.MParticleUser;
import com.mellatra.android.util.Arbiter;

/**
 * A thin wrapper API surrounding the mParticle SDK, UserGateway copies the available fields of
 * user objects over to mParticle user attributes.
 */
public final class UserGateway {


    /**
     * A catchall for all of the active updates, this takes the ids provided by the API for an
     * update, and reports the field to the corresponding mParticle key.
     *
     * @param user  the user who sent an active update,
     * @param field the native field data provided by the API.
     */
    public static void activeUpdate(final MParticleUser user, DataAccessor field) {
        // Fields are filtered twice. Any key containing "password" is dropped here, and keys
        // without a label are dropped after refinement. A null refined value removes the attribute
        // instead of setting it.
        field.forEachItem((data) -> {
            final String key = data.getAsString("field");
            final boolean usable = StringUtil.isUsable(key) && key.contains("password") == false;
            if (usable) {
                final String label = obtainActiveUpdateLabel(key);
                final String value = data.getAsString("value");
                final String refinedValue = refine(key, data, value);
                if (StringUtil.isUsable(label)) {
                    if (refinedValue != null) {
                        user.setUserAttribute(label, refinedValue);
                    }
                    else {
                        user.removeUserAttribute(label);
                    }
                }
            }
            return false;
        });
    }

    /**
     * Map a field name to its mParticle user attribute key.
     *
     * @param key the name of the field.
     * @return a field name formatted in a way that mParticle will accept, or null if the field is
     * not reported.
     */
    public static String obtainActiveUpdateLabel(String key) {
        // A null key throws NullPointerException, so activeUpdate checks the key first. The keys
        // listed just above default return null like any unlisted key, so they are never sent.
        switch (key) {
            case "user.first_name":
                return "$FirstName";
            case "user.last_name":
                return "$LastName";
            case "zip":
            case "postal_code":
                return "$Zip";
            case "contactdetails":
                return "$Mobile";
            case "gender":
                return "$Gender";
            case "dob":
            case "date_of_birth":
                // "Birthday" and the labels below have no "$" prefix, unlike the keys above.
                return "Birthday";
            case "kids":
                return "Has Kids";
            case "pets":
                return "Has Pets";
            case "userprofile_allergens":
                return "Allergy Status";
            case "optout_email":
                return "Email Opt In Status";
            case "optout_messages":
                return "In App Message Opt In Status";
            case "fave_item.id":
            case "favelocation.vendorname":
            case "password":
            case "user.email":
            default:
                return null;
        }
    }

    /**
     * Apply user identity fields in a passive way, such as when initial authorization occurs.
     */
    public static void passiveUpdate(final MParticleUser user, DataAccessor results) {
        // Only sets attributes, so a blank value leaves any earlier attribute untouched. The keys
        // match those used by activeUpdate, so both paths write the same attributes.
        final String firstName = results.getAsString("first_name");
        final String lastName = results.getAsString("last_name");
        final String postalCode = results.getAsString("zip");
        final String allergies = results.getAsString("allergies");
        final String provider = results.getAsString("provider");
        if (StringUtil.isUsable(firstName)) {
            user.setUserAttribute("$FirstName", firstName);
        }
        if (StringUtil.isUsable(lastName)) {
            user.setUserAttribute("$LastName", lastName);
        }
        if (StringUtil.isUsable(postalCode)) {
            user.setUserAttribute("$Zip", postalCode);
        }
        if (StringUtil.isUsable(allergies)) {
            user.setUserAttribute("Allergy Status", allergies);
        }
        if (StringUtil.isUsable(provider)) {
            user.setUserAttribute("Authentication Method", provider);
        }
    }

    /**
     * The facility for arbitrating changes by the user.
     *
     * @param name  the name of the field which has changed.
     * @param field the complete listing of all currently-known values for the field.
     * @param value the most recent value for the field.
     * @return an equitable representation of the value at hand.
     */
    public static String refine(String name, DataAccessor field, String value) {
        String refined;
        switch (name) {
            case "kids":
                // Only "Yes", in any case, counts as true for kids, while any usable value counts
                // for pets.
                refined = Arbiter.prettyPrintBoolean(value, "Yes"::equalsIgnoreCase, "kids", "no kids");
                break;
            case "pets":
                refined = Arbiter.prettyPrintBoolean(value, StringUtil::isUsable, "pets", "no pets");
                break;
            case "optout_email":
            case "optout_messages":
                // Boolean.parseBoolean treats only "true", ignoring case, as true; null or any
                // other text is false.
                refined = Arbiter.prettyPrintBoolean(value, Boolean::parseBoolean, "opted out", "opted in");
                break;
            case "userprofile_allergens":
                // Built from the selected options' allergen names, ignoring value. With no options
                // the result is an empty string, which is still set because it is not null.
                StringBuilder allergens = new StringBuilder();
                field.getReader("options-selected")
                        .map(Transform.property("allergen"))
                        .forEach(new AnalyticsProduct.ConcatenatingFilter("name", allergens));
                refined = allergens.toString();
                break;
            default:
                refined = value;
                break;
        }
        return refined;
    }
}
