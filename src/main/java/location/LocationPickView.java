package location;

import app.mvp.ConversationView;

/**
 * The location picker screen as its map fragment sees it.
 */
public interface LocationPickView extends ConversationView {
}
