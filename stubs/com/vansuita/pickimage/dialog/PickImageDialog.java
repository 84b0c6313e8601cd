package com.vansuita.pickimage.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for PickImage (com.github.jrvansuita), which no reachable registry serves. A fragment
 * without a view that opens the system image picker, copies the chosen image to the app's cache and
 * hands the activity, as IPickResult, the Uri and the copy's path, or the error.
 */
public class PickImageDialog extends Fragment {

    private static final int PICK_IMAGE_REQUEST = 1;

    /**
     * The setup is ignored in this stub, unlike PickImage, whose dialog applies it.
     */
    public static PickImageDialog build(PickSetup setup) {
        return new PickImageDialog();
    }

    public void show(FragmentActivity activity) {
        activity.getSupportFragmentManager().beginTransaction().add(this, "PickImageDialog").commitNow();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            ((IPickResult) requireActivity()).onPickResult(copyToCache(data.getData()));
        }
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    private PickResult copyToCache(Uri uri) {
        File file = new File(requireContext().getCacheDir(), "pick" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return new PickResult(uri, file.getAbsolutePath(), null);
        } catch (Exception e) {
            return new PickResult(uri, null, e);
        }
    }
}
