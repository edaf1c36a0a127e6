/*
 * Registers a device token with a PUT request to host followed by path, after VariableUtil fills
 * path's token variable with the token.
 */
package com.priviza.android.notification;

import android.content.Context;
import android.os.Build;

import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.content.RequestExecutorFactory;
import com.priviza.android.net.JSONDataAccessor;
import com.priviza.android.net.MethodEnum;
import com.priviza.android.net.RequestExecutor;
import com.priviza.android.script.VariableUtil;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleDeviceRegister implements DeviceRegister {

    public String host;
    public String path;

    @Override
    public void registerDevice(Context context, String token) {
        try {
            JSONObject object = new JSONObject();
            JSONObject leaf = new JSONObject();
            // The leaf is attached before it is filled, and JSONObject keeps the reference, so the
            // later puts still appear: for token t the body is
            // {"t":{"id":"t","brand":…,"model":…,"framework":SDK_INT}}.
            object.put(token, leaf);
            leaf.put("id", token);
            leaf.put("brand", Build.BRAND);
            leaf.put("model", Build.MODEL);
            leaf.put("framework", Build.VERSION.SDK_INT);

            JSONDataAccessor accessor = new JSONDataAccessor(object);
            // A fresh executor is created and initialized for every registration.
            RequestExecutor requestExecutor = RequestExecutorFactory.factory
                    .create(context, null).executor;
            requestExecutor.initialize(context);

            String formedPath = VariableUtil.replaceInString(path, ViewGroupUtilsApi14.newStringMap("token", token));
            requestExecutor.doRequest(host + formedPath, accessor, MethodEnum.PUT, Collections.emptyMap(), Collections.emptyMap());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
