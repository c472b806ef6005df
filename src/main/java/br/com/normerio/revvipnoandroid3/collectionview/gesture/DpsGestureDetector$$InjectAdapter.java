/*
 * Dagger provider binding that constructs DpsGestureDetector through its injected constructor:
 * attach resolves the Context and DpsGestureListener bindings, and get passes their values in.
 */
package br.com.normerio.revvipnoandroid3.collectionview.gesture;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class used by Dagger to inject the dependencies of DpsGestureDetector
 */
public final class DpsGestureDetector$$InjectAdapter extends Binding<DpsGestureDetector> implements Provider<DpsGestureDetector> {
  private Binding<Context> context;
  private Binding<DpsGestureListener> listener;

  public DpsGestureDetector$$InjectAdapter() {
    // true marks the binding as singleton, matching the class's @Singleton, so the graph keeps one
    // detector.
    super("br.com.normerio.revvipnoandroid3.collectionview.gesture.DpsGestureDetector", "members/br.com.normerio.revvipnoandroid3.collectionview.gesture.DpsGestureDetector", true, DpsGestureDetector.class);
  }

  @Override public void attach(Linker linker) {
    context = (Binding<Context>) linker.requestBinding("android.content.Context", DpsGestureDetector.class, getClass().getClassLoader());
    listener = (Binding<DpsGestureListener>) linker.requestBinding("br.com.normerio.revvipnoandroid3.collectionview.gesture.DpsGestureListener", DpsGestureDetector.class, getClass().getClassLoader());
  }

  /**
   * Both are listed as get bindings because they are constructor arguments; nothing is injected
   * into fields afterwards.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
    getBindings.add(listener);
  }

  @Override public DpsGestureDetector get() {
    // Each call builds a new instance; reuse comes from the singleton flag set in the constructor.
    DpsGestureDetector result = new DpsGestureDetector(context.get(), listener.get());
    return result;
  }
}
