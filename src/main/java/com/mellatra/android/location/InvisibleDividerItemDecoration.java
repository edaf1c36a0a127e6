/*
 * Adds blank space after each RecyclerView item without drawing anything: a bottom gap of height
 * in vertical lists, or a right gap of width in horizontal ones. Both sizes default to 0, so no
 * gap appears until they are set.
 */
package com.mellatra.android.location;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class InvisibleDividerItemDecoration extends RecyclerView.ItemDecoration
{
  public int width = 0;

  public int height = 0;

  /**
   * Any layout manager that is not a LinearLayoutManager is treated as horizontal;
   * GridLayoutManager is a subclass, so it reports its own orientation.
   */
  public static int orientationFrom(RecyclerView in)
  {
    int result = LinearLayoutManager.HORIZONTAL;

    RecyclerView.LayoutManager lm = in.getLayoutManager();
    if (lm instanceof LinearLayoutManager)
      result = ((LinearLayoutManager)lm).getOrientation();

    return result;
  }

  public int getHeight()
  { return height; }

  public int getWidth()
  { return width; }

  public void setHeight(int height)
  { this.height = height; }

  public void setWidth(int width)
  { this.width = width; }

  @Override
  public void getItemOffsets(Rect outRect, View child, RecyclerView parent, RecyclerView.State state)
  {
    // Re-read for every item, so a change to the layout manager's orientation takes effect on the
    // next layout pass.
    int goal = orientationFrom(parent);
    if (goal == LinearLayoutManager.VERTICAL)
      outRect.set(0, 0, 0, height);
    else outRect.set(0, 0, width, 0);
  }

  /**
   * Left empty so that the offsets stay as invisible gaps.
   */
  @Override
  public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent,
		     @NonNull RecyclerView.State state)
  { }
}
