/*
 * NativeAd2 subtype that holds app install ad assets, including rating, price and store, as public
 * mutable fields.
 */
package com.apps.power.clean.security.master;

import java.util.List;

public class NativeAppInstallAdMapper extends NativeAd2 {

    public double starRating;
    public ResourceHolder.NativeImage logo;
    public String headline;
    public List<ResourceHolder.NativeImage> images;
    public String body;
    public String callToAction;
    public String price;
    public String store;
}
