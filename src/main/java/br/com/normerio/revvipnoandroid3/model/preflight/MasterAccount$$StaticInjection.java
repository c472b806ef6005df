/*
 * Fills MasterAccount's class-wide PersistenceManager field. attach looks up the binding, and
 * inject, which must follow it, writes the value that MasterAccount.getDao later reads.
 */
package br.com.normerio.revvipnoandroid3.model.preflight;

import br.com.normerio.revvipnoandroid3.persistence.PersistenceManager;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.StaticInjection;

public final class MasterAccount$$StaticInjection extends StaticInjection {
  private Binding<PersistenceManager> _persistenceManager;

  @Override
  public void attach(Linker linker) {
    _persistenceManager = (Binding<PersistenceManager>) linker.requestBinding("br.com.normerio.revvipnoandroid3.persistence.PersistenceManager", MasterAccount.class, getClass().getClassLoader());
  }

  @Override
  public void inject() {
    MasterAccount._persistenceManager = _persistenceManager.get();
  }
}
