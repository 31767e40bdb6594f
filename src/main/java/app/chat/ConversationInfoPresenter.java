/*
 * Drives a conversation-details screen. onArguments loads the conversation by database id,
 * registers this presenter as its listener and as bot-info fetch observer, and opens a dataset of
 * file messages. onViewCreated then fills the fragment's header, action list, bot info or
 * participant list, join button, leave banner and attachment summary, while onConversationUpdate
 * and onFetchCompleted redraw only the parts a change touches. handleMenuAction turns action rows
 * into dialogs, activity launches or setting toggles. onArguments has to run before onViewCreated
 * for anything to be shown, and onDestroy detaches the listeners and destroys the dataset.
 */
package app.chat;

import com.daldenia.vm.application.R;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import app.util.ArrayFactory;
import app.contacts.Contact;
import app.contacts.ContactLookup;
import app.contacts.ContactNames;
import app.contacts.ContactRegistry;
import app.engine.AutoconfigState;
import app.engine.UserAgentManager;
import app.inapp.ActionDialogClickListener;
import app.inapp.DismissClickListener;
import app.inapp.DispatchClickListener;
import app.inapp.ViewActionRunnable;
import app.intents.ConversationIntents;
import app.ipcall.ClickHandler;
import app.messaging.NativeMessaging;
import app.mvp.ConversationView;
import app.phone.PhoneNumberFormatter;
import app.rcs.ApplicationSettings;
import app.rcs.ConfigUtils;
import app.rcs.FeatureUtils;
import app.rcs.ProfileUtils;
import app.compat.ContextColors;
import app.ui.binding.CheckableBinding;
import app.util.ParcelLogUtils;

import com.daldenia.rcssdk.RcsBotInfo;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsConversationDataset;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.utils.RcsFields;
import com.daldenia.vm.application.contactselection.ContactSelectActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * view, context, selectedPosition and checked are inherited from ContextHolderBase and shared by
 * the methods below.
 */
