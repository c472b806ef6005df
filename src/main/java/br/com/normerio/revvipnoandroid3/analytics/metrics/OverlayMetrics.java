package br.com.normerio.revvipnoandroid3.analytics.metrics;

import br.com.normerio.revvipnoandroid3.articlemodel.Overlay;

/**
 * The overlay an event is about: overlayId and overlayType (VideoOverlay, WebviewOverlay...). How
 * it was started is an engagement of its own.
 */
public class OverlayMetrics extends BaseMetrics
{
    public static final BaseMetrics ENGAGEMENT_AUTO_PLAY = engagement("Auto Play");
    public static final BaseMetrics ENGAGEMENT_USER_INITIATED = engagement("User Initiated");

    public OverlayMetrics(Overlay overlay)
    {
        setData("overlayId", overlay.id);
        setData("overlayType", overlay.getClass().getSimpleName());
    }

    private static BaseMetrics engagement(String engagement)
    {
        BaseMetrics metrics = new BaseMetrics();
        metrics.setData("engagement", engagement);
        return metrics;
    }
}
