/*
 * Deferred action on an InAppContactFragment, selected by kind: 0 scrolls the contact list back to
 * the top, and any other value clears the search by enqueueing an empty query.
 */
package app.inapp;

import androidx.recyclerview.widget.RecyclerView;

public final class ListResetRunnable implements Runnable
{
   public final int kind;
   public final InAppContactFragment fragment;

   public ListResetRunnable(InAppContactFragment fragment, int kind)
   {
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final void run()
   {
      switch (kind)
      {
         case 0:
         {
            RecyclerView recyclerView = fragment.recyclerView;
            // The null checks make the action do nothing when the list or adapter has not been
            // created yet.
            if (recyclerView != null)
            {
               recyclerView.scrollToPosition(0);
            }
            break;
         }
         default:
         {
            ContactSearchAdapter adapter = fragment.adapter;
            if (adapter != null)
            {
               adapter.enqueueSearch("");
            }
            break;
         }
      }
   }
}
