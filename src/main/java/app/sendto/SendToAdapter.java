/*
 * RecyclerView adapter for the send-to list, driven by the model's selection list of SendToItem
 * entries. Each entry carries a kind (1 heading, 2 conversation, 3 contact) and an index. The kind
 * serves as the view type and picks the holder class. At bind time the index is resolved into a
 * heading string, a conversation log item or a contact, which is passed with the item's selected
 * flag to the holder's bind.
 */
package app.sendto;

import com.daldenia.vm.application.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.Concat;
import com.daldenia.rcssdk.RcsLog;

public final class SendToAdapter extends RecyclerView.Adapter {
    public final SendToModel model;

    public SendToAdapter(SendToModel sendToModel) {
        this.model = sendToModel;
    }

    @Override
    public final int getItemViewType(int pos) {
        SendToModel model = this.model;
        // Out-of-range positions are logged and get type 0, which matches none of the holder
        // classes.
        if (pos < model.selection.size()) {
            return ((SendToItem) model.selection.get(pos)).kind;
        }
        RcsLog.e("SendToModel", "getType index %d out of bounds, size: %d", Integer.valueOf(pos), Integer.valueOf(model.selection.size()));
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        SendToModel model = this.model;
        SendToItem item = model.getItem(position);
        int type = baseViewHolder.getItemViewType();
        if (type == 1 || type == 2 || type == 3) {
            boolean selected = item.selected;
            Context context = baseViewHolder.itemView.getContext();
            Object obj = null;
            SendToItem modelItem = model.getItem(position);
            if (modelItem == null) {
                RcsLog.e("SendToModel", "getModelItem index out of bounds");
            } else {
                // For example, kind 3 with index 4 binds model.contacts.get(4), and kind 1 with
                // index -100 binds the contacts heading string.
                int index = modelItem.index;
                int kind = modelItem.kind;
                if (kind == 1) {
                    // Headings use negative sentinel indexes: -101 for the rcsMessages string and
                    // -100 for contacts. Any other index leaves obj null.
                    if (index == -101) {
                        obj = context.getString(R.string.rcsMessages);
                    } else if (index == -100) {
                        obj = context.getString(R.string.contacts);
                    } else {
                        RcsLog.e("SendToModel", "getModelItem unknown index for SEPARATOR: %d", Integer.valueOf(index));
                    }
                } else if (kind != 2) {
                    if (kind != 3) {
                        RcsLog.e("SendToModel", "getModelItem unknown type: %d pos: %d", Integer.valueOf(kind), Integer.valueOf(position));
                    } else {
                        obj = model.contacts.get(index);
                    }
                } else {
                    obj = model.logDataset.getItem(index);
                }
            }
            // On an unknown kind or index, obj stays null and the holder's bind still runs with
            // it.
            baseViewHolder.bind(obj, selected);
            return;
        }
        RcsLog.e("SendToAdapter", "onBindViewHolder unknown type: %d pos: %d", Integer.valueOf(type), Integer.valueOf(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder holder;
        LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
        // Types 1, 2 and 3 map to the heading, conversation and contact layouts; any other view
        // type is logged and then throws AssertionError.
        if (viewType != 1) {
            if (viewType != 2) {
                if (viewType != 3) {
                    RcsLog.e("SendToAdapter", "onCreateViewHolder unknown viewType: %d", Integer.valueOf(viewType));
                    throw new AssertionError(Concat.g(viewType, "AbstractSendToVH viewType "));
                }
                holder = new ContactViewHolder(from.inflate(R.layout.vm_sendto_contact_list_item, viewGroup, false));
            } else {
                holder = new ConversationViewHolder(from.inflate(R.layout.vm_sendto_conversation_list_item, viewGroup, false));
            }
        } else {
            holder = new HeadingViewHolder(from.inflate(R.layout.vm_sendto_conversation_list_header, viewGroup, false));
        }
        return holder;
    }

    @Override
    public final int getItemCount() {
        // The row count is the selection size, the same list that getItemViewType indexes.
        return this.model.selection.size();
    }
}
