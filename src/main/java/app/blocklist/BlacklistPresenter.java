/*
 * Fills the blacklist screen from the user agent's blacklist: each entry, read by index, is
 * wrapped in a BlacklistItem, and the list goes to the screen's adapter. An empty result,
 * including when there is no user agent, only switches the screen into its empty state.
 */
package app.blocklist;

import app.mvp.BasePresenter;
import app.mvp.ConversationView;
import app.engine.UserAgentManager;
import com.daldenia.rcssdk.RcsBlacklist;
import com.daldenia.vm.application.blacklist.BlacklistActivity;

import java.util.ArrayList;

public final class BlacklistPresenter extends BasePresenter {

    @Override
    public void bind(ConversationView view) {
        // The view passed in must be a BlacklistView, and populate further casts it to
        // BlacklistActivity.
        populate((BlacklistView) view);
    }

    public void populate(BlacklistView blockListView) {
        this.view = blockListView;
        ArrayList arrayList = new ArrayList();
        if (UserAgentManager.getUseragent() != null) {
            RcsBlacklist rcsBlacklist = UserAgentManager.getUseragent().mBlacklist;
            int count = rcsBlacklist.getCount();
            for (int i = 0; i < count; i++) {
                arrayList.add(new BlacklistItem(rcsBlacklist.getItem(i)));
            }
        }
        if (arrayList.size() > 0) {
            BlacklistActivity blacklistActivity = (BlacklistActivity) blockListView;
            blacklistActivity.binding.setEmptyState(Boolean.FALSE);
            blacklistActivity.adapter.setItems(arrayList);
            return;
        }
        ((BlacklistActivity) blockListView).binding.setEmptyState(Boolean.TRUE);
    }
}
