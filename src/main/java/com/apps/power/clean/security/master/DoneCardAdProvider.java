/*
 * Supplies the single ad card on the done-page card list. The constructor takes at most one cached
 * native ad for DoneCardList; bindViewHolder fills the holder's binder with it, and each ad click
 * makes loadAd swap in a replacement from NativeAdCache or, failing that, from a fresh Done
 * loader. currentCard is the one ad this provider holds and releases before replacing; recycle
 * ends that and sets destroyed, so a load finishing afterwards releases its ad instead of showing
 * it.
 */
package com.apps.power.clean.security.master;

import android.content.Context;

import com.bridazo.test.view.FlashButton;

import java.util.List;

public final class DoneCardAdProvider implements CardItem {
    boolean destroyed;
    /**
     * Non-null while a Done load is in flight; it gates loadAd so clicks never start a second
     * load.
     */
    AdLoader pendingLoader;
    private FlashButton actionButton;
    /**
     * Makes the card-viewed event fire once per provider, however many times the holder is
     * rebound.
     */
    private boolean cardTracked;
    NativeAdWrapper currentCard;

    /**
     * The chance for DoneCardList is recorded even when the cache is empty; a licensed user gets
     * no ad and isValid stays false.
     */
    public DoneCardAdProvider() {
        LicenseChecker.init();
        if (!LicenseChecker.isLicensed()) {
            List<NativeAdWrapper> ads = AdManager.fetchOne2("DoneCardList");
            if (!ads.isEmpty()) {
                currentCard = ads.get(0);
            }
            AdManager.recordChance("DoneCardList");
        }
    }

    /**
     * The replacement is bound straight into the given binder, and the same click listener is
     * attached to it, so every later click repeats the swap.
     */
    private void loadAd(final NativeAdBinder binder) {
        if (pendingLoader == null) {
            NativeAdWrapper pollNativeAd = NativeAdCache.getInstance().pollNativeAd();
            if (pollNativeAd != null) {
                if (currentCard != null) {
                    currentCard.ad.release();
                }
                currentCard = pollNativeAd;
                binder.fillNativeAd(currentCard);
                currentCard.setClickListener(new NativeAdWrapper.ClickListener() {
                    @Override
                    public void onClick() {
                        loadAd(binder);
                    }
                });
            } else {
                pendingLoader = AdManager.createAd("Done");
                pendingLoader.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded(List<NativeAdWrapper> list) {
                        // Cleared first so a later click can start another load even when this
                        // result is empty.
                        pendingLoader = null;
                        if (list != null && !list.isEmpty()) {
                            if (currentCard != null) {
                                currentCard.ad.release();
                            }
                            // After recycle the new ad is released here rather than bound, so no
                            // view shows it.
                            if (destroyed) {
                                currentCard = null;
                                list.get(0).ad.release();
                                return;
                            }
                            currentCard = list.get(0);
                            binder.fillNativeAd(currentCard);
                            list.get(0).setClickListener(new NativeAdWrapper.ClickListener() {
                                @Override
                                public void onClick() {
                                    loadAd(binder);
                                }
                            });
                        }
                    }

                    @Override
                    public void onAdError(AdError adError) {
                        // An error only frees the loader slot; the card already shown stays.
                        pendingLoader = null;
                    }
                });
            }
        }
    }

    @Override
    public int getViewType() {
        return NativeAdHolder.getLayoutId();
    }

    @Override
    public CardViewHolder createViewHolder(Context context) {
        return new NativeAdHolder(context, NativeAdHolder.inflateView(context));
    }

    @Override
    public void bindViewHolder(Context context, final CardListAdapter cardContext, CardViewHolder viewHolder) {
        if (currentCard != null && (viewHolder instanceof NativeAdHolder)) {
            final NativeAdHolder nativeHolder = (NativeAdHolder) viewHolder;
            // Kept so recycle can clear the button's running flag when the card goes away.
            actionButton = nativeHolder.actionButton;
            nativeHolder.actionButton.setRepeatCount(10);
            nativeHolder.adView.fillNativeAd(currentCard);
            currentCard.setClickListener(new NativeAdWrapper.ClickListener() {
                @Override
                public void onClick() {
                    loadAd(nativeHolder.adView);
                    Analytics.logEvent("DoneCards_Clicked", "CardName", "Ad");
                }
            });
            if (!cardTracked) {
                cardTracked = true;
                Analytics.logEvent("DonePage_Card_Viewed", "CardName", "Ad");
            }
        }
    }

    @Override
    public void recycle() {
        destroyed = true;
        if (currentCard != null) {
            currentCard.ad.release();
            currentCard = null;
        }
        if (actionButton != null) {
            actionButton.running = false;
            actionButton = null;
        }
        if (pendingLoader != null) {
            pendingLoader.cancel2();
            pendingLoader = null;
        }
    }

    @Override
    public String getName() {
        return "Ad";
    }

    @Override
    public boolean isValid() {
        // Reflects only whether an ad is held right now; recycle makes it false.
        return currentCard != null;
    }
}
