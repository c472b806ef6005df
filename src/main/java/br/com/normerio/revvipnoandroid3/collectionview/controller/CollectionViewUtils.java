/*
 * Singleton holding an injected static DeviceUtils, with no methods of its own.
 */
package br.com.normerio.revvipnoandroid3.collectionview.controller;

import br.com.normerio.revvipnoandroid3.utils.DeviceUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class CollectionViewUtils
{
    @Inject static DeviceUtils _deviceUtils;

    @Inject
    public CollectionViewUtils()
    {
    }
}
