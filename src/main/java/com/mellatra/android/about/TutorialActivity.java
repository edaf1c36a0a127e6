/*
 * Tutorial screen that loads and binds the tutorial specs into a view pager, and changes the skip
 * button label on the final page. The page listener reads skipBtn, which is looked up just after
 * the listener is registered. The skip handler simply closes the activity.
 */
package com.mellatra.android.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.transition.ViewGroupUtilsApi14;
import androidx.viewpager.widget.ViewPager;

import com.priviza.android.parse.Specs;

public class TutorialActivity extends AppCompatActivity {

    public ViewPager viewPager;
    public TextView skipBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mellatra.android.R.layout.activity_tutorial_screen);
        ViewGroupUtilsApi14.registerSupportActionBar(this);

        // Load the tutorial specs if necessary.
        Specs.loadIfNecessary(this, "tutorial", com.mellatra.android.R.xml.tutorial);

        // initialize views
        viewPager = findViewById(com.mellatra.android.R.id.viewpager);
        // viewPager set listener 초기화
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Both labels are resolved once, when the listener is created during onCreate.
            final String done = getString(com.mellatra.android.R.string.done);
            final String skip = getString(com.mellatra.android.R.string.skip_tutorial);

            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {
            }

            // Example: with four pages, position 3 shows done and positions 0 to 2 show skip.
            public void onPageSelected(int position) {
                // 마지막 페이지면 done, 아니면 skip
                skipBtn.setText(position == viewPager.getAdapter().getCount() - 1
                        ? done
                        : skip);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        skipBtn = findViewById(com.mellatra.android.R.id.skip_tutorial);

        // Bind specs to the views.
        Specs.bindIfPossible(this, null, null, com.mellatra.android.R.xml.tutorial, "tutorial", "list", true);
    }

    /**
     * Finishes regardless of which page is showing, so skip and done both just close the tutorial.
     */
    public void onSkipBtnClicked(View view) {
        finish();
    }
}
