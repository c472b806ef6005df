package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization;
import br.com.normerio.revvipnoandroid3.logging.LoggingService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding Binding} to perform <i>members
 * injection</i> only.
 */
public final class ManifestXmlDownloadOperation$$InjectAdapter extends Binding<ManifestXmlDownloadOperation> implements MembersInjector<ManifestXmlDownloadOperation> {
  /**
   * The field order here does not matter. Each field is assigned from its own binding.
   */
  private Binding<LoggingService> _loggingService;
  private Binding<ChromeCustomization> _chromeCustomization;
  private Binding<AbstractDynamicContentDownloadOperation> supertype;

  public ManifestXmlDownloadOperation$$InjectAdapter() {
    super(null, "members/br.com.normerio.revvipnoandroid3.operation.download.ManifestXmlDownloadOperation", false, ManifestXmlDownloadOperation.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _loggingService = (Binding<LoggingService>)linker.requestBinding("br.com.normerio.revvipnoandroid3.logging.LoggingService", ManifestXmlDownloadOperation.class, getClass().getClassLoader());
    _chromeCustomization = (Binding<ChromeCustomization>)linker.requestBinding("br.com.normerio.revvipnoandroid3.chrome.ChromeCustomization", ManifestXmlDownloadOperation.class, getClass().getClassLoader());
    // The supertype binding injects the AbstractDynamicContentDownloadOperation members, and may
    // be linked even if that class has no injected fields.
    supertype = (Binding<AbstractDynamicContentDownloadOperation>)linker.requestBinding("members/br.com.normerio.revvipnoandroid3.operation.download.AbstractDynamicContentDownloadOperation", ManifestXmlDownloadOperation.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both dependencies are members-only, because the operation is built through its own
    // constructor.
    injectMembersBindings.add(_loggingService);
    injectMembersBindings.add(_chromeCustomization);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * optionally including fields on injectable types on supertype(s).
   */
  @Override
  public void injectMembers(ManifestXmlDownloadOperation object) {
    object._loggingService = _loggingService.get();
    object._chromeCustomization = _chromeCustomization.get();
    // Supertype members are injected after this class's fields, so injected base-class fields are
    // still unset before this line.
    supertype.injectMembers(object);
  }
}
