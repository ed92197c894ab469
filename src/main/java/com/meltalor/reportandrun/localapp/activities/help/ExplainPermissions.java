/*
 * The grant button returns at once when storage access is already held, or else asks the system,
 * whose answer arrives in onRequestPermissionsResult. Both paths end in returnToCaller, which
 * starts the screen named by "returnClass" and finishes this one. A refusal instead shows the
 * denied message and keeps the screen open for another try.
 */
package com.meltalor.reportandrun.localapp.activities.help;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.meltalor.reportandrun.R;

/**
 * Explains why the app needs storage access and asks for it. Once it is granted, the screen
 * named by the "returnClass" extra (a class name of this app) is started again and this one
 * closes.
 */
public class ExplainPermissions extends AppCompatActivity {

    /**
     * Tags the request so onRequestPermissionsResult can recognize its answer.
     */
    private static final int REQUEST_STORAGE = 4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_permissions);
        findViewById(R.id.grant_button).setOnClickListener(this::requestPermission);
    }

    private void requestPermission(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            returnToCaller();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, and an empty grantResults, which the system gives when the
        // request is interrupted, count as refused.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            returnToCaller();
        } else {
            findViewById(R.id.denied_message).setVisibility(View.VISIBLE);
        }
    }

    private void returnToCaller() {
        // Without the extra, nothing is started and this screen only closes.
        String returnClass = getIntent().getStringExtra("returnClass");
        if (returnClass != null) {
            Intent intent = new Intent();
            // The name is resolved in this app's package, so returnClass must be the full class
            // name of one of its activities.
            intent.setClassName(this, returnClass);
            startActivity(intent);
        }
        finish();
    }
}
