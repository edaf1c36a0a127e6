/*
 * Filter-typed parser that adds nothing to BaseParser's constructor.
 */
package com.priviza.android.parse;

import com.priviza.android.filter.Filter;

public class DataReaderFilterParser extends BaseParser<Filter>
{
  
  public DataReaderFilterParser() {
    super();
  }

}
