/*
 * Shows the participants of the current conference call in a panel that starts hidden and is
 * animated in and out. CallManager's change notifications reach onCallsChanged. It rebuilds the
 * list through updateList only when the participant count differs from the adapter's, and hides
 * the panel once the current call is no longer a conference that can be managed. Participants come
 * from the call itself for TelecomCallAdapter calls and from the RCS user agent's sub-calls
 * otherwise, and both paths build the same kind of CallListItem rows.
 */
package com.daldenia.vm.application.ipcall;

import app.inapp.ActionClickListener;

import app.ipcall.IpCallAdapter;
import app.ipcall.CallListItem;
import app.ipcall.CallWrapper;
import app.ipcall.TelecomCallAdapter;
import app.ipcall.CallControlsFragmentBase;

import app.ui.ViewAnimations;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.daldenia.rcssdk.RcsCall;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.R;

import java.util.ArrayList;
import java.util.Collection;

import app.contacts.ContactLookup;

import app.engine.CallManager;
import app.engine.DialerEngine;
import app.engine.UserAgentManager;

/**
 * Provides the conference call management screen for {@link com.daldenia.vm.application.ipcall.IpCallActivity}.
 * Displays a list of participants and their separate control options.
 */
public class IpCallManagementFragment extends CallControlsFragmentBase {

    /**
     * Created in onViewCreated; onCallsChanged and updateList use it without a null check.
     */
    public IpCallAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept in the base class so onStop, onViewCreated and hideLayout can reach the
        // panel.
        return rootView = inflater.inflate((int) 2131558576, container, false);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Cancels any running panel animation when the fragment stops.
        ViewAnimations.cancelAnimation(rootView);
    }

    @Override
    public final void onCallsChanged() {
        final CallWrapper call = CallManager.currentCall;
        // The panel stays only for a conference with no outgoing or waiting call, and with no
        // incoming call unless this app is the default dialer. Any other state hides it.
        if (call != null && call.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE && CallManager.outgoingCall == null && CallManager.waitingCall == null
                && (!CallManager.hasIncomingCall() || DialerEngine.isDefaultDialer())) {
            if (call instanceof TelecomCallAdapter) {
                // Only the counts are compared, so a participant replaced by another with the
                // count unchanged leaves the list as it is.
                if (call.getParticipants().size() != this.adapter.getCount()) {
                    this.updateList();
                }
            } else {
                // With no user agent the count is 0, as in updateList.
                final RcsUseragent useragent = UserAgentManager.getUseragent();
                final int conferenceCallCount = useragent != null ? useragent.mCalls.getConferenceCallCount(call.rcsCall) : 0;
                if (this.adapter.getCount() != conferenceCallCount) {
                    this.updateList();
                }
            }
        } else {
            this.hideLayout();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = this.getContext();
        LayoutInflater layoutInflater = getLayoutInflater();

        this.adapter = new IpCallAdapter(context, layoutInflater);
        ((ListView) view.findViewById(R.id.mgmt_list)).setAdapter(this.adapter);
        ((Toolbar) view.findViewById(R.id.mgmt_toolbar)).setNavigationOnClickListener(new ActionClickListener(7, this));
        // The panel starts hidden; the base class shows it through panelView.
        rootView.setVisibility(View.GONE);
        // The manage button animates this panel into view.
        panelView = rootView;
    }

    /**
     * Rebuilds every row from scratch by clearing the adapter and then adding all rows. Example:
     * three sub-calls give three rows, each with an end button and its sub-call's id.
     */
    public final void updateList() {
        CallWrapper call = CallManager.currentCall;
        // Throws a NullPointerException when there is no current call, before the adapter is
        // cleared.
        call.getClass();

        if (call instanceof TelecomCallAdapter) {
            adapter.clear();
            ArrayList<CallListItem> list = new ArrayList<>();
            for (CallWrapper participant : (Collection<CallWrapper>) call.getParticipants()) {
                CallListItem item = new CallListItem(this);
                // A participant with no matching contact gets incoming set if its type is
                // conference and held set otherwise. A matched contact leaves both flags unset.
                if ((item.contact = ContactLookup.findContact(participant.getOriginalMsisdn())) == null) {
                    if (participant.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                        item.incoming = true;
                    } else {
                        item.held = true;
                    }
                }
                // Split is offered only while there is no outgoing or waiting call and the
                // conference itself is not held on either side. The check reads the conference
                // call, not the participant, so every row gets the same answer.
                if ((CallManager.outgoingCall == null) && (CallManager.waitingCall == null) && !call.isRemotelyHeld() && !call.isLocallyHeld()) {
                    item.showSplit = true;
                }
                item.showEnd = true;
                item.callId = participant.getCallId();
                list.add(item);
            }
            adapter.addAll(list);
        } else {
            RcsUseragent useragent = UserAgentManager.getUseragent();
            RcsCall rcsCall = call.rcsCall;
            int conferenceCallCount;
            // With no user agent the count is 0, so the loop is skipped and the list ends up
            // empty.
            if (useragent != null) {
                conferenceCallCount = useragent.mCalls.getConferenceCallCount(rcsCall);
            } else {
                RcsLog.e("IpCallMgmtFragment", "updateList UA is null");
                conferenceCallCount = 0;
            }
            adapter.clear();
            ArrayList<CallListItem> list = new ArrayList<>();
            for (int i = 0; i < conferenceCallCount; i++) {
                RcsCall subcall = useragent.mCalls.getSubcall(rcsCall, i);
                CallListItem item = new CallListItem(this);
                if ((item.contact = ContactLookup.findContact(subcall.getOriginalMsisdn())) == null) {
                    if (subcall.getType() == RcsCall.CallType.RCS_CALL_TYPE_CONFERENCE) {
                        item.incoming = true;
                    } else {
                        item.held = true;
                    }
                }
                if ((CallManager.outgoingCall == null) && (CallManager.waitingCall == null) && !call.isRemotelyHeld() && !call.isLocallyHeld()) {
                    item.showSplit = true;
                }
                item.showEnd = true;
                item.callId = subcall.getCallId();
                list.add(item);
            }
            adapter.addAll(list);
        }
    }

    /**
     * Does nothing before the view exists.
     */
    public final void hideLayout() {
        final View rootView = this.rootView;
        if (rootView != null) {
            ViewAnimations.animateVisibility(rootView, View.GONE);
        }
    }
}
