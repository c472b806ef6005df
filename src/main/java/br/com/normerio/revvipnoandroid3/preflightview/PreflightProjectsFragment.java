/*
 * Shows the model's accounts and their projects in a grid that refreshes from the server. The
 * constructor injects the model and thread helper. onCreateView builds the grid, shows any stored
 * accounts, subscribes to the model's refreshed signal and starts a refresh. The signal handler
 * runs on the request's thread and posts a runnable built with this fragment to the UI thread.
 * showProjectView rebuilds _items, the list handed to the adapter. onDestroyView unsubscribes and
 * nulls the layout, and showProjectView checks for that null.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * The user's projects: a grid of each account's header and its projects, with pull to refresh.
 * An account without projects shows the no-projects message, a user without accounts the
 * no-accounts message.
 */
public class PreflightProjectsFragment extends Fragment
{
    /**
     * The smallest width of a grid column, in dp.
     */
    private static final int COLUMN_WIDTH = 180;

    /**
     * Set by the inject call in the constructor, so both are ready before onCreateView.
     */
    @Inject ThreadUtils _threadUtils;
    @Inject PreflightModel _preflightModel;

    /**
     * Created anew in each onCreateView over _items.
     */
    PreflightProjectsAdapter _projectsAdapter;

    /**
     * Holds accounts, publications and error markers in display order; it is cleared and refilled,
     * never replaced.
     */
    private final List<Object> _items = new ArrayList<>();
    /**
     * Non-null only between onCreateView and onDestroyView; showProjectView treats null as "no
     * view".
     */
    private SwipeRefreshLayout _swipeRefreshLayout;

    /**
     * The refreshed signal fires on the background thread of the request.
     */
    private final Signal.Handler<List<MasterAccount>> _accountsRefreshedHandler = new Signal.Handler<List<MasterAccount>>()
    {
        @Override
        public void onDispatch(List<MasterAccount> data)
        {
            // The hop is needed because views may be touched only on the UI thread.
            _threadUtils.runOnUiThread(new PreflightProjectsFragmentShowProjectsRunnable(PreflightProjectsFragment.this));
        }
    };

    public PreflightProjectsFragment()
    {
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        _swipeRefreshLayout = (SwipeRefreshLayout) inflater.inflate(R.layout.fragment_preflight_projects, container, false);
        _swipeRefreshLayout.setOnRefreshListener(new PreflightProjectsFragmentRefreshListener(this));

        // For example, 400 dp gives 400 / 180 = 2 columns and 800 dp gives 4. A 300 dp screen
        // would give 1, but the max keeps at least 2.
        int columns = Math.max(2, getResources().getConfiguration().screenWidthDp / COLUMN_WIDTH);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), columns);
        layoutManager.setSpanSizeLookup(new PreflightProjectsFragmentSpanSizeLookup(this, columns));
        _projectsAdapter = new PreflightProjectsAdapter(getActivity(), _items);
        RecyclerView recyclerView = (RecyclerView) _swipeRefreshLayout.findViewById(R.id.projects_recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(_projectsAdapter);

        // The stored accounts show until the server answers; the no-accounts message waits for it.
        List<MasterAccount> accounts = _preflightModel.getAccounts();
        if (accounts != null && !accounts.isEmpty())
        {
            showProjectView();
        }
        // The handler is added before refreshAccounts, because adding replays nothing and a quick
        // answer would otherwise be missed.
        _preflightModel.getAccountListRefreshedSignal().add(_accountsRefreshedHandler);
        // The spinner stays on until showProjectView turns it off.
        _swipeRefreshLayout.setRefreshing(true);
        _preflightModel.refreshAccounts();
        return _swipeRefreshLayout;
    }

    @Override
    public void onDestroyView()
    {
        // Once removed, later refreshes post nothing, but a runnable that is already posted may
        // still run, which the null check in showProjectView covers.
        _preflightModel.getAccountListRefreshedSignal().remove(_accountsRefreshedHandler);
        // Recycles the list's holders, which leave their publications' signals.
        ((RecyclerView) _swipeRefreshLayout.findViewById(R.id.projects_recycler_view)).setAdapter(null);
        _swipeRefreshLayout = null;
        super.onDestroyView();
    }

    /**
     * Lists the model's accounts, by title, each followed by its projects.
     */
    void showProjectView()
    {
        if (_swipeRefreshLayout == null)
        {
            return;
        }

        _items.clear();
        List<MasterAccount> accounts = _preflightModel.getAccounts();
        if (accounts == null || accounts.isEmpty())
        {
            _items.add(new PreflightProjectsAdapter.NoAccountsError());
        }
        else
        {
            // The accounts are sorted on a copy, so the model's own list keeps its order.
            accounts = new ArrayList<>(accounts);
            Collections.sort(accounts);
            for (MasterAccount account : accounts)
            {
                _items.add(account);
                // For example, an account without publications adds [account, NoProjectsError],
                // and one with two adds [account, p1, p2].
                if (account.getPublications().isEmpty())
                {
                    _items.add(new PreflightProjectsAdapter.NoProjectsError());
                }
                _items.addAll(account.getPublications());
            }
        }
        _projectsAdapter.notifyDataSetChanged();
        _swipeRefreshLayout.setRefreshing(false);
    }
}
