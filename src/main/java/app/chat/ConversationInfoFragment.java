/*
 * Conversation details screen backed by a ConversationInfoPresenter. onCreateView inflates the
 * pane binding and attaches one new adapter to each of its two recycler views. setMediaItems and
 * setHeaderText then change that binding, so they need onCreateView to have run first. The other
 * methods act on the presenter's conversation: one shows a block dialog aimed at the group or at
 * the remote number, and one wires a file thumbnail to dispatch a click. An activity result with
 * request code 1100 is passed to NativeMessaging together with its result code.
 */
package app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daldenia.rcssdk.RcsMessage;

import app.inapp.DispatchClickListener;
import app.adapter.AdapterContext;
import app.ui.binding.ConversationPaneBinding;
import app.blocklist.BlockNumberDialogFragment;
import media.Tracker;
import app.messaging.NativeMessaging;
import app.mvp.ChatMessageSender;
import app.mvp.ConversationView;
import app.presenter.SelectionStore;

import java.util.ArrayList;

public class ConversationInfoFragment extends ChatMessageSender<ConversationInfoPresenter> implements ConversationView {

    /**
     * Set in onCreateView, together with both adapters, and null before it runs.
     */
    public ConversationPaneBinding binding;
    public AdapterContext contentAdapter;
    public AdapterContext actionsAdapter;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1100:
                // Only request code 1100 is acted on here; every code has already gone to the
                // superclass call above.
                NativeMessaging.isIntegrationEnabled(requireContext(), resultCode);
                return;
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (ConversationPaneBinding) androidx.databinding.DataBindingUtil.inflate(inflater, 2131558492, container, false);
        com.google.android.play.core.appupdate.b_2.b = "ActionsAdapter";
        actionsAdapter = new AdapterContext(null, this, false);
        binding.recyclerView.setAdapter(actionsAdapter);
        com.google.android.play.core.appupdate.b_2.b = "ContentAdapter";
        contentAdapter = new AdapterContext(null, this, false);
        binding.recyclerViewSecond.setAdapter(contentAdapter);
        return binding.getRoot();
    }

    @Override
    public final SelectionStore createPresenter() {
        // Returns a constructor reference typed as SelectionStore, so each call through it yields
        // a new ConversationInfoPresenter.
        return ConversationInfoPresenter::new;
    }

    public final void setupFileClick(View view, RcsMessage rcsMessage) {
        String fileName = rcsMessage.getFileName();
        Tracker tracker = new Tracker(view);
        // The thumbnail is loaded from the message's file name. A click then dispatches action 3
        // with this fragment and the message.
        tracker.loadThumbnail(requireContext(), fileName);
        ((ImageView) tracker.imageView).setOnClickListener(new DispatchClickListener(this, 3, rcsMessage));
    }

    public final void showBlockingDialog(boolean block) {
        BlockNumberDialogFragment dialog;
        // Holds the single remote address, and is read only in the one-to-one branch below.
        ArrayList arrayList = new ArrayList();
        arrayList.add(((ConversationInfoPresenter) this.presenter).conversation.getRemote());
        androidx.fragment.app.FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
        // Group chats are blocked by conversation database id; other chats by the bot name plus
        // the remote list. The block flag is passed through in both cases.
        if (((ConversationInfoPresenter) this.presenter).conversation.isGroupChat()) {
            dialog = BlockNumberDialogFragment.newInstanceForGroup(((ConversationInfoPresenter) this.presenter).conversation.getDatabaseId(), block);
        } else {
            dialog = BlockNumberDialogFragment.newInstanceForNumbers(((ConversationInfoPresenter) this.presenter).botName, null, arrayList, block);
        }
        dialog.show(fragmentManager, "conversation_blocking_dialog");
    }

    public final void setMediaItems(ArrayList arrayList) {
        // An empty list hides the divider and the second list, but leaves the adapter's previous
        // items in place behind them.
        if (arrayList.isEmpty()) {
            this.binding.dividerFirst.setVisibility(View.GONE);
            this.binding.recyclerViewSecond.setVisibility(View.GONE);
            return;
        }
        this.binding.dividerFirst.setVisibility(View.VISIBLE);
        this.binding.recyclerViewSecond.setVisibility(View.VISIBLE);
        this.contentAdapter.setItems(arrayList);
    }

    public final void setHeaderText(String str) {
        // Null or empty text hides the title instead of showing a blank line.
        if (TextUtils.isEmpty(str)) {
            this.binding.titleView.setVisibility(View.GONE);
            return;
        }
        this.binding.titleView.setVisibility(View.VISIBLE);
        this.binding.titleView.setText(str);
    }
}
