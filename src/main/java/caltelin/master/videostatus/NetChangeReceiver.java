/*
 * Broadcast receiver that tells the screen it was built with to reload when a broadcast arrives.
 * It ignores the context given to onReceive and instead checks the stored one against four screen
 * types, calling setNetworkdetail on a match. Built with the no-argument constructor, it does
 * nothing.
 */
package caltelin.master.videostatus;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

public class NetChangeReceiver extends WakefulBroadcastReceiver {
    Context context;

    public NetChangeReceiver(){}
    public NetChangeReceiver(Context context){
        this.context = context;
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        if(this.context instanceof VideoHomeActivity){
            ((VideoHomeActivity)this.context).setNetworkdetail();
        }

        if(this.context instanceof MusicListActivity){
            ((MusicListActivity)this.context).setNetworkdetail();
        }
        if(this.context instanceof SearchVideoActivity){
            ((SearchVideoActivity)this.context).setNetworkdetail();
        }
        if(this.context instanceof SearchMusicActivity){
            ((SearchMusicActivity)this.context).setNetworkdetail();
        }
    }

}
