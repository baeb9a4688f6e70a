/*
 * Puts the gallery behind the read-storage permission. onCreate shows DownloadGalleryFragment at
 * once when access is already granted and otherwise requests it. The result callback then either
 * shows the gallery or opens a dialog whose two buttons pass a code, 0 or 1, and this activity to
 * DialogClickListener.
 */
package com.utech.downloadingapp;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.gallery.DownloadGalleryFragment;

import unnamed.DialogClickListener;

/**
 * Asks for storage access, then shows the gallery of downloads and saved statuses.
 */
public class MainActivity extends FragmentActivity {

    /**
     * These are public so that code answering the request, such as the tests, can send back the
     * same permission and code.
     */
    public String requiredPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
    public int permissionRequestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ContextCompat.checkSelfPermission(this, requiredPermission) == PackageManager.PERMISSION_GRANTED) {
            showGallery();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{requiredPermission}, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are left to the superclass call above.
        if (requestCode != permissionRequestCode) {
            return;
        }
        // An empty grantResults array, which Android delivers when the request is interrupted,
        // counts as a refusal and opens the dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showGallery();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.permission_title)
                    .setMessage(R.string.permission_message)
                    .setPositiveButton(R.string.ask_again, new DialogClickListener(0, this))
                    .setNegativeButton(R.string.close, new DialogClickListener(1, this))
                    .show();
        }
    }

    /**
     * replace swaps out any fragment already in the root content view instead of stacking a second
     * one; commit is asynchronous, so the fragment is attached only once the main looper runs.
     */
    private void showGallery() {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new DownloadGalleryFragment())
                .commit();
    }
}
