/*
 * Robolectric tests of sending attachments from the chat (a file, a camera photo, a location, a
 * contact, gallery images) and of showing and opening received files. The nested ContentProvider
 * Media maps content URIs to files in the cache directory and hooks each one into the shadow
 * ContentResolver, so reads and writes through those URIs reach real files. Each sending test
 * opens the attachment panel with attach, answers the picker or camera it started with
 * receiveResult, settles, and checks the newest message in the chat's adapter. Media's URI map and
 * id counter are static, so they carry over from one test to the next.
 */
package com.daldenia.vm.application.messaging;

import static com.daldenia.vm.application.messaging.ChatActivityTest.PEER;
import static com.daldenia.vm.application.messaging.ChatActivityTest.RCS_USER;
import static com.daldenia.vm.application.messaging.ChatActivityTest.conversationWith;
import static com.daldenia.vm.application.messaging.ChatActivityTest.openChat;
import static com.daldenia.vm.application.messaging.ChatActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.widget.ImageView;

import app.engine.UserAgentManager;
import com.daldenia.rcssdk.RcsMessage;
import com.daldenia.rcssdk.RcsStandIn;
import com.daldenia.rcssdk.utils.RcsFields;
import com.daldenia.vm.application.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

/** Area D: photos, videos, files, locations and contacts sent from the chat's attachment panel. */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachmentsTest {
    /**
     * Opened afresh in setUp for each test.
     */
    ChatActivity chat;

    @Before
    public void setUp() throws Exception {
        ChatActivityTest.signIn();
        RcsStandIn.setCapabilitiesForTest(PEER, RCS_USER);
        // Until something is sent, this received message is the newest in the chat;
        // fileOverTheLimitIsNotSent relies on that.
        RcsStandIn.receiveMessageForTest(PEER, "Send me the photos");
        // "media" is MediaStore's authority, so MediaStore URIs resolve to Media.
        Robolectric.setupContentProvider(Media.class, "media");
        chat = open(conversationWith(PEER).getDatabaseId());
    }

    /** Opens the chat; the screens the sign-in went through are behind the user. */
    static ChatActivity open(int conversationId) throws Exception {
        // External storage is mounted before the chat opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ChatActivity chat = openChat(conversationId);
        // Drains every activity started during sign-in and opening, both plain and for a result,
        // so attach sees only what its own tap starts. The loop ends only when both queues are
        // empty.
        while (Shadows.shadowOf(chat).getNextStartedActivityForResult() != null
                || Shadows.shadowOf(chat).getNextStartedActivity() != null) {
            continue;
        }
        return chat;
    }

    /** The platform's media store and document pickers: content served from files of their own. */
    public static class Media extends ContentProvider {
        /**
         * Never cleared, so entries from earlier tests stay in it.
         */
        static final Map<Uri, File> FILES = new HashMap<>();

        static int lastId;

        /**
         * Appends the next id to the external Files URI; the pre-increment makes the first id 1,
         * and later tests continue from where earlier ones stopped.
         */
        static Uri add(String name, byte[] content) throws IOException {
            return put(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), ++lastId), name, content);
        }

        static Uri put(Uri uri, String name, byte[] content) throws IOException {
            // The file is named by its display name in the cache directory; with null content
            // nothing is written, so the file exists only once someone writes to the URI.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            if (content != null) {
                Files.write(f.toPath(), content);
            }
            FILES.put(uri, f);
            // Streams go through the resolver's registry: a ParcelFileDescriptor can't close under Java 17 here.
            ShadowContentResolver resolver = Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
            // Each open makes a new stream on the file, so the URI can be read or written more
            // than once.
            resolver.registerInputStreamSupplier(uri, () -> open(() -> new FileInputStream(f)));
            resolver.registerOutputStreamSupplier(uri, () -> open(() -> new FileOutputStream(f)));
            return uri;
        }

        interface Opener<T> {
            T open() throws IOException;
        }

        /**
         * Turns the checked IOException into an unchecked IllegalStateException, so file access
         * can run inside the suppliers and inside insert.
         */
        static <T> T open(Opener<T> opener) {
            try {
                return opener.open();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Chooses the file name by whether the URI mentions video, so every image insert
            // reuses IMG_1.jpg and every video insert reuses VID_1.mp4.
            String name = uri.toString().contains("video") ? "VID_1.mp4" : "IMG_1.jpg";
            return open(() -> put(ContentUris.withAppendedId(uri, ++lastId), name, null));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // With no projection, the cursor offers display_name and lookup.
            String[] columns = projection != null ? projection : new String[]{"display_name", "lookup"};
            MatrixCursor c = new MatrixCursor(columns);
            File f = FILES.get(uri);
            // A URI that was never added yields an empty cursor rather than null.
            if (f != null) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    // _data gets the file's absolute path, lookup the lowercased first word of its
                    // name, and any other column the name itself. For the contact file, lookup is
                    // therefore the first name in lower case, the same segment the vCard URI was
                    // registered under.
                    row[i] = columns[i].equals("_data") ? f.getAbsolutePath()
                            : columns[i].equals("lookup") ? f.getName().toLowerCase().split(" ")[0] : f.getName();
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** Opens the attachment panel, taps an item and returns the picker or camera it started. */
    Intent attach(int item) {
        // Opens the attachment panel and then taps the item; the assert fails if the tap started
        // nothing for a result.
        chat.findViewById(R.id.attachment_button).performClick();
        chat.findViewById(item).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertNotNull(started);
        return started.intent;
    }

    RcsMessage lastMessage() {
        app.chat.ChatAdapter adapter = chat.conversationFragment.adapter;
        // The newest message sits at the end of adapter.messages.
        return adapter.getMessageItem(adapter.messages.size() - 1);
    }

    static String read(String path) throws IOException {
        // Reads the whole file as UTF-8 text.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void pickedFileIsCopiedAndSent() throws Exception {
        // D6 attach any file
        Intent pick = attach(R.id.attach_file);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri doc = Media.add("minutes.txt", "Agenda: budget".getBytes(StandardCharsets.UTF_8));
        // Returns the picked document as the picker's result data.
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        settle();
        RcsMessage sent = lastMessage();
        assertTrue(sent.isOwn() && sent.isFileTransfer());
        // The message's file keeps the picked name and the same bytes, read back from the
        // message's own path.
        assertEquals("minutes.txt", new File(sent.getFileName()).getName());
        assertEquals("Agenda: budget", read(sent.getFileName()));
    }

    @Test
    public void fileOverTheLimitIsNotSent() throws Exception {
        // D6 attach any file: a file over the operator's size limit gets the size dialog
        RcsFields limit = new RcsFields();
        // Sets the operator's file-size limit to 10 through a configuration field; the 23-byte
        // file picked next is over it.
        limit.setValue(4064, 10);
        UserAgentManager.getUseragent().updateConfiguration(limit);
        Intent pick = attach(R.id.attach_file);
        Uri doc = Media.add("big.txt", "far more than ten bytes".getBytes(StandardCharsets.UTF_8));
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        settle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The newest message is still the one from setUp, so nothing was sent.
        assertEquals("Send me the photos", lastMessage().getBody());
    }

    @Test
    public void capturedPhotoIsSent() throws Exception {
        // D4 capture photo and send
        Intent camera = attach(R.id.attach_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's output URI comes from Media.insert, so the bytes written below land in
        // Media's IMG_1.jpg.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = chat.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        }
        // The camera returns no data intent; the app has to read the output URI it chose.
        Shadows.shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        settle();
        RcsMessage sent = lastMessage();
        assertTrue(sent.isOwn());
        assertEquals(RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_IMAGE, sent.getFileType());
        // The sent file holds exactly the six bytes written.
        assertEquals(6, new File(sent.getFileName()).length());
    }

    @Test
    public void pickedLocationIsSent() throws Exception {
        // D7 share location
        Intent picker = attach(R.id.attach_location);
        assertEquals(LocationPickActivity.class.getName(), picker.getComponent().getClassName());
        // Builds the map screen only to check that its map fragment exists; the picked place is
        // then returned by hand.
        LocationPickActivity map = Robolectric.buildActivity(LocationPickActivity.class, picker).setup().get();
        settle();
        assertNotNull(map.mapFragment);
        Intent picked = new Intent()
                .putExtra("za.co.rain.raintalklocation.picked.latitude", -33.92)
                .putExtra("za.co.rain.raintalklocation.picked.longitude", 18.42)
                .putExtra("za.co.rain.raintalklocation.picked.address", "Long Street, Cape Town");
        // The extras above carry the place as the location picker returns it.
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, picked);
        settle();
        RcsMessage sent = lastMessage();
        assertEquals(RcsMessage.MessageType.RCS_MESSAGE_TYPE_LOCATION, sent.getType());
        // Latitude is compared within 1e-6.
        assertEquals(-33.92, sent.getLatitude(), 1e-6);
        assertEquals("Long Street, Cape Town", sent.getLocationAddress());
    }

    @Test
    public void pickedContactIsSentAsVCard() throws Exception {
        // D8 share a contact (vCard)
        Robolectric.setupContentProvider(Media.class, ContactsContract.AUTHORITY);
        Intent pick = attach(R.id.attach_contact);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The contact's file is never written; only its name feeds the display_name and lookup
        // columns.
        Uri contact = Media.put(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "thandi/7"), "Thandi Nkosi", null);
        Media.put(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, "thandi"), "thandi.vcf",
                "BEGIN:VCARD\nFN:Thandi Nkosi\nTEL:+27825550123\nEND:VCARD\n".getBytes(StandardCharsets.UTF_8));
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        settle();
        RcsMessage sent = lastMessage();
        // The vCard file is named after the contact's display name plus .vcf.
        assertEquals("Thandi Nkosi.vcf", new File(sent.getFileName()).getName());
        assertTrue(read(sent.getFileName()).contains("TEL:+27825550123"));
    }

    @Test
    public void receivedPhotoShowsThumbnailAndOpensInViewer() throws Exception {
        // D11 open attachment; the thumbnail comes through Glide; a document's row shows its name
        File photo = new File(Environment.getExternalStorageDirectory(), "Download/RCS/beach.png");
        // The photo is placed in Download/RCS on external storage.
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File menu = new File(photo.getParentFile(), "menu.pdf");
        // The PDF's 64 zero bytes are enough for a row that only shows the name.
        Files.write(menu.toPath(), new byte[64]);
        // The PDF arrives first, so it sits one position before the photo, which is last.
        RcsStandIn.receiveFileForTest(PEER, menu.getAbsolutePath(), "application/pdf");
        RcsStandIn.receiveFileForTest(PEER, photo.getAbsolutePath(), "image/png");
        settle();
        int last = chat.conversationFragment.adapter.messages.size() - 1;
        app.chat.ChatMessageVH row = (app.chat.ChatMessageVH) chat.conversationFragment.recyclerView
                .findViewHolderForAdapterPosition(last);
        assertTrue(ChatActivityTest.texts(chat.conversationFragment.recyclerView.findViewHolderForAdapterPosition(last - 1)
                .itemView, new java.util.ArrayList<>()).contains("menu.pdf"));
        ImageView thumbnail = row.itemView.findViewById(R.id.contactMessageLayout).findViewById(R.id.mediaIcon);
        // Polls up to 40 settles, about ten seconds, because the thumbnail loads off the main
        // thread.
        for (int i = 0; i < 40 && !loaded(thumbnail); i++) {
            settle();
        }
        assertTrue(loaded(thumbnail));
        row.getClickableView().performClick();
        // The viewer intent is carried in EXTRA_INTENT of the activity that was started.
        Intent viewer = Shadows.shadowOf(chat).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The viewer gets a content URI with a read grant, whose last segment is the photo's file
        // name.
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content", viewer.getData().getScheme());
        assertEquals("beach.png", viewer.getData().getLastPathSegment());
    }

    /** A bitmap Glide loaded, not an icon of the app's resources (those are small PNGs too). */
    static boolean loaded(ImageView view) {
        // Resource drawables report the id they came from, so -1 marks a bitmap that did not come
        // from the app's resources.
        return view != null && view.getDrawable() instanceof BitmapDrawable
                && Shadows.shadowOf(view.getDrawable()).getCreatedFromResId() == -1;
    }

    static byte[] png() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // A 40 by 30 transparent PNG built in memory for the gallery picks.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void galleryPicksArePreviewedThenSent() throws Exception {
        // D5 gallery images -> preview -> send; the preview's thumbnails come through Glide
        Intent pick = attach(R.id.attach_gallery);
        assertEquals("image/*", pick.getType());
        Intent picked = new Intent();
        // Two picks in ClipData: the first in a raw-URI clip with an empty label, the second added
        // as an item.
        picked.setClipData(ClipData.newRawUri("", Media.add("sunset.png", png())));
        picked.getClipData().addItem(new ClipData.Item(Media.add("dunes.png", png())));
        Shadows.shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, picked);
        // The gallery result starts the preview screen for a result instead of sending at once.
        ShadowActivity.IntentForResult preview = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        ImagePreviewActivity screen = Robolectric.buildActivity(ImagePreviewActivity.class, preview.intent).setup().get();
        ImageView thumbnail = null;
        for (int i = 0; i < 40 && !loaded(thumbnail); i++) {
            settle();
            // Thumbnails are read only once both tabs exist; tab 1 holds the second image.
            if (screen.binding.tabLayout.getTabCount() == 2) {
                thumbnail = (ImageView) screen.binding.tabLayout.getTabAt(1).getCustomView();
            }
        }
        assertTrue(loaded(thumbnail));
        screen.findViewById(R.id.image_preview_fab).performClick();
        // Waits up to 20 settles for the preview to finish after its send button is pressed.
        for (int i = 0; i < 20 && !screen.isFinishing(); i++) {
            settle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
        app.chat.ChatAdapter adapter = chat.conversationFragment.adapter;
        java.util.Set<String> sent = new java.util.HashSet<>();
        // The last two messages are expected to be the two images; a set makes their order
        // irrelevant.
        for (int i = adapter.messages.size() - 2; i < adapter.messages.size(); i++) {
            assertEquals(RcsMessage.MessageFileType.RCS_MESSAGE_FILE_TYPE_IMAGE, adapter.getMessageItem(i).getFileType());
            sent.add(new File(adapter.getMessageItem(i).getFileName()).getName());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("sunset.png", "dunes.png")), sent);
    }
}
