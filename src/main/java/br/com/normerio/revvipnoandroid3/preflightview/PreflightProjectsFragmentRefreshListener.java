/*
 * Turns a swipe-to-refresh gesture into an account reload through the fragment's PreflightModel,
 * which must already be injected when the user swipes.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

import android.support.v4.widget.SwipeRefreshLayout;

/*
 * Handle swipe refresh
 */
class PreflightProjectsFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final PreflightProjectsFragment fragment;

    PreflightProjectsFragmentRefreshListener(PreflightProjectsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment._preflightModel.refreshAccounts();
    }
}
