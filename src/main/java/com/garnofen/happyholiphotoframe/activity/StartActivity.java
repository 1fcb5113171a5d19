/*
 * Starts the app by opening a chooser for any image at once in onCreate; the result passes the
 * picked Uri to the editor through ImageStore's static field.
 */
package com.garnofen.happyholiphotoframe.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garnofen.happyholiphotoframe.view.ImageStore;

/**
 * The launcher: asks the gallery for a photo and opens the editor on it.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            ImageStore.selectedUri = data.getData();
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishing on every result means a cancelled pick closes the app, and pressing back in
        // the editor does not return here.
        finish();
    }
}
