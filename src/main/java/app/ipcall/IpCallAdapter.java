/*
 * Backs two list widgets with one ArrayAdapter. Mode 0 renders conference management rows from
 * CallListItem objects, showing either a contact or a held or incoming placeholder, and wires the
 * split and end buttons to CallActionListener. Mode 1 lists active SIM subscriptions by id and
 * renders each with its display name and tint. systemService holds a LayoutInflater in mode 0 and
 * a SubscriptionManager in mode 1, and the casts in getView rely on the pairing set by the chosen
 * constructor.
 */
package app.ipcall;

import android.content.Context;
import android.content.res.ColorStateList;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.contacthandling.ContactBadge;
import com.daldenia.vm.application.ipcall.IpCallManagementFragment;

import app.contacts.Contact;

import java.util.Collection;

import app.phone.PhoneNumberFormatter;
import app.helpers.CallStateHelper;

public final class IpCallAdapter extends ArrayAdapter {
    public final int mode;
    public final Object systemService;

    public IpCallAdapter(Context context, LayoutInflater layoutInflater) {
        super(context, 2131558577);
        this.mode = 0;
        this.systemService = layoutInflater;
    }

    public IpCallAdapter(Context context) {
        super(context, 2131558445);
        this.mode = 1;
        this.systemService = CallStateHelper.getSubscriptionManager();
        // Subscription ids are read once here; a subscription that later stops being active shows
        // as a blank row, because getView looks each id up again.
        Collection activeSubscriptionInfoList = ((SubscriptionManager) this.systemService).getActiveSubscriptionInfoList();
        if (activeSubscriptionInfoList != null) {
            for (SubscriptionInfo info : (Collection<SubscriptionInfo>) activeSubscriptionInfoList) {
                // The int id is boxed, so items in this mode are Integer values, as getView
                // expects.
                add(info.getSubscriptionId());
            }
        }
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        switch (this.mode) {
            case 0:
                // A recycled row is reused, so button visibility and listeners are set on every
                // bind, whether the buttons are shown or hidden.
                if (view == null) {
                    view = ((LayoutInflater) this.systemService).inflate(2131558577, viewGroup, false);
                }
                CallListItem callListItem = (CallListItem) getItem(position);
                if (callListItem != null) {
                    AppCompatTextView nameView = (AppCompatTextView) view.findViewById(2131362503);
                    AppCompatTextView numberView = (AppCompatTextView) view.findViewById(2131362502);
                    ContactBadge contactBadge = (ContactBadge) view.findViewById(2131362501);
                    // Held and incoming rows show a fixed badge and label and no number; when both
                    // flags are set, incoming decides both the image and the label.
                    if (callListItem.held || callListItem.incoming) {
                        int badgeImage = 2131231016;
                        if (callListItem.incoming) {
                            badgeImage = 2131230961;
                        }
                        contactBadge.setBadgeImage(badgeImage);
                        nameView.setText(callListItem.incoming ? 2131886493 : 2131886474);
                        numberView.setText("");
                    } else {
                        Contact contact = callListItem.contact;
                        if (contact != null) {
                            String number = PhoneNumberFormatter.format(contact.getPhoneNumber().number);
                            contactBadge.setBadgeFromContact(contact);
                            // A contact whose name equals its formatted number is shown once, in
                            // the name line, and the number line is blanked.
                            if (contact.getName().equals(number)) {
                                nameView.setText(PhoneNumberFormatter.format(number));
                                numberView.setText("");
                            } else {
                                nameView.setText(contact.getName());
                                numberView.setText(PhoneNumberFormatter.format(number));
                            }
                        } else {
                            RcsLog.e("IpCallMgmtListAdapter", "getView contact is NULL");
                        }
                    }
                    ImageButton splitButton = (ImageButton) view.findViewById(2131362507);
                    boolean showSplit = callListItem.showSplit;
                    IpCallManagementFragment ipCallManagementFragment = callListItem.fragment;
                    // Listeners are built on each bind so each one carries this row's current call
                    // id; mode 0 splits and mode 1 ends.
                    CallActionListener splitListener = new CallActionListener(callListItem.callId, ipCallManagementFragment, 0);
                    if (showSplit) {
                        splitButton.setVisibility(View.VISIBLE);
                        splitButton.setOnClickListener(splitListener);
                    } else {
                        splitButton.setVisibility(View.GONE);
                        // A hidden button gets no listener, so a reused view cannot fire the
                        // previous row's action.
                        splitButton.setOnClickListener(null);
                    }
                    ImageButton endButton = (ImageButton) view.findViewById(2131362506);
                    boolean showEnd = callListItem.showEnd;
                    CallActionListener endListener = new CallActionListener(callListItem.callId, ipCallManagementFragment, 1);
                    if (showEnd) {
                        endButton.setVisibility(View.VISIBLE);
                        endButton.setOnClickListener(endListener);
                    } else {
                        endButton.setVisibility(View.GONE);
                        endButton.setOnClickListener(null);
                    }
                } else {
                    // A missing item only logs and leaves the row's views as they were.
                    RcsLog.e("IpCallMgmtListAdapter", "getView data is null at position: %d", Integer.valueOf(position));
                }
                return view;
            default:
                if (view == null) {
                    view = LayoutInflater.from(getContext()).inflate(2131558445, viewGroup, false);
                }
                TextView textView = (AppCompatTextView) view.findViewById(2131361997);
                int subscriptionId = ((Integer) getItem(position)).intValue();
                // The id is looked up again at render time; a subscription that is no longer
                // active yields null and an empty label.
                SubscriptionInfo activeSubscriptionInfo = ((SubscriptionManager) this.systemService).getActiveSubscriptionInfo(subscriptionId);
                if (activeSubscriptionInfo == null) {
                    textView.setText("");
                    return view;
                }
                // The subscription's icon tint colours both the text and its compound drawables.
                textView.setTextColor(activeSubscriptionInfo.getIconTint());
                textView.setText(activeSubscriptionInfo.getDisplayName());
                TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(activeSubscriptionInfo.getIconTint()));
                return view;
        }
    }
}
