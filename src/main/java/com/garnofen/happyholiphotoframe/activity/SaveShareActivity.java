/*
 * Displays a saved picture and sends it to another app. onCreate reads the file path from the
 * intent, decodes it into the image view and keeps the File, which the share button's click then
 * hands out as a content Uri.
 */
package com.garnofen.happyholiphotoframe.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.garnofen.happyholiphotoframe.R;

import java.io.File;

/**
 * Shows the picture saved at the "uri" extra (a file path) and shares it with another app.
 */
public class SaveShareActivity extends AppCompatActivity implements View.OnClickListener {

    private File savedFile;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_save_share);
        savedFile = new File(getIntent().getStringExtra("uri"));
        ((ImageView) findViewById(R.id.iv_saved)).setImageBitmap(BitmapFactory.decodeFile(savedFile.getPath()));
        findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A file Uri is refused from Android 7 on, so the file goes out through the FileProvider.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", savedFile);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/png");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, "Share"));
    }
}
