/*
 * Row holder for section headings (view type 1), writing the heading string from the adapter into
 * the inviteMode_header text view.
 */
package app.sendto;

import com.daldenia.vm.application.R;

import android.view.View;

import com.daldenia.rcssdk.RcsLog;

public final class HeadingViewHolder extends BaseViewHolder {
    @Override
    public final void bind(Object object, boolean isSelected) {
        String str = (String) object;
        this.selected = isSelected;
        int type = getItemViewType();
        // Other view types are only logged.
        if (type == 1) {
            setTextById(R.id.inviteMode_header, str);
        } else {
            RcsLog.e("HeadingViewHolder", "onBind wrong type: %d", Integer.valueOf(type));
        }
    }

    public HeadingViewHolder(View view) {
        super(view);
    }
}
