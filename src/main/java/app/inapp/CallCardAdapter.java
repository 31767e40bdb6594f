/*
 * Feeds a contact card's RecyclerView with the newest calls, at most six, from a call dataset that
 * the conversation creates. The dataset is listed oldest first, so each row position is counted
 * back from its end: row 0 is the last dataset item. The adapter listens to the dataset only while
 * it is attached to a RecyclerView, and it destroys the dataset when detached. Each row shows the
 * call's number, the contact's primary-number label, the call times, and an icon and colour chosen
 * from the message's log state.
 */
package app.inapp;

import android.content.Context;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.engine.UserAgentManager;
import app.rcs.ProfileUtils;
import app.ui.ViewAnimations;
import com.daldenia.rcssdk.RcsAbstractView;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsConversationDataset;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.vm.R;
import com.daldenia.vm.application.RcsApplication;

import app.compat.ContextColors;
import app.phone.PhoneNumberFormatter;
import app.contacts.Contact;
import app.contacts.PhoneNumberEntry;

public final class CallCardAdapter extends RecyclerView.Adapter implements RcsAbstractView.IRcsAbstractView {
	public final Contact contact;
	public final ViewActionRunnable onDetachCallback;
	public final RcsConversationDataset dataset;
	// Maps a dataset position to its row in the newest-first list of at most six calls, or -1 if not shown.
	public final int visibleIndex(int position) {
		// Worked numbers: with 10 calls, position 9 gives row 0 and position 3 gives 6, which is
		// -1. An empty dataset still maps position 0 to row 0.
		final int itemCount = dataset.getCount();
		if (itemCount == 0 && position == 0) return 0;
		final int topIndex = itemCount - 1 - position;
		return (topIndex >= 6) ? -1 : topIndex;
	}
	/**
	 * Only the one visible row is refreshed, and changes to calls older than the six shown are
	 * ignored; the category argument is what gets mapped as the position.
	 */
	@Override public final void onItemUpdated(int startPos, int itemCount, int category) {
		final int visibleIndex = visibleIndex(category);
		if (visibleIndex != -1)
			notifyItemChanged(visibleIndex);
	}
	/**
	 * Removing an item shifts every row below it, so the whole list is redrawn instead of a single
	 * row.
	 */
	@Override public final void onItemRemoved(int startPos, int itemCount, int category) {
		if (visibleIndex(category) != -1) {
			notifyDataSetChanged();
		}
	}
	/**
	 * As with removal, an added call moves the other rows, so the full list is redrawn when the
	 * change falls among the six shown.
	 */
	@Override public final void onItemAdded(int startPos, int itemCount, int category) {
		if (visibleIndex(category) != -1) {
			notifyDataSetChanged();
		}
	}
	@Override public final void onAttachedToRecyclerView(final RecyclerView recyclerView) {
		dataset.addListener(this);
	}
	/**
	 * The adapter owns the dataset made in the constructor, so it is destroyed here along with the
	 * listener.
	 */
	@Override public final void onDetachedFromRecyclerView(final RecyclerView recyclerView) {
		dataset.removeListener(this);
		dataset.destroy();
	}
	public CallCardAdapter(Contact contact, final RcsConversation conversation, final ViewActionRunnable onDetachCallback) {
		// Ids come from message database ids in getItemId, which lets RecyclerView keep rows
		// matched to calls as the dataset changes.
		setHasStableIds(true);
		this.dataset = conversation.createDatasetForCalls();
		this.onDetachCallback = onDetachCallback;
		this.contact = contact;
	}
	@Override public final int getItemCount() {
		// Capped at six, so the card never shows more than the six newest calls.
		return Math.min(dataset.getCount(), 6);
	}
	@Override public final long getItemId(final int position) {
		// The row is reversed into a dataset index: with 8 items, row 0 reads item 7. A row with
		// no message gets NO_ID.
		final RcsAbstractView.RcsViewItem item = dataset.getItem(Math.max(-1, dataset.getCount() - 1 - position));
		final RcsMessage message = item.getMessage();
		return message == null ? RecyclerView.NO_ID : message.getDatabaseId();
	}
	@Override public final void onBindViewHolder(final RecyclerView.ViewHolder _holder, final int position) {
		final RcsAbstractView.RcsViewItem item = dataset.getItem(Math.max(-1, dataset.getCount() - 1 - position));
		String remote = item.getConversation().getRemote();
		final EngRecentViewHolder holder = (EngRecentViewHolder) _holder;
		final RcsMessage message = item.getMessage();
		if (message == null) {
			RcsLog.e("InAppCntCardEngRecentVH", "onBind null message!");
		} else {
			// For a call message with a body, the body replaces the conversation's remote as the
			// number shown and checked for blocking.
			if (message.getType() == RcsMessage.MessageType.RCS_MESSAGE_TYPE_CALL && !TextUtils.isEmpty(message.getBody()))
				remote = message.getBody();
			final String number = PhoneNumberFormatter.format(remote);
			final TextView titleView = holder.titleView;
			titleView.setText(number);
			final PhoneNumberEntry numberInfo = contact.getPrimaryNumber();
			final Context context = holder.context;
			// The second line shows the type label of the contact's primary number, not anything
			// from the call itself.
			holder.dateView.setText(RcsApplication.instance.getApplicationContext().getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(numberInfo.numberType)));
			holder.bindTimes(message.getDuration(), message.getTime());
			int imageResId;
			int color;
			// An unread call may get its title faded to the missed colour when the profile enables
			// missed indicators, and it is then marked displayed.
			if (message.isUnread()) {
				if (ProfileUtils.shouldShowMissedIndicators())
					ViewAnimations.animateTextColor(titleView, ContextColors.getColor(context, R.color.color_text_normal_day_v2), ContextColors.getColor(context, R.color.color_text_normal_missed), null);
				message.setDisplayed();
			}
			switch (message.getLogState()) {
				// Unknown states are logged and then fall through to the failed icon and colour.
				default:
					RcsLog.w("InAppCntCardEngRecentVH", "onBind default state: %s", message.getLogState());
				case RCS_LOG_STATE_FAILED:
					imageResId = R.drawable.ic_call_failed;
					color = android.R.color.holo_red_light;
					break;
				case RCS_LOG_STATE_INCOMING:
					imageResId = R.drawable.ic_call_incoming;
					color = android.R.color.holo_green_light;
					break;
				case RCS_LOG_STATE_OUTGOING:
				case RCS_LOG_STATE_CANCELLED:
				case RCS_LOG_STATE_UNANSWERED:
				case RCS_LOG_STATE_BUSY:
					imageResId = R.drawable.ic_call_outgoing;
					color = android.R.color.holo_green_light;
					break;
				case RCS_LOG_STATE_BLOCKED:
					// The block icon is used only while a user agent exists and its blacklist
					// holds this number; otherwise the missed-call icon is shown.
					imageResId = (UserAgentManager.getUseragent() != null && UserAgentManager.getUseragent().mBlacklist.isBlocked(remote)) ? R.drawable.ic_block_user : R.drawable.ic_missed_call;
					color = android.R.color.holo_red_light;
					break;
				case RCS_LOG_STATE_REJECTED:
				case RCS_LOG_STATE_MISSED:
					imageResId = R.drawable.ic_missed_call;
					color = android.R.color.holo_red_light;
					break;
			}
			final AppCompatImageView iconView = holder.iconView;
			iconView.setImageResource(imageResId);
			iconView.setColorFilter(ContextColors.getColor(holder.itemView.getContext(), color));
		}
	}
	@Override public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
		// Every row uses the same layout, so the view type argument is not used.
		return new EngRecentViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_item_eng_recent, viewGroup, false));
	}
	@Override public final void onViewDetached() {
		// The dataset's detach notice is handed to the callback given at construction.
		onDetachCallback.run();
	}
}
