/*
 * Lets the user add a contact, either typed in with an optional picture or picked from the phone's
 * contacts, and saves it through PersistanManager, closing the screen on success. Typed contacts
 * go through validateFields. If onPickResult stored a picture, ImageProcessor copies it into
 * internal storage on a background thread before saving; otherwise the contact is saved straight
 * away. Picked contacts first need both permissions, then go through ACTION_PICK and
 * onActivityResult to contactPicked, which copies the contact's photo to an app-named folder on
 * external storage. Names are re-cased so the first letter is upper case and the rest lower case.
 */
package com.eltaria.eazy.SeniorEasyLauncher.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eltaria.eazy.SeniorEasyLauncher.Model.Contact;
import com.eltaria.eazy.SeniorEasyLauncher.R;
import com.eltaria.eazy.SeniorEasyLauncher.helper.PersistanManager;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.snatik.storage.Storage;
import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.dialog.PickImageDialog;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import pub.devrel.easypermissions.AppSettingsDialog;

public class AddContactsActivity extends BaseActivity implements IPickResult {

    /**
     * Request code passed to startActivityForResult in launchContactsIntent and matched in
     * onActivityResult; a result with any other code is ignored there.
     */
    private static final int RESULT_PICK_CONTACT = 8;
    private static final int READ_CONTACTS_PERMISSIONS_REQUEST = 1;
    /**
     * Used as the request code for the combined permission request, whether it asks for contacts,
     * storage or both; onRequestPermissionsResult handles only this code itself.
     */
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSIONS_REQUEST = 2;

