/*
 * Acts as a launch trampoline that draws nothing. It lets the first available engine in
 * AppModel.engines trigger a state update, then closes its own task. If no engine is active
 * afterwards, it opens the model's pending intent, or InAppActivity when there is none, and copies
 * this launch's extras onto it.
 */
package com.daldenia.vm.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldenia.vm.application.inapp.InAppActivity;

import maps.ContactUtils;

import app.engine.AppModel;
import app.engine.BaseEngine;

public class LaunchActivityInapp extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window this activity
        // creates.
        setTheme(R.style.ExtractAppTheme);
        super.onCreate(savedInstanceState);

        Intent target = null;

        // The loop stops at the first available engine, so updateEngineStates runs at most once
        // here, and not at all when no engine reports available.
        for (final BaseEngine engine : AppModel.engines) {
            if (engine.isAvailable()) {
                engine.getEngineName();
                AppModel.updateEngineStates();
                break;
            }
        }

        // With an active engine only the setup state is refreshed and no activity is started.
        if (AppModel.acquireActiveEngine() != null) {
            ContactUtils.refreshSetupState();
            target = null;
        } else {
            if (AppModel.getActiveIntent() != null) {
                target = AppModel.getActiveIntent();
            } else {
                target = new Intent(this, InAppActivity.class);
            }
        }

        finishAndRemoveTask();
        if (target != null) {
            target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            if (this.getIntent() != null) {
                // Extras from the intent that launched this trampoline travel on to the target.
                target.putExtras(this.getIntent());
            }
            this.startActivity(target);
        }
    }
}
