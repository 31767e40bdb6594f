/*
 * Routes a view click to one of four actions chosen by kind. target holds the object to act on and
 * data holds the integer argument. The actions are picking a route in the audio route sheet,
 * toggling or forwarding a contact setting row, acting on a phone number, and opening the
 * conversation media list.
 */
package app.ipcall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import android.widget.CompoundButton;

import com.daldenia.vm.application.messaging.ConversationInfoMediaListActivity;

import app.chat.ConversationInfoFragment;
import app.chat.ContactRepository;
import app.chat.ConversationInfoPresenter;

import app.engine.CallManager;

import app.intents.ConversationIntents;

import app.util.ArrayFactory;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int data;

    /**
     * kind comes from index and data from position. IpCallAudioRouteFragment passes (route, 0,
     * this), which gives kind 0 with the route as data.
     */
    public ClickHandler(int position, int index, Object caller) {
        kind = index;
        target = caller;
        this.data = position;
    }

    /**
     * Fixes kind at 2, so target is the number string and data is the value that
     * ArrayFactory.ordinal later turns into an action choice.
     */
    public ClickHandler(int number, String info) {
        kind = 2;
        data = number;
        target = info;
    }


    @Override
    public void onClick(View view) {
        String phoneNumber;
        Context ctx;
        Intent intent;
        switch (kind) {
            case 0:
                // target must be an IpCallAudioRouteFragment here or the cast throws
                // ClassCastException. The sheet is dismissed before the route in data is sent to
                // CallManager.
                IpCallAudioRouteFragment fragment = (IpCallAudioRouteFragment) target;
                Dialog dialog = fragment.getDialog();
                if (dialog instanceof com.google.android.material.bottomsheet.BottomSheetDialog) {
                    com.google.android.material.bottomsheet.BottomSheetDialog bsd = (com.google.android.material.bottomsheet.BottomSheetDialog) dialog;
                    boolean isExpanded = bsd.getBehavior().getState() == com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED;
                }
                fragment.dismiss();
                CallManager.setAudioRoute(data);
                return;
            case 1:
                ContactRepository holder = (ContactRepository) target;
                holder.getClass();
                // When ArrayFactory.equal(6, data) holds, the row flips its own switch. Otherwise
                // data goes to the settings updater with false as the second argument.
                if (ArrayFactory.equal(6, data)) {
                    CompoundButton switchCompat = holder.toggleSwitch;
                    switchCompat.setChecked(!switchCompat.isChecked());
                } else {
                    holder.settingsUpdater.handleMenuAction(data, false);
                }
                return;
            case 2:
                ctx = view.getContext();
                // The ordinal result picks the action: 1 starts a dial action for the number, 2
                // composes to it, 3 and 4 both start a view intent for it from the view's context,
                // and any other result does nothing.
                int numberType = ArrayFactory.ordinal(data);
                phoneNumber = (String) target;
                switch (numberType) {
                    case 1:
                        ConversationIntents.startAction("ChatbotInfoViewHolder", "android.intent.action.DIAL", phoneNumber);
                        break;
                    case 2:
                        ConversationIntents.compose(ctx, phoneNumber);
                        break;
                    case 3:
                    case 4:
                        intent = ConversationIntents.createViewIntent(phoneNumber);
                        ctx.startActivity(intent);
                        break;
                    default:
                        break;
                }
                return;
            default:
                // Any kind other than 0, 1 or 2 treats target as a ConversationInfoFragment and
                // starts the media list screen with data as the media type.
                ConversationInfoFragment mediaFragment = (ConversationInfoFragment) target;
                ctx = mediaFragment.requireContext();
                // The fragment's presenter must be a ConversationInfoPresenter with a non-null
                // conversation, or the cast or the id lookup fails.
                int conversationId = ((ConversationInfoPresenter) mediaFragment.presenter).conversation.getDatabaseId();

                int defaultNumber = ConversationInfoMediaListActivity.DEFAULT_VALUE;
                intent = new Intent(ctx, ConversationInfoMediaListActivity.class);
                intent.putExtra("za.co.rain.raintalk.EXTRA_COVERSATION_ID", conversationId);
                intent.putExtra("MEDIA_TYPE_EXTRA", data);
                mediaFragment.startActivity(intent);
        }
    }
}
