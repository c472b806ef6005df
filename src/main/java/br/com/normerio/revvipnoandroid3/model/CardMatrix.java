package br.com.normerio.revvipnoandroid3.model;

import br.com.normerio.revvipnoandroid3.signal.SignalFactory;

import javax.inject.Inject;

/**
 * The cards of a browse page in rows and columns: each cell holds the index of the element whose
 * card covers it, or -1. A change is told on its changed signal.
 */
public class CardMatrix
{
    @Inject static SignalFactory _signalFactory;

    private final int[][] _cells;
    private final SignalFactory.SignalImpl<CardMatrix> _changedSignal = _signalFactory.createSignal();

    public CardMatrix(int rows, int columns)
    {
        _cells = new int[rows][columns];
        for (int[] row : _cells)
        {
            java.util.Arrays.fill(row, -1);
        }
    }

    public int getElementIndex(int row, int column)
    {
        return _cells[row][column];
    }

    public void setElementIndex(int row, int column, int elementIndex)
    {
        _cells[row][column] = elementIndex;
        _changedSignal.dispatch(this);
    }

    public SignalFactory.SignalImpl<CardMatrix> getChangedSignal()
    {
        return _changedSignal;
    }
}
