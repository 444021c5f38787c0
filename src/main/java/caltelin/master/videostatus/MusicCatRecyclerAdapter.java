/*
 * Binds music category names to rows and gives the row at
 * MusicListActivity.currentSelectedCategoryPosition a highlighted background. A tap is passed to
 * the listener with the holder's adapter position. The adapter never changes the selection itself,
 * so the listener must update that static and refresh the rows for the highlight to move.
 */
package caltelin.master.videostatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import caltelin.master.videostatus.models.Musiccategory;

import java.util.ArrayList;
import java.util.List;

public class MusicCatRecyclerAdapter extends RecyclerView.Adapter<MusicCatRecyclerAdapter.ViewHolder> {

    private Context mContext;
    List<Musiccategory> listmusiccategory = new ArrayList<>();
    OnMusicCatListner objOnMusicCatListner;

    public MusicCatRecyclerAdapter(Context mContext, OnMusicCatListner objOnMusicCatListner, List<Musiccategory> listmusiccategory) {
        this.mContext = mContext;
        this.objOnMusicCatListner = objOnMusicCatListner;
        // The given list replaces the empty default and is kept by reference; getItemCount reads
        // its size each time.
        this.listmusiccategory = listmusiccategory;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_musiccat, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvitemmusiccat.setText(listmusiccategory.get(position).getName());
        // Only rows bound after the static changes pick up the new background, so a changed
        // selection needs a rebind.
        if (MusicListActivity.currentSelectedCategoryPosition == position) {
            holder.tvitemmusiccat.setBackgroundResource(R.drawable.roundbg);
        } else {
            holder.tvitemmusiccat.setBackgroundResource(R.drawable.roundbgdefault);
        }
    }

    @Override
    public int getItemCount() {
        return listmusiccategory.size();
    }

    public interface OnMusicCatListner {
        public void OnMusicCatClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvitemmusiccat;

        public ViewHolder(View itemView) {
            super(itemView);
            tvitemmusiccat = itemView.findViewById(R.id.tvitemmusiccat);
            tvitemmusiccat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives RecyclerView.NO_POSITION (-1) if the row was
                    // removed before the click ran, and that value is passed on unchanged.
                    objOnMusicCatListner.OnMusicCatClick(getAdapterPosition());
                }
            });
        }
    }
}
