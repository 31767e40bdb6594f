/*
 * Dialog button handler whose action code picks the reaction. Most codes just dismiss the dialog.
 * Code 3 does nothing, and code 7 also turns the mute-all-notifications setting off. Code 10 ends
 * the process, and code 12 dismisses only when the dialog is not null.
 */
package app.inapp;

import android.content.DialogInterface;

import com.daldenia.vm.application.contactselection.ContactSelectActivity;
import com.daldenia.vm.application.inapp.InAppActivity;

import app.rcs.ApplicationSettings;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * Any value outside 0 to 12 falls to the default branch, which dismisses.
     */
    public final int action;

    public DismissClickListener(int action) {
        this.action = action;
    }

    private final void doNothing(DialogInterface dialog, int which)
    {
        // do nothing
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (action) {
            case 0: {
                int NO_FLAGS = InAppActivity.NO_FLAGS;
                dialog.dismiss();
                break;
            }

            case 1: {
                int NO_FLAGS = InAppActivity.NO_FLAGS;
                dialog.dismiss();
                break;
            }

            case 2: {
                dialog.dismiss();
                break;
            }

            case 3: {
                // Takes no action; any dismissal is left to the dialog itself.
                break;
            }

            case 4: {
                dialog.dismiss();
                break;
            }

            case 5: {
                dialog.dismiss();
                break;
            }

            case 6: {
                dialog.dismiss();
                break;
            }

            case 7: {
                dialog.dismiss();
                // Dismisses first, then writes false to the mute-all-notifications setting.
                ApplicationSettings.putBooleanSetting("muteAllNotifications", false);
                break;
            }

            case 8: {
                dialog.dismiss();
                break;
            }

            case 9: {
                dialog.dismiss();
                break;
            }

            case 10: {
                // Terminates the process with status 0 without dismissing the dialog; the break
                // after it is never reached.
                System.exit(0);
                break;
            }

            case 11: {
                dialog.dismiss();
                break;
            }

            case 12: {
                // The only branch that accepts a null dialog.
                if (dialog != null) {
                    dialog.dismiss();
                }

                break;
            }

            default:
                int NO_SELECTION = ContactSelectActivity.NO_SELECTION;
                // A null dialog here would throw a NullPointerException, unlike in code 12.
                dialog.dismiss();
        }
    }
}
