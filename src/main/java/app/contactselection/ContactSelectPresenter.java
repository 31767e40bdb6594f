/*
 * Presenter for the contact selection screen, with two modes. When the bundle carries a
 * conversation id, it starts ParticipantLoadTask to fetch the current participants and
 * suggestions, and sets firstLoad and dataReady. Otherwise attach builds models from all contacts
 * and feeds them to the fragment. selected maps number strings to models, and getSelectedContacts
 * returns its keys. The toolbar title and subtitle follow hasRcsSelected and hasNonRcsSelected.
 */
package app.contactselection;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.daldenia.vm.application.contactselection.ContactSelectActivity;

import app.contacts.ContactLookup;
import app.contacts.ContactRegistry;
import app.mvp.BasePresenter;
import app.mvp.ConversationView;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.FeatureUtils;
import app.ui.base.ToolbarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ContactSelectPresenter extends BasePresenter {
    public ArrayList contacts;
    public int conversationId = -1;
    public boolean dataReady;
    public boolean firstLoad;
    public ArrayList loadedContacts;
    public ParticipantLoadTask loadTask;
    public HashMap selected;

    /**
     * Runs only while selected is null, so a later onCreate with an existing selection does
     * nothing, and an id of -1 leaves the presenter in contact-list mode. selected has just been
     * created empty, so hasNonRcsSelected and hasRcsSelected return false here, and only the two
     * feature checks decide includeOthers. The loadTask guard keeps this presenter to at most one
     * task.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        if (this.selected == null) {
            int i = bundle.getInt("za.co.rain.raintalk.EXTRA_COVERSATION_ID", -1);
            this.conversationId = i;
            if (i != -1) {
                if (this.selected == null) {
                    this.selected = new HashMap();
                }
                this.firstLoad = true;
                this.dataReady = true;
                if (this.loadTask == null) {
                    ParticipantLoadTask participantLoadTask = new ParticipantLoadTask(this, i, FeatureUtils.hasFeature(4103) || FeatureUtils.hasFeature(524288) || hasNonRcsSelected() || hasRcsSelected());
                    this.loadTask = participantLoadTask;
                    participantLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        }
    }

    @Override
    public final void attach(ConversationView conversationView) {
        ContactSelectView contactSelectView = (ContactSelectView) conversationView;
        this.view = contactSelectView;
        // In conversation mode the loaded data is shown if the task has finished. Otherwise the
        // binding flag is set and ParticipantLoadTask.onPostExecute delivers the data later.
        if (this.firstLoad) {
            boolean rcsSelected = hasRcsSelected();
            ContactSelectActivity contactSelectActivity = (ContactSelectActivity) contactSelectView;
            contactSelectActivity.updateSubtitle(rcsSelected);
            ArrayList arrayList = this.loadedContacts;
            if (arrayList != null) {
                contactSelectActivity.applyContactDiff(arrayList, getSelectedContacts());
                contactSelectActivity.onQueryChanged(null);
                return;
            }
            contactSelectActivity.binding.setFlag(Boolean.TRUE);
            return;
        }
        if (this.contacts == null) {
            // Contact models are built once and reused when the view attaches again.
            this.contacts = ContactSelectModel.createModels(ContactLookup.getAllContacts());
        }
        if (this.selected == null) {
            this.selected = new HashMap();
        }
        ArrayList allContacts = this.contacts;
        ArrayList selectedContacts = getSelectedContacts();
        ContactSelectActivity contactSelectActivity = (ContactSelectActivity) contactSelectView;
        selectedContacts.size();
        contactSelectActivity.binding.setFlag(Boolean.FALSE);
        ContactSelectFragment fragment = contactSelectActivity.fragment;
        // Hand the contact list to the fragment once, applying a filter typed before it was ready
        if (fragment.allContacts == null) {
            fragment.allContacts = allContacts;
            if (!TextUtils.isEmpty(fragment.pendingFilter)) {
                fragment.filter(fragment.pendingFilter);
            } else {
                fragment.adapter.setItems(fragment.allContacts);
            }
        }
        contactSelectActivity.addNewChips(this, selectedContacts);
        // This title choice is the same one refreshView makes.
        if (this.dataReady && hasNonRcsSelected()) {
            ((ToolbarActivity) contactSelectActivity).toolbar.setTitle(2131887007);
            ((ToolbarActivity) contactSelectActivity).toolbar.setSubtitle("");
            contactSelectActivity.onQueryChanged(null);
        } else if (this.dataReady) {
            contactSelectActivity.updateTitleForMode(hasRcsSelected());
            contactSelectActivity.onQueryChanged(null);
        } else {
            contactSelectActivity.setDefaultTitle();
        }
    }

    public final ArrayList getSelectedContacts() {
        // Returns a new list, so changing it leaves selected untouched.
        return new ArrayList(this.selected.keySet());
    }

    public final boolean hasNonRcsSelected() {
        // True when RCS is enabled for the carrier, group MMS is off, dataReady is set, and any
        // selected primary number lacks flag bit 16. hasRcsSelected makes the same test with group
        // MMS on, so for the same settings at most one of the two is true.
        if (ConfigUtils.isRcsEnabledForCarrier() && !ApplicationSettings.isGroupMmsEnabled() && this.dataReady) {
            HashMap hashMap = this.selected;
            if (hashMap != null && !hashMap.isEmpty()) {
                for (Map.Entry entry : (Set<Map.Entry>) this.selected.entrySet()) {
                    ContactRegistry contactRegistry = ContactRegistry.getInstance();
                    String number = ((ContactSelectModel) entry.getValue()).getNumber();
                    contactRegistry.getClass();
                    if ((ContactRegistry.getFlags(number) & 16) == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final boolean hasRcsSelected() {
        if (ConfigUtils.isRcsEnabledForCarrier() && ApplicationSettings.isGroupMmsEnabled() && this.dataReady) {
            HashMap hashMap = this.selected;
            if (hashMap != null && !hashMap.isEmpty()) {
                for (Map.Entry entry : (Set<Map.Entry>) this.selected.entrySet()) {
                    ContactRegistry contactRegistry = ContactRegistry.getInstance();
                    String number = ((ContactSelectModel) entry.getValue()).getNumber();
                    contactRegistry.getClass();
                    if ((ContactRegistry.getFlags(number) & 16) == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final void refreshView() {
        // Does nothing while no view is attached. Otherwise it updates the title through the same
        // branches attach uses.
        ContactSelectView contactSelectView = (ContactSelectView) this.view;
        if (contactSelectView != null) {
            if (this.firstLoad) {
                ((ContactSelectActivity) contactSelectView).updateSubtitle(hasRcsSelected());
            } else if (this.dataReady && hasNonRcsSelected()) {
                ((ToolbarActivity) ((ContactSelectActivity) contactSelectView)).toolbar.setTitle(2131887007);
                ((ToolbarActivity) ((ContactSelectActivity) contactSelectView)).toolbar.setSubtitle("");
            } else if (this.dataReady) {
                ((ContactSelectActivity) contactSelectView).updateTitleForMode(hasRcsSelected());
            } else {
                ((ContactSelectActivity) contactSelectView).setDefaultTitle();
            }
        }
    }
}
