/*
 * Sets up a dialpad screen: it wires the dialpad and its buttons to handler objects, restores a
 * saved contact search, pre-fills a number passed in the arguments, and shows a voicemail button
 * per SIM on dual-SIM devices. filterContacts shows or hides a child contact list tagged
 * "DialpadContacts" and hands it the query once its transaction commits. searchQuery links
 * filterContacts to onSaveInstanceState, so a non-empty query survives recreation. While the view
 * exists on dual-SIM devices, a receiver for default voice subscription changes re-runs
 * updateVoicemailButton.
 */
package app.inapp;

import com.daldenia.vm.application.R;

import android.content.IntentFilter;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.daldenia.vm.application.utils.Dialpad;

import app.compat.ReceiverRegistry;
import app.helpers.CallStateHelper;

public class DialpadFragment extends BaseListFragment {
    public Dialpad dialpad;
    public AppCompatImageButton backspaceButton;
    public View toggleButton;
    public ExtendedFloatingActionButton callFab;
    public View contactsContainer;
    public ToneGenerator toneGenerator;
    /**
     * Starts empty, so onSaveInstanceState writes nothing until filterContacts stores a non-empty
     * query.
     */
    public String searchQuery = "";
    public View voicemailButton;
    public TextView voicemailLabel;
    /**
     * Non-null only while registered: set in onViewCreated on dual-SIM devices and cleared in
     * onDestroyView.
     */
    public MultiplexReceiver subscriptionReceiver;

    @Override
    public final int getLayoutId() {
        return 2131558554;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contactsContainer = view.findViewById(2131362463);
        dialpad = view.findViewById(2131362461);
        dialpad.findViewById(2131362265).setVisibility(View.GONE);
        dialpad.findViewById(2131362259).setVisibility(View.VISIBLE);
        backspaceButton = view.findViewById(2131362460);
        toggleButton = view.findViewById(2131362466);
        callFab = view.findViewById(2131362476);
        voicemailButton = view.findViewById(2131362915);
        ImageView voicemailIcon = view.findViewById(2131362914);
        voicemailLabel = view.findViewById(2131362916);

        callFab.setVisibility(View.GONE);
        dialpad.setDtmfModeEnabled(false);
        // One DialpadClickListener class serves several buttons, and its int argument picks the
        // action: 0 for backspace, 1 for toggle, 2 for call, and 3 for voicemail in
        // updateVoicemailButton.
        dialpad.setOnDialpadButtonClickListener(new DialpadButtonHandler(0, this));
        dialpad.setOnDialpadTextChangeListener(new TextChangeHandler(2, this));
        backspaceButton.setOnClickListener(new DialpadClickListener(this, 0));
        toggleButton.setOnClickListener(new DialpadClickListener(this, 1));
        callFab.setOnClickListener(new DialpadClickListener(this, 2));

        // Only a non-empty saved query re-runs filterContacts. A missing key falls back to "",
        // which leaves the contact list hidden.
        if (savedInstanceState != null) {
            String query = savedInstanceState.getString("SearchQuery", "");

            if (!TextUtils.isEmpty(query)) {
                filterContacts(query);
            }
        }

        // The arguments are checked for null first because the fragment may be created without
        // any.
        String number= null;
        if(getArguments()!=null && getArguments().getString("number")!=null)
            number= getArguments().getString("number");

        if (number!=null) {
            dialpad.setText(number);
        }

        updateVoicemailButton();

        // The null check stops a second registration while an earlier receiver is still held.
        if (CallStateHelper.isDualSim() && subscriptionReceiver == null) {
            subscriptionReceiver = new MultiplexReceiver(0, this);
            IntentFilter filter = new IntentFilter("android.intent.action.ACTION_DEFAULT_VOICE_SUBSCRIPTION_CHANGED");
            ReceiverRegistry.registerReceiver(this.requireContext(), subscriptionReceiver, filter, 2);
        }
    }

    /**
     * Called from onViewCreated and from MultiplexReceiver mode 0 when the default voice
     * subscription changes. The label depends on whether the default slot is 0 or any other slot.
     */
    public final void updateVoicemailButton() {
        if (CallStateHelper.isDualSim()) {
            voicemailButton.setVisibility(View.VISIBLE);
            voicemailButton.setSelected(true);

            int labelResource;
            if (CallStateHelper.getDefaultSlot() == 0) {
                labelResource = 2131886530;
            } else {
                labelResource = 2131886531;
            }

            voicemailLabel.setText(labelResource);

            voicemailButton.setOnClickListener(new DialpadClickListener(this, 3));
        } else {
            voicemailButton.setVisibility(View.GONE);
        }
    }

    /**
     * For a non-empty query such as "12" with no child yet, a new InAppContactFragment is created
     * and put in the container under the tag. A later "" hides it and resets its list. "" with no
     * added child commits an empty transaction.
     */
    public final void filterContacts(String query) {
        searchQuery = query;

        androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
        InAppContactFragment contactFragment = (InAppContactFragment)fm.findFragmentByTag("DialpadContacts");
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();

        // The animations are set before show, hide or replace so that those operations use them;
        // the two pop animations are 0.
        ft.setCustomAnimations(R.anim.dialpad_contacts_slide_in, R.anim.dialpad_contacts_slide_out, 0, 0);

        if (query.length() != 0) {
            if (contactFragment == null) {
                contactFragment = InAppContactFragment.newInstance(3, 5, 1, true);
            }

            // A fragment that is already added is only shown, which keeps its state instead of
            // replacing it with itself.
            if(contactFragment.isAdded()) {
                ft.show(contactFragment);
            } else {
                ft.replace(2131362462, contactFragment, "DialpadContacts");
            }

            // runOnCommit delays handing over the query until the transaction has executed, so a
            // newly added fragment is attached by then.
            ft.runOnCommit(new PendingAction(contactFragment, 1, query));
        } else if (contactFragment != null && contactFragment.isAdded()) {
            ft.hide(contactFragment);
            ft.runOnCommit(new ListResetRunnable(contactFragment, 1));
        }

        ft.commit();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // An empty query is not saved; onViewCreated reads a missing key as "".
        if (!TextUtils.isEmpty(searchQuery)) {
            outState.putString("SearchQuery", searchQuery);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The field is set to null after release, so the later of onPause and onDestroy finds
        // nothing to release again.
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // The field is cleared after unregistering, so a recreated view can register a new
        // receiver in d0 for this fragment instance.
        if (subscriptionReceiver != null) {
            requireContext().unregisterReceiver(subscriptionReceiver);
            subscriptionReceiver = null;
        }
    }
}