    private EditText fname,lname,phone;
    private ProgressDialog prg;
    private CircularImageView dp;
    /**
     * Set only by a successful onPickResult; while it is non-null, addContact takes the background
     * copy path instead of saving with an empty picture path.
     */
    private PickResult selectedImage = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contacts);

        // Built once and reused: ImageProcessor shows it before the copy and dismisses it
        // afterwards, and it cannot be cancelled while the copy runs.
        prg=new ProgressDialog(this);
        prg.setTitle(getString(R.string.add_contacts_dialoag_saving_title));
        prg.setMessage(getString(R.string.add_contacts_dialog_msg));
        prg.setCancelable(false);
        prg.setIndeterminate(true);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText("Contacts");
        setSupportActionBar(toolbar);
        // The built-in title is hidden because the toolbar's own TextView shows the title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.abc_ic_ab_back_material, null);
        // SRC_ATOP keeps the arrow's shape but paints it white.
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        fname=findViewById(R.id.fname);
        lname=findViewById(R.id.lname);
        phone=findViewById(R.id.phone);
        dp=findViewById(R.id.dp);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Checks all three fields without stopping at the first failure, so each empty field gets its
     * own error and filled fields lose any old one; whitespace-only text counts as empty. Returns
     * true only if all three have text.
     */
    private Boolean validateFields(){

        Boolean check=true;

            if(fname.getText().toString().trim().isEmpty()){
                fname.setError(getString(R.string.fname_error));
                check=false;
            }else{
                fname.setError(null);
            }
            if(lname.getText().toString().trim().isEmpty()){
                lname.setError(getString(R.string.lname_error));
                check=false;
            }else{
                lname.setError(null);
            }
            if(phone.getText().toString().trim().isEmpty()){
                phone.setError(getString(R.string.phone_error));
                check=false;
            }else{
                phone.setError(null);
            }

        return check;
    }

    public void pickDp(View v){

        // Passing this activity to show() makes it the listener, so the picked image arrives in
        // onPickResult.
        PickImageDialog.build(new PickSetup(this)).show(this);

    }

    public void pickContact(View v){


            // The picker opens at once only if both permissions are already held; otherwise they
            // are requested, and the picker opens later from onRequestPermissionsResult.
            if (getPermissionToReadUserContacts()) {
                launchContactsIntent();

            }
    }

    public void addContact(View v){

        // When validation fails, the only visible effect is the field errors.
        if(validateFields()) {

            // The picked-image path copies the file on a background thread and builds the Contact
            // in onPostExecute, with the names re-cased as in the else branch.
            if(selectedImage!=null)                    ///if dp picked and its resource retained
                new ImageProcessor().execute(selectedImage);

            else {                      ///if dp NOT picked

                String c_fname = fname.getText().toString().trim();
                // Validation guarantees at least one character here; e.g. "jOHN" becomes "John".
                c_fname = c_fname.substring(0, 1).toUpperCase() + c_fname.substring(1).toLowerCase();
                String c_lname = lname.getText().toString().trim();
                if(!c_lname.isEmpty())
                    c_lname = c_lname.substring(0, 1).toUpperCase() + c_lname.substring(1).toLowerCase();
                // With no picture chosen, the picture path is stored as an empty string.
                Contact contact=new Contact(c_fname,c_lname,phone.getText().toString().trim(),"");
                addContactToStorage(contact);
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, including the user backing out of the picker, only logs
        // and leaves the screen open.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case RESULT_PICK_CONTACT:
                    // A null contact from a failed read reaches addContactToStorage, which then
                    // shows the error toast.
                    Contact contact = contactPicked(data);
                    addContactToStorage(contact);
                    break;
            }

        } else {
            // gracefully handle failure
            Log.e("AddContacts", "Failed to pick contact");
            return;
        }
    }

    /**
     * Reads the first row of the picked phone data: number, display name and photo URI, and copies
     * the photo through loadContactPhotoThumbnail. Any exception returns null, and the cursor is
     * closed in every case.
     */
    private Contact contactPicked(Intent data) {
        Cursor cursor = null;
        try {
            // getData() method will have the Content Uri of the selected contact
            Uri uri = data.getData();
            //Query the content uri
            cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();

            String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

            String photo = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
            // loadContactPhotoThumbnail returns null on any failure, and that null becomes the
            // contact's picture path.
            String c_dp = loadContactPhotoThumbnail(photo);

            // The first word becomes the first name and the second word the last name; any further
            // words are dropped. E.g. "mary ann smith" gives "Mary" and "Ann", while a one-word
            // name leaves the last name empty.
            String[] name_arr = name.split(" ");
            String c_fname = name_arr[0].trim();
            c_fname = c_fname.substring(0, 1).toUpperCase() + c_fname.substring(1).toLowerCase();

            String c_lname = "";
            if(name_arr.length > 1) {
                c_lname = name_arr[1].trim();
                if(!c_lname.isEmpty())
                c_lname = c_lname.substring(0, 1).toUpperCase() + c_lname.substring(1).toLowerCase();
            }
            return new Contact(c_fname, c_lname, phoneNumber, c_dp);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Success closes the activity. A null contact, or a false return from
     * PersistanManager.addContact, shows the error toast and keeps the screen open.
     */
    private void addContactToStorage(Contact contact){

        if(contact != null && PersistanManager.addContact(contact, this)) {
            Toast.makeText(this, getString(R.string.contact_added_msg), Toast.LENGTH_SHORT).show();
            finish();
        }
        else
            Toast.makeText(this, getString(R.string.contact_add_error_msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPickResult(PickResult r) {
        // On success, the picked image is shown in the round preview and the result is kept for
        // addContact. On error, only a toast is shown, and any earlier selection stays.
        if (r.getError() == null) {
            Glide
                    .with(this)
                    .load(r.getUri())
                    .dontAnimate()
                    .into(dp);
            selectedImage = r;
        } else {
            //Handle possible errors
            Toast.makeText(this, r.getError().getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The copy runs off the UI thread in doInBackground, while onPreExecute and onPostExecute run
     * on the UI thread and use the dialog and the text fields. The fields are read when the copy
     * finishes, not when the save button was tapped.
     */
    private class ImageProcessor extends AsyncTask<PickResult, Void,File>{

        @Override
        protected void onPreExecute() {
            prg.show();
        }

        @Override
        protected File doInBackground(PickResult... selectedImage) {

            // Each picture gets a freshly named copy, so two contacts never share one file name
            // even when they use the same source image.
            String dpName = generateName();

            File file = new File(selectedImage[0].getPath());
            //Save it
            return processFile(file, dpName);

        }


        @Override
        protected void onPostExecute(File file) {
            String dpPath = "file://" + file.getPath();
            prg.dismiss();

            Contact contact=new Contact(recase(fname.getText().toString().trim()),
                    recase(lname.getText().toString().trim()), phone.getText().toString().trim(), dpPath);
            addContactToStorage(contact);
        }
    }

    /**
     * Upper-cases the first character and lower-cases the rest, e.g. "sMITH" becomes "Smith". It
     * needs at least one character, which validateFields ensures for both names.
     */
    private String recase(String name){
        return name.substring(0, 1).toUpperCase() + name.substring(1).toLowerCase();
    }

    /**
     * Builds the target path from the app's internal files directory plus fileName, copies the
     * source there with Storage, and returns a File for that path.
     */
    private File processFile(File f, String fileName){

        Storage storage = new Storage(getApplicationContext());
        String path = storage.getInternalFilesDirectory() + File.separator + fileName;
        storage.copy(f.getAbsolutePath(), path);
        return new File(path);
    }

    /**
     * The name joins the current time in milliseconds with a random number from 1 to 1000. E.g.
     * time 123456789 and n = 41 give "dp123456789r42.jpg".
     */
    private String generateName(){

        Calendar c = Calendar.getInstance();
        Random rand = new Random();
        int n = rand.nextInt(1000);
        return ("dp" + c.getTimeInMillis() + "r" + (n + 1)+".jpg");
    }

    /**
     * Returns true only when both READ_CONTACTS and WRITE_EXTERNAL_STORAGE are held. Storage is
     * needed because loadContactPhotoThumbnail writes to external storage. Any missing permissions
     * go into one request, and the caller must wait for onRequestPermissionsResult.
     */
    public boolean getPermissionToReadUserContacts() {
        boolean isContactsAllowed = true;
        List<String> permissionList = new ArrayList<>();
        // Always check for permission (even if permission has already been granted)
        // since the user can revoke permissions at any time through Settings
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // The permission is NOT already granted.
            // If the user has already denied it, point them to the app settings.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                // A true rationale means the user denied the permission before, so a dialog
                // leading to the app settings is shown; the request below is still made.
                new AppSettingsDialog.Builder(this).build().show();
            }

            permissionList.add(Manifest.permission.READ_CONTACTS);
            isContactsAllowed = false;
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The permission is NOT already granted.
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            isContactsAllowed = false;
        }

        if(!isContactsAllowed){
            // The same request code is used whether one or both permissions are missing.
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), WRITE_EXTERNAL_STORAGE_PERMISSIONS_REQUEST);
        }

        return isContactsAllowed;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode){
            case WRITE_EXTERNAL_STORAGE_PERMISSIONS_REQUEST:

                // Opens the picker when every requested permission, one or both, was granted.
                boolean isGranted = grantResults.length > 0;
                // Starts false for an empty result array, such as an interrupted request, so that
                // case counts as denied; after that, a single denial makes the whole result false.
                for (int grantResult : grantResults)
                    isGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
                if(isGranted) {
                    launchContactsIntent();
                }
                else{
                    Toast.makeText(AddContactsActivity.this, getString(R.string.contacts_permission_error), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private String loadContactPhotoThumbnail(String photoData) {
        AssetFileDescriptor afd = null;
        try {
            Uri thumbUri;

            // From Honeycomb on, the value is parsed as a full URI; on older versions it is
            // treated as a contact id, and the contact's photo directory is appended to it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                thumbUri = Uri.parse(photoData);
            } else {
                final Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, photoData);
                thumbUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
            }

            afd = getContentResolver().openAssetFileDescriptor(thumbUri, "r");
            FileDescriptor fd = afd.getFileDescriptor();
            String app_name = getString(R.string.app_name);
            File fileStorage = new File(Environment.getExternalStorageDirectory(),app_name);

            if(!fileStorage.exists())
            {
              // mkdirs also creates missing parent folders; if the folder still can't be made,
              // writing the file fails, and the method returns null.
              fileStorage.mkdirs();
            }
            File imageStorage = new File(fileStorage.getAbsolutePath(), generateName());
            copyToExternalStorage(fd, imageStorage);
            return "file://" + imageStorage.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException ioEx) {
                }
            }
        }
    }

    private void launchContactsIntent(){
        // Picking from the phone data URI returns a single number row, which carries the NUMBER,
        // DISPLAY_NAME and PHOTO_URI columns that contactPicked reads.
        final Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(i, RESULT_PICK_CONTACT);
    }

    /**
     * Asks the media scanner to index the file, using the MIME type the content resolver gives for
     * its file URI; no completion callback is passed.
     */
    public void scanFile(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        String mimeType = context.getContentResolver().getType(uri);
        MediaScannerConnection.scanFile(context, new String[] {file.getAbsolutePath()}, new
                String[] {mimeType}, null);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only bytesRead bytes so the last
     * partial chunk is not padded. Errors are logged and rethrown, and both streams are closed in
     * finally.
     */
    public void copyToExternalStorage(FileDescriptor fromFd, File toFile) throws Exception {
        InputStream fromChannel = null;
        OutputStream toChannel = null;
        try {
            fromChannel = new FileInputStream(fromFd);
            toChannel = new FileOutputStream(toFile);

            byte[] buffer = new byte[1024];
            int bytesRead = 0;
            while ((bytesRead = fromChannel.read(buffer)) != -1) {
                toChannel.write(buffer, 0, bytesRead);
            }
        } catch (Exception e) {
            Log.d("AddContacts", "copyToExternalStorage: "+e.getLocalizedMessage());
            throw e;
        } finally {
            fromChannel.close();
            toChannel.flush();
            toChannel.close();
        }
    }

}
