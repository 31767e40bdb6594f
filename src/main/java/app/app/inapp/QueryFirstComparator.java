package app.inapp;

import java.util.Comparator;

import app.contacts.Contact;

/**
 * Orders contacts whose lowercased name starts with the query ahead of the rest; the query must
 * already be lowercase to match.
 */
public final class QueryFirstComparator implements Comparator<Contact>
{
   public final String query;

   public QueryFirstComparator(String query)
   {
      this.query = query;
   }

   @Override
   public final int compare(Contact contact1, Contact contact2)
   {
      // names starting with the query go first
      String query = this.query;
      // Returns 0 when both or neither match, so other order is kept by a stable sort.
      boolean match1 = contact1.getName().toLowerCase().startsWith(query);
      boolean match2 = contact2.getName().toLowerCase().startsWith(query);
      return match1 == match2 ? 0 : match1 ? -1 : 1;
   }
}
