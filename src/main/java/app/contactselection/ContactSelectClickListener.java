/*
 * One listener class serves two controls of ContactSelectActivity, chosen by the action given to
 * the constructor. Action 0 formats the keypad text as a phone number, toggles a contact built
 * from that number and clears the keypad. Any other action works only while the presenter's
 * dataReady is false. It then adds a contact keyed by the raw keypad text to the presenter's
 * selection, refreshes the title, prompts for a group subject and finishes the activity. Empty
 * keypad text does nothing in either case.
 */
package app.contactselection;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.daldenia.vm.application.contactselection.ContactSelectActivity;

import app.contacts.Contact;
import app.phone.PhoneNumberFormatter;

public final class ContactSelectClickListener implements View.OnClickListener {
    public final int action;
    public final ContactSelectActivity activity;

    public ContactSelectClickListener(ContactSelectActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ContactSelectActivity activity = this.activity;
        switch (action) {
            case 0:
                if (!activity.keypad.getInputText().isEmpty()) {
                    String normalizedPhoneNumber = PhoneNumberFormatter.format(activity.keypad.getInputText());
                    // The same formatted string serves as both the new contact's number and the
                    // number toggled.
                    activity.toggleContact(new ContactSelectModel(new Contact(normalizedPhoneNumber)), normalizedPhoneNumber);
                    ((AppCompatEditText) activity.keypad.textView).setText("");
                    return;
                }
                return;
            default:
                int i = ContactSelectActivity.NO_SELECTION;
                ContactSelectPresenter contactSelectPresenter = (ContactSelectPresenter) activity.lifecycleHelper;
                if (!contactSelectPresenter.dataReady && !activity.keypad.getInputText().isEmpty()) {
                    String text = activity.keypad.getInputText();
                    ContactSelectModel contactSelectModel = new ContactSelectModel(new Contact(text));
                    // This entry is keyed by the unformatted text, unlike action 0, which formats
                    // the number first.
                    contactSelectPresenter.selected.put(text, contactSelectModel);
                    contactSelectPresenter.refreshView();
                    activity.promptGroupSubject();
                    activity.finish();
                    return;
                }
                return;
        }
    }
}
