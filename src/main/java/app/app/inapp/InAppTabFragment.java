/*
 * Hosts the main tab pager, building its tabs from the configured navigation items and choosing
 * the page to open from fragment arguments or later intents. onCreateView fills
 * MainTabsAdapter.tabNames, attaches it to the ViewPager, and lets TabLayout create one tab per
 * page. It then decorates each tab with an icon or, for Emergency, a coloured number. Tab
 * positions are always found by looking a name up in tabNames, and the lookups that pick the page
 * to show fall back to position 0 when the name is absent. Badges on the Recents and Messages tabs
 * come from the user agent database counts.
 */
package app.inapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.daldenia.rcssdk.RcsLog;
import com.daldenia.rcssdk.RcsUseragent;
import com.daldenia.vm.application.R;
import com.daldenia.vm.application.utils.Dialpad;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

import app.ui.binding.TabsBinding;
import app.compat.ContextColors;
import app.engine.UserAgentManager;
import app.rcs.ProfileUtils;
import androidx.core.content.ContextCompat;

public class InAppTabFragment extends BaseContentFragment
{
   private static final String LOG_TAG = "InAppTabFragment";

   /**
    * Every tab name the fragment knows; getNavigationItems decides which of them are shown and in
    * what order.
    */
   public static final String[] TAB_NAMES = new String[] { "Recents", "Messages", "Contacts", "Dialler", "Emergency", "Chatbots" };

   public TabsBinding binding;
   public MainTabsAdapter pagerAdapter;

   @Override
   public final void reloadContent()
   {
      RcsUseragent useragent = UserAgentManager.getUseragent();
      // With no user agent the count is 0, which removes the badge.
      setTabBadge(useragent != null ? useragent.mDatabase.getMissedCallsCount() : 0, "Recents");
   }

   // Messages badge shows the unread messages count without the missed calls
   @Override
   public final void updateTabs()
   {
      RcsUseragent useragent = UserAgentManager.getUseragent();
      // Example: 5 unread messages and 2 missed calls give a badge of 3; with no user agent the
      // count stays 0 and the badge is removed.
      int count = 0;
      if (useragent != null)
      {
         int unreadMessagesCount = useragent.mDatabase.getUnreadMessagesCount();
         RcsUseragent missedCallsUseragent = UserAgentManager.getUseragent();
         if (missedCallsUseragent != null)
         {
            count = missedCallsUseragent.mDatabase.getMissedCallsCount();
         }
         // A result of 0 or below removes the badge instead of showing it.
         count = unreadMessagesCount - count;
      }
      setTabBadge(count, "Messages");
   }

   public final void setTabBadge(int count, String chatTabName)
   {
      // Emergency must never be badged; asking for it is treated as a programming error.
      if (chatTabName.equals("Emergency"))
         throw new AssertionError("Emergency tab does not support badges!");

      // find the tab position by its name
      int pos = -1;
      for (int i = 0; i < pagerAdapter.tabNames.size(); ++i)
      {
         String name = pagerAdapter.getTabName(i);
         if (chatTabName.equals(name))
         {
            pos = i;
            break;
         }
      }

      // A name not among the configured tabs is ignored, so badges for hidden tabs are dropped
      // silently.
      if (pos < 0)
         return;

      TabLayout.Tab tab = binding.tabLayout.getTabAt(pos);

      if (tab != null)
      {
         // Only positive counts show a badge; zero and negatives clear it.
         if (count > 0)
            setupBadge(tab.getOrCreateBadge(), count);
         else
         {
            tab.removeBadge();
         }
      }
   }

