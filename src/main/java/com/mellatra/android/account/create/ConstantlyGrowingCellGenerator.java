/*
 * Produces image cells for a CutoutViewIndicator. When an offset event carries hint bit 1, a cell
 * shifts its image by a fraction clamped to zero or below. Events without that bit keep
 * CutoutImageCell's default offset.
 */
package com.mellatra.android.account.create;

import android.graphics.Matrix;
import android.widget.ImageView;

import com.fuzz.indicator.CutoutImageCell;
import com.fuzz.indicator.ImageCellGenerator;
import com.fuzz.indicator.cell.CutoutCell;
import com.fuzz.indicator.cell.OffSetters;
import com.fuzz.indicator.proxy.IndicatorOffsetEvent;

public class ConstantlyGrowingCellGenerator extends ImageCellGenerator {

    @Override
    public CutoutCell createCellForExisting(ImageView view) {
        return new CutoutImageCell(view){
           @Override
           public void offsetContentBy(IndicatorOffsetEvent event) {
               if((event.offSetHints & 1) != 0) {

                   float fraction = event.fraction;
                   // Clamps the fraction to the range from -Float.MAX_VALUE to 0: 0.4 becomes 0,
                   // -0.3 is kept, and negative infinity becomes -Float.MAX_VALUE.
                   if(fraction < -Float.MAX_VALUE) {
                       fraction = -Float.MAX_VALUE;
                   }
                   else if (fraction > 0) {
                       fraction = 0;
                   }
                   OffSetters.offsetImageBy(itemView, event.orientation,fraction, new Matrix());
                   return;
               }
               super.offsetContentBy(event);
           }
        };
    }
}
