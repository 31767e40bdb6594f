/*
 * Lets the user pick items from a list fragment, or type an entry into a keypad search bar, and
 * send it through the fragment's presenter. onCreate goes to the main screen if the user agent is
 * not configured. Otherwise it builds the layout, reuses or adds the SendToFragment, wires the
 * keypad and requests storage permission. List clicks toggle an item's selected flag and show or
 * hide the send bar from the selection count and searchMode. The send button clears a selection,
 * or sends the typed text when in search mode with nothing selected.
 */
package com.daldenia.vm.application.sendto;

import app.inapp.ActionDialogClickListener;
import app.inapp.MultiWrapper;

import app.contacts.KeypadController;

import app.setup2.PermissionChecker;

import androidx.core.app.ActivityCompat;

import app.engine.UserAgentManager;

import app.sendto.SendToAdapter;
import sendto.SendToFragment;
import app.sendto.SendToItem;
import app.sendto.SendToModel;
import app.sendto.SendToPresenter;

import app.ui.base.BaseAppActivity;

import app.util.ParcelLogUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import android.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.rcssdk.RcsLog;
import com.daldenia.vm.application.R;

import app.intents.ConversationIntents;

public class SendToActivity extends BaseAppActivity {
	public SendToFragment fileListFragment;
	public static final int MODE_DEFAULT = 0;
	public KeypadController searchBar;
	public View sendBar;
	/**
	 * Keeps the send bar visible with nothing selected and lets the send button use the typed
	 * text.
	 */
	public boolean searchMode;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a configured user agent the main screen is started with CLEAR_TASK and setup
		// stops here, so the fields below stay null.
		if(!UserAgentManager.isUseragentConfigured()) {
			RcsLog.w("SendToActivity", "onCreate UA authorization or intent error");
			Context context = getApplicationContext();
			Intent intent = ConversationIntents.buildMainIntent(context, false);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			return;
		}

		searchMode = false;
		setContentView(R.layout.activity____file_transfer_candidates);
		setupToolbar(R.id.toolbar__file_transfer_candidates);
		FragmentManager fragmentManager = getSupportFragmentManager();

		// After recreation the fragment manager may already hold the fragment, so it is reused
		// rather than added a second time.
		fileListFragment = (SendToFragment) getSupportFragmentManager().findFragmentById(R.id.file_transfer_candidates_filelist_fragment);
		if (null == fileListFragment) {
			fileListFragment = new SendToFragment();
			fragmentManager.beginTransaction().add(R.id.file_transfer_candidates_filelist_fragment, fileListFragment).commit();
		}

		searchBar = new KeypadController(this, findViewById(R.id.keypad));
		searchBar.listener = new MultiWrapper(12, this);
		sendBar = findViewById(R.id.actionable_items_menu);
		searchBar.setInputButtonState(3);

		if (!PermissionChecker.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					9001);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			View view = getCurrentFocus();
			if ((view != null) && (imm != null)) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case 9001:
				if (!PermissionChecker.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					showPermissionDeniedDialog();
				} else if (!UserAgentManager.ensureDownloadDirectory()) {
					RcsLog.e("SendToActivity", "onRequestPermissionsResult DL directory failed!");
					showPermissionDeniedDialog();
				}
				break;
		}
	}

	public final void showPermissionDeniedDialog() {
		AlertDialog.Builder builder = ParcelLogUtils.createAlertDialog(this, R.string.file_transfer_send_to_title, 0, true,
				2131951912);
		builder.setPositiveButton(R.string.label_settings, new ActionDialogClickListener(3, this)).create().show();
	}

	public void onSendToListItemClicked(View item) {
		SendToFragment files = fileListFragment;
		// A view outside the list, or a holder with no adapter position, gives -1 and only logs an
		// error; the send bar visibility is still updated below.
		RecyclerView.ViewHolder vh = files.binding.list.findContainingViewHolder(item);
		int position;

		if (vh != null) {
			position = vh.getBindingAdapterPosition();
		} else {
			position = -1;
		}

		if (position != -1) {
			SendToAdapter adapter = files.adapter;
			SendToModel model = adapter.model;
			boolean status;

			if (position < model.selection.size()) {
				SendToItem currentItem = (SendToItem) model.selection.get(position);
				status = !currentItem.selected;
				currentItem.selected = status;
				adapter.notifyItemChanged(position);
			} else {
				RcsLog.e("SendToModel", "changeSelectionStatus index %d out of bounds, size: %d", position, model.selection.size());
			}
		} else {
			RcsLog.e("SendToFragment", "onItemClicked position not found!");
		}

		int selected = fileListFragment.getSelectedCount();
		// With searchMode false and 0 selected the bar is hidden; one selected item, or search
		// mode, shows it.
		if(!searchMode && selected == 0) {
			sendBar.setVisibility(View.GONE);
		} else {
			sendBar.setVisibility(View.VISIBLE);
		}
	}

	public void onSendToSelectedClicked(View item) {
		int selected = fileListFragment.getSelectedCount();

		// The count is read before clearing, so a press while items are selected only clears them
		// and never sends typed text.
		if(selected != 0) {
			fileListFragment.clearSelection();
		}

		if(searchMode && (selected == 0)) {
			// Invalid input is ignored; valid text is sent and the field emptied.
			if(searchBar.isValidInput()) {
				String path = searchBar.getInputText();
				SendToFragment files = fileListFragment;
				((SendToPresenter) files.presenter).send(files.requireContext(), path);
				((AppCompatEditText) searchBar.textView).setText("");
			}
		}
	}

	/** Closes the screen when the app's screens are reset. */
	@Override
	public void reset() {
		finish();
	}
}