   // icon of a tab by its name
   private static int getTabDrawableId(String tabName)
   {
      // Recents keeps this starting id, and unknown names fall back to it after logging.
      int id = 2131230912;
      switch (tabName)
      {
         case "Recents":
            break;
         case "Dialler":
            id = 2131230940;
            break;
         case "Emergency":
            id = 2131230946;
            break;
         case "Contacts":
            id = 2131230960;
            break;
         case "Messages":
            id = 2131230977;
            break;
         case "Chatbots":
            id = 2131230905;
            break;
         default:
            RcsLog.e(LOG_TAG, "getTabDrawableId unknown tab: %s", tabName);
            break;
      }
      return id;
   }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
       // Stays "Chatbots" only when the arguments select none of the other tabs and open_chatbots
       // is true.
       String tabName = "Chatbots";
       binding = DataBindingUtil.inflate(inflater, R.layout.inapp_tab_fragment, container, false);

       Bundle args = getArguments();
       String numberToDial = null;
       if (args != null)
       {
          if (args.getString("number") != null)
          {
             numberToDial = args.getString("number");
          }
       }

       // The optional "number" argument is handed to the adapter.
       pagerAdapter = new MainTabsAdapter(getChildFragmentManager(), this, numberToDial);

       Collection<String> navItems = getNavigationItems(Arrays.asList(TAB_NAMES));
       // On a null configuration no pages are set up and content is not refreshed, though the root
       // view is still returned.
       if (navItems == null)
         RcsLog.e(LOG_TAG, "setupUI invalid tab configuration!");
       else
       {
         for (String name : navItems)
         {
            switch (name)
            {
               default:
                  RcsLog.e(LOG_TAG, "setupUI unknown tab: %s", name);
                  break;

               case "Recents":
               case "Dialler":
               case "Emergency":
               case "Contacts":
               case "Messages":
               case "Chatbots":
                  // Tab order follows navItems; unknown names are skipped.
                  pagerAdapter.tabNames.add(name);
                  break;
            }
         }

         binding.viewPager.setAdapter(pagerAdapter);

         // Must run after the adapter is set, since it builds one tab per adapter page; that lets
         // index i of tabNames address tab i below.
         binding.tabLayout.setupWithViewPager(binding.viewPager);

         // When true, Emergency gets an icon like the other tabs; when false it shows the
         // emergency number as coloured text.
         boolean tabsShowEmergencyAsIcon = ProfileUtils.getBoolean2("show_emergency_tab_indicator_as_icon", true);
         String defaultEmergencyNumber = ProfileUtils.getString("default_emergency_number", "911");
         for (int i = 0; i < pagerAdapter.tabNames.size(); ++i)
         {
            TabLayout.Tab currTab = binding.tabLayout.getTabAt(i);
            Objects.requireNonNull(currTab);

            if ("Emergency".equals(pagerAdapter.getTabName(i)) && !tabsShowEmergencyAsIcon)
            {
               // TabLayout tab with text
               currTab.setCustomView(LayoutInflater.from(currTab.view.getContext()).inflate(R.layout.view_emergency_tab, currTab.view, false));

               String emergencyNumber = defaultEmergencyNumber;
               if (emergencyNumber == null || emergencyNumber.isEmpty())
                  // fallback
                  emergencyNumber = "911";

               SpannableString s = new SpannableString(emergencyNumber);
               int color = ContextColors.getColor(requireContext(), R.color.accent_color);
               // The span covers the whole number, so all of it uses the accent colour.
               s.setSpan(new ForegroundColorSpan(color), 0, emergencyNumber.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

               if (!TextUtils.isEmpty(s))
                  currTab.setContentDescription(s);
               currTab.setText(s);
            }
            else
            {
               // default icon tab layout
               int id = getTabDrawableId(pagerAdapter.getTabName(i));
               // A tab created by setupWithViewPager has its parent set; the check guards the
               // context lookup.
               if (currTab.parent == null)
                  throw new IllegalArgumentException("Tab not attached to a TabLayout");
               currTab.setIcon(ContextCompat.getDrawable(currTab.parent.getContext(), id));
            }
         }

         // A limit equal to the tab count keeps every page alive while switching tabs.
         binding.viewPager.setOffscreenPageLimit(pagerAdapter.tabNames.size());

         TabSelectListener tabSelectListener = new TabSelectListener(0, this);
         // The tab layout ignores a listener that is already added.
         binding.tabLayout.addOnTabSelectedListener(tabSelectListener);

         // Without arguments the pager stays at its first page.
         if (args != null)
         {
            // Priority: a dial action, then missed_calls, then open_chats, then open_chatbots,
            // then the default tab.
            if ("za.co.rain.raintalk.ACTION_DIAL_IPCALL".equals(args.getString("intent_action")) || "za.co.rain.raintalk.ACTION_DIAL_CALL".equals(args.getString("intent_action")))
            {
               tabName = "Dialler";
            }
            else if (args.getBoolean("missed_calls", false))
            {
               tabName = "Recents";
            }
            else if (args.getBoolean("open_chats", false))
            {
               tabName = "Messages";
            }
            else if (!args.getBoolean("open_chatbots", false))
            {
               tabName = getDefaultTabName();
            }

            // A name missing from tabNames falls back to the first tab.
            int pos = 0;
            for (int i = 0; i < pagerAdapter.tabNames.size(); ++i)
            {
               String name = pagerAdapter.getTabName(i);
               if (name.equals(tabName))
               {
                  pos = i;
                  break;

               }
            }

            binding.viewPager.setCurrentItem(pos, true);
         }

         refreshContent();
       }

       return binding.getRoot();
    }

