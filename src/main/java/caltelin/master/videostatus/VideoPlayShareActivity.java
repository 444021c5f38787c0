/*
 * Plays the finished video at UtilityApp.finalVideoPath full screen and lets the user share it,
 * delete it or go home. onCreate wires the views and calls playVideo, which attaches prepared,
 * completion and error callbacks to the VideoView. The prepared callback sizes the seek bar in
 * seconds and starts SeekUpdation, which reposts itself through han every second until onDestroy
 * removes it. The three app buttons reuse one ACTION_SEND intent built once in onCreate.
 * Share-more and delete rebuild the file reference from the same path on each tap.
 */
package caltelin.master.videostatus;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Locale;

public class VideoPlayShareActivity extends AppCompatActivity {
    private LinearLayout lladcontainer;
    LinearLayout llwhatsapp, llinstagram, llfacebook, llsharemore;
    ImageView ivdelete,ivhome;
    Intent intent;
    VideoView videoView;
    SeekBar sb;
    TextView starts, ends;
    public ImageView ivPlay;
    /**
     * Created with the no-argument constructor on the main thread, so posted runnables run on the
     * main looper and may update views.
     */
    Handler han = new Handler();
    /**
     * Playback offset in milliseconds, saved on pause and reset to 0 on completion.
     */
    public int stopPosition;
    /**
     * Set on the first playback error, so the error listener reloads at most once per activity
     * instance.
     */
    boolean isreloaded;
    Runnable run = new Runnable() {
        @Override
        public void run() {
            SeekUpdation();
        }
    };
    RelativeLayout box;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both must be set before setContentView, or requestWindowFeature throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_play_share);

        videoView = findViewById(R.id.videoView);
        ivPlay = findViewById(R.id.iv_play);
        box = findViewById(R.id.box);
        starts = findViewById(R.id.starts);
        ends = findViewById(R.id.ends);
        llwhatsapp = findViewById(R.id.llwhatsapp);
        llfacebook = findViewById(R.id.llfacebook);
        llinstagram = findViewById(R.id.llinstagram);
        llsharemore = findViewById(R.id.llsharemore);
        ivdelete = findViewById(R.id.ivdelete);
        ivhome = findViewById(R.id.ivhome);
        ivhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent homeIntent = new Intent(VideoPlayShareActivity.this, VideoHomeActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a home activity already in the task and removes
                // the screens above it. finish closes this screen whether or not home was already
                // there.
                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(homeIntent);
                finish();
            }
        });
        lladcontainer = findViewById(R.id.lladcontainer);
        GlobalAdActivity.loadpFNB(this, lladcontainer);

        // Clears the static issaving flag of UnityPlayerActivity each time this screen is created.
        UnityPlayerActivity.issaving=false;

        playVideo(UtilityApp.finalVideoPath);

        intent = new Intent(android.content.Intent.ACTION_SEND);
        try {
            // Keeps the path after its first seven characters, the same trim share-more and delete
            // use, so all three point at one file. The authority must match a FileProvider
            // declared as the package name plus .provider. Otherwise getUriForFile throws, and the
            // empty catch leaves the intent with only ACTION_SEND.
            Uri videoUri = FileProvider.getUriForFile(VideoPlayShareActivity.this, getPackageName() + ".provider", new File(UtilityApp.finalVideoPath.substring(7)));
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, videoUri);
        } catch (Exception ex) {
        }
        llwhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each app button sets its package on the shared intent before starting it, so
                    // each tap overrides the package left by the previous one. Any failure while
                    // starting shows the generic toast.
                    if (GlobalAppData.isAppInstalled(VideoPlayShareActivity.this, "com.whatsapp")) {
                        intent.setPackage("com.whatsapp");
                        startActivity(intent);
                    } else {
                        Toast.makeText(VideoPlayShareActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(VideoPlayShareActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                }
            }
        });
        llfacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (GlobalAppData.isAppInstalled(VideoPlayShareActivity.this, "com.facebook.katana")) {
                        intent.setPackage("com.facebook.katana");
                        startActivity(intent);
                    } else {
                        Toast.makeText(VideoPlayShareActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(VideoPlayShareActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                }
            }
        });
        llinstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (GlobalAppData.isAppInstalled(VideoPlayShareActivity.this, "com.instagram.android")) {
                        intent.setPackage("com.instagram.android");
                        startActivity(intent);
                    } else {
                        Toast.makeText(VideoPlayShareActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(VideoPlayShareActivity.this, "Something went wrong!", Toast.LENGTH_LONG).show();
                }
            }
        });
        llsharemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                Uri videoUri = FileProvider.getUriForFile(VideoPlayShareActivity.this, getPackageName() + ".provider", new File(UtilityApp.finalVideoPath.substring(7)));
                sharingIntent.setType("video/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(Intent.createChooser(sharingIntent, "Share Video"));
            }
        });
        ivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(VideoPlayShareActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // A transparent window background lets dialog_deletes draw its own shape without
                // the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_deletes);
                Button btnDelete = dialog.findViewById(R.id.btn_Delete);
                Button btnCancel = dialog.findViewById(R.id.btn_Cancel);
                btnDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        File fileWithinMyDir = new File(UtilityApp.finalVideoPath.substring(7));
                        // If the file is already gone or can't be deleted, the dialog only closes
                        // and this screen stays open.
                        if (fileWithinMyDir.exists() && fileWithinMyDir.delete()) {
                            Toast.makeText(VideoPlayShareActivity.this, "Video deleted Successfully!", Toast.LENGTH_SHORT).show();
                            // Returns to the previous screen, because this one now refers to a
                            // file that no longer exists.
                            VideoPlayShareActivity.this.onBackPressed();
                        }
                        dialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    ivPlay.setImageResource(R.drawable.ic_play_arrow);
                    videoView.pause();
                    // Saves the offset at pause. A later start resumes from VideoView's own
                    // position, not from this field.
                    stopPosition = videoView.getCurrentPosition();
                } else {
                    ivPlay.setImageResource(R.drawable.ic_pause);
                    videoView.start();
                }
            }
        });

        sb = findViewById(R.id.seekBar1);
        // Touching the bar pauses and releasing it resumes. onProgressChanged is empty, so the
        // thumb position never reaches seekTo, and playback resumes where it stopped.
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (videoView != null) {
                    videoView.start();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (videoView != null) {
                    videoView.pause();
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        videoView.performClick();
    }

    /**
     * Refreshes the bar and the elapsed label once per second and reposts itself through han while
     * videoView is set, until the screen is destroyed. Both use whole seconds: 7 s shows "00:07"
     * and 75 s shows "01:15".
     */
    public void SeekUpdation() {
        if (videoView != null) {
            sb.setProgress(videoView.getCurrentPosition() / 1000);
            starts.setText(String.format(Locale.US, "%02d:%02d", videoView.getCurrentPosition() / 60000, videoView.getCurrentPosition() / 1000 % 60));

            // Posting the same run object lets onDestroy cancel the loop with one removeCallbacks
            // call.
            han.postDelayed(run, 1000);
        }
    }

    public void playVideo(final String paths) {
        // Also called again from the error listener to reload. Each call installs fresh listeners
        // over the previous ones.
        videoView.setVideoPath(paths);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    // Max is in whole seconds to match the progress SeekUpdation writes. A 75500
                    // ms video gives max 75 and the end label 01:15. Any exception here is
                    // dropped, so SeekUpdation and setVolume still run.
                    sb.setMax(videoView.getDuration() / 1000);
                    ends.setText(String.format(Locale.US, "%02d:%02d", videoView.getDuration() / 60000, videoView.getDuration() / 1000 % 60));
                } catch (Exception ex) {
                }
                // Starts the one-second refresh loop. Playback starts only from the play button or
                // from releasing the seek bar.
                SeekUpdation();
                setVolume(mp, 100);
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds to 0 and shows the play icon, so the next tap on ivPlay starts from the
                // beginning. Playback does not restart on its own.
                setVolume(mp, 100);
                ivPlay.setImageResource(R.drawable.ic_play_arrow);
                stopPosition = 0;
                videoView.seekTo(stopPosition);
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Reloads the same path on the first error. Returning true marks the error
                // handled, so VideoView shows no error dialog and skips the completion callback.
                // A later error is left to VideoView, which tells the user.
                if (isreloaded) {
                    return false;
                }
                isreloaded = true;
                playVideo(paths);
                return true;
            }
        });
    }

    /**
     * Maps a 0 to 100 level onto a log curve and gives both channels the same gain. Volume 100
     * gives x = 0 and gain 1.0. Volume 50 gives 1 − ln 50 / ln 100 ≈ 0.15. Volume 0 gives 0.
     * Volume 99 gives x = 1 and ln 1 = 0, so also 1.0.
     */
    public void setVolume(MediaPlayer player, int volume) {
        final int maxVolume = 100;
        int x = maxVolume - volume;
        // The x > 0 guard avoids Math.log(0), which is negative infinity.
        double log = x > 0 ? (Math.log(x)) : 0;
        final float log1 = (float) (1 - (log / Math.log(maxVolume)));
        player.setVolume(log1, log1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the refresh loop. Without this, run keeps reposting and updating views after the
        // screen is gone.
        han.removeCallbacks(run);
    }
}