public final class ConversationInfoPresenter
  extends ContextHolderBase
  implements RcsConversation.IRcsConversation, RcsBotInfo.FetchObserver
{
  /**
   * Read from GROUP_MMS_EXTRA when a conversation loads; when true it hides the join button, the
   * leave banner and the action ordinals 7 and 8.
   */
  public boolean groupMms;
  /**
   * Matched to the remote of a one-to-one chat; null for group chats and whenever the lookup finds
   * nobody, in which case updateHeader leaves the name and avatar alone.
   */
  public Contact contact;
  public RcsConversation conversation = null;
  /**
   * Created in onArguments, observed through datasetListener from onViewCreated, and destroyed and
   * nulled in onDestroy.
   */
  public RcsConversationDataset fileDataset;
  /**
   * Read from MASS_SMS_EXTRA; when true it hides action ordinal 3, ordinals 7 and 8, the join
   * button and the leave banner.
   */
  public boolean massSms;
  /**
   * One fixed instance, so the object added to fileDataset in onViewCreated is the same one
   * removed in onDestroy.
   */
  public final ConversationChangeListener datasetListener = new ConversationChangeListener(this);
  /**
   * Cached from the last completed bot-info fetch so that updateHeader can redraw them after the
   * view is recreated.
   */
  public String botName;
  public String botIconUrl;
  public RcsBotInfo botInfo;
  /**
   * Null until a fetch completes, which makes updateBotInfo set an empty list.
   */
  public RcsFields botInfoFields;
  
  /**
   * Counts file messages by type, fills the three count rows and binds up to four thumbnails.
   * Example: an own image, a completed incoming video, an incoming document still transferring and
   * a text message give counts 1, 1 and 0, so the document row is made unclickable and two
   * thumbnails are bound in dataset order.
   */
  public static void bindAttachments(ConversationInfoFragment view, RcsConversationDataset dataset)
  {
    int imageCount = 0;
    int videoCount = 0;
    int otherCount = 0;
    
    RcsMessage firstAttachment = null;
    RcsMessage secondAttachment = null;
    RcsMessage thirdAttachment = null;
    RcsMessage fourthAttachment = null;
    
    int datasetSize = dataset.getCount();
    
    for (int index = 0; index < datasetSize; index++)
    {
      RcsMessage message = dataset.getItem(index).getMessage();
      
      // only own transfers and completed incoming transfers are counted
      if (!message.isFileTransfer() || (!message.isOwn()
          && message.getFileTransferState() != RcsMessage.MessageTransferState.RCS_FT_STATE_COMPLETED))
      {
        continue;
      }
      
      // Any file type other than image or video is counted in otherCount, which feeds the document
      // row.
      RcsMessage.MessageFileType fileType = message.getFileType();
      if (fileType == RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_IMAGE)
      {
        imageCount += 1;
      }
      else 
        if (fileType == RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_VIDEO)
        {
          videoCount += 1;
        }
        else
        {
          otherCount += 1;
        }
      
      // Only the first four qualifying messages are kept; later ones are still counted but get no
      // thumbnail.
      if (firstAttachment == null)
      {
        firstAttachment = message;
      }
      else if (secondAttachment == null)
      {
        secondAttachment = message;
      }
      else if (thirdAttachment == null)
      {
        thirdAttachment = message;
      }
      else if (fourthAttachment == null)
      {
        fourthAttachment = message;
      }
    }
    
    // When nothing is counted, only the has-attachments flag is changed; the rows and thumbnails
    // are not touched here.
    if ((imageCount > 0) || (videoCount > 0) || (otherCount > 0))
    {
      view.binding.attachments.setHasAttachments(Boolean.TRUE);

      // A zero count sets one colour resource and disables the row; a non-zero count sets the
      // other, enables it and installs a ClickHandler whose first argument is 1, 2 or 3 for the
      // photo, video and document rows.
      if (imageCount == 0)
      {
          view.binding.attachments.photoCount.setTextColor(ContextColors.getColor(view.requireContext(), 2131099997));
          view.binding.attachments.photoRow.setClickable(false);
      }
      else
      {
          view.binding.attachments.photoCount.setTextColor(ContextColors.getColor(view.requireContext(), 2131099719));
          view.binding.attachments.photoRow.setClickable(true);
          view.binding.attachments.photoRow.setOnClickListener(new ClickHandler(1, 3, view));
      }
      view.binding.attachments.photoCount.setText(view.getString(R.string.num_attach_photo, imageCount));

      if (videoCount == 0)
      {
          view.binding.attachments.videoCount.setTextColor(ContextColors.getColor(view.requireContext(), 2131099997));
          view.binding.attachments.videoRow.setClickable(false);
      }
      else
      {
          view.binding.attachments.videoCount.setTextColor(ContextColors.getColor(view.requireContext(), 2131099719));
          view.binding.attachments.videoRow.setClickable(true);
          view.binding.attachments.videoRow.setOnClickListener(new ClickHandler(2, 3, view));
      }
      view.binding.attachments.videoCount.setText(view.getString(R.string.num_attach_video, videoCount));

      if (otherCount == 0)
      {
          view.binding.attachments.documentCount.setTextColor(ContextColors.getColor(view.requireContext(), 2131099997));
          view.binding.attachments.documentRow.setClickable(false);
      }
      else
      {
          view.binding.attachments.documentCount.setTextColor(ContextColors.getColor(view.requireContext(), 2131099719));
          view.binding.attachments.documentRow.setClickable(true);
          view.binding.attachments.documentRow.setOnClickListener(new ClickHandler(3, 3, view));
      }
      view.binding.attachments.documentCount.setText(view.getString(R.string.num_attach_document, otherCount));
    }
    else
    {
      view.binding.attachments.setHasAttachments(Boolean.FALSE);
    }
    
    // A slot that never received a message keeps whatever it showed before.
    if (firstAttachment != null)
    {
      view.setupFileClick(view.binding.attachments.firstThumbnail, firstAttachment);
    }
    
    if (secondAttachment != null)
    {
      view.setupFileClick(view.binding.attachments.secondThumbnail, secondAttachment);
    }
    
    if (thirdAttachment != null)
    {
      view.setupFileClick(view.binding.attachments.thirdThumbnail, thirdAttachment);
    }
    
    if (fourthAttachment != null)
    {
      view.setupFileClick(view.binding.attachments.fourthThumbnail, fourthAttachment);
    }
  }
  
  /**
   * State is reloaded only when the bundle carries an id other than -1 that differs from the
   * current conversation's, so a repeat call with the same id keeps the dataset, listeners and
   * flags as they are.
   */
  @Override
  public final void onArguments(Bundle bundle)
  {
    int extraConversationId = bundle.getInt("CONVERSATION_ID_EXTRA", -1);
    
    if (((this.conversation == null) || (extraConversationId != this.conversation.getDatabaseId())) && (extraConversationId != -1))
    {
      this.conversation = UserAgentManager.getUseragent().mDatabase.getConversationWithDatabaseId(extraConversationId);
      
      if (this.conversation == null)
      {
        // A missing conversation is only logged, and every derived field keeps its earlier value.
        RcsLog.e("ConvInfoPresenter", "onArguments no conversation for: %d", extraConversationId);
      }
      else
      {
        // Registering here lets onConversationUpdate fire before any view exists; that callback
        // returns early while view is null.
        this.conversation.addListener(this);
        this.fileDataset = this.conversation.createDatasetForFiles();
        
        if (!this.conversation.isGroupChat())
        {
          this.contact = ContactLookup.lookup(this.conversation.getRemote());
        }

        if (this.conversation.isBot())
        {
          if (UserAgentManager.getUseragent() != null) {
              this.botInfo = new RcsBotInfo(UserAgentManager.getUseragent());
              // The result arrives in onFetchCompleted, which may be before or after the view is
              // created.
              this.botInfo.fetch(this.conversation.getRemote(), this);
          }
        }

        // Both flags default to false when absent and are read only when a new conversation loads.
        this.massSms = bundle.getBoolean("MASS_SMS_EXTRA", false);
        this.groupMms = bundle.getBoolean("GROUP_MMS_EXTRA", false);
      }
    }
  }

  @Override
  public final void onDestroy()
  {
    // Both listeners are removed before the dataset is destroyed; the conversation reference
    // itself is kept.
    if (this.conversation != null)
    {
      this.conversation.removeListener(this);
    }

    if (this.fileDataset != null)
    {
      this.fileDataset.removeListener(this.datasetListener);
      this.fileDataset.destroy();
      this.fileDataset = null;
    }
  }
  
  @Override
  public final void onViewCreated(ConversationView view)
  {
    ConversationInfoFragment fragment = (ConversationInfoFragment) view;
    this.view = fragment;

    this.context = fragment.getContext();

    // Compares AutoconfigState.changeCount with the value stored at the previous view creation.
    // Example: stored 3 and current 5 sets checked; stored 5 and current 5 clears it; the first
    // call, with -1 stored, leaves checked as it is and only stores 5.
    int i = AutoconfigState.changeCount;
    boolean autoConfigComplete = this.selectedPosition != -1 && this.selectedPosition < i;
    
    if (this.selectedPosition != -1)
    {
      this.checked = autoConfigComplete;
    }
    this.selectedPosition = i;
    
    if (this.conversation == null)
    {
      RcsLog.e("ConvInfoPresenter", "onViewCreated cannot open conversation");
    }
    else
    {
      // When checked is set, the one-to-one contact is looked up again and the flag is reset, so
      // the lookup runs once for each count change.
      if (this.checked && !this.conversation.isGroupChat())
      {
        this.contact = ContactLookup.lookup(this.conversation.getRemote());
        this.checked = false;
      }
      
      this.updateHeader(fragment);
      this.updateActions(fragment);
      
      // The bot list and the participant list both go through setMediaItems, so only one of them
      // is filled.
      if (this.conversation.isBot())
      {
        this.updateBotInfo(fragment);
      }
      else
      {
        this.updateParticipants(fragment);
      }
      
      this.updateJoinButton(fragment);
      this.updateLeaveBanner(fragment);
      
      if (this.fileDataset != null)
      {
        this.fileDataset.addListener(this.datasetListener);
        bindAttachments(fragment, this.fileDataset);
      }
    }
  }
  
  /**
   * Requires conversation to be non-null. Read-only chats never qualify. Group chats need ACTIVE
   * or MMS state and fewer participants than FeatureUtils.getConfigInt returns, so 9 against 10
   * passes and 10 against 10 fails. One-to-one non-bot chats pass when RCS is enabled for the
   * carrier or hasGroupOrFeature holds, and bots never pass.
   */
  public final boolean canSendMessage()
  {
      if (this.conversation.getChatState() == RcsConversation.ChatState.RCS_CHAT_STATE_READ_ONLY)
      {
        return false;
      }
      
      if (this.conversation.isGroupChat())
      {
        int participantCount = this.conversation.getParticipants().size();
        int maxParticipants = FeatureUtils.getConfigInt(4127);
        
        return ((this.conversation.getChatState() == RcsConversation.ChatState.RCS_CHAT_STATE_ACTIVE) ||
                (this.conversation.getChatState() == RcsConversation.ChatState.RCS_CHAT_STATE_MMS)) && (participantCount < maxParticipants);
      }
      else if (!this.conversation.isBot() && (ConfigUtils.isRcsEnabledForCarrier() || FeatureUtils.hasGroupOrFeature()))
      {
        return true;
      }
    
    return false;
  }

  /**
   * Returns at once when no view is attached; ignoreAutomodeCheck only matters in the unmute
   * branch, where it suppresses the global-mute dialog.
   */
  public final void handleMenuAction(int actionCode, boolean ignoreAutomodeCheck)
  {
    ConversationInfoFragment view = (ConversationInfoFragment)this.view;
    
    if (view == null)
    {
      return;
    }
    
    switch (ArrayFactory.ordinal(actionCode))
    {
      // view contact
      case 0:
      {
        if (((ConversationInfoPresenter) view.presenter).contact != null)
        {
          ConversationIntents.startActivity(view.getActivity(), ((ConversationInfoPresenter) view.presenter).contact.getViewIntent(view.requireContext().getContentResolver()), null);
        }
        break;
      }
      // add member
      case 1:
      {
        Context context = view.requireContext();
        int conversationId = ((ConversationInfoPresenter) view.presenter).conversation.getDatabaseId();
        Intent intent = new Intent(context, ContactSelectActivity.class);
        intent.setFlags(603979776);
        intent.putExtra("za.co.rain.raintalk.EXTRA_COVERSATION_ID", conversationId);
        view.startActivity(intent);
        
        break;
      }
      // edit subject
      case 2:
      {
        Context context = view.getContext();
        RcsConversation conversation = ((ConversationInfoPresenter) view.presenter).conversation;
        AlertDialog.Builder renameBuilder = ParcelLogUtils.createAlertDialog(context, R.string.menu_edit_subject_title,
                0, false, 2131951913);
        
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_subject_edit, null, false);
        AppCompatEditText subjectEdit = dialogView.findViewById(R.id.dialog_subject_edittext);
        
        renameBuilder.setView(dialogView).setPositiveButton(2131886579, new ConversationDialogClickListener(conversation, subjectEdit, 0))
            .setNegativeButton(2131886529, null);

        renameBuilder.create().show();
        break;
      }
      // mute
      case 3:
      {
        MuteOption muteOption = new MuteOption();
        // Preselects an option from the stored currentMuteSelection: 0, 8 and 24 each map to their
        // own option id, and any other value, including the -1 default, falls back to the last id.
        int lastSetting = ApplicationSettings.getIntSetting(-1, "currentMuteSelection");
        
        switch (lastSetting)
        {
          case 0:
            muteOption.value = 2131362293;
            break;
          case 8:
            muteOption.value = 2131362292;
            break;
          case 24:
            muteOption.value = 2131362291;
            break;
          default:
            muteOption.value = 2131362290;
        }
        
        CheckableBinding binding = (CheckableBinding) androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(view.getContext()), R.layout.dialog_mute_notifications_duration, null, false);
        // One MuteOption instance is given to both the binding and the positive-button listener,
        // so they share a single selection object.
        binding.setSelection(muteOption);
        AlertDialog.Builder muteBuilder = ParcelLogUtils.createAlertDialogBuilder(2131951913, view.getActivity(), false);
        
        muteBuilder.setView(binding.getRoot()).setPositiveButton(2131886579, new DialogClickListener(view, 1, muteOption)).
            setNegativeButton(2131886529, new ActionDialogClickListener(2, view));
        muteBuilder.create().show();

        break;
      }
      // unmute
      case 4:
      {
        ConversationInfoPresenter presenter = (ConversationInfoPresenter) view.presenter;
        if (presenter.conversation != null && UserAgentManager.getUseragent() != null)
        {
          // setMute is skipped when the conversation or the user agent is missing, but the refresh
          // is scheduled either way.
          presenter.conversation.setMute(false);
        }
        presenter.scheduleRefresh();
        if (!ignoreAutomodeCheck && ApplicationSettings.getBooleanSetting("muteAllNotifications", false))
        {
          ParcelLogUtils.createAlertDialogBuilder(2131951912, view.requireContext(), true).setMessage(view.getString(2131887027))
              .setPositiveButton(2131886579, new DismissClickListener(7))
              .setNegativeButton(2131886529, new DismissClickListener(8)).create().show();
        }
        break;
      }
      // toggle native messaging
      case 5:
      {
        int conversationId = ((ConversationInfoPresenter) view.presenter).conversation.getDatabaseId();
        // Flips the per-conversation flag stored under nativeMessagingSettingValue plus the id;
        // the default-SMS request, with request code 1100, starts only when the flag is being
        // switched on and the app is not already the default SMS package.
        boolean enabled = ApplicationSettings.isNativeMessagingEnabled(conversationId);
        ApplicationSettings.setBooleanSetting("nativeMessagingSettingValue" + conversationId, !enabled);
        if (!enabled && !NativeMessaging.isDefaultSmsPackage(view.requireContext(), "za.co.rain.raintalk"))
        {
          view.startActivityForResult(NativeMessaging.createDefaultSmsIntent(view.requireContext(), "za.co.rain.raintalk"), 1100);
        }
        break;
      }
      // clear history
      case 6:
      {
          androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) view.requireActivity();
          RcsConversation conversation = ((ConversationInfoPresenter) view.presenter).conversation;
          AlertDialog.Builder clearCHistoryBuilder = 
                ParcelLogUtils.createAlertDialog(activity, R.string.clear_messages, R.string.delete_messages_dialog, false, 2131951912);
          
          clearCHistoryBuilder.setPositiveButton(R.string.common_yes, new ConversationDialogClickListener(conversation, activity, 1)).
                setNegativeButton(R.string.common_no, null);
          clearCHistoryBuilder.create().show();
        break;
      }
      // block contact
      case 7:
          view.showBlockingDialog(true);
        break;
      // unblock contact
      case 8:
          view.showBlockingDialog(false);
        break;
      default:
        break;
    }
  }

  /**
   * For each code from ArrayFactory.values(9), its ordinal decides visibility, and each visible
   * code becomes a ConversationSettingItem. Ordinal 4 has no case, so it is never listed.
   */
  public final void updateActions(ConversationInfoFragment view)
  {
    ArrayList actionItems = new ArrayList<>();
    
    int[] actions = ArrayFactory.values(9);
    for (int actionCode : actions)
    {
      boolean visible = false;
      
      switch (ArrayFactory.ordinal(actionCode))
      {
        case 0:
          if (!this.conversation.isGroupChat() && !this.conversation.isBot() && FeatureUtils.hasFeature(4096) && 
              (this.conversation.getChatState() != RcsConversation.ChatState.RCS_CHAT_STATE_READ_ONLY))
          {
            visible = true;
          }
          break;
        case 1:
          visible = !this.conversation.isGroupChat() && this.canSendMessage();
          break;
        case 2:
          visible = this.conversation.isGroupChat() && this.conversation.getChatState() != RcsConversation.ChatState.RCS_CHAT_STATE_READ_ONLY;
          break;
        case 3:
          visible = !this.massSms;
          break;
        case 5:
          if (!this.conversation.isGroupChat() && !this.conversation.isBot() && ConfigUtils.isRcsEnabledForCarrier())
          {
            // Visible when the capability flags of participant 0 have bit value 1 or 4 set: flags
            // 4 give 4 & 5 = 4 and show the action, while flags 2 give 0 and hide it.
            String remote = this.conversation.getParticipant(0);
            ContactRegistry.getInstance();
            int contactFlags = ContactRegistry.getCapabilities(remote);
            
            if ((contactFlags & 5) != 0)
            {
              visible = true;
            }
          }
          break;
        case 6:
          visible = true;
          break;
        case 7:
          // Ordinals 7 and 8 exclude each other through isBlocked, and both disappear for mass
          // SMS, for group MMS, or when ProfileUtils hides the blacklist item.
          if (!this.massSms && !this.groupMms && !this.conversation.isBlocked() && !ProfileUtils.isBlacklistMainItemHidden())
          {
            visible = true;
          }
          break;
        case 8:
          if (!this.massSms && !this.groupMms && this.conversation.isBlocked() && !ProfileUtils.isBlacklistMainItemHidden())
          {
            visible = true;
          }
          break;
        default:
          visible = false;
          break;
      }

      if (visible) 
      {
        String muteUntilText = null;
        
        // Only the code matching isSame(4) gets a subtitle, and only while muted: a positive
        // muteUntil shows just the time if it falls today and the date with the time otherwise,
        // while zero or below uses the forever text.
        if (ArrayFactory.isSame(4, actionCode))
        {
          Context context = this.context;
          
          if (this.conversation.isMuted())
          {
            long muteTimeout = this.conversation.getMuteUntil();
            
            if (muteTimeout > 0)
            {
              String exactTime = DateUtils.formatDateTime(context, muteTimeout, DateUtils.FORMAT_SHOW_TIME);
              
              if (!DateUtils.isToday(muteTimeout))
              {
                muteUntilText = context.getString(R.string.conversation_mute_until_with_date,
                      DateUtils.formatDateTime(context, muteTimeout, 
                          DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE));
              }
              else
              {
                muteUntilText = context.getString(R.string.conversation_mute_until, exactTime);
              }
            }
            else
            {
              muteUntilText = context.getString(R.string.conversation_mute_forever);
            }
          }
        }

        boolean isCheckbox;
        // isCheckbox is false only for the isSame(7) code while the blacklist item is hidden, or
        // for the isSame(8) and isSame(9) codes otherwise.
        if (ProfileUtils.isBlacklistMainItemHidden()) 
        {
            isCheckbox = ArrayFactory.isSame(7, actionCode) ? false : true;
        } 
        else 
        {
          isCheckbox = ArrayFactory.isSame(8, actionCode) ? false :
                          (ArrayFactory.isSame(9, actionCode) ? false : true);
        }

        
        boolean hasGreenEnd = false;
        if (ArrayFactory.isSame(4, actionCode) || ArrayFactory.isSame(6, actionCode))
        {
          hasGreenEnd = true;
        }
        
        // The isSame(6) code in a one-to-one non-bot chat takes the stored native-messaging flag;
        // failing that, the isSame(4) code takes isMuted(), and every other code is unchecked.
        boolean isChecked = (!ArrayFactory.isSame(6, actionCode) || this.conversation.isGroupChat()
            || this.conversation.isBot()) ? (!ArrayFactory.isSame(4, actionCode) ? false : this.conversation
                .isMuted())
                : ApplicationSettings.isNativeMessagingEnabled(this.conversation.getDatabaseId());
        
        actionItems.add(new ConversationSettingItem(this.conversation, actionCode, muteUntilText, this, isCheckbox, hasGreenEnd, isChecked));
      }
    }
    
    // The adapter is updated only when the list is non-empty, so while the section is hidden it
    // keeps its old items.
    if (actionItems.isEmpty())
    {
      view.binding.actionsTitle.setVisibility(View.GONE);
      view.binding.actionsList.setVisibility(View.GONE);
    }
    else
    {
      view.binding.actionsTitle.setVisibility(View.VISIBLE);
      view.binding.actionsList.setVisibility(View.VISIBLE);
      view.actionsAdapter.setItems(actionItems);
    }
  }
  
  /**
   * Adds one BotInfoItem for each field from ArrayFactory.values(5) whose resolved value is
   * non-empty; before the fetch completes, or in non-bot chats, an empty list is set.
   */
  public final void updateBotInfo(ConversationInfoFragment view)
  {
    ArrayList botInfoItems = new ArrayList<>();
    RcsFields fields = this.botInfoFields;

    if (this.conversation.isBot() && (botInfoFields != null))
    {
      int[] allFields = ArrayFactory.values(5);

      for (int field : allFields)
      {
        String fieldValue = BotInfoItem.resolveValue(field, fields);
        if (!TextUtils.isEmpty(fieldValue))
        {
          botInfoItems.add(new BotInfoItem(field, fields));
        }
      }
    }
    
    view.setMediaItems(botInfoItems);
  }
  
  public final void updateJoinButton(ConversationInfoFragment view)
  {
	// Shown only for ACTIVE group chats outside mass SMS and group MMS; its click goes to
	// DispatchClickListener with code 5.
	boolean showJoin = (!this.massSms && !this.groupMms &&
            this.conversation.isGroupChat() &&
            this.conversation.getChatState() == RcsConversation.ChatState.RCS_CHAT_STATE_ACTIVE);
    final RcsConversation conversation = this.conversation;
    
    if (showJoin)
    {
      view.binding.joinButton.setVisibility(View.VISIBLE);
      view.binding.joinButton.setOnClickListener(new DispatchClickListener(view, 5, conversation));
    }
    else
    {
      view.binding.joinButton.setVisibility(View.GONE);
    }
  }

  public final void updateLeaveBanner(ConversationInfoFragment view)
  {
	  // Requires LEAVED or ENDED state, so it never shows together with the join button, which
	  // needs ACTIVE.
	  boolean visible = (!this.massSms && !this.groupMms && conversation.isGroupChat() && (conversation.getChatState() == RcsConversation.ChatState.RCS_CHAT_STATE_LEAVED ||
              conversation.getChatState() == RcsConversation.ChatState.RCS_CHAT_STATE_ENDED));

    view.binding.leaveBanner.setVisibility(visible  ? View.VISIBLE : View.GONE);
  }

  /**
   * Group chats get a badge and their subject. Bots get their name and icon only when these are
   * non-empty, so the header otherwise waits for onFetchCompleted. One-to-one chats are filled
   * only when contact is non-null, which also adds a clickable avatar and the formatted remote.
   */
  public final void updateHeader(ConversationInfoFragment view)
  {
	  if (this.conversation.isGroupChat())
	  {
		  view.binding.avatar.setBadgeImage(2131230960);
		  view.setHeaderText(this.conversation.getSubject());
	  }
	  else if (this.conversation.isBot())
	  {
	      if (!TextUtils.isEmpty(this.botName))
	      {
	          view.setHeaderText(this.botName);
	      }

	      if (!TextUtils.isEmpty(this.botIconUrl))
	      {
              String iconUrl = this.botIconUrl;
	          view.binding.avatar.setBadgeFromChatbotMediaIconUrl(iconUrl);
	      }
	  }
	  else
	  {
		  Contact contact = this.contact;
		  if (contact != null)
	      {  
			  view.binding.avatar.setBadgeFromContact(contact);
	          view.binding.avatar.setOnClickListener(new DispatchClickListener(view, 4, contact));
	          view.setHeaderText(ContactNames.getDisplayName(this.contact));
	          
	          String remote = PhoneNumberFormatter.format(this.conversation.getRemote());
		      view.binding.remoteText.setVisibility(View.VISIBLE);
		      view.binding.remoteText.setText(remote);
	      }
	  }
  }

  /**
   * In group chats, lists each participant whose state is not LEFT and appends a
   * ConversationSettingItem with code 2 when canSendMessage allows; other chats get an empty list.
   */
  public final void updateParticipants(ConversationInfoFragment view)
  {
	  ArrayList items = new ArrayList<>();
	    if (this.conversation.isGroupChat())
	    {
	      Iterator<String> participants = this.conversation.getParticipants().iterator();
	      
	      while (participants.hasNext())
	      {
	        String remote = participants.next();
	        
	        if (this.conversation.getParticipantState(remote) != RcsConversation.ParticipantState.LEFT)
	        {
	          Contact contact = ContactLookup.lookup(remote);
	          items.add(new ContactItem(contact, this.conversation));
	        }
	      }

	      if (this.canSendMessage())
	      {
	    	  items.add(new ConversationSettingItem(this.conversation, 2, null, this, false, false, false));
	      }
	    }

	    view.setMediaItems(items);
	  }

  public final void scheduleRefresh()
  {
    // The no-argument Handler binds to the calling thread's Looper and throws if there is none;
    // the runnable runs after the current message has finished.
    new Handler().post(new ViewActionRunnable(9, this));
  }
  
  /**
   * Redraws only what updateFlags names: 0x40 or 0x400 redo group participants, bit 1 redoes a
   * group header, and 0x80 redoes actions, leave banner and join button. For example, 0x41 on a
   * group chat refreshes participants and header but not the actions.
   */
  @Override
  public final void onConversationUpdate(int updateFlags, String remote)
  {
    ConversationInfoFragment view = (ConversationInfoFragment)this.view;
    if (view == null)
    {
      return;
    }
    
    if (((updateFlags & 0x40) != 0 || (updateFlags & 0x400) != 0) &&
        this.conversation.isGroupChat())
    {
      this.updateParticipants(view);
    }
    
    if (((updateFlags & 1) != 0) && this.conversation.isGroupChat())
    {
      this.updateHeader(view);
    }
    
    if ((updateFlags & 0x80) != 0)
    {
      this.updateActions(view);
      this.updateLeaveBanner(view);
      this.updateJoinButton(view);
    }
  }
  
  @Override
  public final void onFetchCompleted(String requestId)
  {
    // Name and icon are cached even when no view is attached, so a later onViewCreated shows them
    // through updateHeader and updateBotInfo; the observer is cleared afterwards whether or not
    // any info arrived.
    this.botInfoFields = this.botInfo.getInfo();
    
    if (this.botInfoFields != null)
    {
      String name = this.botInfoFields.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_DISPLAY_NAME.getValue());
      

      String iconUrl = this.botInfoFields.strValue(RcsBotInfo.Property.RCS_BOT_INFO_PROPERTY_MEDIA_ICON.getValue());
      

      this.botName = name;
      this.botIconUrl = iconUrl;
      
      ConversationInfoFragment view = (ConversationInfoFragment)this.view;

      if (view != null)
      {
        if (!TextUtils.isEmpty(name))
        {
            view.setHeaderText(this.botName);
        }

        if (!TextUtils.isEmpty(this.botIconUrl))
        {
          String mediaIconUrl;
          mediaIconUrl = this.botIconUrl;
          view.binding.avatar.setBadgeFromChatbotMediaIconUrl(mediaIconUrl);
        }

        this.updateBotInfo(view);
      }
    }
    
    this.botInfo.setObserver(null);
  }

}
