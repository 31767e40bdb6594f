/*
 * Builds a slide-show pager of tutorial pages, one per configured page, and advances it
 * automatically while the activity is in front. onCreate adds a fragment for each page index from
 * 1 to tutorial_max_pages. It uses the simple or full fragment type according to the simplifyUi
 * flag, then starts the pager in slide-show mode. onResume schedules the slide runnable, and
 * onPause stops the show.
 */
package com.daldenia.vm.application.setupwizard;

import com.daldenia.vm.application.R;

import app.dispatch.ActionRunnable;

import app.setup.SimpleTutorialFragment;
import app.setup.TutorialPageListener;
import app.setup.TutorialFragment;

import text.StringFormat;

import app.base.BaseFragment;

import android.content.res.Resources;
import android.os.Bundle;

import app.ui.base.PagerActivity;

import app.rcs.ConfigUtils;

public class TutorialActivity extends PagerActivity {
    public boolean simpleMode;


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Resources resources = getResources();
        this.simpleMode = resources.getBoolean(R.bool.simplifyUi);
        String packageName = getPackageName();
        int integer = ConfigUtils.getConfigResources().getInteger(R.integer.tutorial_max_pages);
        int i = 1;
        // i2 counts from 0 and i from 1, so a maximum of 3 uses tutorial_text_page_1 to
        // tutorial_text_page_3. Every page's string must exist, and in simple mode its
        // ic_simple_welcome_page_ drawable must exist too.
        for (int i2 = 0; i2 < integer; i2++) {
            int identifier = getResources().getIdentifier("tutorial_text_page_" + i, "string", packageName);
            boolean z = !this.simpleMode || getResources().getIdentifier("ic_simple_welcome_page_" + i, "drawable", packageName) != 0;
            if (identifier == 0 || !z) {
                // A missing page stops start-up with an AssertionError carrying the index reached
                // and the maximum.
                throw new AssertionError(StringFormat.concat("Tutorial: Not enough pages found k=", " maxPages=", i2, integer));
            }
            BaseFragment tutorialFragment = this.simpleMode ? new SimpleTutorialFragment() : new TutorialFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putInt(this.simpleMode ? "SimpleTutorialFragment_TEXT_ID" : "TutorialFragment_TEXT_ID", identifier);
            bundle2.putInt(this.simpleMode ? "SimpleTutorialFragment_PAGE_IDX" : "TutorialFragment_PAGE_IDX", i);
            tutorialFragment.setArguments(bundle2);
            addPageItem(tutorialFragment);
            i++;
        }
        this.slideShowMode = true;
        initPager();
        this.dotsHideDelay = resources.getInteger(R.integer.slide_show_dots_hide_delay);
        this.dotsHideAnimationDuration = resources.getInteger(R.integer.slide_show_dots_hide_animation_duration);
        this.viewPager.addOnPageChangeListener(new TutorialPageListener(this));
    }


    @Override
    public final void onPause() {
        super.onPause();
        this.stopSlideShow();
    }


    @Override
    public final void onResume() {
        super.onResume();
        long integer = (long) getResources().getInteger(R.integer.slide_show_delay);
        this.slideAnimationDuration = getResources().getInteger(R.integer.slide_show_animation_duration);
        this.slideDelay = integer;
        this.slideRunnable = new ActionRunnable(17, this);
        // The first slide fires after slide_show_delay milliseconds. Each resume builds a new
        // runnable, and onPause stops the show, so pausing and resuming does not stack slides.
        this.slideHandler.postDelayed(this.slideRunnable, integer);
    }
}
