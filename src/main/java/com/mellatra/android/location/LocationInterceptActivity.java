/*
 * Receives https links, maps their path to a Destination, resolves store ids in the background,
 * then opens the destination and closes itself. Links it cannot map send the user to the home
 * screen instead.
 */
package com.mellatra.android.location;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.priviza.android.content.AsyncTaskFactory;
import com.priviza.android.util.StringUtil;
import com.mellatra.android.util.LinkUtil;

import java.util.List;

public class LocationInterceptActivity extends AppCompatActivity
{
  public Destination destination = null;

  /**
   * Chooses by segment count, e.g. /store/42 opens the menu for 42, /store/joes-place opens
   * location detail, /store/a/menu/b opens category b, and six or seven segments open a product
   * from segments 1, 3 and 5. No segments gives null.
   */
  public static Destination determineDestination(Context context, Uri uri)
  {
    Destination result;
    List<String> paths = uri.getPathSegments();
    int size;
    if (paths == null || (size = paths.size()) == 0)
      result = null;
    else switch (size)
    {
      case 1: result = Destination.from(context).landing(paths.get(0)); break;
      case 2: case 3:
      {
        String token = paths.get(1);
        result = StringUtil.couldBeAnInteger(token)
          ? Destination.from(context).specificMenu(token)
          : Destination.from(context).specificLocation(token)
        ;
        break;
      }
      case 4: case 5:
        result = Destination.from(context).specificCategory(paths.get(1), paths.get(3));
        break;
      case 6: case 7:
        result = Destination.from(context).specificProduct
        (
          paths.get(1), paths.get(3), paths.get(5)
        );
        break;
      default: result = Destination.from(context).bestGuess(paths); break;
    }

    return result;
  }

  @Override
  public void onCreate(Bundle state)
  {
    super.onCreate(state);
    Intent intent = getIntent();
    if (intent != null)
    {
      Uri data = intent.getData();
      // Some launchers put the link on the intent's selector rather than on the intent itself.
      Intent selector = intent.getSelector();
      if (data == null && selector != null)
        data = selector.getData();

      if (data != null)
        if ("https".equals(data.getScheme()))
          destination = determineDestination
          (
            this, data
          );
    }

    // Covers a missing intent, non-https schemes and unmatched paths.
    if (destination == null)
    {
      LinkUtil.launchHomeScreen(this);
      finish();
    }
  }

  @Override
  public void onDestroy()
  {
    destination = null;
    super.onDestroy();
  }

  @Override
  public void onStart()
  {
    super.onStart();
    // Captured locally because onDestroy clears the field while the background task may still be
    // running.
    final Destination target = destination;
    if (target != null)
    {
      LocationLookup lookup = new LocationLookup(this);
      // rectify runs on the thread pool because LocationLookup may make network requests;
      // launching waits until ids are converted.
      AsyncTaskFactory.newTask(() -> target.rectify(lookup), actual ->
      {
        target.launch(this);
        finish();
      }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }
}
