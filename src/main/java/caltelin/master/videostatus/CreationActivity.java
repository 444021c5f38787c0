/*
 * Lists the .mp4 files in the app's output folder as a two-column grid and handles play, share and
 * delete for each one. getfiles rebuilds the list from disk and is called in onCreate, on every
 * resume and after each successful delete, so on first launch it runs twice. The adapter reports
 * taps as an index into almp4. Each handler joins path with the name at that index and stores the
 * result in UtilityApp.finalVideoPath, which the player screen and the delete dialog then read.
 */
package caltelin.master.videostatus;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;


public class CreationActivity extends AppCompatActivity implements CreationVideoRecyclerAdapter.OnVideoListner {
    RecyclerView savedvideorecycleview;
    ImageView ivback;
    CreationVideoRecyclerAdapter creationVideoRecyclerAdapter;
    ArrayList<String> almp4 = new ArrayList<>();
    ArrayList<String> tempalmp4 = new ArrayList<>();
    /**
     * Base folder for saved videos. The names in almp4 are relative to it and are appended without
     * a separator, so it has to end with a slash.
     */
    public static String path = Environment.getExternalStorageDirectory() + "/" + "Bit Particle Master" + "/";
    private LinearLayout lladcontainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creation);

        // mkdir creates only this one level, while the video folder in path is created separately
        // by getfiles with mkdirs.
        UtilityApp.root_dir = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        if (!UtilityApp.root_dir.exists()) {
            UtilityApp.root_dir.mkdir();
        }

        ivback = findViewById(R.id.ivback);
        savedvideorecycleview = findViewById(R.id.savedvideorecycleview);
        final int numberOfColumns = 2;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, numberOfColumns, GridLayoutManager.VERTICAL, false);

        savedvideorecycleview.setLayoutManager(gridLayoutManager);

        lladcontainer = findViewById(R.id.lladcontainer);
        GlobalAdActivity.loadpFNB(this, lladcontainer);


        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        getfiles();


    }

    /**
     * Rebuilds almp4 from the files in path whose extension is mp4, ignoring case, so a name like
     * clip.MP4 is kept.
     */
    public void getfiles() {
        tempalmp4.clear();

        File fpath = new File(path);
        if (!fpath.exists()) {

            fpath.mkdirs();

        }

        // listFiles returns null when the folder can't be read, and that case is treated like an
        // empty folder.
        final File[] files = fpath.listFiles();

        if (files != null) {
    for (int i = 0; i < files.length; i++) {


        String fname, ext;

        fname = files[i].getPath();
        ext = UtilityApp.getFileExtension(fname);

        String fnametit = files[i].getName();
        if (ext.equalsIgnoreCase("mp4")) {
            tempalmp4.add(fnametit);

        }
    }

}
    // newest first
    Collections.sort(tempalmp4);
    // The order is descending by string, so v2.mp4, v9.mp4 and v10.mp4 come out as v9, v2, v10.
    Collections.reverse(tempalmp4);
        // almp4 is cleared and refilled instead of replaced, because it is the list the adapter
        // reads by index.
        almp4.clear();

                for (int j = 0; j < tempalmp4.size(); j++) {
                    almp4.add(tempalmp4.get(j));
                }


                // A new adapter is set on every refresh, and when there are no videos the grid is
                // hidden instead.
                if ((almp4 != null) && (almp4.size() > 0)) {

                savedvideorecycleview.setVisibility(View.VISIBLE);
                savedvideorecycleview.setAdapter(new CreationVideoRecyclerAdapter(this, this, almp4, path));
        } else {
            savedvideorecycleview.setVisibility(View.GONE);
        }
}

    @Override
    public void OnVideoPlayClick(int position) {

        Intent intentsimplevideo=new Intent(this,VideoPlayShareActivity.class);
        UtilityApp.finalVideoPath="file://"+path +almp4.get(position);
        startActivity(intentsimplevideo);


    }

    @Override
    public void OnVideoShareClick(int position) {

        Intent shareintent = new Intent(Intent.ACTION_SEND);
        UtilityApp.finalVideoPath = path + almp4.get(position);
        // FileProvider.getUriForFile throws IllegalArgumentException if the file lies outside the
        // roots configured for the package-name-plus-.provider authority.
        Uri videoUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(UtilityApp.finalVideoPath));
        shareintent.setType("video/*");
        shareintent.putExtra(Intent.EXTRA_STREAM, videoUri);
        startActivity(Intent.createChooser(shareintent, "Share Video"));


    }

    @Override
    protected void onResume() {
        super.onResume();
        getfiles();
    }

    @Override
    public void OnVideoDeleteClick(int position) {

        // The path is fixed when the dialog opens, and the delete button reads it back from
        // UtilityApp.finalVideoPath.
        UtilityApp.finalVideoPath = path + almp4.get(position);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_deletes);


        Button btn_Delete = dialog.findViewById(R.id.btn_Delete);

        btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                File fdelete = new File(UtilityApp.finalVideoPath);
                // If the file is already gone or can't be deleted, there is no toast and no
                // refresh, but the dialog still closes.
                if (fdelete.exists() && fdelete.delete()) {
                    Toast.makeText(CreationActivity.this, "Video deleted Successfully!", Toast.LENGTH_SHORT).show();
                    getfiles();
                }
                dialog.dismiss();

            }
        });

        Button btn_cancel = dialog.findViewById(R.id.btn_Cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                dialog.dismiss();

            }
        });

        dialog.show();


    }


}
