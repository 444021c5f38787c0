/*
 * Shows a vertical list of music tracks in which each row reflects three things: whether the
 * track's file is already on external storage, whether a download is running, and whether the
 * track is the one now previewed. Binding reads shared static flags of MusicListActivity and tests
 * the file path through Storage, so the host must update those flags and call notifyItemChanged to
 * refresh a row. Taps on a row's set area, title or play area are passed back to the host by list
 * position through OnMusicListner, and the host does the playing and downloading.
 */
package caltelin.master.videostatus;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import caltelin.master.videostatus.models.Musicdata;

import com.snatik.storage.Storage;

import java.util.ArrayList;
import java.util.List;

public class MusicRecyclerAdapter extends RecyclerView.Adapter<MusicRecyclerAdapter.ViewHolder> {

    /**
     * Replaced by the constructor's list, which is stored as the same object, so rows index into
     * the host's own list by position.
     */
    List<Musicdata> listmusicdata = new ArrayList<>();
    private Context mContext;
    OnMusicListner objOnMusicListner;
    Storage mStorage;

    public MusicRecyclerAdapter(Context mContext, OnMusicListner objOnMusicListner, List<Musicdata> listmusicdata) {
        this.mContext = mContext;
        this.objOnMusicListner = objOnMusicListner;
        this.listmusicdata = listmusicdata;
        mStorage = new Storage(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.items_musics, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tvitemmusic.setText(listmusicdata.get(position).getName());

        String path = mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path + "/" + listmusicdata.get(position).getMusic().substring(listmusicdata.get(position).getMusic().lastIndexOf("/"));
        // A file on disk means the track is downloaded: the set button shows, and every download
        // visual, the spinner included, is hidden.
        if (mStorage.isFileExist(path)) {
            holder.ivsetbg.setVisibility(View.VISIBLE);
            holder.tvset.setVisibility(View.VISIBLE);
            holder.ivdlbg.setVisibility(View.GONE);
            holder.ivicdl.setVisibility(View.GONE);
            holder.ivdlr.setVisibility(View.GONE);
        } else {
            // The flag is global, not per row, so while any download runs, each bound row whose
            // file is missing shows the spinner. ivdlr's background must be an AnimationDrawable
            // or the cast fails.
            if (MusicListActivity.isMusicStartDownloading) {
                holder.ivdlr.setVisibility(View.VISIBLE);
                ((AnimationDrawable) holder.ivdlr.getBackground()).start();
            } else {
                holder.ivdlr.setVisibility(View.GONE);
            }
            holder.ivsetbg.setVisibility(View.GONE);
            holder.tvset.setVisibility(View.GONE);
            holder.ivdlbg.setVisibility(View.VISIBLE);
            holder.ivicdl.setVisibility(View.VISIBLE);
        }

        // The pause icon and selection mark show only when the shared state names this position as
        // playing in the category now selected.
        if (MusicListActivity.isplaying && MusicListActivity.playpos == position
                && MusicListActivity.playcatpos == MusicListActivity.currentSelectedCategoryPosition) {
            holder.ivmusicplay.setImageResource(R.drawable.ic_pause);
            holder.ivmusicselect.setVisibility(View.VISIBLE);
        } else {
            holder.ivmusicplay.setImageResource(R.drawable.ic_play_arrow);
            holder.ivmusicselect.setVisibility(View.GONE);
        }

        // Each listener keeps the position given at bind time; rebinding the row replaces all
        // three listeners.
        holder.frmdlset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objOnMusicListner.OnMusicSetClick(position);
            }
        });

        holder.tvitemmusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objOnMusicListner.OnMusicClick(position);
            }
        });

        holder.frmplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                objOnMusicListner.OnMusicPlayClick(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return listmusicdata.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        FrameLayout frmplay;
        ImageView ivmusicselect;
        ImageView ivmusicplay;
        ImageView ivdlr;
        TextView tvitemmusic;
        FrameLayout frmdlset;
        ImageView ivsetbg;
        ImageView ivdlbg;
        ImageView ivicdl;
        TextView tvset;


        public ViewHolder(View view) {
            super(view);

            frmplay = view.findViewById(R.id.frmplay);
            ivmusicselect = view.findViewById(R.id.ivmusicselect);
            ivmusicplay = view.findViewById(R.id.ivmusicplay);
            ivdlr = view.findViewById(R.id.ivdlr);
            tvitemmusic = view.findViewById(R.id.tvitemmusic);
            frmdlset = view.findViewById(R.id.frmdlset);
            ivsetbg = view.findViewById(R.id.ivsetbg);
            ivdlbg = view.findViewById(R.id.ivdlbg);
            ivicdl = view.findViewById(R.id.ivicdl);
            tvset = view.findViewById(R.id.tvset);
        }
    }

    /**
     * Each method receives the row's position in the list given to the constructor.
     */
    public interface OnMusicListner {
        void OnMusicSetClick(int position);

        void OnMusicClick(int position);

        void OnMusicPlayClick(int position);
    }

}
