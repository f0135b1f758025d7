/*
 * Photo picker screen: it asks for storage permissions, loads the device's photos into a
 * three-column grid, keeps the paths the user selects, and starts Process_Activity with them.
 * Photos are loaded from onCreate only when both permissions are already granted; otherwise
 * onRequestPermissionsResult loads them after a grant, or shows dialogs that retry, open the app's
 * settings page or close the screen. Banner and interstitial ads are loaded unless the
 * "adspurchase" preference is true. The selectedpath list is shared by the adapter listeners and
 * the next button, and it is cleared whenever the screen is left.
 */
package com.bramerel.colleges;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bramerel.editor.photomixer.photoblender.beautyandroid.AdsMAnger;
import com.milavia.loft.photo.GetAllPhotoTask;
import com.milavia.loft.photo.PhotoManager;
import com.milavia.loft.photo.datatype.Photo;
import com.milavia.loft.photo.ui.adapter.PhotoAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Get_Photos extends AdsMAnger {
    /**
     * Both permissions are checked and requested together; only those not yet granted are sent in
     * the request.
     */
    String[] Apppremission ={Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Matched in onRequestPermissionsResult so that results from other requests are ignored.
     */
    private static final int PREMISSION_REQUEST_CODE = 1240;
    PhotoAdapter photoAdapter ;
    RecyclerView recyclerView;
    LinearLayout adLayout;
    boolean adPurchased;
    TextView gotonext;
    public SharedPreferences sharedPreferences;
    public static final String MY_PREFS_NAME = "MyPrefsFile";

    /**
     * Holds the selected paths in selection order; unselecting removes the first entry equal to
     * the photo's path.
     */
    private ArrayList<String> selectedpath = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_photo);
        getSupportActionBar().hide();

        // LoadPhoto runs before intialView creates photoAdapter; the adapter is only touched in
        // onPostExecute, once the load has finished.
        if (checkAndRequestPremission())
        {
            LoadPhoto();
        }

       intialView();

    }

    private void intialView()
    {
        adLayout=findViewById(R.id.linearLayout);
        gotonext=findViewById(R.id.gotonext);
        sharedPreferences = getApplicationContext().getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Defaults to false, so ads are shown until the preference has been set to true.
        adPurchased = sharedPreferences.getBoolean("adspurchase", false);
        if (!adPurchased)
        {
            LOadBannerAdd(this, adLayout);
            loadIntersitialAd(this);
        }

        recyclerView=findViewById(R.id.main_RecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
         photoAdapter = new PhotoAdapter(this);
        // Nine is the selection cap; the onSelectedMax toast repeats the number and must change
        // with it.
        photoAdapter.setMaxCount(9);
        recyclerView.setAdapter(photoAdapter);

        photoAdapter.setOnPhotoSelectedListener(new PhotoAdapter.OnPhotoSelectedListener() {
            @Override
            public void onPhotoSelected(Photo photo, int i) {

                selectedpath.add(photo.getPath());

            }
        });

        photoAdapter.setOnPhotoUnSelectedListener(new PhotoAdapter.OnPhotoUnSelectedListener() {
            @Override
            public void onPhotoUnSelected(Photo photo, int i) {

                selectedpath.remove(photo.getPath());
            }
        });


        photoAdapter.setOnSelectedMaxListener(new PhotoAdapter.OnSelectedMaxListener() {
            @Override
            public void onSelectedMax() {
                Toast.makeText(Get_Photos.this,"Maximum 9 Photo selected",Toast.LENGTH_SHORT).show();
            }
        });



        gotonext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast and keeps the user on this screen.
                if (selectedpath.size()==0)
                {
                    Toast.makeText(Get_Photos.this,"Please Select Some Images First",Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent intent=new Intent(Get_Photos.this,Process_Activity.class);
                    intent.putStringArrayListExtra("photo_path",selectedpath);
                    intent.putExtra("type",1);

                    int p_size=selectedpath.size();
                    // piece_size equals the number of selected paths, so four picks send 4.
                    intent.putExtra("piece_size",p_size);
                    intent.putExtra("theme_id",0);
                    startActivity(intent);
                    // The list is cleared after being attached to the intent and before the
                    // interstitial is shown and the screen finishes.
                    selectedpath.clear();
                    interstitialShow(Get_Photos.this);
                    finish();
                }

            }
        });


    }

    private void LoadPhoto()
    {
        new GetAllPhotoTask(){
            @Override
            protected void onPostExecute(ArrayList<Photo> photos)
            {
                super.onPostExecute(photos);
                // Replaces the adapter's contents with the loaded photos.
                photoAdapter.refreshData(photos);
            }

        }.execute(new PhotoManager(this));



    }

    /**
     * Collects every permission that is not yet granted and requests only those. It returns true
     * only when nothing is missing, meaning the caller may load photos at once; false means the
     * outcome arrives later in onRequestPermissionsResult.
     */
    private boolean checkAndRequestPremission() {

        List<String> listPremissionNeeded = new ArrayList<>();
        for (String per: Apppremission) {
            if (ContextCompat.checkSelfPermission(this,per)!= PackageManager.PERMISSION_GRANTED){
                listPremissionNeeded.add(per);
            }

        }
        if (!listPremissionNeeded.isEmpty()){
            ActivityCompat.requestPermissions(this,listPremissionNeeded.toArray(new String[listPremissionNeeded.size()]),PREMISSION_REQUEST_CODE);
            return false;
        }
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {

        // Only results for request code 1240 are handled; any other code is ignored.
        if (requestCode ==PREMISSION_REQUEST_CODE){
            HashMap<String, Integer> permissionsResult = new HashMap<>();
            int deniedCount = 0;
            // Only denied entries are collected, so permissionsResult maps each denied permission
            // to its result, and deniedCount counts them.
            for (int i = 0; i <grantResults.length ; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED){
                    permissionsResult.put(permissions[i],grantResults[i]);
                    deniedCount++;
                }
            }
            // With no denials the photos are loaded here; this is the load path when onCreate had
            // to request permissions first.
            if (deniedCount==0){
                LoadPhoto();

            }

            else {
                for (Map.Entry<String,Integer> entry : permissionsResult.entrySet()){
                    String permName = entry.getKey();


                    // The rationale check is true when the user denied without choosing not to be
                    // asked again, so a plain retry can still show the system prompt.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,permName)){
                        showDialog("","This App needs Location and Storage permission to work without and Problems.",
                                "yes, Grant Permissions", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Re-runs the check, which requests again and comes back
                                        // to this method with the new results.
                                        checkAndRequestPremission();


                                    }
                                }, "No, Exit app", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();

                                    }
                                },false);
                    }else {

                        showDialog("","You Have Denied Some Premissions. Allow all permissions at" +
                                        "[Setting] > [Permision]",
                                "Go to Setting", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Opens this app's details page in system settings, built
                                        // from its package name; the screen finishes so it does
                                        // not stay open behind the settings page.
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", Get_Photos.this
                                                .getPackageName(),null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();



                                    }
                                }, "No, Exit App", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();

                                    }
                                },false);
                        // Ends the loop once the settings dialog is showing.
                        break;
                    }
                }
            }

        }
    }


    /**
     * Builds, shows and returns the dialog; with isCancleAble false, back and outside taps do not
     * dismiss it, so the user must press one of the two buttons.
     */
    public AlertDialog showDialog(String title, String msg, String positiveLable,
                                  DialogInterface.OnClickListener positiveOnclick,
                                  String negativeLabel, DialogInterface.OnClickListener negativeOnClick,
                                  boolean isCancleAble)
    {
      AlertDialog mAlertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(isCancleAble)
                .setMessage(msg)
                .setPositiveButton(positiveLable, positiveOnclick)
                .setNegativeButton(negativeLabel,negativeOnClick)
                .create();
        mAlertDialog.show();
        return mAlertDialog;

    }

    /**
     * Clears the selection and finishes directly instead of calling the superclass handler.
     */
    @Override
    public void onBackPressed() {
        selectedpath.clear();
        finish();
    }
}
