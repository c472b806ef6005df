package br.com.normerio.revvipnoandroid3.collectionview;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.collectionview.controller.CollectionViewController;
import br.com.normerio.revvipnoandroid3.collectionview.controller.CollectionViewUtils;
import br.com.normerio.revvipnoandroid3.collectionview.controller.LoadAt;
import br.com.normerio.revvipnoandroid3.collectionview.controller.ViewControllerFactory;
import br.com.normerio.revvipnoandroid3.collectionview.pinning.PinManager;
import br.com.normerio.revvipnoandroid3.collectionview.view.CollectionView;
import br.com.normerio.revvipnoandroid3.signal.SignalFactory;
import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;
import br.com.normerio.revvipnoandroid3.utils.factories.ViewFactory;
import br.com.normerio.revvipnoandroid3.model.joins.CollectionElement;

import javax.inject.Inject;

/**
 * Shows one collection element's collection on the main screen: a CollectionView whose pages its
 * CollectionViewController drives. The element is set before the fragment is added.
 */
public class CollectionFragment extends Fragment
{
    @Inject ViewControllerFactory _controllerFactory;
    @Inject CollectionViewUtils _collectionViewUtils;
    @Inject SignalFactory _signalFactory;
    @Inject ChromeCustomization _chromeCustomization;
    @Inject DeviceUtils _deviceUtils;
    @Inject BackgroundExecutor _executor;
    @Inject ThreadUtils _threadUtils;
    @Inject ViewFactory _viewFactory;
    @Inject PinManager _pinManager;

    private CollectionElement _collectionElement;
    private LoadAt _loadAt;
    private CollectionViewController _collectionViewController;

    public void setCollectionElement(CollectionElement collectionElement, LoadAt loadAt)
    {
        _collectionElement = collectionElement;
        _loadAt = loadAt;
    }

    public CollectionElement getCollectionElement()
    {
        return _collectionElement;
    }

    /**
     * Null until the fragment's view is made.
     */
    public CollectionViewController getCollectionViewController()
    {
        return _collectionViewController;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        CollectionActivity activity = (CollectionActivity) getActivity();
        CollectionView collectionView = _viewFactory.createCollectionFragmentLayout(activity);
        _collectionViewController = _controllerFactory.createCollectionViewController(activity, activity.getHudViewController(),
                this, collectionView, _loadAt);
        activity.onCollectionShown(this);
        return collectionView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (!isHidden())
        {
            _collectionViewController.onResume();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        if (!hidden)
        {
            _collectionViewController.onResume();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        _collectionViewController.onDestroy();
    }
}
