/*
 * Tells a GridLayoutManager how many columns each row item spans, by asking the fragment's
 * projects adapter for the item's view type. With columns = 3, three publication cards share a
 * row, while an account header or an error row takes all 3 cells on its own.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

import android.support.v7.widget.GridLayoutManager;

/**
 * Sets view span size.
 * Projects use 1, the rest use the maximum span size
 */
class PreflightProjectsFragmentSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final PreflightProjectsFragment fragment;
    final int columns;

    PreflightProjectsFragmentSpanSizeLookup(PreflightProjectsFragment fragment, int columns) {
        this.fragment = fragment;
        this.columns = columns;
    }

    @Override
    public int getSpanSize(int position) {
        int spanSize = columns;

        // Reads the fragment's _projectsAdapter on each call, so it must be set before the grid
        // lays out any item.
        switch (fragment._projectsAdapter.getItemViewType(position)) {
            case 1: {
                spanSize = 1;
                break;
            }
        }

        return spanSize;
    }
}
