/*
 * Binds a Card to a thumbnail and a title, and listens to the content element's changed signal
 * while attached so a change redraws the card. showContent shows nothing, a pinned thumbnail file
 * or the delivery URL, loading it with Glide, and then un-fades the card. After CardView has sized
 * the card, measuring and layout place the title in the template's metadata rectangle.
 */
package br.com.normerio.revvipnoandroid3.browseview.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.MainApplication;
import br.com.normerio.revvipnoandroid3.R;
import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.model.Card;
import br.com.normerio.revvipnoandroid3.model.Collection;
import br.com.normerio.revvipnoandroid3.model.ContentElement;
import br.com.normerio.revvipnoandroid3.model.Entity;
import br.com.normerio.revvipnoandroid3.model.FilteredCollection;
import br.com.normerio.revvipnoandroid3.operation.pinning.PinCollectionBrowsePageOperation;
import br.com.normerio.revvipnoandroid3.signal.PropertyChange;
import br.com.normerio.revvipnoandroid3.signal.Signal;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

/**
 * The card of an article or a collection: its thumbnail fills the card and its title sits in the
 * template's metadata area.
 */
public class ImageCardView extends CardView
{
    /**
     * Turns the content's thumbnail href into the URL that is loaded.
     */
    @Inject SettingsService _settingsService;

    private ImageView _imageView;
    private TextView _titleView;

    /**
     * A shell's title and thumbnail come once it is refreshed.
     */
    private final Signal.Handler<List<PropertyChange<Entity<?>>>> _contentChangedHandler = new Signal.Handler<List<PropertyChange<Entity<?>>>>()
    {
        @Override
        public void onDispatch(List<PropertyChange<Entity<?>>> changes)
        {
            // Posting runs showContent on the view's thread, whatever thread dispatches the
            // signal.
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    showContent();
                }
            });
        }
    };

    public ImageCardView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Injection runs right after construction, so the settings service is set before attaching
        // can reach showContent.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        _imageView = (ImageView) findViewById(R.id.card_image);
        _titleView = (TextView) findViewById(R.id.card_title);
    }

    @Override
    public void setCard(Card card)
    {
        // The old content stops being heard before the card changes, so it can't redraw this card
        // later.
        if (_card != null)
        {
            _card.getContentElement().getChangedSignal().remove(_contentChangedHandler);
        }
        super.setCard(card);
        // A detached card adds its listener in onAttachedToWindow instead, so the signal never
        // holds the handler twice.
        if (isAttachedToWindow())
        {
            if (card != null)
            {
                card.getContentElement().getChangedSignal().add(_contentChangedHandler);
            }
            // A null card clears the title and image.
            showContent();
        }
    }

    /**
     * A card bound before it is attached shows its content from here, as it is then, since no
     * change of it was heard before.
     */
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        if (_card != null)
        {
            _card.getContentElement().getChangedSignal().add(_contentChangedHandler);
        }
        showContent();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // A recycled card that leaves the window stops listening, and attaching again adds it
        // back.
        if (_card != null)
        {
            _card.getContentElement().getChangedSignal().remove(_contentChangedHandler);
        }
    }

    private void showContent()
    {
        ContentElement<?> content = _card == null ? null : _card.getContentElement();
        _titleView.setText(content == null ? null : content.getTitle());
        // The URL is null whenever there is no content, and that case clears the image below.
        String url = content == null ? null : _settingsService.createDeliveryUrl(content.getThumbnailHref());
        // A pinned browse page keeps its thumbnails, which show offline too.
        Collection collection = content == null ? null : _card.getCollectionElement().getCollection();
        // Only a FilteredCollection has pinned thumbnail files; any other collection goes to the
        // URL.
        File thumbnail = collection instanceof FilteredCollection ? PinCollectionBrowsePageOperation.getThumbnailFile((FilteredCollection) collection, content) : null;
        if (url == null)
        {
            // Clearing cancels a pending load, so an old image can't land on a reused card.
            Glide.clear(_imageView);
            _imageView.setImageDrawable(null);
        }
        else if (thumbnail != null && thumbnail.isFile())
        {
            // A thumbnail file that exists is used ahead of the URL.
            Glide.with(getContext()).load(thumbnail).centerCrop().into(_imageView);
        }
        else
        {
            Glide.with(getContext()).load(url).centerCrop().into(_imageView);
        }
        // The card is un-faded once the load has been asked for, in each branch.
        setDownloadComplete(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // super sizes the card to the template, and the title is then measured exactly to the
        // metadata rectangle; for example, Rect(10, 200, 310, 260) gives 300 by 60.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (_distilledTemplate.initialized)
        {
            Rect metadata = _distilledTemplate.metadataGroup;
            _titleView.measure(MeasureSpec.makeMeasureSpec(metadata.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(metadata.height(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        if (_distilledTemplate.initialized)
        {
            Rect metadata = _distilledTemplate.metadataGroup;
            // Laying out after super overrides the place the FrameLayout gave the title.
            _titleView.layout(metadata.left, metadata.top, metadata.right, metadata.bottom);
        }
    }
}
