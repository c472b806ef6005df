/*
 * Builds the settings screen from the preferences XML, then trims it to what this build and
 * configuration support. Entries are found through key strings held in resources. Some entries are
 * removed depending on configuration: privacy policy when no URL is set, analytics in preview, and
 * push in preview or when push is disabled. Others are always removed: storage location, metered
 * download, service endpoint and publication id. The remaining checkboxes are tied to the
 * analytics tracker and push service. All entries are handed to the chrome customization for
 * styling. Injection happens in the instance initializer, so every service is ready before
 * onCreate. onStart colours the list divider once, and onActivityCreated fills in the storage
 * summary.
 */
package br.com.normerio.revvipnoandroid3.library.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.analytics.AnalyticsTracker;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.chrome.ChromeStyleDescriptor;
import br.com.normerio.revvipnoandroid3.chrome.ChromeViewType;
import br.com.normerio.revvipnoandroid3.chrome.prefs.ChromeCheckBoxPreference;
import br.com.normerio.revvipnoandroid3.chrome.prefs.ChromeListPreference;
import br.com.normerio.revvipnoandroid3.chrome.prefs.ChromePreference;
import br.com.normerio.revvipnoandroid3.chrome.prefs.ChromePreferenceCategory;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.push.PushService;
import br.com.normerio.revvipnoandroid3.signal.Signal;
import br.com.normerio.revvipnoandroid3.utils.AlertUtils;
import br.com.normerio.revvipnoandroid3.utils.BackdoorUtils;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.FileUtils;
import br.com.normerio.revvipnoandroid3.utils.FontUtils;
import br.com.normerio.revvipnoandroid3.utils.StorageLocation;
import br.com.normerio.revvipnoandroid3.utils.StorageUtils;

import com.google.common.base.Strings;

