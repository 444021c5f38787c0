/*
 * Binds video file names to grid cells, each showing the name, a Glide thumbnail loaded from path
 * plus that name, and play, share and delete buttons. An entry equal to "showad" is treated as an
 * ad slot: its ad container is shown, and the name and thumbnail are not set. Every button
 * forwards the bound position to OnVideoListner, which the owning screen implements to act on the
 * file at that index in the same list.
 */
package caltelin.master.videostatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.snatik.storage.Storage;

import java.util.ArrayList;

public class CreationVideoRecyclerAdapter extends RecyclerView.Adapter<CreationVideoRecyclerAdapter.ViewHolder> {
    private Context mContext;
    OnVideoListner objOnVideoListner;
    /**
     * The constructor replaces this list with the caller's own list object, so later changes the
     * caller makes are seen by getItemCount and onBindViewHolder.
     */
    ArrayList<String> listvideodata = new ArrayList<>();
    String path;
    Storage mStorage;

    public CreationVideoRecyclerAdapter(Context mContext, OnVideoListner objOnVideoListner, ArrayList<String> listvideodata, String path) {
        this.mContext = mContext;
        this.objOnVideoListner = objOnVideoListner;
        this.listvideodata = listvideodata;
        this.path = path;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_creationvideodata, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // "showad" is a reserved entry that marks an ad cell instead of a file name.
        if ((listvideodata.get(position).equals("showad"))) {
            holder.lladcont.setVisibility(View.VISIBLE);

        } else {
            holder.lladcont.setVisibility(View.GONE);
            holder.tvitemvideo.setText(listvideodata.get(position));
            // The launcher icon serves as both placeholder and error image, so a missing or
            // unreadable file still shows a picture. path must end with a separator, because it is
            // joined to the name directly.
            Glide.with(mContext).load(path + listvideodata.get(position)).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)).into(holder.img_gif);

        }


        // Listeners are reattached on every bind and capture this bind's position, so a tap
        // reports the index the row had when it was last bound.
        holder.frmplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                objOnVideoListner.OnVideoPlayClick(position);

            }
        });

        holder.ivvideoshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                objOnVideoListner.OnVideoShareClick(position);

            }
        });

        holder.ivvideodelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                objOnVideoListner.OnVideoDeleteClick(position);

            }
        });
    }

    @Override
    public int getItemCount() {
        return listvideodata.size();
    }

    /**
     * Each callback receives the row's index in the adapter's list, which is the same list the
     * owner passed in.
     */
    public interface OnVideoListner {
        public void OnVideoPlayClick(int position);

        public void OnVideoShareClick(int position);

        public void OnVideoDeleteClick(int position);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        ImageView img_gif;
        FrameLayout frmplay;
        TextView tvitemvideo;
        ImageView ivvideoshare;
        ImageView ivvideodelete;
        LinearLayout lladcont;


        public ViewHolder(View itemView) {
            super(itemView);
            img_gif = itemView.findViewById(R.id.img_gif);
            frmplay = itemView.findViewById(R.id.frmplay);
            tvitemvideo = itemView.findViewById(R.id.tvitemvideo);
            ivvideoshare = itemView.findViewById(R.id.ivvideoshare);
            ivvideodelete = itemView.findViewById(R.id.ivvideodelete);
            lladcont = itemView.findViewById(R.id.lladcont);
            // Selecting the TextView lets a marquee ellipsize, if the layout sets one, scroll long
            // names.
            tvitemvideo.setSelected(true);


        }
    }

}
