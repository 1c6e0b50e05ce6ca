/*
 * Shows the about screen and fills the version text with the package's versionName. If the package
 * lookup fails, the version shows as empty instead of the screen failing.
 */
package com.solvoza.dailyclicks.marketing;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.solvoza.dailyclicks.R;

/**
 * The app's name and version.
 */
public class aboutAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView txtVersion = findViewById(R.id.txtVersion);
        try {
            txtVersion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            txtVersion.setText("");
        }
    }
}
