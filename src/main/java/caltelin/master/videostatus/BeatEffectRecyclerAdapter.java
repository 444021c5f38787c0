/*
 * Shows a list of drawable resource ids as images in a RecyclerView, one items_beateffect row per
 * id. A tap on an image is passed to OnEffectCatListner together with the holder's adapter
 * position, so the owning screen decides what selecting that category does.
 */
package caltelin.master.videostatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BeatEffectRecyclerAdapter extends RecyclerView.Adapter<BeatEffectRecyclerAdapter.ViewHolder> {
    private Context mContext;
    OnEffectCatListner objOnEffectCatListner;
    ArrayList<Integer> beateffectcatlist;

    ///------for My cat list------///
    public BeatEffectRecyclerAdapter(Context mContext, OnEffectCatListner objOnEffectCatListner, ArrayList<Integer> beateffectcatlist) {
        this.mContext = mContext;
        this.objOnEffectCatListner = objOnEffectCatListner;
        this.beateffectcatlist = beateffectcatlist;

    }

    @Override
    public BeatEffectRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BeatEffectRecyclerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_beateffect, parent, false));
    }

    @Override
    public void onBindViewHolder(BeatEffectRecyclerAdapter.ViewHolder holder, final int position) {


        // Each list element is used directly as a drawable resource id.
        holder.ivitemeffect.setImageResource(beateffectcatlist.get(position));

    }

    @Override
    public int getItemCount() {
        return beateffectcatlist.size();
    }

    /**
     * Implemented by the owner to receive the index of the tapped row.
     */
    public interface OnEffectCatListner {
        void OnEffectCatClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        ImageView ivitemeffect;


        public ViewHolder(View itemView) {
            super(itemView);
            ivitemeffect = itemView.findViewById(R.id.ivitemeffect);

            ivitemeffect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // getAdapterPosition is read at tap time, so it gives the row's current index,
                    // or RecyclerView.NO_POSITION while the item is being removed.
                    objOnEffectCatListner.OnEffectCatClick(getAdapterPosition());


                }
            });

        }
    }
}
