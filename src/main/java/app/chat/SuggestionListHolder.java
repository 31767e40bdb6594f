/*
 * Chat row holding a spaced suggestion list wired to its own AdapterContext. The clickable view it
 * returns is the view it was created from.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.content.res.Resources;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.play.core.appupdate.b_2;
import com.daldenia.rcssdk.RcsMessage;

import app.adapter.AdapterContext;

public final class SuggestionListHolder extends ChatMessageVHBase {
    public final View rootView;
    public final AdapterContext adapter2;

    public SuggestionListHolder(View view, ChatAdapter adapter) {
        super(view, adapter);

        rootView = view;

        String listId = "suggestionListAdapter";
        // Written to a static field just before the adapter is built, so the last holder
        // constructed leaves its value there.
        b_2.b = listId;
        adapter2 = new AdapterContext(null, this, true);
        RecyclerView list = view.findViewById(R.id.message_list);
        Resources res = view.getResources();
        int space = res.getDimensionPixelSize(R.dimen.message_margin);
        list.addItemDecoration(new ItemSpacingDecoration(space));
        list.setAdapter(adapter2);
    }

    @Override
    public void bindMessage(RcsMessage message, long timeStamp) {

    }

    @Override
    public View getClickableView() {
        return rootView;
    }
}
