/*
 * A holder of a statically injected device utility that can't be instantiated.
 */
package br.com.normerio.revvipnoandroid3.utils;

import javax.inject.Inject;

public final class PdfUtils
{
    @Inject static DeviceUtils _deviceUtils;

    private PdfUtils()
    {
    }
}
