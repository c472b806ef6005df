/*
 * A recycler view for paywall offers that always lays out its items with a vertical linear layout
 * manager, set right after the parent constructor runs.
 */
package br.com.normerio.revvipnoandroid3.collectionview.paywall;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import br.com.normerio.revvipnoandroid3.collectionview.view.DpsRecyclerView;

public class OffersRecyclerView extends DpsRecyclerView {

    public OffersRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutManager(new LinearLayoutManager(context));
    }
}
