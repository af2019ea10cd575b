/*
 * NativeAd2 subtype that holds content ad text, images, logo and advertiser as public fields.
 */
package com.apps.power.clean.security.master;

import java.util.List;

public class NativeContentAdMapper extends NativeAd2 {

    public String headline;
    public String callToAction;
    public String body;
    public List<ResourceHolder.NativeImage> images;
    public ResourceHolder.NativeImage logo;
    public String advertiser;

}
