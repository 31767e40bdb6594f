/*
 * List adapter whose behavior depends on which constructor ran. The two-argument constructor
 * (variant 0) renders PermissionItem rows: it looks up the icon, title and description for the
 * item's group and tints the icon by theme. The four-argument constructor (variant 1) keeps
 * ArrayAdapter's rendering but reports stable ids equal to positions.
 */
package app.setup;

import com.daldenia.vm.application.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Objects;

import app.maps.proxy.MapUtils;
import app.ui.color.ColorUtils;

public final class PermissionListAdapter extends ArrayAdapter {

    /**
     * 0 from the two-argument constructor, 1 from the four-argument one; it never changes after
     * construction.
     */
    public final int variant;

    public PermissionListAdapter(Context context, int resource) {
        super(context, resource);
        this.variant = 0;
    }

    public PermissionListAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
        this.variant = 1;
    }

    @Override
    public boolean hasStableIds() {
        switch (variant) {
            case 1:
                return true;
            default:
                return super.hasStableIds();
        }
    }

    @Override
    public long getItemId(int position) {
        switch (variant) {
            case 1:
                return position;
            default:
                return super.getItemId(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (variant) {
            case 0: {
                // Reuses a recycled row when one is given; otherwise inflates the item layout
                // without attaching it to the parent, as ListView requires.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext())
                            .inflate(R.layout.permission_list_item_layout, parent, false);
                }

                PermissionItem item = (PermissionItem) getItem(position);

                // Throws NullPointerException if the position holds null. The cast before it also
                // requires every item to be a PermissionItem.
                Objects.requireNonNull(item);

                int accentColor = R.color.purple;

                // Theme id 2 switches the icon tint from purple to gray.
                if (getContext().getResources().getInteger(R.integer.primary_color_theme_id) == 2) {
                    accentColor = R.color.gray;
                }
                final AppCompatImageView iconView = convertView.findViewById(R.id.permissionIcon);
                final TextView descText = convertView.findViewById(R.id.permissionDescription);
                final TextView titleText = convertView.findViewById(R.id.permissionTitle);

                final String permissionGroup = item.group;

                iconView.setImageResource(MapUtils.getPermissionGroupIcon(permissionGroup));
                iconView.setColorFilter(ColorUtils.getColor(getContext(), accentColor));
                descText.setText(MapUtils.getPermissionGroupDescription(getContext(), permissionGroup));
                titleText.setText(MapUtils.getPermissionGroupTitle(getContext(), permissionGroup));
                break;
            }
            default:
                convertView = super.getView(position, convertView, parent);
                break;
        }
        return convertView;
    }
}
