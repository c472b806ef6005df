/*
 * Provider binding that lets the object graph create the mime type mapper. The true flag requests
 * singleton scope, and get only calls the no-argument constructor because the class has no
 * injected fields to fill.
 */
package br.com.normerio.revvipnoandroid3.operation;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class VersionedEntityMimeTypes$$InjectAdapter extends Binding<VersionedEntityMimeTypes> implements Provider<VersionedEntityMimeTypes> {

  public VersionedEntityMimeTypes$$InjectAdapter() {
    super("br.com.normerio.revvipnoandroid3.operation.VersionedEntityMimeTypes", "members/br.com.normerio.revvipnoandroid3.operation.VersionedEntityMimeTypes", true, VersionedEntityMimeTypes.class);
  }

  @Override
  public VersionedEntityMimeTypes get() {
    VersionedEntityMimeTypes result = new VersionedEntityMimeTypes();
    return result;
  }

}
