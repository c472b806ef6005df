package br.com.normerio.revvipnoandroid3.chrome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import br.com.normerio.revvipnoandroid3.configuration.SettingsService;
import br.com.normerio.revvipnoandroid3.utils.FontUtils;

import com.google.common.base.Strings;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The publisher's chrome: the colours and fonts of the app's bars, menus and texts, as the chrome
 * settings give them. For each {@link ChromeViewType} these are the settings named after it with
 * BackgroundColor, PrimaryColor (#RRGGBB or #AARRGGBB), BackgroundOpacity (0 to 1) and Font (a font
 * family).
 */
@Singleton
public class ChromeCustomization
{
    private final Context _context;
    private final SettingsService _settingsService;
    private final FontUtils _fontUtils;

    @Inject
    public ChromeCustomization(Context context, SettingsService settingsService, FontUtils fontUtils)
    {
        _context = context;
        _settingsService = settingsService;
        _fontUtils = fontUtils;
    }

    /**
     * The style of a kind of view, or null when the chrome settings give it none.
     */
    public ChromeStyleDescriptor getStyleDescriptorFor(ChromeViewType viewType)
    {
        String name = viewType.getSettingsName();
        ChromeStyleDescriptor style = new ChromeStyleDescriptor();
        style.backgroundColor = getColor(name + "BackgroundColor");
        style.primaryColor = getColor(name + "PrimaryColor");
        String opacity = getSetting(name + "BackgroundOpacity");
        style.backgroundOpacity = opacity == null ? null : Float.valueOf(opacity);
        style.font = getSetting(name + "Font");
        boolean isSet = style.backgroundColor != null || style.primaryColor != null
                || style.backgroundOpacity != null || style.font != null;
        return isSet ? style : null;
    }

    /**
     * A drawable in the chrome's primary colour (or its background colour), or null when the style
     * has no such colour.
     */
    public Drawable getCustomDrawable(ChromeViewType viewType, int drawableId, boolean useBackgroundColor)
    {
        ChromeStyleDescriptor style = getStyleDescriptorFor(viewType);
        Integer color = style == null ? null : useBackgroundColor ? style.backgroundColor : style.primaryColor;
        if (color == null)
        {
            return null;
        }
        // A copy, so that the drawable keeps its own colours elsewhere.
        Drawable drawable = ContextCompat.getDrawable(_context, drawableId).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * Styles each view or settings row; a null one is passed over. A {@link ChromeStyleable} styles
     * itself; any other view takes the background colour and opacity (unless it lies within another
     * of the views), and a text also the colour and font.
     */
    public void registerViews(ChromeViewType viewType, Object... views)
    {
        ChromeStyleDescriptor style = getStyleDescriptorFor(viewType);
        if (style == null)
        {
            return;
        }
        List<Object> all = Arrays.asList(views);
        for (Object view : views)
        {
            if (view instanceof ChromeStyleable)
            {
                ((ChromeStyleable) view).setCustomStyle(style, _fontUtils);
            }
            else if (view instanceof View)
            {
                // A view within another of the views shows that one's background through its own.
                if (!all.contains(((View) view).getParent()))
                {
                    setBackground((View) view, style);
                }
                if (view instanceof TextView)
                {
                    style.applyTo((TextView) view, _fontUtils);
                }
            }
        }
    }

    /**
     * Gives a view the chrome's background colour and opacity.
     */
    public void registerGenericView(ChromeViewType viewType, View view)
    {
        ChromeStyleDescriptor style = getStyleDescriptorFor(viewType);
        if (style != null && view != null)
        {
            setBackground(view, style);
        }
    }

    private static void setBackground(View view, ChromeStyleDescriptor style)
    {
        if (style.backgroundColor != null)
        {
            view.setBackgroundColor(style.backgroundColor);
        }
        if (style.backgroundOpacity != null && view.getBackground() != null)
        {
            view.getBackground().mutate().setAlpha(Math.round(style.backgroundOpacity * 255));
        }
    }

    private Integer getColor(String key)
    {
        String value = getSetting(key);
        return value == null ? null : Color.parseColor(value);
    }

    private String getSetting(String key)
    {
        return Strings.emptyToNull(_settingsService.getString(key));
    }
}
