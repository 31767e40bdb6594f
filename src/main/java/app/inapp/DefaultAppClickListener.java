/*
 * Click handler that opens either a wizard page for the default phone app or the default app
 * screen, chosen by the flag given at construction.
 */
package app.inapp;

import android.view.View;

import com.daldenia.vm.application.inapp.InAppActivity;

import app.intents.ConversationIntents;

public final class DefaultAppClickListener implements View.OnClickListener
{
    public final boolean showDefaultPhonePage;
    public final InAppActivity activity;

    public DefaultAppClickListener(InAppActivity activity, boolean showDefaultPhonePage)
    {
        this.activity = activity;
        this.showDefaultPhonePage = showDefaultPhonePage;
    }

    @Override
    public final void onClick(View v)
    {
        int NO_FLAGS = InAppActivity.NO_FLAGS;
        // Both intents are built from the application context but started from the activity; the
        // wizard intent is built with the key string for the default phone page.
        activity.startActivity(showDefaultPhonePage
                ? ConversationIntents.createWizardIntent(activity.getApplicationContext(),
                "za.co.rain.raintalk.DefaultAppWizard_KEY_SHOW_DEFAULT_PHONE_PAGE")
                : ConversationIntents.createDefaultAppIntent(activity.getApplicationContext()));
    }
}
