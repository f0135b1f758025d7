/*
 * Base activity that asks for storage read and write access and handles the answer.
 * checkAndRequestPermisson requests only the permissions not yet granted and returns true only
 * when nothing is missing. The system's reply then reaches onRequestPermissionsResult under
 * STORAGE_CODE. If any permission was denied, one non-cancelable dialog either offers to ask again
 * or, when the system will not show a rationale, sends the user to the app's settings page.
 * Refusing closes the activity or the whole task.
 */
package com.bramerel.editor.photomixer.photoblender.beautyandroid.PhotoMerger;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Permissions extends AppCompatActivity {
    int STORAGE_CODE = 1;
    public static int deniedCount = 0;

    String[] appPermissions =
            {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE };

    /**
     * A false return means a request is in flight, and the result comes later through
     * onRequestPermissionsResult, not from this call.
     */
    public boolean checkAndRequestPermisson() {
        List<String> listPermissionNeeded = new ArrayList<>();
        for (String perm : appPermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                listPermissionNeeded.add(perm);
            }
        }
        if (!listPermissionNeeded.isEmpty()) {
            // Only missing permissions go into the request, so a second call after a partial grant
            // asks for the rest.
            ActivityCompat.requestPermissions(this, listPermissionNeeded.toArray(new String[listPermissionNeeded.size()]), STORAGE_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Results with any other request code are ignored.
        if (requestCode == STORAGE_CODE) {
            Map<String, Integer> perms = new HashMap<>();
            int deniedPermission=0;
            // An interrupted request can deliver empty arrays, leaving deniedPermission at 0 so no
            // dialog appears.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED){
                    perms.put(permissions[i], grantResults[i]);
                    deniedPermission++;
                }
            }
            if (deniedPermission!=0){
                // Only the first denied permission opens a dialog, so two denials show one dialog.
                for (Map.Entry<String, Integer> entry : perms.entrySet()) {
                    // HashMap order is unspecified, so with two denials either one may decide
                    // which dialog is shown.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, entry.getKey())) {
                        showDialog("", "This app need Storage Access To Work Properly and Efficiently.", "Yes,Grant Permissions", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Asking again loops back to this callback with a fresh result.
                                checkAndRequestPermisson();
                            }
                        }, "No,Exit App", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }, false);

                    } else {
                        // Reached when no rationale is to be shown, as after the user chose not to
                        // be asked again, so only the settings page can grant access.
                        showDialog("", "You have denied some Permissions.Allow all permissions at [Settings] > [Permissions]", "Go To Settings", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The package Uri opens this app's own details screen.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }, "No,Exit App", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // finishAffinity closes this activity and those below it in the
                                // same task, while the other choice closes only this one.
                                finishAffinity();
                            }
                        }, false);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Builds and shows the dialog in one call and returns it already showing; callers here pass an
     * empty title and false for cancelable.
     */
    public AlertDialog showDialog(String title, String msg, String positiveLabel, DialogInterface.OnClickListener positiveOnClick, String negativeLabel, DialogInterface.OnClickListener negativeOnClick, boolean isCancelAble) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(isCancelAble);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveLabel, positiveOnClick);
        builder.setNegativeButton(negativeLabel, negativeOnClick);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        return alertDialog;
    }
}
