/*
 * Robolectric test that adds a contact to the device contacts while the main screen is open and
 * signals a change on the contacts URI. It checks that the contact reaches ContactLookup's cache
 * and then the user agent's address book.
 */
package app.contacts;

import static org.junit.Assert.assertEquals;

import android.provider.ContactsContract;
import app.engine.UserAgentManager;
import app.inapp.InAppTabFragment;
import com.daldenia.rcssdk.RcsContact;
import com.daldenia.rcssdk.RcsMsisdn;
import com.daldenia.vm.application.DeviceProviders;
import com.daldenia.vm.application.SignedInUser;
import com.daldenia.vm.application.inapp.InAppActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The phone's contacts mirrored into the engine's address book (area A). */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {
    // A17 contacts observer & address-book sync: a contact the user saves in the phone's contacts while the main
    // screen is open reaches the number cache and the engine's address book
    @Test
    public void savedContactReachesAddressBook() throws InterruptedException {
        SignedInUser.start();
        DeviceProviders.install();
        InAppActivity main = Robolectric.buildActivity(InAppActivity.class).setup().get();
        ((InAppTabFragment) main.getContentFragment()).binding.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();

        DeviceProviders.addContact("Alice Example", "+27829990017");
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        // Advancing the main looper by 300 ms lets work posted by the change notification run,
        // including anything delayed within that window, before the cache is read.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("Alice Example", ContactLookup.contactCache.get("+27829990017").getDisplayName());
        List<String> book = new ArrayList<>();
        // The address book is polled instead: up to 100 tries 20 ms apart, about two seconds. The
        // loop stops after the first pass that collects any number, so the list holds that one
        // pass's numbers.
        for (int wait = 0; wait < 100 && book.isEmpty(); wait++) {
            Thread.sleep(20);
            for (RcsContact contact : UserAgentManager.getUseragent().mAddressbook.getAllContacts()) {
                for (RcsMsisdn number : contact.getMsisdns()) {
                    book.add(number.getMsisdn());
                }
            }
        }
        // A single entry means the pass found exactly one number across all contacts.
        assertEquals(List.of("+27829990017"), book);
    }
}
