package app.inapp;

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

import compat.ReceiverRegistry;
import telephony.SimUtil;

/**
 * Dialpad screen that filters contacts as digits are typed and, on dual-SIM devices, shows a
 * voicemail button for the default voice slot.
 */
public class DialpadFragment extends BaseListFragment {
    public Dialpad dialpad;
    public AppCompatImageButton backspaceButton;
    public View toggleButton;
    public ExtendedFloatingActionButton callFab;
    public View contactsContainer;
    public ToneGenerator toneGenerator;
    public String searchQuery = "";
    public View voicemailButton;
    public TextView voicemailLabel;
    public MultiplexReceiver subscriptionReceiver;

    @Override
    public final int getLayoutId() {
        return 2131558554;
    }

    @Override
    public final void d0(View view, Bundle savedInstanceState) {
        super.d0(view, savedInstanceState);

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
        dialpad.setOnDialpadButtonClickListener(new DialpadButtonHandler(0, this));
        dialpad.setOnDialpadTextChangeListener(new TextChangeHandler(2, this));
        backspaceButton.setOnClickListener(new DialpadClickHandler(this, 0));
        toggleButton.setOnClickListener(new DialpadClickHandler(this, 1));
        callFab.setOnClickListener(new DialpadClickHandler(this, 2));

        if (savedInstanceState != null) {
            // An empty or missing query is skipped, so no contact list is opened on restore.
            String query = savedInstanceState.getString("SearchQuery", "");

            if (!TextUtils.isEmpty(query)) {
                filterContacts(query);
            }
        }

        String number= null;
        if(t!=null && t.getString("number")!=null)
            number= t.getString("number");

        if (number!=null) {
            dialpad.setText(number);
        }

        updateVoicemailButton();

        // The null check keeps a second receiver from being registered if the view is created
        // again while one is still held.
        if (SimUtil.isDualSim() && subscriptionReceiver == null) {
            // Mode 0 makes the receiver call updateVoicemailButton, so the label follows changes
            // of the default voice SIM.
            subscriptionReceiver = new MultiplexReceiver(0, this);
            IntentFilter filter = new IntentFilter("android.intent.action.ACTION_DEFAULT_VOICE_SUBSCRIPTION_CHANGED");
            ReceiverRegistry.registerReceiver(this.j0(), subscriptionReceiver, filter, 2);
        }
    }

    /**
     * Needs voicemailButton and voicemailLabel bound, so it must run after the view lookups in d0.
     */
    public final void updateVoicemailButton() {
        if (SimUtil.isDualSim()) {
            voicemailButton.setVisibility(View.VISIBLE);
            voicemailButton.setSelected(true);

            int labelResource;
            // Slot 0 takes the first label and any other slot the second.
            if (SimUtil.getDefaultVoiceSlot() == 0) {
                labelResource = 2131886530;
            } else {
                labelResource = 2131886531;
            }

            voicemailLabel.setText(labelResource);

            voicemailButton.setOnClickListener(new DialpadClickHandler(this, 3));
        } else {
            voicemailButton.setVisibility(View.GONE);
        }
    }

    public final void filterContacts(String query) {
        searchQuery = query;

        androidx.fragment.app.I_2 fm = u();
        InAppContactFragment contactFragment = (InAppContactFragment)fm.B("DialpadContacts");
        androidx.fragment.app.a_2 ft = new androidx.fragment.app.a_2(fm);

        ft.b = 2130772007;
        ft.c = 2130772008;
        ft.d = 0;
        ft.e = 0;

        // A non-empty query shows or adds the contact list and passes it the query; an empty one
        // hides a shown list and resets it.
        if (query.length() != 0) {
            if (contactFragment == null) {
                contactFragment = InAppContactFragment.newInstance(3, 5, 1, true);
            }

            // A fragment that is already added is shown again instead of being added a second
            // time, which would fail.
            if(contactFragment.E()) {
                ft.m(contactFragment);
            } else {
                ft.k(2131362462, contactFragment, "DialpadContacts");
            }

            ft.l(new PendingAction(contactFragment, 1, query));
        } else if (contactFragment != null && contactFragment.E()) {
            ft.i(contactFragment);
            ft.l(new ListResetRunnable(contactFragment, 1));
        }

        ft.d(false);
    }

    @Override
    public final void a0(Bundle outState) {
        // Only a non-empty query is saved, matching the empty default read back in d0.
        if (!TextUtils.isEmpty(searchQuery)) {
            outState.putString("SearchQuery", searchQuery);
        }
    }

    @Override
    public final void P() {
        super.P();

        // The tone generator is released and cleared here and in W, so whichever runs first frees
        // it and the other skips it.
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    @Override
    public final void W() {
        S = true;

        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }

    @Override
    public final void Q() {
        S = true;

        // The field is not cleared after unregistering, so it stays set and blocks a new
        // registration in d0 for this fragment instance.
        if (subscriptionReceiver != null) {
            j0().unregisterReceiver(subscriptionReceiver);
        }
    }
}
