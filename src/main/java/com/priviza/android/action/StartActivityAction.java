package com.priviza.android.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ViewGroupUtilsApi14;

import com.priviza.android.cursor.BasicReader;
import com.priviza.android.script.VariableUtil;
import com.priviza.android.util.Alias;
import com.priviza.android.util.PublishFieldUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A utility for starting {@link Activity}s.
 *
 */

public class StartActivityAction extends SimpleActionWithAnalytics {
  /**
   * Bundle keys read by onCreate; these keys do not start with the package name, so onCreate also
   * copies their values into the intent as extras.
   */
  public static final String CLEAR_TOP = "unique";
  public static final String START_FOR_RESULT = "result";
  public static final String REQUEST_CODE = "rc";
  public static final String ANIMATION = "anim";
  public static final String ANIMATION_SCALE = "s";
  public static final String ANIMATION_SCENE = "sc";
  public static final String ANIMATION_CLIP_REVEAL = "cr";

  /**
   * Shared by doInitialize, onCreate and onDataAvailable; each adds flags or extras here before
   * doAction sends it.
   */
  public final Intent intent = new Intent();
  public boolean startForResult;
  public int requestCode;
  public Class<?> activityClass;
  public List<String> keys = new ArrayList<>();
  /**
   * Stays true unless onCreate finds CLEAR_TOP set; when false, doAction skips launching an
   * activity of the class already showing.
   */
  public boolean notUnique = true;
  /**
   * Chooses the branch in doAction: "s", "sc", "cr" or anything else for a basic transition.
   */
  public String animation = "";


  @Override public void doAction(Event event) {
    Activity activity = event.getActivity();
    // With clear-top requested and the current activity already the target class, the event is
    // consumed and nothing starts.
    if (!notUnique && activity.getClass().equals(activityClass)) { //Check for clear_top
      event.consume();

      return;
    }

    intent.setClass(activity, activityClass);

    // The action's published fields go in first, then the source activity's, so for a duplicate
    // key the activity's value wins.
    final Bundle bundle = new Bundle();
    final Bundle published = getPublishedFields();

    if (published != null) {
      bundle.putAll(published);
    }

    Activity source = activity;

    if (source instanceof PublishedFieldsContainer) {
      Bundle fields = ((PublishedFieldsContainer) source).getPublishedFields();

      if (fields != null) {
        bundle.putAll(fields);
      }
    }

    final Bundle defaults = new Bundle();

    intent.putExtra("defaults", defaults);
    intent.putExtra(PublishFieldUtil.PUBLISHED_FIELDS, bundle);

    Activity current = event.getActivity();

    // Used only by the scene branch to find the shared elements for the transition.
    final View from = ViewGroupUtilsApi14.getLastViewBeforeType(event.getView(), RecyclerView.class, 5);
    final View view = event.getView();
    ActivityOptionsCompat options;

    switch (animation) {
      case ANIMATION_SCALE:
        final int width = view.getWidth();
        final int height = view.getHeight();
        // Scales the new activity up from the full bounds of the clicked view, starting at its
        // top-left corner.
        options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, width, height);
        break;
      case ANIMATION_SCENE:
        final Pair<View, String>[] sharedElements = event.getLayout().getSharedElements(from, new Bundle());
        options = ActivityOptionsCompat.makeSceneTransitionAnimation(current, sharedElements);

        break;
      case ANIMATION_CLIP_REVEAL:
        final int clipWidth = view.getWidth();
        final int clipHeight = view.getHeight();
        // Clip reveal needs API 23 (M); older devices get a basic transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          options = ActivityOptionsCompat.makeClipRevealAnimation(view, 0, 0, clipWidth, clipHeight);
        } else {
          options = ActivityOptionsCompat.makeBasic();
        }
        break;
      default:
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          options = ActivityOptionsCompat.makeBasic();
        } else {
          options = ActivityOptionsCompat.makeBasic();
        }
        break;
    }

    if (startForResult) {
      Fragment fragment = event.getFragment();

      // A visible fragment receives the result; otherwise the activity starts the request.
      if (fragment != null && fragment.isVisible()) {
        fragment.startActivityForResult(intent, requestCode, options.toBundle());
      } else {
        ActivityCompat.startActivityForResult(current, intent, requestCode, options.toBundle());
      }
    } else {
      ContextCompat.startActivity(current, intent, options.toBundle());
    }
  }

  @Override public void doInitialize(Context context, String action, List<Alias> aliases) {
    try {
      action = action.replace("activity://", "");

      final String[] arr = action.split("\\?");
      final String clsParts = arr[0];
      final String[] flags = clsParts.split("/");

      // Flag names are matched ignoring case; unknown flags are ignored.
      if (flags.length > 1) { //had a flag
        for (int i = 1; i < flags.length; i++) {
          String flag = flags[i];
          switch (flag.toLowerCase()) {
            case "clear_top":
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              break;
            case "new_task":
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              break;
          }
        }
      }

      // the class name precedes any "/flag" segments
      activityClass = Class.forName(flags[0]);

      if (arr.length > 1) {
        final String vars = arr[1];
        String[] pairs = vars.split("&");

        for (String pair : pairs) {
          if (pair.startsWith("$")) continue;  // variables are filled in by onDataAvailable()

          String[] keyValue = pair.split("=");

          // A pair without "=" gets an empty string; for "k=x=y" only "x" is stored.
          intent.putExtra(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }

        // These keys are filled from cursor columns in onDataAvailable.
        keys.addAll(VariableUtil.getKeys(vars));
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }
  }

  @Override public void onCreate(Bundle bundle) {
    if (null != bundle) {
      // CLEAR_TOP true sets notUnique false, which also adds the clear-top flag below.
      notUnique = !bundle.getBoolean(CLEAR_TOP, false);
      startForResult = bundle.getBoolean(START_FOR_RESULT, false);
      requestCode = bundle.getInt(REQUEST_CODE);
      animation = bundle.getString(ANIMATION, "");

      final String packName = getClass().getPackage().getName();

      for (String key : bundle.keySet()) {
        if (!key.startsWith(packName)) {
          final Object value = bundle.get(key);

          if (value instanceof String) {
            intent.putExtra(key, (String) value);
          } else if (value != null && "boolean".equals(value.getClass().getSimpleName().toLowerCase())) {
            intent.putExtra(key, (Boolean) value);
          }
        }
      }
      if (notUnique != true) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      }
    }
  }

  /**
   * Each cursor is read once per key, so for a key several cursors hold, the last cursor's value
   * remains.
   */
  @Override public void onDataAvailable(Cursor... cursors) {
    for (Cursor cursor : cursors) {
      final BasicReader reader = new BasicReader(cursor);

      for (String key : keys) {
        intent.putExtra(key, reader.get(key));
      }
    }
  }
}
