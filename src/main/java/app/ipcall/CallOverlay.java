/*
 * Fills and shows the overlay of a video call from CallManager.activeCall: caller name, contact
 * badge, mute state and a timer line that shows elapsed time once connected and the contact's
 * number otherwise. show fades the overlay in, queues hideControlsRunnable to fade it out a second
 * later and refreshes the contents. updateInfo rebuilds everything and ends in updateTimer, which
 * reads remoteDisplayText, so updateInfo must run before updateTimer can show a number. The
 * constructor looks up the views once from the parent, and every method shares them.
 */
package app.ipcall;

import com.daldenia.vm.application.R;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import app.contacts.Contact;
import app.contacts.ContactLookup;
import app.engine.CallManager;
import app.ui.ViewAnimations;
import com.daldenia.rcssdk.RcsCall;
import com.daldenia.vm.application.contacthandling.ContactBadge;

import java.util.Date;

/** User interface showing call info and controls needed during video call. */
public final class CallOverlay {
    public final View rootView;
    public final TextView nameView;
    public final TextView timerView;
    public final ContactBadge contactBadge;

    /**
     * Text for the timer view while the call is not connected. updateInfo sets it, and it is empty
     * when there is no call, no number, or the contact's name already equals its primary number.
     */
    public String remoteDisplayText;

    public Contact contact = null;

    public CallOverlay(View parent) {
        rootView = parent.findViewById(R.id.call_overlay);
        nameView = rootView.findViewById(R.id.call_view_name);
        timerView = rootView.findViewById(R.id.call_view_timer);
        contactBadge = rootView.findViewById(R.id.call_view_contact_badge);
    }

    public final boolean isVisibleOnScreen() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public final void show() {
        ViewAnimations.animateVisibility(rootView, View.VISIBLE);
        // Auto-hides after 1000 ms. Each show posts another run, and the runnable removes any
        // further queued copies of itself when it fires.
        rootView.postDelayed(hideControlsRunnable, 1000);
        updateInfo();
    }

    public final void updateInfo() {
        CallWrapper activeCall = CallManager.activeCall;

        if (activeCall != null) {
            String msisdn = activeCall.getOriginalMsisdn();

            if (TextUtils.isEmpty(msisdn)) {
                contact = null;
            } else {
                contact = ContactLookup.lookup(msisdn);
            }

            String contactName = "";
            remoteDisplayText = "";

            // With a number but no matching contact, contactName stays empty and the name view is
            // cleared.
            if (TextUtils.isEmpty(msisdn)) {
                contactName = rootView.getContext().getString(R.string.unknown_contact_name);
            } else if (contact != null) {
                contactName = contact.getName();

                if (!contactName.equals(contact.getPrimaryNumber().number)) {
                    remoteDisplayText = contact.getPrimaryNumber().number;
                }
            }

            nameView.setText(contactName);
        } else {
            nameView.setText("");
            remoteDisplayText = "";
        }

        updateTimer();

        boolean isMuted = CallManager.isMuted();
        rootView.findViewById(R.id.mute_button).setSelected(isMuted);

        View switch_video = rootView.findViewById(R.id.switch_video);
        View keyboard_button = rootView.findViewById(R.id.toggle_keypad);
        View end_call_button = rootView.findViewById(R.id.end_call_button);

        // Every refresh hides the video-switch and keypad buttons and makes the end button visible
        // and clickable, whatever state they were in before.
        switch_video.setVisibility(View.GONE);
        keyboard_button.setVisibility(View.GONE);
        end_call_button.setClickable(true);
        end_call_button.setVisibility(View.VISIBLE);

        if (contact != null) {
            contactBadge.setBadgeFromContact(contact);
        } else {
            contactBadge.setBadgeImage(R.drawable.profile);
        }

        contactBadge.setVisibility(View.VISIBLE);
    }

    public final void updateTimer() {
        CallWrapper activeCall = CallManager.activeCall;

        if (activeCall != null &&
            (activeCall.getState() == RcsCall.CallState.RCS_CALL_STATE_CONNECTED ||
                activeCall.getState() == RcsCall.CallState.RCS_CALL_STATE_UPDATING)) {
            long elapsedMs = 0;
            long start = activeCall.getStartTime();

            // A start time of 0 means none is known, so the timer shows 00:00 instead of the time
            // since the epoch.
            if (start != 0) {
                elapsedMs = new Date().getTime() - start;
            }

            // Rounds to whole seconds. For example, 65,400 ms gives 65.4, which rounds to 65 and
            // formatElapsedTime shows as 01:05.
            long elapsedS = Math.round(elapsedMs / 1000f);
            timerView.setText(DateUtils.formatElapsedTime(elapsedS));
        } else {
            // Not connected or updating, which includes having no call: shows the number chosen by
            // updateInfo, which may be empty.
            timerView.setText(remoteDisplayText);
        }
    }

    public final Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            rootView.removeCallbacks(this);
            ViewAnimations.animateVisibility(rootView, View.GONE);
        }
    };
}
