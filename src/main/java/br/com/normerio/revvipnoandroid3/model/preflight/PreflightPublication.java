/*
 * Describes a publication listed in a master account, and is serializable so it can be stored
 * inside the account's publication list. Both the constructor and readObject end in init, which
 * injects dependencies and rebuilds the state that is not serialized: the logo-changed signal, the
 * flags and the logo-request runnable. refreshLogo runs that request on the network executor one
 * at a time, and setLogo dispatches the signal only on a real change. getEdsPublication loads or
 * creates the matching Publication reference once.
 */
package br.com.normerio.revvipnoandroid3.model.preflight;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.Publication;
import br.com.normerio.revvipnoandroid3.model.factory.EntityFactory;
import br.com.normerio.revvipnoandroid3.model.joins.UnversionedReference;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.HttpUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.NetworkExecutor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class PreflightPublication implements Serializable, Comparable<PreflightPublication>
{
    @Inject static SignalFactory _signalFactory;

    /**
     * writeObject writes this value, but readObject skips it without checking it.
     */
    private static final long serialVersionUID = 1L;

    @Inject NetworkExecutor _netExecutor;
    @Inject HttpUtils _httpUtils;
    @Inject EntityFactory _entityFactory;
    @Inject SettingsService _settingsService;

    private SignalFactory.SignalImpl<String> _logoChanged = null;
    private String _id;
    private String _title;
    private String _name;
    private String _logoUrl;
    private String _logoEdgeAuthToken;
    private String _href;
    private ArrayList<String> _permissions = null;
    /**
     * init replaces these flags, because field initializers do not run when an object is read from
     * a stream.
     */
    private AtomicBoolean _isRecent = new AtomicBoolean(false);
    private AtomicBoolean _hasLoadedEdsPublication = new AtomicBoolean(false);
    private AtomicBoolean _isLogoUrlUpdating = new AtomicBoolean(false);
    private UnversionedReference<Publication> _edsPublication = null;
    private Runnable _updateLogoUrlRunnable;

    public PreflightPublication(String id, String title, String name, String href,
            ArrayList<String> permissions)
    {
        _id = id;
        _title = title;
        _name = name;

        // A null href falls back to "/publication/" plus the id, so id "abc" gives
        // "/publication/abc".
        if(href != null)
        {
            _href = href;
        }
        else
        {
            _href = "/publication/" + id;
        }

        _permissions = permissions;

        // init must come first, because the next line reads the injected SettingsService.
        init();

        // Only this constructor appends the segment, e.g. "/publication/abc?deviceSegment=" plus
        // the segment name. readObject restores the href with the suffix already in it.
        _href += "?deviceSegment=" + _settingsService.getSegmentName();
    }

    private void init()
    {
        // Fills the instance fields that the runnable uses. The static _signalFactory must already
        // be set before this call.
        MainApplication.getApplication().getApplicationGraph().inject(this);

        _logoChanged = _signalFactory.createSignal();
        _isRecent = new AtomicBoolean(false);
        _hasLoadedEdsPublication = new AtomicBoolean(false);
        _isLogoUrlUpdating = new AtomicBoolean(false);
        // Requests the logo path with redirects disabled, so the Location header can be read
        // instead of followed.
        _updateLogoUrlRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                Response response = null;

                try
                {
                    Request request = _httpUtils.createRequestBuilder().url(
                            _settingsService.getDeliveryEndpoint() + "/publication/" + _id + "/logo")
                            .build();

                    response = _httpUtils.getHttpClient().newBuilder().followRedirects(false).build()
                            .newCall(request).execute();

                    if (response.isRedirect())
                    {
                        // Splits the target at its last "?" and pulls out edgeAuthToken, so a
                        // Location ending in "logo.png?edgeAuthToken=t&x=1" yields a URL ending in
                        // "logo.png" and the token "t". Other query parameters are dropped.
                        String fullUrl = response.header("Location");
                        int queryStart = fullUrl.lastIndexOf("?");
                        String urlWithoutQueryParams = queryStart >= 0
                                ? fullUrl.substring(0, queryStart) : fullUrl;
                        String edgeAuthToken = HttpUrl.parse(fullUrl).queryParameter(
                                "edgeAuthToken");
                        setLogo(urlWithoutQueryParams, edgeAuthToken);
                    }
                }
                catch (IOException e)
                {
                    // A network failure is only logged at debug level, and the finally block still
                    // runs.
                    DpsLog.d(DpsLogCategory.PREFLIGHT, "Logo check failed for %s", _id);
                }
                finally
                {
                    if (response != null && response.body() != null)
                    {
                        response.body().close();
                    }

                    // Clearing the flag lets the next refreshLogo start a new request. The
                    // publication counts as recent whether or not the request succeeded.
                    _isLogoUrlUpdating.set(false);
                    _isRecent.set(true);
                }
            }
        };
    }

    /**
     * Writes the version number and seven fields in the fixed order that readObject reads back.
     * Signals, flags, services and the EDS reference are not written.
     */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        out.writeLong(serialVersionUID);
        out.writeObject(_id);
        out.writeObject(_title);
        out.writeObject(_name);
        out.writeObject(_href);
        out.writeObject(_permissions);
        out.writeObject(_logoUrl);
        out.writeObject(_logoEdgeAuthToken);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        in.readLong();
        _id = (String) in.readObject();
        _title = (String) in.readObject();
        _name = (String) in.readObject();
        _href = (String) in.readObject();
        _permissions = (ArrayList) in.readObject();

        try
        {
            _logoUrl = (String) in.readObject();
            _logoEdgeAuthToken = (String) in.readObject();
        }
        catch (Exception e)
        {
            // The logo fields may be missing from the stream; they then stay unset.
        }

        // Re-injects dependencies and rebuilds the signal, flags and runnable, which the stream
        // does not carry. The href suffix is not appended again.
        init();
    }

    @Override
    public int compareTo(PreflightPublication another)
    {
        return _title.compareToIgnoreCase(another._title);
    }

    public String getId()
    {
        return _id;
    }

    public String getTitle()
    {
        return _title;
    }

    public String getLogoUrl()
    {
        return _logoUrl;
    }

    public void setLogo(String url, String edgeAuthToken)
    {
        // Compares URL and token with null-safe equality and dispatches the new URL only when
        // either one differs.
        if (!Objects.equals(_logoUrl, url) || !Objects.equals(_logoEdgeAuthToken, edgeAuthToken))
        {
            _logoUrl = url;
            _logoEdgeAuthToken = edgeAuthToken;
            _logoChanged.dispatch(_logoUrl);
        }
    }

    public String getLogoEdgeAuthToken()
    {
        return _logoEdgeAuthToken;
    }

    public ArrayList<String> getPermissions()
    {
        return _permissions;
    }

    public Signal<String> getLogoChangedSignal()
    {
        return _logoChanged;
    }

    public boolean isRecent()
    {
        return _isRecent.get();
    }

    public UnversionedReference<Publication> getEdsPublication()
    {
        // Synchronizing on the flag makes concurrent callers wait for the first lookup, and
        // compareAndSet makes the load or create run once per object.
        synchronized (_hasLoadedEdsPublication)
        {
            if (_hasLoadedEdsPublication.compareAndSet(false, true))
            {
                // The database key is "urn:" plus the id, e.g. "urn:abc".
                String projectId = "urn:" + _id;

                synchronized (UnversionedReference.DATABASE_LOCK)
                {
                    try
                    {
                        _edsPublication = (UnversionedReference<Publication>) UnversionedReference
                                .getDao().queryForId(projectId);
                    }
                    catch (SQLException e)
                    {
                        DpsLog.e(DpsLogCategory.DATABASE, e,
                                "Unable to load unversioned Publication reference from database");
                    }
                }

                // If no stored reference was found, a new Publication is created from the id and
                // href, persisted in the background, and its reference is kept.
                if (_edsPublication == null)
                {
                    Publication publication = _entityFactory.createPublication(_id, _href);
                    publication.backgroundPersist();
                    _edsPublication = publication.getPublication();
                }
            }
        }

        return _edsPublication;
    }

    public void refreshLogo()
    {
        // compareAndSet queues one request at a time. Calls made while one is pending do nothing
        // until the runnable's finally block clears the flag.
        if (_isLogoUrlUpdating.compareAndSet(false, true))
        {
            _netExecutor.execute(_updateLogoUrlRunnable);
        }
    }
}
