/*
 * Shows a contact list with optional "create new contact" and "add to contacts" buttons,
 * configured through the arguments bundle built by newInstance. onViewCreated reads those
 * arguments, inserts the buttons into the button container and creates the ContactSearchAdapter,
 * which also holds the current filter text. When contacts finish loading or the empty view is
 * released, the adapter's list is replaced from ContactRepository and then either redrawn or
 * searched again with the active filter.
 */
package app.inapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.daldenia.vm.application.R;

import java.util.Objects;

public class InAppContactFragment extends BaseListFragment
{
   /**
    * In query mode the typed filter text is passed to launched intents and the empty view is
    * disabled.
    */
   public static final String KEY_USE_QUERY_FOR_CONTACTS = "InAppContactFragment_KEY_USE_QUERY_FOR_CONTACTS";
   public static final String KEY_ADDTO_BUTTON_PLACEMENT = "InAppContactFragment_KEY_ADDTO_BUTTON_PLACEMENT";

   public ContactSearchAdapter adapter;

   public RecyclerView recyclerView;

   public boolean useQueryForContacts;

   /**
    * A placement of -1 means that button is not added; a create placement of 2 puts the create
    * button in the first slot of the container.
    */
   public static InAppContactFragment newInstance(int createButtonPlacement, int addToContactsButtonPlacement, int createButtonVisibility, boolean useQueryForContacts)
   {
      Bundle args = new Bundle();
      args.putInt("InAppFragmentBase_KEY_CREATE_BUTTON_PLACEMENT", createButtonPlacement);
      args.putInt(KEY_ADDTO_BUTTON_PLACEMENT, addToContactsButtonPlacement);
      args.putInt("InAppFragmentBase_KEY_CREATE_BUTTON_VISIBILITY", createButtonVisibility);
      args.putBoolean(KEY_USE_QUERY_FOR_CONTACTS, useQueryForContacts);
      InAppContactFragment fragment = new InAppContactFragment();
      fragment.setArguments(args);
      return fragment;
   }

   @Override
   public final boolean isEmptyViewEnabled()
   {
      return !useQueryForContacts;
   }

   @Override
   public final int getLayoutId()
   {
      return R.layout.fragment_list_recycler_toolbar;
   }

   public final void startIntent(String action, String type)
   {
      Intent intent = new Intent(action);
      intent.setType(type);

      // The adapter must already exist, so this can only be called after onViewCreated; filterText
      // is expected to be non-null.
      String query = adapter.filterText;
      if (useQueryForContacts && !query.isEmpty())
      {
         intent.putExtra("phone", query);
      }
      startActivity(intent);
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState)
   {
      super.onViewCreated(view, savedInstanceState);

      Bundle args = getArguments();
      Objects.requireNonNull(args);
      useQueryForContacts = args.getBoolean(KEY_USE_QUERY_FOR_CONTACTS);
      int createButtonPlacement = args.getInt("InAppFragmentBase_KEY_CREATE_BUTTON_PLACEMENT", -1);
      int addToContactsButtonPlacement = args.getInt(KEY_ADDTO_BUTTON_PLACEMENT, -1);
      // Read without a default, so a missing key yields 0.
      int createButtonVisibility = args.getInt("InAppFragmentBase_KEY_CREATE_BUTTON_VISIBILITY");

      LinearLayout buttonContainer = view.findViewById(R.id.button_container);
      recyclerView = buttonContainer.findViewById(R.id.recycler);

      // index is the container slot for the next button. With placement 2, create goes to slot 0
      // and index becomes 1, so add-to-contacts lands right after it. Any other placement puts
      // create at slot 1 and add-to-contacts at slot 2. Slot 1 needs at least one existing child,
      // or addView throws.
      int index = 0;
      if (createButtonPlacement != -1)
      {
         LayoutInflater layoutInflater2 = getLayoutInflater();
         View newButton = layoutInflater2.inflate(R.layout.button_above_list, buttonContainer, false);

         if (createButtonPlacement == 2)
         {
            buttonContainer.addView(newButton, index++);
         }
         else
         {
            // below the list: the add to contacts button follows at index 2
            buttonContainer.addView(newButton, index + 1);
            index += 2;
         }

         newButton.setOnClickListener(new NewContactClickListener(this, 0));

         AppCompatTextView contactText = newButton.findViewById(R.id.contact_text);
         contactText.setText(R.string.create_new_contact);
      }

      // Any value other than -1 adds the button; the value itself does not change its slot.
      if (addToContactsButtonPlacement != -1)
      {
         LayoutInflater layoutInflater2 = getLayoutInflater();
         View newButton = layoutInflater2.inflate(R.layout.button_above_list, buttonContainer, false);

         buttonContainer.addView(newButton, index);

         newButton.setOnClickListener(new NewContactClickListener(this, 1));

         AppCompatTextView contactText = newButton.findViewById(R.id.contact_text);
         contactText.setText(R.string.add_to_contacts);
      }

      adapter = new ContactSearchAdapter(createButtonVisibility, useQueryForContacts, false);
      adapter.fragment = this;
      recyclerView.setAdapter(adapter);
   }

   @Override
   public final void onReleaseEmptyView()
   {
      ContactSearchAdapter adapter = this.adapter;
      if (adapter != null)
      {
         // The adapter is null until onViewCreated has run, so earlier calls are ignored; a
         // non-empty filter is run again so the new list is searched instead of shown unfiltered.
         adapter.contacts = ContactRepository.getInstance().getContacts(adapter.compact);
         if (adapter.filterText.isEmpty())
            adapter.notifyDataSetChanged();
         else
            adapter.enqueueSearch(adapter.filterText);
      }
   }

   @Override
   public final void onLoadFinished()
   {
      ContactSearchAdapter adapter = this.adapter;
      if (adapter != null)
      {
         // Same refresh as onReleaseEmptyView: replace the list, then redraw or search again.
         adapter.contacts = ContactRepository.getInstance().getContacts(adapter.compact);
         if (adapter.filterText.isEmpty())
            adapter.notifyDataSetChanged();
         else
            adapter.enqueueSearch(adapter.filterText);
      }
   }

   @Override
   public final boolean isEmptyStateShown()
   {
      ContactSearchAdapter adapter = this.adapter;
      // False before the adapter exists, so no empty state is reported during setup.
      return adapter != null && adapter.contacts.size() == 0;
   }
}