import java.io.File;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class SettingsFragment extends PreferenceFragment {
	
	/**
	 * These fields are package-private so the injection adapter can assign them directly.
	 */
	@Inject SettingsService _settingsService;
	@Inject StorageUtils _storageUtils;
	@Inject FileUtils _fileUtils;
	@Inject BackdoorUtils _backdoorUtils;
	@Inject AnalyticsTracker _analyticsTracker;
	@Inject DeviceUtils _deviceUtils;
	@Inject PushService _pushService;
	@Inject AlertUtils _alertUtils;
	
	@Inject ChromeCustomization _chromeCustomization;
	@Inject FontUtils _fontUtils;

	/**
	 * Every preference reference below stays null until onCreate looks it up after the XML has
	 * been inflated.
	 */
	private PreferenceScreen _mainPreferenceScreen = null;
	
	/*
	 * General options group
	 */
	private ChromePreferenceCategory _generalPreferenceGroup = null;
	private ChromeCheckBoxPreference _analyticsEnabledPreference = null;
	private ChromeCheckBoxPreference _pushEnabledPreference = null;
	private ChromeCheckBoxPreference _meteredDownloadPreference = null;
	private Preference _storageLocationPreference = null;
	private ChromePreference _privacyPolicyPreference = null;
	
	/*
	 * About options group
	 */
	private ChromePreferenceCategory _aboutPreferenceGroup = null;
	private ChromePreference _versionPreference = null;
	private ChromePreference _buildPreference = null;
	/**
	 * The divider height applied in onStart when the style supplies a primary colour.
	 */
	private int DIVIDER_HEIGHT = 2;
	
	private ChromePreference _acknowledgementPreference = null;
	private ChromeListPreference _configServiceListPreference = null;
	private ChromeListPreference _publicationIdListPreference = null;
	
	private AlertDialog _clearDataDialog = null;
	
	
	/**
	 * Re-runs refreshUi whenever it is dispatched. refreshUi does nothing while the fragment is
	 * detached.
	 */
	private final Signal.Handler<Void> _storageChangedHandler = new Signal.Handler<Void>() {

		@Override
		public void onDispatch(Void data) {
			refreshUi();
		}
	};

	{
		// An instance initializer runs on every construction, including when the framework
		// re-creates the fragment through its no-argument constructor, so the injected fields are
		// always populated.
		MainApplication.getApplication().getApplicationGraph().inject(this);
	}

	/**
	 * Fragments need a public no-argument constructor so the framework can re-instantiate them
	 * when restoring state.
	 */
	public SettingsFragment() {
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate(savedInstanceState);
		// This must come before any findPreference call, because lookups return null until the
		// hierarchy is inflated.
		addPreferencesFromResource(R.xml.preferences);
	
		_backdoorUtils.loadBackdoorFile();
	
		// The casts assume the XML declares each key with the matching preference class; a
		// different type throws ClassCastException here.
		_mainPreferenceScreen = (PreferenceScreen) findPreference(getResources().getString(R.string.pref_screen_main));
		
		_generalPreferenceGroup = (ChromePreferenceCategory) findPreference(getResources().getString(R.string.pref_category_general));
		_meteredDownloadPreference = (ChromeCheckBoxPreference) findPreference(getResources().getString(R.string.pref_metered_download));
		_analyticsEnabledPreference = (ChromeCheckBoxPreference) findPreference(getResources().getString(R.string.pref_track_usage));
		_pushEnabledPreference = (ChromeCheckBoxPreference) findPreference(getResources().getString(R.string.pref_push_notification));
		_storageLocationPreference = findPreference(getResources().getString(R.string.pref_storage_location));
		_privacyPolicyPreference = (ChromePreference) findPreference(getResources().getString(R.string.pref_privacy_policy));
		_acknowledgementPreference = (ChromePreference) findPreference(getResources().getString(R.string.pref_acknowledgement));
		_aboutPreferenceGroup = (ChromePreferenceCategory) findPreference(getResources().getString(R.string.pref_category_about));
		_versionPreference = (ChromePreference) findPreference(getResources().getString(R.string.pref_version));
		_buildPreference = (ChromePreference) findPreference(getResources().getString(R.string.pref_build));
		
		// A null or an empty URL both hide the entry. The click handler reads the setting again on
		// each click instead of capturing it here.
		if (Strings.isNullOrEmpty(_settingsService.getString("PrivacyPolicyUrl"))) {
			_generalPreferenceGroup.removePreference(_privacyPolicyPreference);
		}
		else {
			_privacyPolicyPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

				@Override
				public boolean onPreferenceClick(Preference preference) {
					Uri uri = Uri.parse(_settingsService.getString("PrivacyPolicyUrl"));
					Intent intent = new Intent( Intent.ACTION_VIEW, uri );
					// The click is tracked before the activity starts. If no app can handle the
					// intent, startActivity throws after the click has already been recorded.
					_analyticsTracker.trackURLClick(uri.toString(), AnalyticsTracker.UrlDestination.IN_DEVICE_BROWSER, null);
					startActivity(intent);
					return true;
				}
				
			});
		}
		
		_acknowledgementPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent acknowledgementIntent = new Intent(getActivity(), AcknowledgementActivity.class);
				startActivity(acknowledgementIntent);
				return true;
			}
		});

		
		// analytics and push are only available for non preview
		if (_settingsService.isPreview()) {
			_generalPreferenceGroup.removePreference(_analyticsEnabledPreference);
		} else {
			// The checkbox starts from the tracker's opt-in state, not from the value stored for
			// this preference.
			_analyticsEnabledPreference.setChecked(_analyticsTracker.isOptedIn());
		
			_analyticsEnabledPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// Non-Boolean values are ignored by the tracker. Returning true still lets the
					// preference persist the new value.
					if(newValue instanceof Boolean){
						_analyticsTracker.setPrivacyStatus((Boolean)newValue);
					}
					
					return true;
				}
			});
		}
		
		if (_settingsService.isPreview() || !_settingsService.isPushEnabled()) {
			_generalPreferenceGroup.removePreference(_pushEnabledPreference);
		} else {
			_pushEnabledPreference.setChecked(_pushService.isUserOptedIn());
			_pushEnabledPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					if(newValue instanceof Boolean){
						_pushService.setUserPushOptIn((Boolean)newValue);
					}
					
					return true;
				}
			});
		}

		// These two entries are always removed from the screen. The objects are still referenced
		// later by refreshUi and registerViews.
		_generalPreferenceGroup.removePreference(_storageLocationPreference);
		_generalPreferenceGroup.removePreference(_meteredDownloadPreference);

		String version = _deviceUtils.getMarketingVersion();
		String build = _deviceUtils.getClientVersion();

		_versionPreference.setSummary(version);
		_buildPreference.setSummary(build);
		
		_configServiceListPreference = (ChromeListPreference) findPreference(getResources().getString(R.string.pref_service_endpoint));
		_publicationIdListPreference = (ChromeListPreference) findPreference(getResources().getString(R.string.pref_publication_id));
		_generalPreferenceGroup.removePreference(_configServiceListPreference);
		_generalPreferenceGroup.removePreference(_publicationIdListPreference);
		
		// The category header is dropped once all of its children have been removed, so an empty
		// "general" section is not shown.
		if (_generalPreferenceGroup.getPreferenceCount() == 0) {
			_mainPreferenceScreen.removePreference(_generalPreferenceGroup);
		}
		
		// Both the removed entries and the two category objects are passed in, so the category
		// headers are styled too.
		_chromeCustomization.registerViews(
				ChromeViewType.SETTINGS,
				_privacyPolicyPreference,
				_acknowledgementPreference,
				_versionPreference, 
				_buildPreference, 
				_meteredDownloadPreference, 
				_analyticsEnabledPreference,
				_pushEnabledPreference,
				_configServiceListPreference,				
				_publicationIdListPreference, 
				_generalPreferenceGroup,
				_aboutPreferenceGroup);
		
	}
	
	/**
	 * onStart runs each time the fragment becomes visible. This per-instance flag limits
	 * registration and divider styling to the first start.
	 */
	private boolean _alreadyCustomized = false;

	@Override
	public void onStart() {
		super.onStart();
		if (!_alreadyCustomized) {

			// getView() is non-null here because onCreateView has already run before onStart.
			_chromeCustomization.registerGenericView(ChromeViewType.SETTINGS, getView());
			
			ChromeStyleDescriptor ccsd = _chromeCustomization.getStyleDescriptorFor(ChromeViewType.SETTINGS);
			// primaryColor is checked for null because it is a reference value that gets unboxed
			// into the ColorDrawable constructor.
			if (ccsd != null && ccsd.primaryColor != null) {
				ListView preferenceList = (ListView)getView().findViewById(android.R.id.list);
				preferenceList.setDivider(new ColorDrawable(ccsd.primaryColor));
				preferenceList.setDividerHeight(DIVIDER_HEIGHT);
				preferenceList.setFooterDividersEnabled(true);
			}
			_alreadyCustomized = true;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The storage summary is filled in here because the fragment is attached at this point, so
		// isAdded is true and resources are available.
		refreshUi();
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		
		if (preference == _storageLocationPreference) {
			// The tag lookup keeps repeated taps from opening a second selector.
			// executePendingTransactions commits the show right away, so a quick second tap
			// already finds the fragment.
			if(getFragmentManager().findFragmentByTag("storageSelectorFragmentTag") == null) {
				StorageSelectorFragment fragment = new StorageSelectorFragment();
				fragment.show(getFragmentManager(), "storageSelectorFragmentTag");
				getFragmentManager().executePendingTransactions();
			}
		}
			
		// Returning false leaves the default tree-click handling in place for every preference.
		return false;
	}

	private void refreshUi() {
		if (isAdded()) {
			// The selected volume id is resolved into a location. A null result leaves the summary
			// and enabled state as they are.
			StorageLocation location = _storageUtils.getLocation(_storageUtils.getSelectedLocationVolumeId());
			if (location != null) {
				if (location.isInternal()) {
					_storageLocationPreference.setSummary(R.string.storage_location_description_internal);
				} else if (location.canWrite()) {
					// getReadableFileSize yields a pair of size and unit that fill the two format
					// arguments. It is called twice with the same total.
					_storageLocationPreference.setSummary(String.format(getResources().getString(R.string.storage_location_external),
							_fileUtils.getReadableFileSize(location.getTotalBytes()).first, _fileUtils.getReadableFileSize(location.getTotalBytes()).second));
				} else {
					_storageLocationPreference.setSummary(R.string.storage_location_description_removed);
				}
				
				List<File> viableDirs = _storageUtils.getExternalStorageDirs(null);
				// This strips every null entry from the list, which requires
				// getExternalStorageDirs to return a mutable list.
				viableDirs.removeAll(Collections.singleton(null));
				// Enabled when any external directory remains or the current location is not
				// internal. For example, internal storage with zero remaining directories disables
				// the entry, while a removed external card keeps it enabled so the user can choose
				// again.
				_storageLocationPreference.setEnabled(viableDirs.size() > 0 || !location.isInternal() ? true : false);
			}
		}
	}

}
