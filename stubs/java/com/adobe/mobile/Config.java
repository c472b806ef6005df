/*
 * Stand-in for the analytics SDK's Config class (com.adobe.mobile.Config), which can't be had here.
 * It keeps the app's data callback, and tells it of an install referrer's values (given to
 * Analytics.processReferrer) once both are there.
 */
package com.adobe.mobile;

import java.util.Map;

public final class Config
{
    public enum MobileDataEvent
    {
        MOBILE_EVENT_ACQUISITION_INSTALL
    }

    public interface AdobeDataCallback
    {
        void call(MobileDataEvent event, Map<String, Object> contextData);
    }

    private static AdobeDataCallback _callback;
    private static Map<String, Object> _acquisitionData;

    private Config()
    {
    }

    public static synchronized void registerAdobeDataCallback(AdobeDataCallback callback)
    {
        _callback = callback;
        tellAcquisition();
    }

    static synchronized void setAcquisitionData(Map<String, Object> acquisitionData)
    {
        _acquisitionData = acquisitionData;
        tellAcquisition();
    }

    private static void tellAcquisition()
    {
        if (_callback != null && _acquisitionData != null)
        {
            _callback.call(MobileDataEvent.MOBILE_EVENT_ACQUISITION_INSTALL, _acquisitionData);
            _acquisitionData = null;
        }
    }
}
