/*
 * Fills the injected fields of an existing PdfAssetView from the Dagger object graph. attach looks
 * up a PreferencesService binding and the members binding of AssetView. getDependencies reports
 * both for graph checks. injectMembers sets the preferences field first, then hands the same
 * object to the AssetView binding so the superclass fields are filled as well.
 */
package br.com.normerio.revvipnoandroid3.content;

import br.com.normerio.revvipnoandroid3.utils.PreferencesService;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PdfAssetView$$InjectAdapter extends Binding<PdfAssetView> implements MembersInjector<PdfAssetView> {
  private Binding<PreferencesService> _preferencesService;
  private Binding<AssetView> supertype;

  public PdfAssetView$$InjectAdapter() {
    // A null provide key means this binding can only inject members of a view that already exists,
    // never create one; false marks it as not a singleton.
    super(null, "members/br.com.normerio.revvipnoandroid3.content.PdfAssetView", false, PdfAssetView.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    _preferencesService = (Binding<PreferencesService>) linker.requestBinding("br.com.normerio.revvipnoandroid3.utils.PreferencesService", PdfAssetView.class, getClass().getClassLoader());
    supertype = (Binding<AssetView>) linker.requestBinding("members/br.com.normerio.revvipnoandroid3.content.AssetView", PdfAssetView.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(_preferencesService);
    injectMembersBindings.add(supertype);
  }

  @Override
  public void injectMembers(PdfAssetView object) {
    // The field is assigned directly, so it must stay visible to this package in PdfAssetView.
    object._preferencesService = _preferencesService.get();
    supertype.injectMembers(object);
  }

}
