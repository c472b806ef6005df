/*
 * Holds one current selection and announces each change through a signal from the given factory.
 */
package br.com.normerio.revvipnoandroid3.collectionview.drawer;

import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

public class Selector <T> {
    private final SignalFactory.SignalImpl<T> _changeSignal;

    private T _selection = null;

    public Selector(SignalFactory signalFactory) {
        _changeSignal = signalFactory.createSignal();
    }

    public boolean isSelected(T item) {
        return item != null ? item.equals(_selection) : false;
    }

    public void setSelection(T selection) {
        // Compares references, so an equal but distinct object still replaces the selection and
        // fires the signal, while isSelected matches by equals.
        if (selection != _selection) {
            _selection = selection;
            _changeSignal.dispatch(_selection);
        }

    }

    public T getSelection() {
        return _selection;
    }
}
