package com.priviza.android.parse;

import com.priviza.android.action.ActionInfo;
import com.priviza.android.model.CellInfo;
import com.priviza.android.model.ViewInfo;

/**
 * Abstract factory with a shared default instance.
 *
 */

public abstract class AbstractInfoFactory
{
  /**
   * Shared default with no overrides. Reassigning this static field changes it for every caller.
   */
  public static AbstractInfoFactory factory = new AbstractInfoFactory()
  {
  };

  public ActionInfo newActionInfo()
  {
    return new ActionInfo();
  }

  public CellInfo newCellInfo()
  {
    return new CellInfo();
  }

  public ViewInfo newViewInfo()
  {
    return new ViewInfo();
  }

  /**
   * A copy of the given cell.
   */
  public CellInfo newInstance(CellInfo info)
  {
    return new CellInfo(info);
  }

}
