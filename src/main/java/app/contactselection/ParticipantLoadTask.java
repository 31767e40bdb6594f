/*
 * Loads a conversation's participants and the contacts to offer on a background thread, then hands
 * both to the presenter on the main thread. doInBackground reads the conversation by database id
 * and keeps participants that have not left. It maps each of them to an immutable selected model
 * keyed by number. Suggestions come either from all contacts except participants or from
 * ContactLookup.getContactsFor. onPostExecute stores the result in the presenter and updates an
 * attached view; otherwise attach picks up loadedContacts later.
 */
package app.contactselection;

import android.os.AsyncTask;

import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsDatabase;
import com.daldenia.rcssdk.RcsEngine;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.contactselection.ContactSelectActivity;

import app.contacts.Contact;
import app.contacts.ContactLookup;
import app.engine.UserAgentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ParticipantLoadTask extends AsyncTask {
    public final int conversationId;
    public final boolean includeOthers;
    public final ContactSelectPresenter presenter;

    public ParticipantLoadTask(ContactSelectPresenter contactSelectPresenter, int i, boolean z) {
        this.presenter = contactSelectPresenter;
        this.conversationId = i;
        this.includeOthers = z;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        Void[] voidArr = (Void[]) objArr;
        // The thread is registered with the engine before the user agent or its database is used
        // here.
        RcsEngine.registerThread();
        SelectionResult selectionResult = new SelectionResult();
        RcsUseragent useragent = UserAgentManager.getUseragent();
        if (useragent != null) {
            RcsDatabase mDatabase = useragent.mDatabase;
            if (mDatabase != null) {
                RcsConversation conversationWithDatabaseId = mDatabase.getConversationWithDatabaseId(this.conversationId);
                if (conversationWithDatabaseId == null) {
                    RcsLog.w("ContactSelectActPres", "doInBackground conversation null");
                    // A null result makes onPostExecute do nothing, so loadedContacts stays null
                    // and attach keeps waiting.
                    return null;
                }
                ArrayList participants = new ArrayList();
                for (String str : conversationWithDatabaseId.getParticipants()) {
                    if (conversationWithDatabaseId.getParticipantState(str) != RcsConversation.ParticipantState.LEFT) {
                        participants.add(str);
                    }
                }
                Iterator it = participants.iterator();
                while (it.hasNext()) {
                    String number = (String) it.next();
                    Contact findByNumber = ContactLookup.findByNumber(number);
                    ContactSelectModel contactSelectModel = findByNumber != null ? new ContactSelectModel(findByNumber) : null;
                    // A participant with no matching contact is left out of selected but still
                    // stays in participants, so it is still excluded from the suggestions.
                    if (contactSelectModel != null) {
                        contactSelectModel.immutable = true;
                        selectionResult.selected.put(number, contactSelectModel);
                    }
                }
                if (this.includeOthers) {
                    ArrayList allContacts = ContactLookup.getAllContacts();
                    ArrayList others = new ArrayList();
                    Iterator contactIterator = allContacts.iterator();
                    while (contactIterator.hasNext()) {
                        Contact contact = (Contact) contactIterator.next();
                        // The exclusion compares the primary number string exactly with each
                        // participant string, so a number written differently stays in the list.
                        if (!participants.contains(contact.getPrimaryPhone().number)) {
                            others.add(contact);
                        }
                    }
                    selectionResult.suggestions = ContactSelectModel.createModels(others);
                    return selectionResult;
                }
                selectionResult.suggestions = ContactSelectModel.createModels(ContactLookup.getContactsFor(participants, 524304, 0));
                return selectionResult;
            }
        }
        RcsLog.w("ContactSelectActPres", "doInBackground UA/DB null");
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        SelectionResult selectionResult = (SelectionResult) obj;
        // selected is never null, since SelectionResult creates it. The presenter's map is
        // replaced wholesale with it.
        if (selectionResult != null) {
            HashMap hashMap = selectionResult.selected;
            if (hashMap != null) {
                hashMap.size();
                ContactSelectPresenter contactSelectPresenter = this.presenter;
                contactSelectPresenter.getClass();
                contactSelectPresenter.selected = hashMap;
                ArrayList arrayList = contactSelectPresenter.loadedContacts = selectionResult.suggestions;
                ContactSelectView contactSelectView = (ContactSelectView) contactSelectPresenter.view;
                if (contactSelectView != null) {
                    ArrayList selectedContacts = contactSelectPresenter.getSelectedContacts();
                    ContactSelectActivity contactSelectActivity = (ContactSelectActivity) contactSelectView;
                    contactSelectActivity.applyContactDiff(arrayList, selectedContacts);
                    contactSelectActivity.updateSubtitle(contactSelectPresenter.hasRcsSelected());
                    contactSelectActivity.onQueryChanged(null);
                }
            }
        }
    }
}
