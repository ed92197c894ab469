/*
 * Shows the bundled software licence notices by loading a local HTML file from the app's assets
 * into a WebView.
 */
package com.meltalor.reportandrun.common.activities.help;

import android.os.Bundle;
import android.webkit.WebView;

import com.meltalor.reportandrun.R;

public class HelpSoftwareLicenses extends androidx.appcompat.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_software_licenses);

        WebView myWebView = (WebView) findViewById(R.id.webView);
        myWebView.loadUrl("file:///android_asset/NOTICES.html");
    }
}
