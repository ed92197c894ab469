package com.meltalor.reportandrun.localapp.activities.help;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.meltalor.reportandrun.R;

import app.storage.ReportSettings;

/**
 * Shows the end-user licence agreement. Accepting records the agreement's version (3) as read,
 * which hides the home screen's EULA banner, and closes the screen.
 */
public class EULAActivity extends AppCompatActivity {

    /** The version of the agreement this screen shows. */
    public static final long EULA_VERSION = 3L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eula);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        findViewById(R.id.accept_button).setOnClickListener(view -> accept());
    }

    private void accept() {
        ReportSettings settings = ReportSettings.load(this);
        settings.readEula = EULA_VERSION;
        settings.save(this);
        finish();
    }
}
