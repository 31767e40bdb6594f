/*
 * Holds the views of one chat message row and picks, from the row's view type, which child view
 * takes clicks and which sibling views are hidden. findChildViews must run before bindMessage or
 * resetClickViews, because it fills sectionTimeView, clickableView, containerView and the childIds
 * list that resetClickViews walks. getClickableView prefers containerView when a type sets one, so
 * visibility work targets the outer container, while bindMessage attaches the click listener to
 * the inner clickableView. Unread marking and click dispatch come from ChatMessageVHBase.
 */
package app.chat;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;

import app.format.DateFormatter;

import java.util.ArrayList;
import java.util.Iterator;

public class ChatMessageVH extends ChatMessageVHBase {
    public AppCompatTextView sectionTimeView;
    public View clickableView;
    public View containerView;
    /**
     * Resource ids of the alternative child layouts. resetClickViews hides each one that exists,
     * after findChildViews has removed the id of the view that stays visible.
     */
    public final ArrayList childIds = new ArrayList();

    public ChatMessageVH(View view, ChatAdapter chatAdapter) {
        super(view, chatAdapter);
        // The whole row raises the context menu, which ChatMessageVHBase.onCreateContextMenu
        // builds from the item's type and state.
        view.setOnCreateContextMenuListener(this);
    }

    @Override
    public final void resetClickViews() {
        // Shows the chosen view first, then hides every listed sibling. The chosen view's id was
        // taken out of childIds, so it is not hidden again.
        getClickableView().setVisibility(View.VISIBLE);
        Iterator it = this.childIds.iterator();
        while (it.hasNext()) {
            View childView = this.itemView.findViewById(((Integer) it.next()).intValue());
            // A listed id that is missing from this row's layout is skipped rather than failing.
            if (childView != null) {
                childView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void findChildViews(int i) {
        View view = this.itemView;
        this.sectionTimeView = (AppCompatTextView) view.findViewById(2131362031);
        // Eight ids shared by all types. The switch adds one more for types 10, 11, 20 and 21.
        this.childIds.add(Integer.valueOf(2131362018));
        this.childIds.add(Integer.valueOf(2131362014));
        this.childIds.add(Integer.valueOf(2131362011));
        this.childIds.add(Integer.valueOf(2131362025));
        this.childIds.add(Integer.valueOf(2131362012));
        this.childIds.add(Integer.valueOf(2131362026));
        this.childIds.add(Integer.valueOf(2131362023));
        this.childIds.add(Integer.valueOf(2131362021));
        switch (i) {
            case 1:
                this.clickableView = view.findViewById(2131362044);
                break;
            case 10:
            case 20: {
                // Types 20 and 21 keep 2131362015, while 10 and 11 switch to 2131362027.
                int childId = 2131362015;
                if (i == 10) {
                    childId = 2131362027;
                }
                this.childIds.add(Integer.valueOf(childId));
                this.clickableView = view.findViewById(2131362014);
                break;
            }
            case 11:
            case 21: {
                int childId = 2131362015;
                if (i == 11) {
                    childId = 2131362027;
                }
                this.childIds.add(Integer.valueOf(childId));
                this.clickableView = view.findViewById(2131362018);
                break;
            }
            // For types 12 to 17 the clickable child sits inside a container, and getClickableView
            // returns that container.
            case 12:
            case 13:
                this.containerView = view.findViewById(2131362011);
                this.clickableView = this.containerView.findViewById(2131362010);
                break;
            case 14:
                this.containerView = view.findViewById(2131362012);
                this.clickableView = this.containerView.findViewById(2131362019);
                break;
            case 15:
            case 16:
                this.containerView = view.findViewById(2131362025);
                this.clickableView = this.containerView.findViewById(2131362010);
                break;
            case 17:
                this.containerView = view.findViewById(2131362026);
                this.clickableView = this.containerView.findViewById(2131362019);
                break;
            case 18:
                this.clickableView = view.findViewById(2131362023);
                break;
            case 19:
                this.clickableView = view.findViewById(2131362021);
                break;
            // An unknown type leaves clickableView null, and the null check below logs that as
            // well.
            default:
                RcsLog.e("ChatMessageVH", "findChilds unknown viewType: %d", Integer.valueOf(i));
                break;
        }
        // Drops the kept view's id so resetClickViews will not hide it. Example: type 14 sets
        // containerView to 2131362012, so that id is removed and seven base ids remain to hide.
        // For type 1 the id 2131362044 is not in the list, so all eight stay.
        Iterator it = this.childIds.iterator();
        while (it.hasNext()) {
            if (getClickableView().getId() == ((Integer) it.next()).intValue()) {
                it.remove();
            }
        }
        if (this.clickableView == null) {
            RcsLog.e("ChatMessageVH", "findChilds mClickableView is null with type: %d", Integer.valueOf(i));
        }
        if (this.sectionTimeView == null) {
            RcsLog.e("ChatMessageVH", "findChilds mSectionTime is null with type: %d", Integer.valueOf(i));
        }
    }

    @Override
    public final View getClickableView() {
        View view = this.containerView;
        return view == null ? this.clickableView : view;
    }

    @Override
    public void bindMessage(RcsMessage rcsMessage, long timestamp) {
        // A zero timestamp means no section header, so the date line is hidden. Any other value is
        // formatted with this row's context and shown.
        if (timestamp == 0) {
            this.sectionTimeView.setVisibility(View.GONE);
        } else {
            this.sectionTimeView.setText(DateFormatter.formatDate(timestamp, this.itemView.getContext()));
            this.sectionTimeView.setVisibility(View.VISIBLE);
        }
        // The listener goes on the inner view even when a container exists. Its clicks run onClick
        // from ChatMessageVHBase or an override.
        this.clickableView.setLongClickable(true);
        this.clickableView.setOnClickListener(this);
        // Starts the delayed unread handling, which acts only on unread messages.
        markUnreadDelayed(rcsMessage);
    }
}
