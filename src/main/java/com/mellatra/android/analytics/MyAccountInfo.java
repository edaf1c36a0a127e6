package com.mellatra.android.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.priviza.android.assets.AssetsRequest;
import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.net.DataAccessor;
import com.priviza.android.net.RequestResult;
import com.priviza.android.net.ThereIsNoResultAccessor;

/**
 * MyAccountInfo contains the field definitions shown on My Account, loaded from the bundled
 * my_account.json asset, so that analytics labels and field categories can be looked up.
 */
public final class MyAccountInfo {


    /**
     * MyAccountFieldType categorizes the fields which are shown within My Account, as assigned by
     * {@link #getMyAccountFieldType(String)}.
     */
    public enum MyAccountFieldType {
        CONTACT_INFO,
        PROFILE,
    }


    /**
     * Placeholder until the asset load finishes, so lookups before then find nothing instead of
     * failing on null.
     */
    public DataAccessor fields = new ThereIsNoResultAccessor();

    private RequestResult<DataAccessor> obtainAccountJson(Context context) {
        AssetsRequest request = new AssetsRequest();
        request.initialize(context);
        return AssetsRequest.loadFromAssets(request.manager, "my_account.json");
    }

    /**
     * A null or empty result resets fields to the placeholder rather than keeping an earlier load.
     */
    private void setFields(DataAccessor accessor) {
        final boolean isAccessorUsable = accessor != null && accessor.size() >= 1;
        if (isAccessorUsable == true) {
            fields = accessor.getReader("fields");
        }
        else {
            fields = new ThereIsNoResultAccessor();
        }
    }

    /**
     * Obtain the field information parsed out by its field name.
     *
     * @param named the name of the field.
     * @return the data about the field.
     */
    public DataAccessor getField(String named) {
        // Never returns null: a missing or empty match becomes a ThereIsNoResultAccessor.
        DataAccessor field = fields.find("field", named);
        if (field == null || field.size() <= 0) {
            field = new ThereIsNoResultAccessor();
        }
        return field;
    }

    /**
     * Organize the fields into sets of contact info and profile fields.
     *
     * @param fieldKey the field name at hand.
     * @return the MyAccountFieldType which best applies to the field, or null if none does.
     */
    public MyAccountFieldType getMyAccountFieldType(String fieldKey) {
        // A null key throws NullPointerException, because a switch on a String dereferences it.
        switch(fieldKey) {
            case "user.first_name":
            case "user.last_name":
            case "user.email":
            case "password":
            case "zip":
            case "postal_code":
            case "contactdetails":
                return MyAccountFieldType.CONTACT_INFO;
            case "gender":
            case "dob":
            case "date_of_birth":
            case "favelocation.vendorname":
            case "fave_item.id":
            case "kids":
            case "pets":
            case "userprofile_allergens":
            case "optout_email":
            case "optout_messages":
                return MyAccountFieldType.PROFILE;
            default:
                return null;
        }
    }

    public String labelFor(String field) {
        DataAccessor mapped = getField(field);
        return mapped.getFirstMatchAsString("analytics_label", "label");
    }

    /**
     * Posts to the main looper, which then starts the asset read on the shared thread pool.
     * setFields runs with the result once the task finishes, and until then fields stays the
     * placeholder.
     */
    public void onCreate(final Context context, Bundle bundle) {
        Handler handler = new Handler(context.getMainLooper());
        Runnable background = () -> AsyncTaskFactory.newTask(() -> obtainAccountJson(context),
                value -> setFields(value.result))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        handler.post(background);
    }
}
