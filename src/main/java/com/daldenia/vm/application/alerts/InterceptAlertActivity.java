/*
 * Chooses between two dialogs based on the EXTRA_SHOW_SIM_SELECTION extra. By default it asks
 * whether to intercept a call to the number in EXTRA_MSISDN, and passes the raw number to
 * InterceptChoiceListener. Otherwise it shows a bottom sheet listing the call-capable phone
 * accounts, marks the suggested one and hands the choice to SimChoiceListener. The two
 * SimChoiceListener objects and SimDismissListener share an AtomicBoolean. onNewIntent replaces
 * the stored intent first, because showSelectionDialog reads its number from getIntent.
 */
package com.daldenia.vm.application.alerts;

import app.ipcall.DelayedTask;

import app.setup2.PermissionChecker;
import app.phone.PhoneNumberFormatter;
import app.helpers.CallStateHelper;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telecom.PhoneAccountHandle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.R;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.ui.base.UpdateActivity;

import dialogs.SimChoiceListener;
import dialogs.SimDismissListener;
import dialogs.InterceptChoiceListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.util.ParcelLogUtils;

public class InterceptAlertActivity extends UpdateActivity {
    public static final int TYPE_NONE = 0;

    public final void showSelectionDialog() {
        final String msisdn = this.getIntent().getStringExtra("EXTRA_MSISDN");

        // A null or empty number closes the activity without showing a dialog.
        if (TextUtils.isEmpty(msisdn)) {
            RcsLog.e("InterceptAlertActivity", "showSelectionDialog NULL MSISDN!");
            this.finish();
        } else {
            // The question shows the number through PhoneNumberFormatter.format, while the
            // listeners receive the unformatted msisdn.
            final AlertDialog.Builder builder
                = ParcelLogUtils.createAlertDialogBuilder(2131951912, this, false)
                .setTitle(R.string.app_name)
                .setIcon(2131689472)
                .setMessage(this.getString(R.string.app_intercept_question, this.getString(R.string.app_name), PhoneNumberFormatter.format(msisdn)))
                ;
            // Code 0 marks the yes answer and 1 marks the no answer for the same number.
            builder.setPositiveButton(R.string.app_intercept_yes, new InterceptChoiceListener(this, msisdn, 0));
            builder.setNegativeButton(R.string.app_intercept_no, new InterceptChoiceListener(this, msisdn, 1));
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * The bottom sheet appears only with READ_PHONE_STATE granted, phone-state access and more
     * than one call-capable account; in any other case nothing is shown and this method leaves the
     * activity open.
     */
    public final void showSimSelectionDialog(PhoneAccountHandle element) {
        if (PermissionChecker.hasPermission("android.permission.READ_PHONE_STATE")) {
            if (PermissionChecker.hasPhoneStateAccess()) {
                final List<PhoneAccountHandle> phoneAccounts = CallStateHelper.getTelecomManager().getCallCapablePhoneAccounts();

                if (phoneAccounts.size() > 1) {
                    // Shared by both SimChoiceListeners and the SimDismissListener, so the dismiss
                    // handling can tell whether an option was picked.
                    final AtomicBoolean result = new AtomicBoolean(false);

                    final BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.BottomSheetTheme);
                    dialog.setContentView(R.layout.bottom_sheet_dialog);

                    final LinearLayout layout1 = dialog.findViewById(R.id.selectSimOption1);
                    final LinearLayout layout2 = dialog.findViewById(R.id.selectSimOption2);
                    final TextView isDefault2 = dialog.findViewById(R.id.selectSimDefaultText);

                    // The "default" caption shows only when a suggested account was passed in.
                    if (isDefault2 != null) {
                        if (element != null) {
                            isDefault2.setVisibility(View.VISIBLE);
                        } else {
                            isDefault2.setVisibility(View.GONE);
                        }
                    }

                    // The first account fills the slot-1 views and every later account writes the
                    // slot-2 views, so with three accounts the third replaces the second's icon
                    // and label.
                    boolean isFirst = true;
                    for (final PhoneAccountHandle account : phoneAccounts) {
                        // Account ids are parsed as integers; an id that is no int (a card's
                        // ICCID, a name) gives -1, so the icon is found by position.
                        int slotId;
                        try {
                            slotId = Integer.parseInt(account.getId());
                        } catch (NumberFormatException e) {
                            slotId = -1;
                        }

                        final Bitmap bitmap;

                        // When the parsed id is not a subscription id, the icon comes from the
                        // account's list position; for example the second account gives index 1
                        // and getSlotIcon(this, 1).
                        if (!CallStateHelper.isSubscriptionId(slotId)) {
                            // Position of this account in the list, or -1 if absent
                            int index = -1;
                            int counter = 0;
                            for (final PhoneAccountHandle element2 : phoneAccounts) {
                                if (element2.equals(account)) {
                                    index = counter;
                                    break;
                                }
                                ++counter;
                            }

                            bitmap = CallStateHelper.getSlotIcon(this, index);
                        } else {
                            bitmap = CallStateHelper.getSubscriptionIcon(this, slotId);
                        }

                        // A null bitmap leaves the icon view exactly as the layout inflated it.
                        if (bitmap != null) {
                            final ImageView icon2;

                            if (isFirst) {
                                icon2 = dialog.findViewById(R.id.selectSimIcon1);
                            } else {
                                icon2 = dialog.findViewById(R.id.selectSimIcon2);
                            }

                            if (icon2 != null) {
                                icon2.setVisibility(View.VISIBLE);
                                icon2.setImageBitmap(bitmap);
                            }
                        }

                        if (element != null) {
                            final TextView defaultSim;

                            if (isFirst) {
                                defaultSim = dialog.findViewById(R.id.selectSimDefault1);
                            } else {
                                defaultSim = dialog.findViewById(R.id.selectSimDefault2);
                            }

                            if (defaultSim != null) {
                                // The suggested account is labelled always-selected and every
                                // other account always-selectable.
                                if (element.equals(account)) {
                                    defaultSim.setText(R.string.app_ss_sim_always_selected);
                                } else {
                                    defaultSim.setText(R.string.app_ss_sim_always_selectable);
                                }
                                defaultSim.setVisibility(View.VISIBLE);
                            }
                        }
                        isFirst = false;
                    }
                    // Option 1 maps to index 0 and option 2 to index 1 of phoneAccounts, matching
                    // the order in which their views were filled above.
                    layout1.setOnClickListener(new SimChoiceListener(result, phoneAccounts, dialog, 0));
                    layout2.setOnClickListener(new SimChoiceListener(result, phoneAccounts, dialog, 1));
                    dialog.setOnDismissListener(new SimDismissListener(this, result));
                    dialog.show();
                }
            }
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = this.getIntent();

        // getParcelableExtra yields null when no suggestion is sent, and showSimSelectionDialog
        // then hides all the default labels.
        if ((intent != null) && intent.getBooleanExtra("EXTRA_SHOW_SIM_SELECTION", false)) {
            this.showSimSelectionDialog(intent.getParcelableExtra("EXTRA_SUGGESTED_PHONE_ACCOUNT_HANDLE"));
        } else {
            this.showSelectionDialog();
        }
        // Called on the UI thread in onCreate, runOnUiThread runs the task at once; this step
        // happens only on creation and not on a new intent.
        this.runOnUiThread(new DelayedTask(2));
    }

    @Override
    public final void onNewIntent(final Intent intent) {
        // setIntent must come first, because showSelectionDialog reads EXTRA_MSISDN through
        // getIntent and would otherwise use the old number.
        this.setIntent(intent);
        if ((intent != null) && intent.getBooleanExtra("EXTRA_SHOW_SIM_SELECTION", false)) {
            this.showSimSelectionDialog(intent.getParcelableExtra("EXTRA_SUGGESTED_PHONE_ACCOUNT_HANDLE"));
        } else {
            this.showSelectionDialog();
        }
    }
}