   @Override
   public final void onPrepareOptionsMenu(Menu menu)
   {
      int position = binding.tabLayout.getSelectedTabPosition();
      String tabName = pagerAdapter.getTabName(position);
      // no add to contacts on the dialler and emergency tabs
      if ("Dialler".equals(tabName) || "Emergency".equals(tabName))
      {
         menu.removeItem(R.id.add_to_contacts);
      }
   }

   @Override
   public final void handleIntent(Intent intent)
   {
      String tab;

      // Same priority as onCreateView, but here extras are tested for presence rather than value,
      // and a null intent selects the default tab.
      if (intent != null && ("za.co.rain.raintalk.ACTION_DIAL_IPCALL".equals(intent.getAction()) || "za.co.rain.raintalk.ACTION_DIAL_CALL".equals(intent.getAction())))
      {
         String number = intent.getStringExtra("number");
         tab = "Dialler";

         if (number != null)
         {
            // The number is written only when the returned Dialler page is a DialpadFragment whose
            // dialpad already exists; otherwise only the tab switches.
            androidx.fragment.app.Fragment fragment = pagerAdapter.createFragment("Dialler");
            if (fragment instanceof DialpadFragment)
            {
               DialpadFragment dialpadFragment = (DialpadFragment) fragment;
               Dialpad dialpad = dialpadFragment.dialpad;
               if (dialpad != null)
               {
                  dialpad.setText(number);
               }
            }
         }
      }
      else if (intent != null && intent.hasExtra("missed_calls"))
      {
         tab = "Recents";
      }
      else if (intent != null && intent.hasExtra("za.co.rain.raintalk.EXTRA_OPEN_CHATS"))
      {
         tab = "Messages";
      }
      else if (intent != null && intent.hasExtra("za.co.rain.raintalk.EXTRA_OPEN_CHATBOTS"))
      {
         tab = "Chatbots";
      }
      else
      {
         tab = getDefaultTabName();
      }

      ViewPager pager = binding.viewPager;

      // Falls back to position 0 when the chosen tab is not configured.
      int position = 0;
      for (int i = 0; i < pagerAdapter.tabNames.size(); ++i)
      {
         String name = pagerAdapter.getTabName(i);
         if (name.equals(tab))
         {
            position = i;
            break;
         }
      }
      pager.setCurrentItem(position, true);
   }

   @Override
   public final BaseListFragment createPagerAdapter()
   {
      // The selected page must be a BaseListFragment, otherwise the cast throws
      // ClassCastException.
      return (BaseListFragment) pagerAdapter.getItem(binding.tabLayout.getSelectedTabPosition());
   }
}
