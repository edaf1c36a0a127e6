/*
 * Turns an incoming push message into a posted notification. handleMessage wraps the data in a
 * PushModel, checks it with a RuleProcessor, and fills a NotificationCompat.Builder. It then
 * resolves the link through the NotificationCenter's LinkResolver to an Intent, falling back to
 * the app's launch intent. dispatchNotification adds the parent activities, wraps everything in a
 * PendingIntent and posts the notification.
 */
package com.priviza.android.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NavUtils;
import androidx.core.app.NotificationCompat;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.logging.Logger;
import com.priviza.android.script.Evaluator;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class PushHandlerImpl {

    /**
     * dispatchNotification uses this for the parent class; the checked exception comes from
     * NavUtils.getParentActivityName when the component is not found.
     */
    public static Intent createIntent(Context context, Class clazz)
            throws PackageManager.NameNotFoundException {
        ComponentName componentName = new ComponentName(context, clazz);
        // try to resolve up stack
        String parentName = NavUtils.getParentActivityName(context, componentName);
        Intent intent;
        if (parentName == null) {
            // Activity does not have a parent defined in manifest. Create a task only intent
            intent = Intent.makeMainActivity(componentName);
        } else {
            // Activity does have a parent. Add it to the ancestor stack
            intent = new Intent().setComponent(componentName);
        }
        return intent;
    }

    /**
     * Builds the back stack the way {@link androidx.core.app.TaskStackBuilder} does and
     * posts the notification with it.
     *
     * @param context from {@link #handleMessage(Context, String, Map)}
     * @param model from {@link #handleMessage(Context, String, Map)}
     * @param notificationBuilder {@link NotificationCompat.Builder} constructed from
     *                            {@link #handleMessage(Context, String, Map)}
     * @param intent the intent to open, from {@link #handleMessage(Context, String, Map)}
     */
    public void dispatchNotification(Context context, PushModel model, NotificationCompat.Builder notificationBuilder, Intent intent) {
        // A parent extra, such as a Class-typed parent param of the matched case, seeds the back
        // stack; it is removed so the destination does not receive it.
        final Class parent = (Class) intent.getSerializableExtra("parent");
        final Intent[] intents;
        final ArrayList<Intent> parentIntents = new ArrayList<>();
        if (parent != null) {
            intent.removeExtra("parent");
            ComponentName componentName = new ComponentName(context, parent);
            try {
                // insertAt stays 0, so each higher ancestor goes in front. For parent P whose
                // manifest parent is A, and A's parent is B, the list ends as B, A, P, intent.
                int insertAt = parentIntents.size();
                Intent upIntent = NavUtils.getParentActivityIntent(context, componentName);
                while (upIntent != null) {
                    parentIntents.add(insertAt, upIntent);
                    upIntent = NavUtils.getParentActivityIntent(context, upIntent.getComponent());
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
                // An unresolvable ancestor aborts with IllegalArgumentException, while a
                // createIntent failure below is only printed and P is left out.
                throw new IllegalArgumentException(e);
            }
            try {
                Intent parentIntent = createIntent(context, parent);
                parentIntents.add(parentIntent);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        parentIntents.add(intent);
        if (parentIntents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot getPendingIntent");
        }
        intents = parentIntents.toArray(new Intent[parentIntents.size()]);
        // Only the bottom intent, as a copy, gets NEW_TASK and CLEAR_TASK, so opening the
        // notification starts a fresh task holding this stack.
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        notificationBuilder.setContentIntent(PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, null));

        // notify replaces a posted notification that has the same ID, so a repeated message id
        // updates the earlier notification.
        int notificationId = model.id.hashCode();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Creates a new RuleProcessorImpl on each call, and that processor accepts every message.
     */
    public RuleProcessor getProcessor() {
        return new RuleProcessorImpl();
    }

    /**
     * Posts nothing when no NotificationCenter can be loaded, or when neither a resolved component
     * nor a launch intent exists.
     */
    public void handleMessage(Context context, String messageId, Map<String, String> data) {
        NotificationCenter notificationCenter = NotificationCenter.getInstance(context);
        if (notificationCenter != null) {
            PushModel model = new PushModel(messageId, data);
            // The configuration must define a subject identifier; String.valueOf turns a null
            // default into the text "null".
            model.defaultSubject = String.valueOf(
                    notificationCenter.payloadIdentifiers.get("subject").defaultValue);

            String rule = model.data.get("rule");
            if (getProcessor().isAccepted(context, model, rule == null ? "" : rule)) {
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(context, "miscellaneous");
                notificationBuilder.setAutoCancel(true);
                String iconName = model.data.get("icon_id");

                // getIdentifier returns 0 for an unknown name, so a missing or unknown icon_id
                // falls back to the icon identifier's default, which must be an Integer.
                int resourceId = (iconName != null)
                        ? context.getResources().getIdentifier(iconName, "drawable", context.getPackageName())
                        : 0;
                if (resourceId <= 0) {
                    resourceId = (Integer) notificationCenter.payloadIdentifiers.get("icon").defaultValue;
                }
                notificationBuilder.setSmallIcon(resourceId);

                String color = model.data.get("color");
                int parsedColor;
                // Any parse failure, including a null color, gives 0; for example "#FF0000" parses
                // to opaque red, while "reddish" gives 0.
                try {
                    parsedColor = Color.parseColor(color);
                } catch (Throwable t) {
                    parsedColor = 0;
                }
                notificationBuilder.setColor(parsedColor);

                // Title order is subject, then title, then the configured default; an empty
                // subject with title "Hi" gives "Hi".
                String title = model.data.get("subject");
                if (TextUtils.isEmpty(title)) {
                    title = model.data.get("title");
                    if (TextUtils.isEmpty(title)) {
                        title = model.defaultSubject;
                    }
                }
                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(model.getMessage());

                // Resolve the link to the component that should be launched
                final LinkResolver linkResolver = notificationCenter.linkResolver;
                String link = model.data.get("link");
                // The link, possibly null, is bound to the name link; a null LaunchInfo falls
                // through to the app's launch intent below.
                LaunchInfo info = (LaunchInfo) linkResolver.condition.operation
                        .doOperation(ViewGroupUtilsApi14.newObjectMap("link", link));
                Intent intent = null;
                if (info != null) {
                    intent = new Intent(context, ViewGroupUtilsApi14.getClassForName(info.component));
                    intent.setAction("com.priviza.android.notification.NOTIFICATION_OPENED");
                    // Compared with Bundle.EMPTY by reference; any other empty Bundle simply runs
                    // no iterations.
                    if (info.params != Bundle.EMPTY) {
                        // Values are copied as Uri, String, Long, Integer or Class extras by their
                        // runtime type, and any other type is dropped.
                        for(String paramKey : info.params.keySet()) {
                            Object paramValue = info.params.get(paramKey);
                            if (paramValue instanceof Uri) {
                                intent.putExtra(paramKey, ((Uri) paramValue));
                            } else if (paramValue instanceof String) {
                                String stringValue = (String) paramValue;
                                // The expression is evaluated with the link as its only argument,
                                // and the cast below needs the result to be a String.
                                if (Evaluator.isExpression(stringValue)) {
                                    Evaluator expression = Evaluator.compile(stringValue);
                                    paramValue = expression.operation.doOperation(new Object[]{link});
                                }
                                intent.putExtra(paramKey, ((String) paramValue));
                            } else if (paramValue instanceof Long) {
                                intent.putExtra(paramKey, ((Long) paramValue));
                            } else if (paramValue instanceof Integer) {
                                intent.putExtra(paramKey, ((Integer) paramValue));
                            } else if (paramValue instanceof Class) {
                                // A Class is stored as a Serializable extra; under the key parent,
                                // dispatchNotification reads it back.
                                intent.putExtra(paramKey, ((Class) paramValue));
                            }
                        }
                    }

                    try {
                        Uri linuri = Uri.parse(link);
                        // Pass the link URI and its query parameters to the destination
                        intent.putExtra("uri", linuri);
                        Set<String> queryParameterNames = linuri.getQueryParameterNames();
                        for (String qpn : queryParameterNames) {
                            String queryParameter = linuri.getQueryParameter(qpn);
                            intent.putExtra(qpn, queryParameter);
                        }
                    } catch (Throwable t) {
                        Logger.getGlobal().log("Problem parsing notification URI", t);
                    }
                }

                if (intent == null) {
                    String packageName = context.getPackageName();
                    // May be null when the package has no launch activity, and then nothing is
                    // posted.
                    intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                }

                if (intent != null) {
                    dispatchNotification(context, model, notificationBuilder, intent);
                }
            }
        }
    }
}
