/*
 * One row of the call management list: the call id its buttons act on, flags that choose the
 * visible buttons and the held or incoming display, and the contact shown.
 */
package app.ipcall;

import com.daldenia.vm.application.ipcall.IpCallManagementFragment;

import app.contacts.Contact;

public final class CallListItem {
    public final IpCallManagementFragment fragment;
    public String callId = null;
    public boolean showSplit = false;
    public boolean showEnd = false;
    public boolean held = false;
    public boolean incoming = false;
    public Contact contact = null;

    public CallListItem(IpCallManagementFragment ipCallManagementFragment) {
        this.fragment = ipCallManagementFragment;
    }
}
