/*
 * Scroll listener that calls loadMore once the last attached child of a RecyclerView comes near
 * the end of the adapter's items. It keeps the arguments Bundle and callback object it was built
 * with, and its loadMore has an empty body here.
 */
package com.priviza.android.pager;

import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Data paging scroll listener.
 *
 */
public class DataPager  extends RecyclerView.OnScrollListener
{
  public static final String ARG_PAGE = "@p";
  public static final int PAGE_SIZE = 20;

  public interface PagerListener {
    void onPageRequested(int page, Object nextPageKey, Uri uri);
  }

  public final Object mSlug;
  public final Bundle mArguments;

  public DataPager(Bundle args, Object callbackSlug) {
    mArguments = args;
    mSlug = callbackSlug;
  }

  public synchronized void loadMore() {
  }

  @Override
  public void onScrolled(RecyclerView view, int x, int y) {
    int visibleItemCount = view.getChildCount();
    int position = view.getChildAdapterPosition(view.getChildAt(visibleItemCount - 1));
    RecyclerView.Adapter adapter = view.getAdapter();
    // The check compares the items left after the last attached child with the number of attached
    // children. With 10 children, the last at position 95 and 100 items, 100 - 95 = 5 < 10, so
    // loadMore runs. At position 85 the gap of 15 does not trigger it.
    if (adapter.getItemCount() - position < visibleItemCount) {
      view.getContext();
      loadMore();
    }
  }

  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    // No operation
  }
}
