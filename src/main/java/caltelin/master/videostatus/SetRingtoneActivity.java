/*
 * Reads the shared selection in UtilityApp when the screen is created. The button turns that path
 * into a file URI, writes it as the system's default ringtone and confirms with a toast.
 */
package caltelin.master.videostatus;

import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Shows UtilityApp.selectedMusicName and makes the file at UtilityApp.selectedMusicpath the
 * default ringtone.
 */
public class SetRingtoneActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_ringtone);

        ((TextView) findViewById(R.id.tvringtonename)).setText(UtilityApp.selectedMusicName);

        findViewById(R.id.btnsetringtone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RingtoneManager.setActualDefaultRingtoneUri(SetRingtoneActivity.this, RingtoneManager.TYPE_RINGTONE, Uri.fromFile(new File(UtilityApp.selectedMusicpath)));
                Toast.makeText(SetRingtoneActivity.this, "Ringtone set", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
