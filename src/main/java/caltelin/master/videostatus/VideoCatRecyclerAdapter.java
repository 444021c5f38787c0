/*
 * Shows a row of video category icons and reports icon taps to the caller as row positions. Each
 * row loads its category image with Glide. A row shows its selection marker only when its position
 * equals the shared UtilityApp.currentSelectedVideoCatPosition, so a change to that value appears
 * only once rows are bound again. Taps go through the OnVideoCatListner given to the constructor.
 */
package caltelin.master.videostatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import caltelin.master.videostatus.models.Videocategory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class VideoCatRecyclerAdapter extends RecyclerView.Adapter<VideoCatRecyclerAdapter.ViewHolder> {
    private Context mContext;
    OnVideoCatListner objOnVideoCatListner;
    /**
     * The constructor replaces this with the caller's own list, so the caller's changes show only
     * after it notifies this adapter.
     */
    List<Videocategory> listvideocategory = new ArrayList<>();
    public interface OnVideoCatListner {//here declare event
        void OnVideoCatClick(int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvitemvideocat;
        ImageView icon;
        View selectview;

        public ViewHolder(View view) {
            super(view);
            tvitemvideocat = view.findViewById(R.id.tvitemvideocat);
            selectview = view.findViewById(R.id.selectview);
            icon = view.findViewById(R.id.icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so it follows moves made after binding.
                    objOnVideoCatListner.OnVideoCatClick(getAdapterPosition());
                }
            });
        }
    }

    public VideoCatRecyclerAdapter(Context mContext, OnVideoCatListner listener, List<Videocategory> listvideocategory_) {
        this.mContext = mContext;
        objOnVideoCatListner = listener;
        listvideocategory = listvideocategory_;
    }

    @Override
    public ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_videocat, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Glide.with(mContext)
                .load(listvideocategory.get(position).getImage())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)
                        .error(R.mipmap.ic_launcher))
                .into(holder.icon);
        // Both branches set visibility because holders are recycled. Without the else, a reused
        // row would keep an old marker. With selection 2, only row 2 shows it.
        if(UtilityApp.currentSelectedVideoCatPosition==position){
            holder.selectview.setVisibility(View.VISIBLE);
        }
        else{
            holder.selectview.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return listvideocategory.size();
    }
}
