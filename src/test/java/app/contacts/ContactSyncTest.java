package app.contacts;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import app.engine.UserAgentManager;
import app.inapp.ContactRepository;
import app.inapp.InAppTabFragment;
import com.daldenia.rcssdk.RcsContact;
import com.daldenia.rcssdk.RcsMsisdn;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.inapp.InAppActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The phone's contacts mirrored into the engine's address book (area A). */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {
    /** The platform's contacts provider, which Robolectric lacks: one row per contact and number. */
    public static class Contacts extends ContentProvider {
        final List<String[]> rows = new ArrayList<>(); // display name, lookup key, number

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] row : rows) {
                boolean byKey = selection != null && selection.startsWith(ContactsContract.Data.LOOKUP_KEY);
                if ((byKey && !row[1].equals(args[0]))
                        || (uri.getPath().contains("filter") && !row[2].equals(uri.getLastPathSegment()))) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case "display_name": values[i] = row[0]; break;
                        case "lookup": values[i] = row[1]; break;
                        case "data1": values[i] = row[2]; break;
                        case "data2": case "type": values[i] = 2; break;
                        default: values[i] = 0;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @After
    public void newProcess() {
        // the next test's application starts without this one's contacts (HostApplication keeps these caches)
        ContactLookup.contactCache.clear();
        ContactRepository.instance = null;
    }

    // A17 contacts observer & address-book sync: a contact the user saves in the phone's contacts while the main
    // screen is open reaches the number cache and the engine's address book
    @Test
    public void savedContactReachesAddressBook() throws InterruptedException {
        SignedInUser.start();
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        InAppActivity main = Robolectric.buildActivity(InAppActivity.class).setup().get();
        ((InAppTabFragment) main.getContentFragment()).binding.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();

        contacts.rows.add(new String[] {"Alice Example", "alice-key", "+27829990017"});
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("Alice Example", ContactLookup.contactCache.get("+27829990017").getDisplayName());
        List<String> book = new ArrayList<>();
        for (int wait = 0; wait < 100 && book.isEmpty(); wait++) {
            Thread.sleep(20);
            for (RcsContact contact : UserAgentManager.getUseragent().mAddressbook.getAllContacts()) {
                for (RcsMsisdn number : contact.getMsisdns()) {
                    book.add(number.getMsisdn());
                }
            }
        }
        assertEquals(List.of("+27829990017"), book);
    }
}
