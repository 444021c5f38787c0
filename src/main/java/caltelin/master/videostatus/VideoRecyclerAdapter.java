/*
 * Lists the videos of the current category, each row showing a name, a view count and a preview
 * image, and forwards taps on its controls to an OnVideoListner as row positions. A row counts as
 * downloaded when a file named after the preview's last path segment exists under the external
 * storage directory in GlobalAppData.DATA_Path_I. Downloaded rows show play and menu controls with
 * the local image. Other rows show download icons with the stored preview value. Static fields of
 * VideoHomeActivity decide which row shows the open menu or the pause icon, matched against both
 * the row position and UtilityApp.currentSelectedVideoCatPosition.
 */
package caltelin.master.videostatus;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import caltelin.master.videostatus.models.Videodata;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.snatik.storage.Storage;

import java.util.ArrayList;
import java.util.List;

public class VideoRecyclerAdapter extends RecyclerView.Adapter<VideoRecyclerAdapter.ViewHolder> {
    private Context mContext;
    OnVideoListner objOnVideoListner;
    List<Videodata> listvideodata = new ArrayList<>();
    /**
     * Storage helper created once per adapter and used on every bind for the path and the
     * existence check.
     */
    Storage mStorage;

    /**
     * One callback per control. Each receives the position captured when the row was last bound.
     */
    public interface OnVideoListner {//here declare event
        void OnVideoClick(int pos);
        void OnVideoPlayClick(int pos);
        void OnVideoSetClick(int pos);
        void OnVideoSetMenuClick(int pos);
        void OnVideoSetWallClick(int pos);
        void OnVideoSetRingClick(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvitemvideo;
        ImageView img_gif;
        ImageView ivvideoplay;
        TextView tvviewcount;
        ImageView ivsetmenu, ivdlbg, ivicdl,ivdlr;
        FrameLayout frmdlset;
        LinearLayout llsetmenufun, llsetwallpaper, llsetringtone;
        ImageView ivsetbg;
        TextView tvset;
        public ViewHolder(View view) {
            super(view);
            img_gif = view.findViewById(R.id.img_gif);
            ivvideoplay = view.findViewById(R.id.ivmusicplay);
            ivdlr = view.findViewById(R.id.ivdlr);
            tvitemvideo = view.findViewById(R.id.tvitemvideo);
            tvviewcount = view.findViewById(R.id.tvviewcount);
            frmdlset = view.findViewById(R.id.frmdlset);
            ivsetbg = view.findViewById(R.id.ivsetbg);
            ivdlbg = view.findViewById(R.id.ivdlbg);
            ivicdl = view.findViewById(R.id.ivicdl);
            ivsetmenu = view.findViewById(R.id.ivsetmenu);
            tvset = view.findViewById(R.id.tvset);
            llsetmenufun = view.findViewById(R.id.llsetmenufun);
            llsetwallpaper = view.findViewById(R.id.llsetwallpaper);
            llsetringtone = view.findViewById(R.id.llsetringtone);
            // Selection is what lets a TextView marquee scroll, when the layout sets that
            // ellipsize mode.
            tvitemvideo.setSelected(true);
        }
    }

