package br.com.normerio.revvipnoandroid3.browseview.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import br.com.normerio.revvipnoandroid3.collectionview.CollectionContext;
import br.com.normerio.revvipnoandroid3.model.Card;
import br.com.normerio.revvipnoandroid3.model.DistilledCardTemplate;
import br.com.normerio.revvipnoandroid3.signal.Signal;

/**
 * A card of a browse page: one collection element, sized, spaced and coloured by its distilled card
 * template. Until the template is distilled the card takes the size its parent offers and lays out
 * again once distillation completes. A card shows faded while its content is still downloading.
 */
public class CardView extends FrameLayout
{
    protected Card _card;
    /** Never null: a template that is not distilled yet until the browse page sets one. */
    protected DistilledCardTemplate _distilledTemplate = new DistilledCardTemplate();
    protected CollectionContext _collectionContext;

    private final Signal.Handler<Void> _distilledHandler = new Signal.Handler<Void>()
    {
        @Override
        public void onDispatch(Void arg)
        {
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    setDistilledTemplate(_distilledTemplate);
                }
            });
        }
    };

    public CardView(Context context)
    {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setCollectionContext(CollectionContext collectionContext)
    {
        _collectionContext = collectionContext;
    }

    /**
     * Shows the card of the element; the card stays faded until its content is downloaded.
     */
    public void setCard(Card card)
    {
        _card = card;
        setDownloadComplete(false);
    }

    /**
     * Takes the template's margins and background once it is distilled.
     */
    public void setDistilledTemplate(DistilledCardTemplate distilledTemplate)
    {
        _distilledTemplate = distilledTemplate;
        if (_distilledTemplate.initialized && getLayoutParams() instanceof RecyclerView.LayoutParams)
        {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) getLayoutParams();
            lp.setMargins(_distilledTemplate.marginLeft, _distilledTemplate.marginTop, _distilledTemplate.marginRight, _distilledTemplate.marginBottom);
            setLayoutParams(lp);
            setBackgroundColor(_distilledTemplate.backgroundColor);
        }
        requestLayout();
    }

    /**
     * May be called from any thread.
     */
    public void setDownloadComplete(final boolean downloadComplete)
    {
        post(new Runnable()
        {
            @Override
            public void run()
            {
                setAlpha(downloadComplete ? 1f : 0.5f);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (_distilledTemplate.initialized)
        {
            super.onMeasure(MeasureSpec.makeMeasureSpec(_distilledTemplate.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(_distilledTemplate.height, MeasureSpec.EXACTLY));
        }
        else
        {
            _distilledTemplate.distillationComplete.addOnce(_distilledHandler);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
