package app.contacts;

import app.chat.ChatFragmentPresenter;
import app.chat.PreviewFragmentView;
import app.engine.UserAgentManager;
import app.setup2.PhoneNumberFormatter;

import android.text.TextUtils;

import com.daldenia.rcssdk.IRcsCapabilities;
import com.daldenia.rcssdk.RcsConversation;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsMessage;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Coordinates capability queries & responses from other clients.
 */
@SuppressWarnings("unused")
public final class ContactRegistry implements IRcsCapabilities {

  /**
   * Created on the first getInstance call. The constructor registers the instance as the
   * capability listener.
   */
  public static ContactRegistry INSTANCE = null;

  public static ContactRegistry getInstance() {
    if (INSTANCE == null) INSTANCE = new ContactRegistry();
    return INSTANCE;
  }

  /** The open chats' presenters, refreshed when their remote's capabilities change. */
  public final ArrayList<ChatFragmentPresenter> presenters = new ArrayList<>();

  /**
   * This instance receives capability updates only if the user agent existed when it was
   * constructed.
   */
  public ContactRegistry() {
    // register UA for receiving capability exchange responses
    if (UserAgentManager.getUseragent() != null) {
      UserAgentManager.getUseragent().addListener(this);
    } else {
      RcsLog.e("CapabilityEngine", "CTOR UA is null");
    }
  }

  /**
   * Sends one request per number, formatted for outgoing use. Does nothing when there is no user
   * agent.
   */
  public static void requestCapabilitiesForMsisdns(Collection<String> msisdns) {
    if (UserAgentManager.getUseragent() != null) {
      for (String s : msisdns) {
        String formattedMsisdn = PhoneNumberFormatter.formatOutgoing(s);
        UserAgentManager.getUseragent().requestCapabilities(formattedMsisdn);
      }
    } else {
      RcsLog.w("CapabilityEngine", "checkCapabilitiesForMsisdns UA is null");
    }
  }

  /**
   * Do we need to send the conversation to MMS?
   * @see #getMsisdnCapabilities(String)
   * @see #requestCapabilitiesForMsisdns(Collection)
   */
  public static boolean conversationUsesMms(RcsConversation conversation) {
    // A null conversation is reported as not using MMS.
    if (conversation == null) {
      RcsLog.e("CapabilityEngine", "conversationUsesMms null conversation");
      return false;
    }

    // first check if the user has configured the conversation to use MMS
    if (conversation.getDefaultDeliveryMethod() == RcsMessage.MessageDeliveryMethod.RCS_MESSAGE_DELIVERY_METHOD_MMS) {
      return true;
    }

    // if the user hasn't changed the preference, check the capability status of the participants
    Collection<String> participants = conversation.getParticipants();
    // capability bit needed for group chat or for one-to-one messaging
    int requiredCapability = conversation.isGroupChat() ? 32 : 2;
    int msisdnCapabilities;
    for (String msisdn : participants) {
      msisdnCapabilities = getMsisdnCapabilities(msisdn);

      // A participant forces MMS only when bit 0x80000 is set and the required bit is clear. For
      // example, caps 0x80002 give MMS in a group chat (bit 32 clear) but not one-to-one (bit 2
      // set). Unreadable capabilities read as 0 and never force MMS.
      if ((msisdnCapabilities & 0x80000) != 0 &&
          (msisdnCapabilities & requiredCapability) == 0) {
        return true;
      }
    }
    return false;
  }

  /** Returns the capability bits of the number, or 0 when they can't be read. */
  public static int getMsisdnCapabilities(String msisdn) {
    if (TextUtils.isEmpty(msisdn) || UserAgentManager.getUseragent() == null) {
      RcsLog.w("CapabilityEngine", "getMsisdnCapabilities - UA is null");
      return 0;
    }

    String formattedMsisdn = PhoneNumberFormatter.formatOutgoing(msisdn);
    int msisdnCapabilities = UserAgentManager.getUseragent().getCapabilities(formattedMsisdn);

    // Negative results are logged and treated as no capabilities.
    if (msisdnCapabilities < 0) {
      RcsLog.e("CapabilityEngine", "getMsisdnFeatures error for %s (%d)", formattedMsisdn, msisdnCapabilities);
      msisdnCapabilities = 0;
    } else {
      Integer.toBinaryString(msisdnCapabilities);
    }
    return msisdnCapabilities;
  }

  /** Same as {@link #getMsisdnCapabilities(String)}. */
  public static int getCapabilities(String msisdn) {
    return getMsisdnCapabilities(msisdn);
  }

  /** The capability bits of the number (see {@link #getMsisdnCapabilities(String)}). */
  public static int getFlags(String msisdn) {
    return getMsisdnCapabilities(msisdn);
  }

  /**
   * The capability bits of a participant's number (see {@link #getMsisdnCapabilities(String)}):
   * bits 1 and 4 for one-to-one chat, 16 for group chat.
   */
  public static int getContactFlags(String msisdn) {
    return getMsisdnCapabilities(msisdn);
  }

  /** Same as {@link #conversationUsesMms(RcsConversation)}. */
  public boolean requiresMms(RcsConversation conversation) {
    return conversationUsesMms(conversation);
  }

  public boolean isGroupChat(RcsConversation conversation) {
    return conversation != null && conversation.isGroupChat();
  }

  /** Whether the conversation can go over RCS (it doesn't have to fall back to MMS). */
  public boolean isRcsCapable(RcsConversation conversation) {
    return conversation != null && !conversationUsesMms(conversation);
  }

  /**
   * Whether files can be sent in the conversation: a group chat always, a one-to-one chat when
   * the remote has one of the file transfer bits (0xc0002).
   */
  public boolean supportsFileTransfer(RcsConversation conversation) {
    if (conversation == null) {
      return false;
    }
    return conversation.isGroupChat() || (getMsisdnCapabilities(conversation.getRemote()) & 0xc0002) != 0;
  }

  /** Asks for the capabilities of a chat's participants, so the chat follows their changes. */
  public void setContacts(Collection<String> participants) {
    requestCapabilitiesForMsisdns(participants);
  }

  /** Asks for the capabilities of numbers that aren't known to the engine yet. */
  public void addNonAuthenticatedContacts(Collection<String> msisdns) {
    requestCapabilitiesForMsisdns(msisdns);
  }

  /**
   * getCachedContact returns null only for an empty number. An unknown number gets an uncached
   * placeholder, so the new capabilities are not kept for it.
   */
  @Override
  public void onCapabilitiesUpdate(String msisdn, int capabilities) {
    Integer.toBinaryString(capabilities);

    Contact contact = ContactLookup.getCachedContact(msisdn);
    if (contact == null) {
      RcsLog.e("CapabilityEngine", "onCapabilitiesUpdate null contact!");
      return;
    }
    contact.capabilities = capabilities;
    contact.getDisplayName();

    final String primaryNumber = contact.getPrimaryNumber().number;
    // refresh the chats whose remote participant is this contact
    for (ChatFragmentPresenter adapter : presenters) {
      ChatFragmentPresenter p = (ChatFragmentPresenter) adapter;
      if (p.remoteParticipant != null &&
          p.remoteParticipant.getPrimaryNumber().number.equals(contact.getPrimaryNumber().number)) {

        if (p.remoteParticipant.capabilities != contact.capabilities) {
          p.remoteParticipant.capabilities = contact.capabilities;

          // do not update the UI for blocked conversation
          if (p.view != null && !p.conversation.isBlocked()) {
            p.updateHeader((PreviewFragmentView) p.view);
          }
        }
      }
    }
  }
}
