package br.com.normerio.revvipnoandroid3.collectionview.drawer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of the navigation drawer and the item it shows.
 */
public class DrawerItemHolder extends RecyclerView.ViewHolder
{
    DrawerMenuItem _item;

    public DrawerItemHolder(View itemView)
    {
        super(itemView);
    }
}
