package app.inapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsChatbotDirectory;
import com.daldenia.rcssdk.RcsChatbotDirectoryView;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.chatbot.ChatBotDirectoryActivity;
import com.daldenia.vm.application.chatbot.ChatbotDetailsActivity;

import adapter.AdapterHost;
import adapters.OnItemClickListener;
import app.adapter.AdapterContext;
import app.chatbot.ui.ChatbotCategoryAdapter;
import app.chatbot.ui.ChatbotCategoryItem;
import app.chatbot.ui.ChatbotItem;
import app.chatbot.ui.ChatbotListAdapter;
import app.engine.UserAgentManager;

/**
 * The "Chatbots" tab of the main screen: the chatbot directory as a list. The directory is
 * refreshed when the tab is shown (at most once a minute); a tap opens the bot's details.
 * A directory with categories is shown by category (a tap on a category lists its bots) unless
 * the argument {@code sectionIndexExtra} asks for one section's list.
 */
public class ChatbotListFragment extends Fragment implements AdapterHost, OnItemClickListener, RcsChatbotDirectory.DirectoryListener {
    public RecyclerView list;
    /** The list adapter; null while the directory is shown by category. */
    public ChatbotListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // -1 means no section was asked for, whether there are no arguments or no extra.
        int section = getArguments() != null ? getArguments().getInt("sectionIndexExtra", -1) : -1;
        RcsUseragent ua = UserAgentManager.getUseragent();
        // When the category view is used, the adapter field stays null, so onResume's refresh and
        // setFilter do nothing.
        if (section == -1 && ua != null && ua.getChatbotDirectory() != null
                && ua.getChatbotDirectory().hasCategoryExtension()) {
            list.setAdapter(new ChatbotCategoryAdapter(null, this, false));
            return list;
        }
        adapter = new ChatbotListAdapter(this, section);
        // This is set before setAdapter so that holders built afterwards register their click
        // listener (BaseViewHolder checks it when a holder is constructed).
        adapter.itemClickListener = this;
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // The directory is refreshed on every resume, and this fragment is passed as the
            // listener.
            adapter.refreshDirectory(false, this);
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter when the view goes keeps it from holding the destroyed list.
        list.setAdapter(null);
        super.onDestroyView();
    }

    /** Filters the list by a search text. */
    public void setFilter(String text) {
        if (adapter != null) {
            adapter.setFilter(text);
        }
    }

    @Override
    public boolean onItemClick(View view, int position) {
        // Both adapters used here are AdapterContext; any other adapter type would fail this cast.
        Object item = ((AdapterContext) list.getAdapter()).getItem(position);
        if (item instanceof ChatbotCategoryItem) {
            Intent intent = new Intent(requireContext(), ChatBotDirectoryActivity.class);
            intent.putExtra("sectionIndexExtra", ((ChatbotCategoryItem) item).sectionIndex);
            startActivity(intent);
            return true;
        }
        // Rows that are neither a category nor a bot are not handled, and false is returned.
        if (!(item instanceof ChatbotItem)) {
            return false;
        }
        ChatbotItem chatbotItem = (ChatbotItem) item;
        Intent intent = new Intent(requireContext(), ChatbotDetailsActivity.class);
        intent.putExtra("infoUriExtra", chatbotItem.chatbot.getUri());
        intent.putExtra("infoChatbotNameExtra", chatbotItem.chatbot.getName());
        // The details page reads the bot in the directory's default view, so its position there is handed on
        intent.putExtra("infoChatbotSectionExtra", 0);
        // If the bot is not found in the default view, -1 is handed on.
        intent.putExtra("infoChatbotIndexExtra", defaultViewIndex(chatbotItem.chatbot.getUri()));
        intent.putExtra("infoChatbotsTabExtra", true);
        startActivity(intent);
        return true;
    }

    /** The bot's index in the directory's default view, where all bots stand in section 0; -1 if not there. */
    private static int defaultViewIndex(String uri) {
        RcsUseragent ua = UserAgentManager.getUseragent();
        // A new view is built on every tap and destroyed in finally, on return or exception alike.
        // The scan is linear in the number of bots.
        RcsChatbotDirectoryView view = ua.getChatbotDirectory().createView(ua.mDatabase);
        try {
            for (int i = 0; i < view.getCount(); i++) {
                if (uri.equals(view.getBotInSection(0, i).getUri())) {
                    return i;
                }
            }
            return -1;
        } finally {
            view.destroy();
        }
    }

    /** The directory finished refreshing: the adapter's view already reports the changes. */
    @Override
    public void onRefreshComplete() {
    }
}
