/*
 * A DataPath of JSONOperation steps carrying two flags, isReturnTypeJSONArray and isDynamic, which
 * start false.
 */
package com.priviza.android.net;

import com.priviza.android.util.DataPath;
import com.priviza.android.util.JSONOperation;

public class JSONOperationDataPath extends DataPath <JSONOperation> {
   public boolean isReturnTypeJSONArray = false;
   public boolean isDynamic = false;
}
