/*
 * Builds the confirmation dialog for blocking or unblocking either one group chat or a set of
 * numbers, from arguments stored by one of its two factory methods. onCreateDialog reads those
 * arguments and picks the message. For several numbers it shows a checkable list of
 * NumberBlockItem rows whose check boxes keep blockedNumbers in step; a single number is selected
 * directly. The positive button hands the outcome to BlockClickListener, which reads
 * blockedNumbers and notifies listener.
 */
package app.blocklist;

import app.adapter.AdapterContext;
import app.inapp.DismissClickListener;
import app.ui.binding.TextListBinding;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialogFragment;

import java.util.ArrayList;

public class BlockNumberDialogFragment extends AppCompatDialogFragment {

    /**
     * Set only when the attached context implements ChangeListener; stays null otherwise.
     */
    public ChangeListener listener;
    public TextListBinding binding;
    /**
     * Numbers the positive button will act on; starts empty and is filled in onCreateDialog or by
     * the row check boxes.
     */
    public final ArrayList<String> blockedNumbers = new ArrayList();


    public static BlockNumberDialogFragment newInstanceForGroup(int groupChatId, boolean block) {
        BlockNumberDialogFragment blockNumberFragment = new BlockNumberDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("group_chat_id", groupChatId);
        bundle.putBoolean("block_extra", block);
        blockNumberFragment.setArguments(bundle);
        return blockNumberFragment;
    }

    /**
     * An empty or null action or name is left out of the bundle, so it reads back as null.
     */
    public static BlockNumberDialogFragment newInstanceForNumbers(String name, String action, ArrayList<String> numbers, boolean block) {
        BlockNumberDialogFragment blockNumberFragment = new BlockNumberDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("numbers_extra", numbers);
        bundle.putBoolean("block_extra", block);
        if (!TextUtils.isEmpty(action)) {
            bundle.putString("block_action", action);
        }
        if (!TextUtils.isEmpty(name)) {
            bundle.putString("name_extra", name);
        }
        blockNumberFragment.setArguments(bundle);
        return blockNumberFragment;
    }

    @Override
    public void onAttach(android.content.Context activity) {
        super.onAttach(activity);
        if (activity instanceof ChangeListener) {
            this.listener = (ChangeListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String name = null;
        String action = null;
        ArrayList<String> list = null;
        boolean block = false;
        int groupChatId = -1;

        Bundle bundle = getArguments();
        if (bundle != null) {
            block = bundle.getBoolean("block_extra");
            // A stored group id other than -1 takes precedence, and the numbers list is then not
            // read.
            if (bundle.getInt("group_chat_id", -1) != -1) {
                groupChatId = bundle.getInt("group_chat_id", -1);
            }
            else {
                list = bundle.getStringArrayList("numbers_extra");
            }
            action = bundle.getString("block_action");
            name = bundle.getString("name_extra");
        }

        boolean shouldBlock = block;
        // Missing numbers become an empty list, so a number dialog with no numbers falls to the
        // plural messages.
        ArrayList<String> numbers = list == null ? new ArrayList<>() : list;

        String message;
        // Message choice: group, exactly one number (shown by the given name, or by the number
        // itself when the name is empty), or several numbers.
        if (shouldBlock) {
            if (groupChatId != -1) {
                message = getString(2131886242);
            } else if (numbers.size() == 1) {
                String shownName = TextUtils.isEmpty(name) ? numbers.get(0) : name;
                message = getString(2131886247, shownName);
            } else {
                message = getString(2131886246);
            }
        } else if (groupChatId != -1) {
            message = getString(2131887021);
        } else if (numbers.size() == 1) {
            String shownName = TextUtils.isEmpty(name) ? numbers.get(0) : name;
            message = getString(2131887025, shownName);
        } else {
            message = getString(2131887023);
        }

        int positiveText = shouldBlock ? 2131886785 : 2131886793;

        TextListBinding dataBinding = (TextListBinding) androidx.databinding.DataBindingUtil.inflate(requireActivity().getLayoutInflater(), 2131558440, null, false);
        this.binding = dataBinding;
        dataBinding.textView.setText(message);

        // With several numbers, each list row starts checked and adds its number to blockedNumbers
        // when bound; a single number is added here directly because no list is shown.
        if (numbers.size() > 1) {
            ArrayList list1 = new ArrayList<>();
            for (String number : numbers) {
                list1.add(new NumberBlockItem(number, this));
            }

            com.google.android.play.core.appupdate.b_2.b = "BlockNumberListAdapter";
            AdapterContext adapterContext = new AdapterContext(list1, this, true);
            this.binding.recyclerView.setAdapter(adapterContext);
        } else if (numbers.size() == 1) {
            this.blockedNumbers.add(numbers.get(0));
        }

        int theme = 2131951913;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), theme);
        builder.setView(this.binding.getRoot());

        // groupChatId stays -1 for number dialogs, which is how the listener tells the two cases
        // apart.
        BlockClickListener blockClickListener = new BlockClickListener(this, groupChatId, shouldBlock, name, action);
        builder.setPositiveButton(positiveText, blockClickListener);

        DismissClickListener dismissClickListener = new DismissClickListener(12);
        builder.setNegativeButton(2131886529, dismissClickListener);

        return builder.create();
    }
}
