/*
 * Bottom sheet that lists the call's audio routes: the active route first and highlighted, then
 * every other route from CallManager. Tapping a row goes through ClickHandler kind 0, which
 * dismisses the sheet and sets that route on CallManager. After resuming, the sheet is registered
 * as a CallManager callback handler. A state update of 1 rebuilds the list, and reset dismisses
 * the sheet once there is no active call.
 */
package app.ipcall;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.daldenia.rcssdk.RcsLog;

import java.util.Iterator;
import java.util.List;

import app.engine.CallbackHandler;
import app.engine.CallManager;

import app.compat.ContextColors;

public class IpCallAudioRouteFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements CallbackHandler {
    public LinearLayout routeContainer;

    public IpCallAudioRouteFragment() {
    }

    @Override
    public final void onEvent(String topicPath, String value) {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // routeContainer must be assigned before populateRoutes, which inflates rows into it.
        // attachToRoot is false because the fragment returns the view itself.
        routeContainer = (LinearLayout)inflater.inflate(2131558566, container, false);
        populateRoutes(inflater);
        return routeContainer;
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Added on each onResume and removed on onStop, so a stopped sheet gets no further
        // callbacks.
        CallManager.removeCallbackHandler(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        CallManager.addCallbackHandler(this);
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    @Override
    public final void reset() {
        isAdded();
        // Only an attached sheet is dismissed, and only when CallManager reports no active call.
        if (isAdded() && CallManager.activeCall == null) {
            Dialog dialog = getDialog();
            if (dialog instanceof com.google.android.material.bottomsheet.BottomSheetDialog) {
                com.google.android.material.bottomsheet.BottomSheetDialog bsd = (com.google.android.material.bottomsheet.BottomSheetDialog) dialog;
                boolean isExpanded = bsd.getBehavior().getState() == com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED;
            }

            dismiss();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The window flag is added only when the dialog already has a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().addFlags(524288);
        }

        return dialog;
    }

    public final void setupRouteItem(View view, int route, boolean active) {
        AppCompatImageView imageView = (AppCompatImageView)view.findViewById(2131362514);
        TextView textView = (AppCompatTextView)view.findViewById( 2131362515);
        // Rows start with the inactive color and switch to the active color for the current route.
        // The icon and the text share the same color.
        int color = ContextColors.getColor(requireContext(), 2131099765);
        if (active) {
            color = ContextColors.getColor(requireContext(), 2131099764);
        }

        imageView.setColorFilter(color);
        textView.setTextColor(color);
        switch (route) {
            case 0:
                imageView.setImageResource(2131230893);
                textView.setText(2131886478);
                break;
            case 1:
                imageView.setImageResource(2131230895);
                textView.setText(2131886479);
                break;
            case 2:
                imageView.setImageResource(2131230891);
                textView.setText(2131886477);
                break;
            case 3:
                imageView.setImageResource(2131230889);
                textView.setText(2131886476);
                break;
            // An unknown route still gets its color and click handler; only its icon and label
            // stay unset.
            default:
                RcsLog.e("IpCallAudioRoutes", "setupRouteItem unknown route %d", route);
                break;
        }
        // Passes route as position and 0 as index, so ClickHandler runs its audio-route branch
        // with data equal to this route.
        ClickHandler callback = new ClickHandler(route, 0, this);
        view.setOnClickListener(callback);

    }

    @Override
    public final void setState(int state) {
        isAdded();
        // Only state 1 rebuilds the list, and only while the sheet is added. Old rows are removed
        // first so routes are not listed twice.
        if (state == 1) {
            if (isAdded()) {
                routeContainer.removeAllViews();
                LayoutInflater inflater = getLayoutInflater();

                populateRoutes(inflater);
            }
        }

    }

    public final void populateRoutes(LayoutInflater inflater) {
        int index = 0;
        List<Integer> routes = CallManager.getAudioRoutes();
        int activeRoute = CallManager.getAudioRoute();
        View activeChild = inflater.inflate(2131558565, this.routeContainer, false);
        this.setupRouteItem(activeChild, activeRoute, true);
        this.routeContainer.addView(activeChild, index);
        index++;
        // Boxing to Integer makes remove drop the route by value rather than by position. For
        // example, routes [0, 3, 1] with active route 1 give rows 1, 0, 3. If the active route is
        // not in the list, nothing is removed.
        Integer route = activeRoute;
        routes.remove(route);
        Iterator<Integer> localIterator = routes.iterator();
        // index keeps the remaining rows in list order after the active row.
        while (localIterator.hasNext()) {
            int inactiveRoute = localIterator.next();
            View inactiveChild = inflater.inflate(2131558565, routeContainer, false);
            setupRouteItem(inactiveChild, inactiveRoute, false);
            routeContainer.addView(inactiveChild, index);
            index += 1;
        }
    }

}
