/*
 * One row in a conversation settings list. Binding picks the label from settingType, shows or
 * hides the subtitle, action view and switch, and attaches a ClickHandler to the row and a
 * MuteToggleListener to the switch. createViewHolder builds a ContactRepository bound to the
 * presenter, and bindViewHolder casts the holder back to that type. Equality and hashing cover the
 * displayed fields, so two items with the same type, conversation, subtitle and flags count as
 * equal.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.daldenia.rcssdk.RcsConversation;

import app.adapter.AdapterContext;
import app.ipcall.ClickHandler;
import app.items.BaseContactItem;
import app.util.ArrayFactory;

public final class ConversationSettingItem extends BaseContactItem {
        public final RcsConversation conversation;
        public final ConversationInfoPresenter host;
        public final boolean showAction;
        public final boolean showSwitch;
        public final String subtitle;
        public final boolean switchChecked;
        /**
         * Selects the label in bindViewHolder and is passed to both listeners; only values 1
         * through 9 bind.
         */
        public final int settingType;

        public ConversationSettingItem(RcsConversation conv, int type,
                                        String subtitle, ConversationInfoPresenter host,
                                        boolean showAction, boolean showSwitch, boolean switchChecked) {
            this.conversation = conv;
            this.host = host;
            this.settingType = type;
            this.subtitle = subtitle;
            this.showAction = showAction;
            this.showSwitch = showSwitch;
            this.switchChecked = switchChecked;
        }

        @Override // app.items.BaseContactItem
        public int getLayoutResId() { return R.layout.layout_settings_item; }

        @Override
        public androidx.recyclerview.widget.RecyclerView.ViewHolder createViewHolder(View view, AdapterContext adapter) {
            // The holder type here must match the cast at the start of bindViewHolder.
            return new ContactRepository(this.host, view, adapter);
        }

        @Override
        public void bindViewHolder(AdapterContext adapter, androidx.recyclerview.widget.RecyclerView.ViewHolder rv_holder, int position) {
            ContactRepository holder = (ContactRepository) rv_holder;
            // Holders are recycled, so old listeners are cleared first. Without this, setChecked
            // below could fire the previous item's toggle listener on the reused switch.
            holder.rowView.setOnClickListener(null);
            holder.toggleSwitch.setOnCheckedChangeListener(null);
            Context context = holder.itemView.getContext();
            int stringResId;
            switch (this.settingType) {
                case 1: stringResId = R.string.conversation_info_conference_factory; break;
                case 2: stringResId = R.string.conversation_info_add_participant; break;
                case 3: stringResId = R.string.conversation_info_add_group_name; break;
                case 4: stringResId = R.string.conversation_info_change_group_icon; break;
                case 5: stringResId = R.string.conversation_info_change_group_bg; break;
                case 6: stringResId = R.string.conversation_info_remove_from_group; break;
                case 7: stringResId = R.string.conversation_info_clear_group_message_auto; break;
                case 8: stringResId = R.string.conversation_info_clear_group_message_manual; break;
                case 9: stringResId = R.string.conversation_info_alias; break;
                // Any other type raises a NullPointerException, because throw null throws one.
                default: throw null;
            }
            String settingLabel = context.getString(stringResId);
            holder.titleView.setText(settingLabel);
            // Both null and an empty string hide the subtitle.
            if (TextUtils.isEmpty(this.subtitle)) {
                holder.subtitleView.setVisibility(View.GONE);
            } else {
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.subtitleView.setText(this.subtitle);
            }
            holder.rowView.setOnClickListener(new ClickHandler(this.settingType, 1, holder));
            holder.actionView.setVisibility(this.showAction ? View.VISIBLE : View.GONE);
            // The secondary view is hidden for every setting row.
            holder.secondaryView.setVisibility(View.GONE);
            if (this.showSwitch) {
                holder.toggleSwitch.setVisibility(View.VISIBLE);
                // The checked state is set before the listener is attached, so setting the initial
                // value does not reach MuteToggleListener.
                holder.toggleSwitch.setChecked(this.switchChecked);
                holder.toggleSwitch.setOnCheckedChangeListener(new MuteToggleListener(holder, this.settingType, this.conversation));
            } else {
                holder.toggleSwitch.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean equals(Object other) {
            // Equality looks at the same fields that hashCode mixes in: settingType, conversation,
            // subtitle and the flags.
            if (other instanceof ConversationSettingItem) {
                ConversationSettingItem item = (ConversationSettingItem) other;
                // host is not compared, so items that differ only in their presenter are equal.
                return ArrayFactory.areEqual(this.settingType, item.settingType)
                        && java.util.Objects.equals(this.conversation, item.conversation)
                        && java.util.Objects.equals(this.subtitle, item.subtitle)
                        && this.showAction == item.showAction
                        && this.showSwitch == item.showSwitch
                        && this.switchChecked == item.switchChecked;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // host is not mixed in either, matching equals. The trailing -1 is a constant and
            // shifts every hash alike.
            return java.util.Objects.hash(this.conversation, ArrayFactory.valueOf(this.settingType), this.subtitle,
                    Boolean.valueOf(this.showAction), Boolean.valueOf(this.showSwitch), Boolean.valueOf(this.switchChecked), -1);
        }
    }
