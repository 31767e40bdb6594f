package sendto;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.vm.application.R;
import com.daldenia.vm.application.messaging.ImagePreviewActivity;

import java.util.ArrayList;

import app.mvp.ChatMessageSender;
import app.presenter.SelectionStore;
import app.sendto.DialogClickListener;
import app.sendto.FileSaveResult;
import app.sendto.SendToAdapter;
import app.sendto.SendToItem;
import app.sendto.SendToModel;
import app.sendto.SendToPresenter;
import app.sendto.SendToView;
import app.ui.toast.ToastHelper;

/**
 * The list of the send-to screen: conversations and contacts to share into or forward to, with a
 * loading view while the shared files are saved and the contacts loaded. The
 * {@link SendToPresenter} fills it and reports the outcome of a send here.
 */
public class SendToFragment extends ChatMessageSender<SendToPresenter> implements SendToView {
    /** Request code of the default-SMS-app prompt. */
    public static final int REQUEST_DEFAULT_SMS = 1101;

    /**
     * Set in onCreateView; null before the view exists.
     */
    public Binding binding;
    /** The list adapter, once the model is shown. */
    public SendToAdapter adapter;

    @Override
    public SelectionStore createDelegate() {
        // The presenter is built through a constructor reference.
        return SendToPresenter::new;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // False because the fragment's container attaches the view itself.
        binding = new Binding(inflater.inflate(R.layout.send_to_fragment, container, false));
        binding.list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return binding.root;
    }

    /** Shows the model's conversations and contacts. */
    public void displayModel(SendToModel model, boolean forwarding) {
        // A new adapter on every call, so the list always shows the latest model.
        adapter = new SendToAdapter(model);
        binding.list.setAdapter(adapter);
        // Both progress views are hidden, whichever load has just finished.
        binding.loadingView.setVisibility(View.GONE);
        binding.progressView.setVisibility(View.GONE);
        binding.list.setVisibility(View.VISIBLE);
    }

    /** Same as {@link #displayModel}, once the contacts are loaded. */
    public void showContacts(SendToModel model, boolean forwarding) {
        displayModel(model, forwarding);
    }

    /** Number of rows shown. */
    public int getItemCount() {
        // 0 before any model is shown.
        return adapter != null ? adapter.getItemCount() : 0;
    }

    /** Number of selected rows. */
    public int getSelectedCount() {
        int count = 0;
        // 0 when there is no adapter or no selection; only items with selected set are counted.
        if (adapter != null && adapter.model.selection != null) {
            for (SendToItem item : adapter.model.selection) {
                if (item.selected) {
                    count++;
                }
            }
        }
        return count;
    }

    /** Sends to the selected rows (the presenter sends to the model's selected conversations). */
    public void clearSelection() {
        // Clears nothing itself: the presenter is asked to send, with null as its second argument.
        presenter.send(requireContext(), null);
    }

    /**
     * Opens the image preview for the media of a share, addressed to the given recipients; the
     * preview sends them and returns to the recents list.
     */
    public void showRecipients(FileSaveResult result, ArrayList<String> numbers, ArrayList<Integer> conversationIds, boolean useMms) {
        Intent intent = new Intent(requireContext(), ImagePreviewActivity.class);
        // Copied into an ArrayList, the type the intent extra takes.
        intent.putStringArrayListExtra("filePathListExtra", new ArrayList<String>(result.mediaPaths));
        intent.putStringArrayListExtra("participantsExtra", numbers);
        intent.putIntegerArrayListExtra("conversationIdsExtra", conversationIds);
        intent.putExtra("useMmsExtra", useMms);
        // Makes the preview return to the recents list after sending.
        intent.putExtra("openRecents", true);
        startActivity(intent);
        // This screen closes at once; the preview takes over.
        requireActivity().finish();
    }

    /** Tells whether everything was sent and closes the screen. */
    public void showResult(boolean success) {
        // The screen finishes after the toast whether sending succeeded or failed.
        ToastHelper.show(Toast.LENGTH_SHORT, requireContext(),
                getString(success ? R.string.send_to_result_sent : R.string.send_to_result_failed));
        requireActivity().finish();
    }

    /** Asks to make the app the default SMS app, needed to send by SMS/MMS. */
    public void showDefaultSmsPrompt() {
        // OK passes kind 3 and Cancel kind 0 to DialogClickListener.
        new AlertDialog.Builder(requireContext())
                .setMessage(R.string.send_to_default_sms_prompt)
                .setPositiveButton(R.string.button_ok, new DialogClickListener(this, 3))
                .setNegativeButton(R.string.button_cancel, new DialogClickListener(this, 0))
                .show();
    }

    /** The views of the send-to list layout. */
    public static final class Binding {
        public final View root;
        public final RecyclerView list;
        /** Shown while the contacts load. */
        public final View loadingView;
        /** Shown while shared files are saved. */
        public final View progressView;

        /**
         * The layout must contain list, loading_view and progress_view.
         */
        public Binding(View root) {
            this.root = root;
            this.list = root.findViewById(R.id.list);
            this.loadingView = root.findViewById(R.id.loading_view);
            this.progressView = root.findViewById(R.id.progress_view);
        }
    }
}
