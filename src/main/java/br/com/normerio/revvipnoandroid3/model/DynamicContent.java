package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.debug.log.DpsLog;
import br.com.normerio.revvipnoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;
import br.com.normerio.revvipnoandroid3.model.joins.DynamicContentSharedResource;
import br.com.normerio.revvipnoandroid3.model.vo.DynamicContentDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.DynamicContentManifestDescriptor;
import br.com.normerio.revvipnoandroid3.model.vo.ManifestJsonDescriptor;
import br.com.normerio.revvipnoandroid3.operation.Operation;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.utils.ModificationKey;

import com.j256.ormlite.field.DatabaseField;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Content with files of its own, downloaded into its root folder: an article or a dynamic banner.
 * Its files are listed by its manifest.xml, the shared resources it uses by its manifest.json;
 * both are read again after the app restarts. How far its download has come is kept as a set of
 * download parts.
 */
public abstract class DynamicContent extends ContentElement<DynamicContentDescriptor> implements Purgeable
{
    public enum DownloadPart
    {
        DOWNLOAD_INITIATED, MANIFEST_XML, PRE_DOWNLOADED_ASSETS, SHARED_RESOURCE_OBJECTS,
        /** All files are in the root folder. */
        INSTALLED,
        /** The files are read into the content's model. */
        PARSED
    }

    @DatabaseField(columnName = "contentUrl")
    protected String _contentUrl;

    @DatabaseField(columnName = "downloadedParts")
    protected int _downloadedParts;

    @DatabaseField(columnName = "isEntitled")
    protected boolean _isEntitled = true;

    @DatabaseField(columnName = "isSideloaded")
    protected boolean _isSideloaded;

    private DynamicContentManifestDescriptor _manifest;
    private ManifestJsonDescriptor _manifestJson;
    private List<DynamicContentSharedResource> _sharedResources;

    /**
     * The operation that reads the manifest.json, while there is one.
     */
    protected Operation<?> _manifestJsonParseOperation;

    /**
     * The stored joins of the content to its shared resources.
     */
    protected abstract List<? extends DynamicContentSharedResource> loadSharedResources() throws SQLException;

    /**
     * The folder of the content's files, ending in "/": its manifest.xml is served at this href.
     */
    public String getManifestHref()
    {
        return _contentUrl;
    }

    /**
     * The href of the content's manifest.json.
     */
    public String getContentHref()
    {
        return _contentUrl == null ? null : _contentUrl + "manifest.json";
    }

    public synchronized boolean isDownloaded(DownloadPart part)
    {
        return (_downloadedParts & (1 << part.ordinal())) != 0;
    }

    public void setDownloaded(ModificationKey key, Operation<?> operation, DownloadPart part)
    {
        checkKey(key);
        synchronized (this)
        {
            _downloadedParts |= 1 << part.ordinal();
        }
        dispatchChange("downloaded", null, part);
    }

    /**
     * Forgets every downloaded part, and what was read from the files: they are gone.
     */
    public void clearDownload(ModificationKey key)
    {
        checkKey(key);
        synchronized (this)
        {
            _downloadedParts = 0;
            _manifest = null;
            _manifestJson = null;
        }
    }

    public boolean isInstalled()
    {
        return isDownloaded(DownloadPart.INSTALLED);
    }

    /**
     * Parsed, and its manifest.xml read, in this run of the app.
     */
    public boolean isParsed()
    {
        return isDownloaded(DownloadPart.PARSED) && getManifest() != null;
    }

    public boolean isSideloaded()
    {
        return _isSideloaded;
    }

    public boolean isEntitled()
    {
        return _isEntitled;
    }

    public void setEntitled(ModificationKey key, boolean isEntitled)
    {
        checkKey(key);
        _isEntitled = isEntitled;
    }

    public DynamicContentManifestDescriptor getManifest()
    {
        return _manifest;
    }

    public void setManifest(ModificationKey key, Operation<?> operation, DynamicContentManifestDescriptor manifest)
    {
        checkKey(key);
        _manifest = manifest;
    }

    public ManifestJsonDescriptor getManifestJson()
    {
        return _manifestJson;
    }

    public void setManifestJson(ManifestJsonDescriptor manifestJson)
    {
        _manifestJson = manifestJson;
    }

    /**
     * The operation that reads the manifest.json, made when there is none that hasn't ended; the
     * caller resumes it.
     */
    public synchronized Operation<?> getOrCreateManifestJsonParseOperation(CollectionElement collectionElement)
    {
        if (_manifestJsonParseOperation == null || _manifestJsonParseOperation.getState().isFinished())
        {
            _manifestJsonParseOperation = _operationFactory.createManifestJsonParseOperation(collectionElement, this);
        }
        return _manifestJsonParseOperation;
    }

    /**
     * The joins to the shared resources the content uses; never null.
     */
    public synchronized List<DynamicContentSharedResource> getSharedResources()
    {
        if (_sharedResources == null)
        {
            _sharedResources = new ArrayList<>();
            try
            {
                _sharedResources.addAll(loadSharedResources());
            }
            catch (SQLException e)
            {
                DpsLog.e(DpsLogCategory.DATABASE, e, "Unable to load the shared resources of %s", this);
            }
        }
        return _sharedResources;
    }

    public void setSharedResources(ModificationKey key, List<DynamicContentSharedResource> sharedResources)
    {
        checkKey(key);
        synchronized (this)
        {
            _sharedResources = sharedResources;
        }
    }

    @Override
    public void apply(DynamicContentDescriptor desc, List<PropertyChange<Entity<?>>> changes)
    {
        super.apply(desc, changes);
        _contentUrl = change(changes, "contentUrl", _contentUrl, desc.getLinkHref("contentUrl"));
        if (desc.accessState != null)
        {
            _isEntitled = change(changes, "isEntitled", _isEntitled, !"protected".equals(desc.accessState));
        }
    }
}
