/*
 * Creates and fills a RendererFactory for the Dagger graph. attach resolves the BackgroundExecutor
 * for the constructor and the four injected fields. getDependencies lists the executor as a
 * construction dependency and the fields as member dependencies. get builds the factory with the
 * executor, then injects the fields into it.
 */
package br.com.normerio.revvipnoandroid3.content;

import br.com.normerio.revvipnoandroid3.image.BitmapFactory;
import br.com.normerio.revvipnoandroid3.pdf.PdfManager;
import br.com.normerio.revvipnoandroid3.utils.FileUtils;
import br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RendererFactory$$InjectAdapter extends Binding<RendererFactory> implements Provider<RendererFactory>, MembersInjector<RendererFactory> {
  private Binding<BackgroundExecutor> parameter_executor;
  private Binding<PdfManager> field__pdfManager;
  private Binding<BitmapFactory> field__bitmapFactory;
  private Binding<ThreadUtils> field__threadUtils;
  private Binding<FileUtils> field__fileUtils;

  public RendererFactory$$InjectAdapter() {
    // Both a provide key and a members key are registered, so the graph can create a
    // RendererFactory or inject an existing one; true marks it as a singleton, matching the
    // class's @Singleton.
    super("br.com.normerio.revvipnoandroid3.content.RendererFactory", "members/br.com.normerio.revvipnoandroid3.content.RendererFactory", true, RendererFactory.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    parameter_executor = (Binding<BackgroundExecutor>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.BackgroundExecutor", RendererFactory.class, getClass().getClassLoader());
    field__pdfManager = (Binding<PdfManager>) linker.requestBinding("br.com.normerio.revvipnoandroid3.pdf.PdfManager", RendererFactory.class, getClass().getClassLoader());
    field__bitmapFactory = (Binding<BitmapFactory>) linker.requestBinding("br.com.normerio.revvipnoandroid3.image.BitmapFactory", RendererFactory.class, getClass().getClassLoader());
    field__threadUtils = (Binding<ThreadUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.concurrent.ThreadUtils", RendererFactory.class, getClass().getClassLoader());
    field__fileUtils = (Binding<FileUtils>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.FileUtils", RendererFactory.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The executor goes into getBindings because it is needed to construct the object; the others
    // go into injectMembersBindings because they are set afterwards.
    getBindings.add(parameter_executor);
    injectMembersBindings.add(field__pdfManager);
    injectMembersBindings.add(field__bitmapFactory);
    injectMembersBindings.add(field__threadUtils);
    injectMembersBindings.add(field__fileUtils);
  }

  @Override
  public RendererFactory get() {
    // Fields are injected only after the constructor returns, so the RendererFactory constructor
    // can use the executor but none of the injected fields.
    RendererFactory result = new RendererFactory(parameter_executor.get());
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RendererFactory object) {
    // Direct field assignment needs these fields to stay visible to this package in
    // RendererFactory.
    object._pdfManager = field__pdfManager.get();
    object._bitmapFactory = field__bitmapFactory.get();
    object._threadUtils = field__threadUtils.get();
    object._fileUtils = field__fileUtils.get();
  }

}
