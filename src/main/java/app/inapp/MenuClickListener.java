/*
 * Routes a clicked context-menu entry to its action. Types 0 to 2 pass the item id to a
 * RecentsViewHolder. Any other type treats the holder as a BaseContactViewHolder and acts on its
 * item's contact by menu id: call a call-log entry through another account, open the block dialog,
 * rebind the row, open the contact, copy the number or send a dial intent. True marks the click
 * handled, and ids not listed return false.
 */
package app.inapp;

import androidx.recyclerview.widget.RecyclerView;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;


import java.util.ArrayList;

public final class MenuClickListener implements MenuItem.OnMenuItemClickListener {
    /**
     * Values 0, 1 and 2 select the recents path, and every other value selects the contact path.
     */
    public final int menuType;
    /**
     * onMenuItemClick casts this to the holder class the menu type implies, so a type paired with
     * the wrong holder throws ClassCastException.
     */
    public final RecyclerView.ViewHolder target;

    public MenuClickListener(RecyclerView.ViewHolder target, int type) {
        menuType = type;
        this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (menuType) {
            case 0:
                return ((RecentsViewHolder) target).onContextMenuClick(item.getItemId());
            case 1:
                return ((RecentsViewHolder) target).onContextMenuClick(item.getItemId());
            case 2:
                return ((RecentsViewHolder) target).onContextMenuClick(item.getItemId());
            default:
                BaseContactViewHolder owner = (BaseContactViewHolder) target;
                final int itemId = item.getItemId();

                switch (itemId) {
                    case 2131362675: {
                        // An empty primary number ends the case through break, which still returns
                        // true without placing a call.
                        final String number = owner.item.getContact().getPrimaryNumber().number;
                        if (TextUtils.isEmpty(number)) break;

                        // Only call-log entries place a call here. For any other item the case
                        // breaks and still reports the click as handled.
                        if (owner.item instanceof CallLogEntry) {
                            PhoneAccountHandle phoneAccount = null;
                            final int contactIndex = ((CallLogEntry) owner.item).contactIndex;

                            // For a subscription id, another account is picked only when
                            // phone-state permission is granted and the app is the default dialer.
                            // Otherwise phoneAccount stays null and startCall gets no account.
                            if (app.helpers.CallStateHelper.isSubscriptionId(contactIndex)) {
                                final androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) owner.itemView.getContext();
                                if (app.setup2.PermissionChecker.isGranted("android.permission.READ_PHONE_STATE") && app.engine.DialerEngine.isDefaultDialer()) {
                                    TelecomManager tm = app.helpers.CallStateHelper.getTelecomManager();
                                    // call through the first call-capable account other than the entry's own
                                    for (PhoneAccountHandle handle : tm.getCallCapablePhoneAccounts()) {
                                        try {
                                            // Account ids are parsed as integers and compared with
                                            // the index. An entry with index 2 takes the first
                                            // account whose id parses to anything other than 2.
                                            if (Integer.parseInt(handle.getId()) != contactIndex) {
                                                phoneAccount = handle;
                                                break;
                                            }
                                        } catch (NumberFormatException ignored) {
                                            // accounts without a numeric id are skipped
                                        }
                                    }
                                }

                                app.intents.ConversationIntents.startCall(activity, number, phoneAccount);
                                return true;
                            }
                            // Here contactIndex is read as a slot: 0 picks account 1, and any
                            // other value, not only 1, picks account 0.
                            phoneAccount = app.helpers.CallStateHelper.getPhoneAccount(contactIndex == 0 ? 1 : 0);
                            app.intents.ConversationIntents.startCall((androidx.appcompat.app.AppCompatActivity) owner.itemView.getContext(), number, phoneAccount);
                            return true;
                        }

                        break;
                    }
                    case 6:
                    case 2131362673:
                    case 2131362680: {
                        Context ctx = owner.itemView.getContext();
                        // The dialog needs an AppCompatActivity for its fragment manager. Any
                        // other context skips the dialog, but the click still returns true.
                        if (ctx instanceof androidx.appcompat.app.AppCompatActivity) {
                            final String blockNumber = owner.item.getContact().getPrimaryNumber().number;
                            ArrayList<String> blockingNumbers = new ArrayList<>();
                            blockingNumbers.add(blockNumber);
                            // With no user agent, or with the normalized number not on the
                            // blacklist, this is true. A number already blocked gives false.
                            final boolean isBlockingNumber = !(app.engine.UserAgentManager.getUseragent() != null
                                    && app.engine.UserAgentManager.getUseragent().mBlacklist.isBlocked(app.phone.PhoneNumberFormatter.normalize(blockNumber)));
                            app.blocklist.BlockNumberDialogFragment blockNumberDialogFragment = app.blocklist.BlockNumberDialogFragment.newInstanceForNumbers(owner.item.getContact().getName(), null, blockingNumbers, isBlockingNumber);
                            blockNumberDialogFragment.show(((androidx.appcompat.app.AppCompatActivity) ctx).getSupportFragmentManager(), "BlockDialog");
                        }
                        return true;
                    }
                    case 2:
                    case 2131362677:
                        // Binds the same item again, redrawing the row from its current data.
                        owner.bindItem(owner.item);
                        break;
                    case 3:
                    case 4:
                    case 2131362672:
                    case 2131362681:
                        // The contact is opened by its primary number, not by a lookup key.
                        contactactions.ContactActions.openContact(owner.itemView.getContext(), owner.item.getContact().getPrimaryNumber().number);
                        break;

                    case 7:
                    case 2131362676: {
                        Context ctx = owner.itemView.getContext();
                        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The clip has a string-resource label and holds only the primary number.
                        // A long toast confirms the copy.
                        ClipData clip = ClipData.newPlainText(ctx.getString(2131886961), owner.item.getContact().getPrimaryNumber().number);
                        clipboard.setPrimaryClip(clip);
                        app.ui.toast.ToastHelper.show(Toast.LENGTH_LONG, owner.itemView.getContext(), ctx.getString(2131886964));
                    }
                    break;

                    case 8:
                    case 2131362678: {
                        Intent intent = new Intent("za.co.rain.raintalk.ACTION_DIAL_CALL");
                        // NO_HISTORY keeps the started activity out of the history stack once the
                        // user leaves it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("number", owner.item.getContact().getPrimaryNumber().number);
                        owner.itemView.getContext().startActivity(intent);
                    }
                    break;

                    default:
                        return false;
                }

                // Reached after break in the call, rebind, open, copy and dial cases, so each of
                // them reports the click as handled.
                return true;
        }
    }
}
