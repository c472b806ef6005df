/*
 * Feeds a RecyclerView a mixed list of account headers, publications and two kinds of error
 * placeholder. getItemViewType maps each item's class to a type from 0 to 3, and
 * onCreateViewHolder and onBindViewHolder switch on the same numbers. Publication cards show a
 * title and a logo loaded with Glide, using an edge-auth header. Each card holder listens to its
 * publication's logo-changed signal and reloads the logo on the UI thread when the signal fires.
 * Tapping a card stores the choice in preferences and the entitlement service and then opens the
 * collection screen.
 */
package br.com.normerio.revvipnoandroid3.preflightview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.entitlement.EntitlementService;
import br.com.normerio.revvipnoandroid3.model.preflight.MasterAccount;
import br.com.normerio.revvipnoandroid3.model.preflight.PreflightPublication;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.PreferencesService;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.List;

import javax.inject.Inject;

/**
 * Adapter for RecyclerView. This binds account headers, projects and error placeholders to the UI.
 */
public class PreflightProjectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The activity is used both for Glide requests and for navigation, and its destroyed state
     * gates logo loads.
     */
    private Activity _context;
    /**
     * The list is kept by reference, so the caller must notify the adapter after changing it.
     */
    private List<Object> _items;
    @Inject DeviceUtils _deviceUtils;
    @Inject PreferencesService _preferencesService;
    @Inject EntitlementService _entitlementService;
    @Inject ThreadUtils _threadUtils;

    public PreflightProjectsAdapter(Activity context, List<Object> items) {
        _context = context;
        _items = items;
        // Injection in the constructor makes the four services available before the RecyclerView
        // binds the first row.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    //view holder for the 'my accounts' header
    private static class AccountViewHolder extends RecyclerView.ViewHolder {

        public TextView accountView;

        public AccountViewHolder(View view) {
            super(view);
            accountView = (TextView) view.findViewById(R.id.account_name);
        }
    }

    //view holder to represent a publication in the shelf
    private class PublicationViewHolder extends RecyclerView.ViewHolder {

        /**
         * The publication currently bound to this card; set to null when the holder is recycled.
         */
        private PreflightPublication _publication;
        /**
         * Kept as one field so setPublication and onViewRecycled can remove the same handler
         * instance they added.
         */
        private Signal.Handler<String> _logoChangedHandler = new Signal.Handler<String>() {
            @Override
            public void onDispatch(String data) {
                if (data != null) {
                    // The check compares references. If recycling has already set _publication to
                    // null, or the holder now shows publication B while A's signal fired, the
                    // check fails and no load starts.
                    final PreflightPublication publicationAtRequestTime = _publication;

                    //load the logo on the UI thread, unless the holder has been rebound in the meantime
                    _threadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (_publication == publicationAtRequestTime) {
                                if (_publication.getLogoUrl() != null) {
                                    loadLogo();
                                }
                            }
                        }
                    });
                }
            }
        };

        public TextView nameView;
        public ImageView logoView;

        public PublicationViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.project_name);
            logoView = (ImageView) view.findViewById(R.id.project_logo);
        }

        /**
         * The new publication must be non-null. The handler leaves the previous publication's
         * signal first; otherwise a logo change on the old publication would reload into this
         * reused view.
         */
        private void setPublication(PreflightPublication publication) {
            if (_publication != null) {
                _publication.getLogoChangedSignal().remove(_logoChangedHandler);
            }
            _publication = publication;
            _publication.getLogoChangedSignal().add(_logoChangedHandler);

            // Resetting to the placeholder first stops a recycled card from showing the previous
            // publication's logo.
            logoView.setImageResource(R.drawable.preflight_placeholder);

            if (_publication.getLogoUrl() != null) {
                loadLogo();
            } else {
                // Clearing cancels any earlier Glide request on this view, so a late load cannot
                // replace the placeholder with another publication's logo.
                Glide.clear(logoView);
            }
        }

        private void loadLogo() {
            // Glide refuses to start a load for a destroyed activity, and the signal handler can
            // still fire after the screen is gone.
            if (_context.isDestroyed()) {
                return;
            }

            // The logo URL is fetched with the publication's edge-auth token sent as a request
            // header.
            LazyHeaders headers = new LazyHeaders.Builder()
                    .addHeader("x-dps-edgeauth-token", _publication.getLogoEdgeAuthToken())
                    .build();

            // SOURCE caches the downloaded original rather than resized results, and the
            // placeholder stays up until the image arrives.
            Glide.with(_context)
                    .load(new GlideUrl(_publication.getLogoUrl(), headers))
                    .fitCenter()
                    .animate(R.anim.abc_fade_in)
                    .placeholder(R.drawable.preflight_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(logoView);
        }
    }

    private static class ErrorViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionView;

        public ErrorViewHolder(View view) {
            super(view);
            descriptionView = (TextView) view.findViewById(R.id.error_description);
            // LinkMovementMethod makes any links in the error text tappable.
            descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A viewType outside 0 to 3 is logged and returns this null holder.
        RecyclerView.ViewHolder holder = null;

        // These case numbers must match the ones getItemViewType returns.
        switch (viewType) {
            case 0: {
                View accountView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_project_header, parent, false);
                holder = new AccountViewHolder(accountView);

                break;
            }

            case 1: {
                View projectView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_project_card, parent, false);
                holder = new PublicationViewHolder(projectView);
                break;
            }

            // Both error rows share one layout; onBindViewHolder sets which message appears.
            case 2: //no accounts error
            case 3: { //no projects error
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_project_error, parent, false);
                holder = new ErrorViewHolder(view);
                break;
            }

            default:
                DpsLog.e(DpsLogCategory.PREFLIGHT, "Unknown view type for recycler view");
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is read once here, and getItemViewType reads the same position again to choose
        // the branch.
        final Object item = _items.get(position);

        switch(getItemViewType(position)) {
            case 0: {
                AccountViewHolder accountViewHolder = (AccountViewHolder) holder;
                MasterAccount account = (MasterAccount) item;

                accountViewHolder.accountView.setText(account.getTitle());
                break;
            }

            case 1: {
                PublicationViewHolder publicationViewHolder = (PublicationViewHolder) holder;
                final PreflightPublication publication = (PreflightPublication) item;

                publicationViewHolder.nameView.setText(publication.getTitle());
                // The listener is replaced on every bind and captures this bind's publication, so
                // a reused card opens the project it currently shows.
                publicationViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MainApplication.setPublication(publication.getEdsPublication());
                        // Orientation and publication id are saved and the project id is set
                        // before navigation, and the navigator receives the same id and
                        // orientation string.
                        _preferencesService.setString("PreflightOrientation", _deviceUtils.getCurrentOrientation().toString());
                        _preferencesService.setString("PreflightPublication", publication.getId());
                        _entitlementService.setProjectId(publication.getId());
                        PreflightNavigator.goToCollectionActivity(_context, publication.getId(), _deviceUtils.getCurrentOrientation().toString());
                    }
                });

                // Attaching the handler before refreshLogo below means a logo change that the
                // refresh reports reaches this card.
                publicationViewHolder.setPublication(publication);

                // Publications that report themselves recent keep their current logo; the others
                // are asked to refresh it.
                if (!publication.isRecent()) {
                    publication.refreshLogo();
                }

                break;
            }

            case 2: {
                ErrorViewHolder errorViewHolder = (ErrorViewHolder) holder;
                errorViewHolder.descriptionView.setText(R.string.preflight_error_no_accounts);
                break;
            }

            case 3: {
                ErrorViewHolder errorViewHolder = (ErrorViewHolder) holder;
                errorViewHolder.descriptionView.setText(R.string.preflight_error_no_projects);
                break;
            }
        }

    }

    /**
     * A recycled holder leaves its publication's signal, so the publications, which outlive the
     * screen, keep neither the holder nor the activity.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The null check skips holders that were never bound or were already released.
        if (holder instanceof PublicationViewHolder && ((PublicationViewHolder) holder)._publication != null) {
            PublicationViewHolder publicationViewHolder = (PublicationViewHolder) holder;
            publicationViewHolder._publication.getLogoChangedSignal().remove(publicationViewHolder._logoChangedHandler);
            // Clearing the field makes any signal dispatch already queued for the UI thread fail
            // its comparison and skip the load.
            publicationViewHolder._publication = null;
        }
    }

    @Override
    public int getItemCount() {
        return _items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any object not in the chain below is logged and reported as type 0, the account-header
        // type.
        int type = 0;

        Object item = _items.get(position);
        if (item instanceof MasterAccount) {
            type = 0;
        } else if (item instanceof PreflightPublication) {
            type = 1;
        } else if (item instanceof NoAccountsError) {
            type = 2;
        } else if (item instanceof NoProjectsError) {
            type = 3;
        } else {
            DpsLog.e(DpsLogCategory.PREFLIGHT, "Unknown object in recycler view");
        }

        return type;
    }

    /* special placeholder items to represent errors in the view adapter data*/
    static class NoAccountsError {
    }

    /**
     * Marker for a "no projects" error row, matched by class in the same way.
     */
    static class NoProjectsError {
    }
}