    public VideoRecyclerAdapter(Context mContext, OnVideoListner listener, List<Videodata> listvideodata_) {
        this.mContext = mContext;
        objOnVideoListner = listener;
        // Keeps the caller's list object, so the caller's changes show only after it notifies this
        // adapter.
        listvideodata = listvideodata_;
        mStorage = new Storage(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videodata, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvitemvideo.setText(listvideodata.get(position).getName());
        holder.tvviewcount.setText(listvideodata.get(position).getViewcount());
        // Joins the storage root, DATA_Path_I and the preview's file name. lastIndexOf keeps the
        // slash, so a preview ending in /img/abc.gif gives root/DATA_Path_I//abc.gif.
        String strpath = mStorage.getExternalStorageDirectory() + "/" + GlobalAppData.DATA_Path_I + "/" + listvideodata.get(position).getPreviewimage().substring(listvideodata.get(position).getPreviewimage().lastIndexOf("/"));
        // Both branches set every view because holders are recycled. A view left unset would keep
        // the state of the row bound before it.
        if (mStorage.isFileExist(strpath)) {
            holder.ivsetbg.setVisibility(View.VISIBLE);
            holder.tvset.setVisibility(View.VISIBLE);
            holder.ivdlbg.setVisibility(View.GONE);
            holder.ivicdl.setVisibility(View.GONE);
            holder.ivdlr.setVisibility(View.GONE);
            holder.ivvideoplay.setVisibility(View.VISIBLE);
            holder.ivsetmenu.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(strpath).apply(new RequestOptions().placeholder(R.drawable.unitysplash).error(R.drawable.unitysplash)).into(holder.img_gif);
        } else {
            // While VideoHomeActivity reports a download in progress, every row without a local
            // file shows ivdlr and starts its background animation. The cast needs that background
            // to be an AnimationDrawable.
            if(VideoHomeActivity.isStartDownloading){
                holder.ivdlr.setVisibility(View.VISIBLE);
                ((AnimationDrawable) holder.ivdlr.getBackground()).start();
            }
            else{
                holder.ivdlr.setVisibility(View.GONE);
            }
            holder.ivsetbg.setVisibility(View.GONE);
            holder.tvset.setVisibility(View.GONE);
            holder.ivdlbg.setVisibility(View.VISIBLE);
            holder.ivicdl.setVisibility(View.VISIBLE);
            holder.ivvideoplay.setVisibility(View.GONE);
            holder.ivsetmenu.setVisibility(View.GONE);
            // With no local copy, Glide loads the preview value exactly as stored in the
            // Videodata.
            Glide.with(mContext).load(listvideodata.get(position).getPreviewimage()).apply(new RequestOptions().placeholder(R.drawable.unitysplash).error(R.drawable.unitysplash)).into(holder.img_gif);
        }
        // The category check keeps the menu off the same index in other categories. A menu opened
        // on row 3 of category 1 shows on row 3 only while category 1 is selected.
        if(VideoHomeActivity.ismenuclickO&&VideoHomeActivity.menuopos==position&&VideoHomeActivity.menuocatpos==UtilityApp.currentSelectedVideoCatPosition){
            holder.ivsetmenu.setImageResource(R.drawable.ic_close_white);
            holder.llsetmenufun.setVisibility(View.VISIBLE);
        }
        else{
            holder.ivsetmenu.setImageResource(R.drawable.ic_more_menu);
            holder.llsetmenufun.setVisibility(View.GONE);
        }
        // The pause icon follows the same rule, using playpos and playcatpos.
        if(VideoHomeActivity.isplaying&&VideoHomeActivity.playpos==position&&VideoHomeActivity.playcatpos==UtilityApp.currentSelectedVideoCatPosition){
            holder.ivvideoplay.setImageResource(R.drawable.ic_pause);
        }
        else{
            holder.ivvideoplay.setImageResource(R.drawable.ic_play_arrow);
        }
        // Listeners are set again on every bind and capture this bind's position, unlike the
        // category adapter, which reads the position at click time.
        holder.frmdlset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                objOnVideoListner.OnVideoSetClick(position);
            }
        });
        holder.ivsetmenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                objOnVideoListner.OnVideoSetMenuClick(position);
            }
        });
        holder.tvitemvideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                objOnVideoListner.OnVideoClick(position);
            }
        });
        holder.ivvideoplay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                objOnVideoListner.OnVideoPlayClick(position);
            }
        });
        holder.llsetwallpaper.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                objOnVideoListner.OnVideoSetWallClick(position);
            }
        });
        holder.llsetringtone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                objOnVideoListner.OnVideoSetRingClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listvideodata.size();
    }
}
