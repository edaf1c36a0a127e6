/*
 * Turns seek bar moves made by the user into filter updates. The bar's tag must hold a
 * FilterApplicator, whose filter takes the progress as its value before it is applied.
 */
package com.priviza.android.filter;

import android.widget.SeekBar;

public class FilterSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public FilterSeekBarListener(FilterUIBinder binder) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code are ignored, so setting the bar programmatically never reapplies
        // the filter.
        if(fromUser) {
            FilterApplicator applicator = (FilterApplicator) seekBar.getTag();
            Integer value = progress;
            applicator.filter.setValue(value);
            applicator.apply();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
