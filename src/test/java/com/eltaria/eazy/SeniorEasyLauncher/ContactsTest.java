/*
 * Drives the contact screens through Robolectric. For EditContactsActivity it covers
 * drag-to-reorder by handle, reload on return, delete and the empty state. For AddContactsActivity
 * it covers adding by hand, with a gallery photo and from the phone book through the PhoneBook
 * provider, plus its two permission paths. Each test seeds or reads storage through
 * PersistanManager and checks the outcome there, in toasts and in the Intents the activity
 * started. The helpers idle, touch and withText run queued work, send touch events and find views
 * by their shown text.
 */
package com.eltaria.eazy.SeniorEasyLauncher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.eltaria.eazy.SeniorEasyLauncher.Activities.AddContactsActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Activities.DisplaySettingsActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Activities.EditContactsActivity;
import com.eltaria.eazy.SeniorEasyLauncher.Model.Contact;
import com.eltaria.eazy.SeniorEasyLauncher.helper.PersistanManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bytes written as the picture file; tests compare the copied file against them, so only their
     * equality matters.
     */
    private static final byte[] IMAGE = {1, 2, 3, 4, 5};

    @Before
    public void runBackgroundWorkInPlace() {
        // AsyncTask background work runs inline on the calling thread, so loads and copies finish
        // within the call that starts them; one test swaps this executor out midway.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static View withText(Activity activity, int stringId) {
        ArrayList<View> found = new ArrayList<>();
        // Matches any view whose text contains the string; the first match is returned, and no
        // match throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(stringId), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Runs what is queued on the main thread, a frame's layout included. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String names() {
        StringBuilder names = new StringBuilder();
        // Joins the saved first names in stored order, e.g. "Bob Anna" after the drag below.
        for (Contact c : PersistanManager.getContacts(app))
            names.append(c.getFname()).append(' ');
        return names.toString().trim();
    }

    private static void touch(View list, View handle, int action, float y) {
        // x is the handle's centre in the list's coordinates: the row's left inside the list, plus
        // the handle's left inside the row, plus half its width, so each event lands on the
        // handle. y is already in list coordinates.
        float x = ((View) handle.getParent()).getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void listReordersByHandleAndDeletes() {
        PersistanManager.saveContacts(app, new ArrayList<>(Arrays.asList(
                new Contact("Anna", "Smith", "1", ""), new Contact("Bob", "Jones", "2", ""))));
        ActivityController<EditContactsActivity> controller = Robolectric.buildActivity(EditContactsActivity.class).setup();
        EditContactsActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.edit_contacts_rv);
        // With two contacts, the empty-state container1 is hidden while the add row container2 and
        // the divider show.
        assertEquals(View.GONE, activity.findViewById(R.id.container1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container2).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.top_divider).getVisibility());

        // Drag Anna's handle down past Bob.
        View first = list.getChildAt(0), handle = first.findViewById(R.id.handle);
        // Starts at the middle of the first row and moves eight quarter-row steps, two rows in
        // all; with a 100px row, y goes from 50 to 250, far enough to pass Bob.
        float y = first.getHeight() / 2f;
        touch(list, handle, MotionEvent.ACTION_DOWN, y);
        for (int step = 1; step <= 8; step++)
            touch(list, handle, MotionEvent.ACTION_MOVE, y + step * first.getHeight() / 4f);
        touch(list, handle, MotionEvent.ACTION_UP, y + 2 * first.getHeight());
        // Runs the queued layout and move work before the saved order is read.
        idle();
        assertEquals("Bob Anna", names());

        // The add row opens the form; the list reloads when the user comes back.
        activity.findViewById(R.id.container2).performClick();
        assertEquals(AddContactsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop();
        PersistanManager.addContact(new Contact("Cleo", "Hart", "3", ""), app);
        // Captures the reload's background tasks instead of running them, so the test decides when
        // that step runs.
        ArrayList<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        controller.restart().start().resume();
        // The loader's background step leaves the shown list alone; Cleo arrives on the main thread.
        background.get(0).run();
        // Still two: running the background step alone changes nothing shown, because its result
        // waits on the main looper.
        assertEquals(2, list.getAdapter().getItemCount());
        idle();
        assertEquals(3, list.getAdapter().getItemCount());

        // A quick second tap, while the list is re-laid out, deletes nothing more.
        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_contact);
        // Both clicks hit the same holder, Bob at position 0 of Bob Anna Cleo, before any idle;
        // the saved list must lose only Bob.
        delete.performClick();
        delete.performClick();
        idle();
        assertEquals("Anna Cleo", names());
        assertEquals(activity.getString(R.string.contact_deleted_msg), ShadowToast.getTextOfLatestToast());
        // Deletes the two contacts left, each time at position 0, with an idle between so each tap
        // sees a settled list.
        for (int left = 2; left > 0; left--) {
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_contact).performClick();
            idle();
        }
        // With no contacts left, the empty-state container returns and the add row is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.container2).getVisibility());

        // The display settings label is expected to lead to DisplaySettingsActivity.
        withText(activity, R.string.display_setting_lbl).performClick();
        assertEquals(DisplaySettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens a fresh AddContactsActivity and types the three fields without saving; the caller taps
     * save when it needs to.
     */
    private AddContactsActivity fill(String fname, String lname, String phone) {
        AddContactsActivity activity = Robolectric.buildActivity(AddContactsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.fname)).setText(fname);
        ((EditText) activity.findViewById(R.id.lname)).setText(lname);
        ((EditText) activity.findViewById(R.id.phone)).setText(phone);
        return activity;
    }

    @Test
    public void addByHandRecasesSavesAndCloses() {
        // Expects each name trimmed and recased to a capital first letter with the rest lower
        // case, "aNNA" to "Anna" and " sMITH " to "Smith", with the phone kept as typed, space
        // included.
        AddContactsActivity activity = fill("aNNA", " sMITH ", "555 0100");
        withText(activity, R.string.save_lbl).performClick();

        Contact saved = PersistanManager.getContacts(app).get(0);
        assertEquals("Anna Smith 555 0100", saved.getFname() + " " + saved.getLname() + " " + saved.getPhone());
        assertEquals(activity.getString(R.string.contact_added_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyFieldsShowTheirErrorsAndSaveNothing() {
        // The whitespace-only "  " must count as empty like "", so each of the three fields shows
        // its own error and nothing is stored.
        AddContactsActivity activity = fill("", "  ", "");
        withText(activity, R.string.save_lbl).performClick();

        assertEquals(activity.getString(R.string.fname_error), ((EditText) activity.findViewById(R.id.fname)).getError());
        assertEquals(activity.getString(R.string.lname_error), ((EditText) activity.findViewById(R.id.lname)).getError());
        assertEquals(activity.getString(R.string.phone_error), ((EditText) activity.findViewById(R.id.phone)).getError());
        assertTrue(PersistanManager.getContacts(app).isEmpty());
    }

    @Test
    public void pickedPhotoIsCopiedIntoAppFiles() throws IOException {
        // Source picture in the cache dir; the saved contact must point at a copy in filesDir
        // instead.
        File picked = new File(app.getCacheDir(), "gallery.jpg");
        Files.write(picked.toPath(), IMAGE);
        AddContactsActivity activity = fill("bob", "jones", "5550101");

        activity.findViewById(R.id.dp).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Idles after the result and again after save, so whatever the activity queued on the main
        // thread for the photo has run before storage is read.
        idle();
        withText(activity, R.string.save_lbl).performClick();
        idle();

        Contact saved = PersistanManager.getContacts(app).get(0);
        assertEquals("Bob Jones", saved.getFname() + " " + saved.getLname());
        String prefix = "file://" + app.getFilesDir().getAbsolutePath() + File.separator;
        // dp must be a file URI inside filesDir; the assertion message shows the actual value on
        // failure.
        assertTrue(saved.getDp(), saved.getDp().startsWith(prefix));
        assertArrayEquals(IMAGE, Files.readAllBytes(new File(saved.getDp().substring(7)).toPath()));
        assertTrue(activity.isFinishing());
    }

    /** The phone book: one phone row, whose photo is a file. */
    public static class PhoneBook extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns the same single row for every query, whatever the URI, projection or
            // selection, so the import reads "555 0199", "mary ann smith" and a photo URI under
            // the contacts authority.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME, Phone.PHOTO_URI});
            cursor.addRow(new Object[]{"555 0199", "mary ann smith", "content://com.android.contacts/display_photo/1"});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Writes IMAGE to a cache file on each open and returns it read-only; openFile may
            // only throw FileNotFoundException, hence the rethrow.
            File photo = new File(getContext().getCacheDir(), "thumb");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                out.write(IMAGE);
            } catch (IOException e) {
                throw new java.io.FileNotFoundException(e.getMessage());
            }
            return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * The remaining operations are not used by the import and return empty results.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void importFromPhoneBookSavesPickedRowWithPhoto() throws IOException {
        // Registers PhoneBook under the contacts authority, so both the row query and the photo
        // open reach it.
        Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
        // Both permissions are granted, so tapping import opens the picker straight away.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddContactsActivity activity = Robolectric.buildActivity(AddContactsActivity.class).setup().get();

        withText(activity, R.string.import_contact_lbl).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(Phone.CONTENT_URI, picker.getData());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/1")));

        Contact saved = PersistanManager.getContacts(app).get(0);
        // Expects the display name's first word as the first name and its second as the last name,
        // each recased, with the phone number taken from the row.
        assertEquals("Mary Ann 555 0199", saved.getFname() + " " + saved.getLname() + " " + saved.getPhone());
        assertArrayEquals(IMAGE, Files.readAllBytes(new File(saved.getDp().substring(7)).toPath()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionShowsToastAndEarlierRefusalOpensAppSettings() {
        // Marks READ_CONTACTS as refused before, which the test expects to lead to the
        // easypermissions app settings screen.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        AddContactsActivity activity = Robolectric.buildActivity(AddContactsActivity.class).setup().get();

        withText(activity, R.string.import_contact_lbl).performClick();
        ArrayList<String> started = new ArrayList<>();
        // Drains every started Intent, recording its class name or, for an implicit one, its
        // action.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
            started.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        assertTrue(started.toString(), started.contains("pub.devrel.easypermissions.AppSettingsDialogHolderActivity"));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Both permissions are asked, in this order, since neither is granted.
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);

        // Delivers a result with request code 2 that denies contacts and grants storage; the
        // refusal must show the permission toast.
        activity.onRequestPermissionsResult(2, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(activity.getString(R.string.contacts_permission_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantingTheOneMissingPermissionOpensThePicker() {
        // Storage is already granted, so only READ_CONTACTS should be requested.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddContactsActivity activity = Robolectric.buildActivity(AddContactsActivity.class).setup().get();

        withText(activity, R.string.import_contact_lbl).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, asked);
        // Discards whatever the tap started, so the next Intent read is the one the grant causes.
        shadowOf(activity).getNextStartedActivity();

        activity.onRequestPermissionsResult(2, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertNotNull(picker);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        // No toast is expected when the permission is granted.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
