/*
 * Shows effect images from a list of drawable resource ids and marks at most one of them as
 * selected. A row shows its selection overlay only when UtilityApp.selectedBeatCat equals
 * UnityPlayerActivity.selecat and UtilityApp.selectedBeatEffect holds that row's index as a
 * string. Taps are forwarded to OnEffectListner with the adapter position. The adapter never
 * refreshes itself, so redrawing the marker after a new selection is the caller's job.
 */
package caltelin.master.videostatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BeatEffectsRecyclerAdapter extends RecyclerView.Adapter<BeatEffectsRecyclerAdapter.ViewHolder> {
    private Context mContext;
    OnEffectListner objOnEffectListner;
    ArrayList<Integer> beateffectlist;

    public BeatEffectsRecyclerAdapter(Context mContext, OnEffectListner objOnEffectListner, ArrayList<Integer> beateffectlist) {
        this.mContext = mContext;
        this.objOnEffectListner = objOnEffectListner;
        this.beateffectlist = beateffectlist;

    }

    @Override
    public BeatEffectsRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BeatEffectsRecyclerAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.items_beateffects, parent, false));
    }

    @Override
    public void onBindViewHolder(BeatEffectsRecyclerAdapter.ViewHolder holder, final int position) {


        holder.ivitemeffect.setImageResource(beateffectlist.get(position));
        // The match is by string: selectedBeatEffect must be the decimal index, e.g. "3" for the
        // fourth row. equals is called on the UtilityApp fields, so they must be non-null whenever
        // rows bind.
        if ((UtilityApp.selectedBeatCat.equals(UnityPlayerActivity.selecat)) && (UtilityApp.selectedBeatEffect).equals(String.valueOf(position))) {
            holder.ivitemeffectselect.setVisibility(View.VISIBLE);
        }
        else{
            // Holders are recycled, so the marker has to be hidden explicitly or a row could keep
            // an earlier row's overlay.
            holder.ivitemeffectselect.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return beateffectlist.size();
    }

    public interface OnEffectListner {
        void OnEffectClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        ImageView ivitemeffect,ivitemeffectselect;


        public ViewHolder(View itemView) {
            super(itemView);
            ivitemeffect = itemView.findViewById(R.id.ivitemeffect);
            ivitemeffectselect = itemView.findViewById(R.id.ivitemeffectselect);

            ivitemeffect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    objOnEffectListner.OnEffectClick(getAdapterPosition());


                }
            });

        }
    }
}
