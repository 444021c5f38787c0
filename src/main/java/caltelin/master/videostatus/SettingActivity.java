/*
 * Wires four rows to intents. Three rows open a URL in whichever app handles ACTION_VIEW, and one
 * sends plain text through a chooser.
 */
package caltelin.master.videostatus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings: the privacy policy and more-apps links that the ad configuration gave, this app's
 * store page to rate it, and a text with that link to share it.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);

        findViewById(R.id.tvprivacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(GlobalAppData.company_policy_about_use);
            }
        });
        findViewById(R.id.tvmoreapps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(GlobalAppData.google_play_account_link);
            }
        });
        findViewById(R.id.tvrate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store link is GlobalAppData.playlink with this app's package name appended,
                // so the same base works for any package. The share text below reuses it after the
                // app name and ": ".
                openLink(GlobalAppData.playlink + getPackageName());
            }
        });
        findViewById(R.id.tvshare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ": " + GlobalAppData.playlink + getPackageName());
                // The chooser is built on every tap and titled "Share App", so the user picks a
                // target each time.
                startActivity(Intent.createChooser(share, "Share App"));
            }
        });
    }

    private void openLink(String link) {
        // Uri.parse does not check the link. If no installed app handles the URI, startActivity
        // throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
