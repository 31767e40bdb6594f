/*
 * Loads contacts for the send-to screen on a background thread, removes the user's own number and
 * sorts by name, then builds a SendToModel on the presenter. The presenter is held weakly, so if
 * it is gone, onPostExecute does nothing. When a file-URIs extra is present, display waits until
 * FileSavingTask has stored sendState; whichever task finishes last shows the model.
 */
package app.sendto;

import sendto.SendToFragment;
import android.os.AsyncTask;
import android.view.View;

import app.rcs.ConfigUtils;
import app.rcs.FeatureUtils;

import app.phone.PhoneNumberFormatter;

import app.contacts.Contact;
import app.contact.ContactLookup;

import com.daldenia.rcssdk.RcsEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ContactLoadTask extends AsyncTask<Void, Void, Collection<Contact>> {

    public final WeakReference<SendToPresenter> presenterRef;

    public ContactLoadTask(SendToPresenter sendToPresenter) {
        this.presenterRef = new WeakReference(sendToPresenter);
    }

    @Override
    public final Collection<Contact> doInBackground(Void... voids) {
        RcsEngine.registerThread();
        // The narrower queryContacts path is used only when RCS is disabled for the carrier and
        // neither feature flag is set; otherwise all contacts are loaded.
        List<Contact> contactList = !ConfigUtils.isRcsEnabledForCarrier() && !FeatureUtils.hasFeature(4103) && !FeatureUtils.hasFeature(524288)
                ? ContactLookup.queryContacts(Collections.emptyList(), 786437, 786437)
                : ContactLookup.getAllContacts();
        String selfId = FeatureUtils.getOwnNumber();

        // 移除属于当前用户自己的联系人
        for (Iterator<Contact> iterator = contactList.iterator(); iterator.hasNext();) {
            // Each primary number is normalized before it is compared with the own number. Removal
            // goes through the iterator, because removing from the list inside this loop would
            // throw ConcurrentModificationException.
            if (PhoneNumberFormatter.normalize(iterator.next().getPrimaryNumber().number, true).equals(selfId)) {
                iterator.remove();
            }
        }

        // 根据比较器排序
        Collections.sort(contactList, new SortComparator(0));
        return contactList;
    }

    @Override
    public final void onPostExecute(Collection<Contact> result) {
        // 检查弱引用的 presenter 是否仍有效
        SendToPresenter presenter = presenterRef.get();
        if (presenter != null) {
            SendToModel sendToModel = new SendToModel(new ArrayList<>(result));
            // The model is set on the presenter first. Its selection then becomes the conversation
            // items, followed by the contact items appended after them.
            presenter.model = sendToModel;
            (sendToModel.selection = sendToModel.filterConversations(null)).addAll(sendToModel.filterContacts(null));

            SendToView sendToView = (SendToView) presenter.view;
            if (sendToView != null) {
                boolean hasSendToFile = presenter.extras.containsKey("za.co.rain.raintalk.application.sendto.FILE_URIS");
                // With no file extra the model shows at once; with one, it shows only once
                // FileSavingTask has set sendState.
                if (!hasSendToFile || presenter.sendState != null) {
                    SendToFragment sendToFragment = (SendToFragment) sendToView;
                    sendToFragment.binding.loadingView.setVisibility(View.GONE);
                    sendToFragment.displayModel(
                            presenter.model,
                            presenter.forwardMessageId != 0L
                    );
                }
            }
        }
    }
}
