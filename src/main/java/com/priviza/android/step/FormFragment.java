/*
 * One page of a multi-step form, tagged Form#index. On resume, it asks the primary
 * FragmentedTrackerFragment to bind that row into its view. Its transition slides horizontally,
 * and entering pages also drive the indicator.
 */
package com.priviza.android.step;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.Fragment;

import com.fuzz.indicator.CutoutViewIndicator;
import com.mellatra.android.R;

import java.util.Objects;

public class FormFragment extends Fragment {

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        View view = getView();
        if (view != null) {
            int width = ((View)view.getParent()).getWidth();
            Animation result;
            if (enter) {
                // nextAnim holds the direction 1 or -1 set by setCustomAnimations. With a parent
                // width of 1080 and nextAnim 1, the page enters from x=1080 and slides to 0.
                result = new TranslateAnimation(width * nextAnim, 0, 0, 0);
            } else {
                result = new TranslateAnimation(0, width * nextAnim, 0, 0);
            }

            FragmentedTrackerFragment primary =
                    (FragmentedTrackerFragment)requireFragmentManager().getPrimaryNavigationFragment();
            // Only entering pages animate the indicator, so one indicator animation runs per
            // transition.
            if (enter) {
                DataSetInsulation insulation = primary.getDataSetInsulation();

                CutoutViewIndicator parentIndicator =
                        primary.requireActivity().findViewById(R.id.indicator);

                // The tag suffix is the page index; a tag that isn't in Form#n form makes parseInt
                // throw.
                int position = Integer.parseInt(Objects.requireNonNull(getTag()).replace("Form#", ""));

                IndicatorAnimation indicatorAnim =
                        IndicatorAnimation.from(parentIndicator::showOffsetIndicator, insulation, position, nextAnim);

                AnimationSet set = new AnimationSet(true);
                set.addAnimation(result);
                set.addAnimation(indicatorAnim);
                result = set;
            }

            result.setDuration(500);
            return result;
        }

        // Without a view there is no parent width to slide by, so no animation is built here.
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_create_account_form, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentedTrackerFragment primary =
                (FragmentedTrackerFragment)requireFragmentManager().getPrimaryNavigationFragment();
        primary.configureFormItem(this, getTag());
    }
}
