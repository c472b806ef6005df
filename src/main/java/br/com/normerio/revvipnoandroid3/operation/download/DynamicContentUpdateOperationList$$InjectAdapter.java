/*
 * Members injector for DynamicContentUpdateOperationList. attach asks the linker for the
 * ArticleViewUtils binding and for the superclass members binding. getDependencies reports both,
 * and injectMembers fills the field, then hands the instance to the superclass injector. attach
 * must run before injectMembers, since both bindings stay null until then.
 */
package br.com.normerio.revvipnoandroid3.operation.download;

import br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewUtils;
import br.com.normerio.revvipnoandroid3.operation.OperationList;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@link Binding} implementation for {@link DynamicContentUpdateOperationList}
 * that injects dependencies.
 * <p>
 * This class is generated at compile time.
 */
public final class DynamicContentUpdateOperationList$$InjectAdapter
        extends Binding<DynamicContentUpdateOperationList>
        implements MembersInjector<DynamicContentUpdateOperationList> {

    private Binding<ArticleViewUtils> _articleViewUtils;

    /**
     * Injects the fields declared by OperationList; it is a members key, so it fills an existing
     * object rather than creating one.
     */
    private Binding<OperationList> superBinding;

    public DynamicContentUpdateOperationList$$InjectAdapter() {
        // The null first argument means there is no provider key, so this binding only injects
        // members of instances built elsewhere.
        super(null,
              "members/br.com.normerio.revvipnoandroid3.operation.download.DynamicContentUpdateOperationList",
              false,
              DynamicContentUpdateOperationList.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        _articleViewUtils = (Binding<ArticleViewUtils>) linker
                .requestBinding("br.com.normerio.revvipnoandroid3.collectionview.controller.ArticleViewUtils",
                                DynamicContentUpdateOperationList.class,
                                getClass().getClassLoader());

        superBinding = (Binding<OperationList>) linker
                .requestBinding("members/br.com.normerio.revvipnoandroid3.operation.OperationList",
                                DynamicContentUpdateOperationList.class,
                                getClass().getClassLoader(), false, true);

    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(_articleViewUtils);
        injectMembersBindings.add(superBinding);
    }

    @Override
    public void injectMembers(DynamicContentUpdateOperationList instance) {
        instance._articleViewUtils = _articleViewUtils.get();

        // Runs after the subclass field is set, so the OperationList fields are injected into the
        // same instance.
        superBinding.injectMembers(instance);
    }
}
