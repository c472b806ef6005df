/*
 * Injects the dependencies of an HtmlCardView into an existing instance through Dagger's runtime
 * linker. attach() resolves one binding per injected field of HtmlCardView, plus a members binding
 * for its superclass CardView. getDependencies() reports those bindings to the graph.
 * injectMembers() copies a value from each binding into the view's package-private fields. It then
 * hands the same object to the CardView binding, so the superclass fields are filled last.
 * attach() must run before injectMembers(), because every binding field stays null until then.
 */
package br.com.normerio.revvipnoandroid3.browseview.view;

import br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewUtils;
import br.com.normerio.revvipnoandroid3.operation.OperationFactory;
import br.com.normerio.revvipnoandroid3.operation.OperationManager;
import br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager;
import br.com.normerio.revvipnoandroid3.utils.NetworkUtils;
import br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils;
import br.com.normerio.revvipnoandroid3.utils.ViewUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.internal.Binding<br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView>}
 * implementation which satisfies Dagger's injection requirements.
 */
@SuppressWarnings("ALL")
public final class HtmlCardView$$InjectAdapter extends Binding<HtmlCardView> implements MembersInjector<HtmlCardView> {
  private Binding<OperationManager> _operationManager;
  private Binding<OperationFactory> _operationFactory;
  private Binding<ArticleViewUtils> _articleViewUtils;
  private Binding<ThreadUtils> _threadUtils;
  private Binding<PurgeManager> _purgeManager;
  private Binding<SharedResourceUtils> _sharedResourceUtils;
  private Binding<NetworkUtils> _networkUtils;
  private Binding<ViewUtils> _viewUtils;
  /**
   * The members binding of the superclass CardView, so the fields CardView declares are injected
   * along with HtmlCardView's own.
   */
  private Binding<CardView> supertype;

  public HtmlCardView$$InjectAdapter() {
    // Registers only a members key, with a null provide key and no singleton flag, so Dagger can
    // fill the fields of a view built elsewhere but never constructs one itself.
    super(null, "members/br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView", false, br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _operationManager = (Binding<OperationManager>) linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.OperationManager", br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView.class, getClass().getClassLoader());
    _operationFactory = (Binding<OperationFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.OperationFactory", br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView.class, getClass().getClassLoader());
    _articleViewUtils = (Binding<ArticleViewUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewUtils", br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView.class, getClass().getClassLoader());
    _threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils", br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView.class, getClass().getClassLoader());
    _purgeManager = (Binding<PurgeManager>) linker.requestBinding("br.com.normerio.revvipnoandroid3.operation.purge.PurgeManager", br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView.class, getClass().getClassLoader());
    _sharedResourceUtils = (Binding<SharedResourceUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.SharedResourceUtils", br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView.class, getClass().getClassLoader());
    _networkUtils = (Binding<NetworkUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.NetworkUtils", br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView.class, getClass().getClassLoader());
    _viewUtils = (Binding<ViewUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.ViewUtils", br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView.class, getClass().getClassLoader());
    // The "members/" key asks for CardView's field injector rather than a provider of CardView
    // instances.
    supertype = (Binding<CardView>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.browseview.view.CardView", br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally gather the complete set of dependencies from a
   * completely-linked binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into the members set and none into getBindings, because this adapter
    // injects fields and never provides an instance.
    injectMembersBindings.add(_operationManager);
    injectMembersBindings.add(_operationFactory);
    injectMembersBindings.add(_articleViewUtils);
    injectMembersBindings.add(_threadUtils);
    injectMembersBindings.add(_purgeManager);
    injectMembersBindings.add(_sharedResourceUtils);
    injectMembersBindings.add(_networkUtils);
    injectMembersBindings.add(_viewUtils);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(br.com.normerio.revvipnoandroid3.browseview.view.HtmlCardView object) {
    object._operationManager = _operationManager.get();
    object._operationFactory = _operationFactory.get();
    object._articleViewUtils = _articleViewUtils.get();
    object._threadUtils = _threadUtils.get();
    object._purgeManager = _purgeManager.get();
    object._sharedResourceUtils = _sharedResourceUtils.get();
    object._networkUtils = _networkUtils.get();
    object._viewUtils = _viewUtils.get();
    // The superclass injection runs after HtmlCardView's own fields are assigned.
    supertype.injectMembers(object);
  }

}
