package com.dratetia.support.ad.data;

import com.dratetia.support.ad.model.AdInfo;
import com.dratetia.support.ad.model.ExtraInfo;
import com.dratetia.support.ad.model.SdkAdInfo;
import com.dratetia.support.ad.model.SupplierAdvert;
import com.dratetia.support.ad.view.AdContainer;
import com.google.gson.Gson;

import java.util.Objects;

/**
 * One ad from the ad server's answer for a zone: the zone's AdInfo and, for an SDK's ad, the SDK
 * entry (sdkResponse) it was made from. Each subclass is also the data provider of its own kind
 * (AdSdkManager.getProviders), so that blocked classes and block rules name the same classes: it
 * takes the entries whose sdkId is its SDK's id (no sdkId: the server's own ad).
 */
public abstract class BaseAdData implements AdData, AdProvider {
    private static final Gson GSON = new Gson();

    private final Integer sdkId;
    /**
     * "-1" until createAdData or setId gives the zone id.
     */
    private String id = "-1";
    /** The SDK's position id (sdkExt), or the own ad's key; may carry a "|mode" suffix. */
    private String adKey = "";
    private AdInfo adInfo;
    private SdkAdInfo sdkAdInfo;
    private ExtraInfo ext;
    private String deeplink;
    private String slot;

    /**
     * A null sdkId marks the kind of the server's own ad.
     */
    protected BaseAdData(Integer sdkId) {
        this.sdkId = sdkId;
    }

    /** A new, empty ad of this kind. */
    protected abstract BaseAdData newAdData();

    @Override
    public AdData createAdData(String id, AdInfo adInfo) {
        SdkAdInfo sdk = adInfo.getSdkResponse();
        // Objects.equals lets a null sdkId match only entries without an SDK part, and a set sdkId
        // match only its own SDK's entries.
        if (!Objects.equals(sdk == null ? null : sdk.getSdkId(), sdkId)) {
            return null;
        }
        // A fresh instance each time; the provider object itself is never filled in.
        BaseAdData data = newAdData();
        data.id = id;
        data.adInfo = adInfo;
        data.sdkAdInfo = sdk;
        // An SDK ad is keyed by its position id, the own ad by its key. A null key becomes "".
        String key = sdk != null ? sdk.getSdkExt() : adInfo.getKey();
        data.adKey = key == null ? "" : key;
        // ext is the bidding info as JSON text: {"gdtBidding":{"price","token","lurl","nurl"},"bidfloor"}
        data.ext = sdk == null || sdk.getExt() == null ? null : GSON.fromJson(sdk.getExt(), ExtraInfo.class);
        SupplierAdvert advert = data.getAdvert();
        // The deep link comes from the SDK entry's advert when it has one, else from the zone's
        // advert.
        data.deeplink = advert == null ? null : advert.getDeepLink();
        return data;
    }

    private SupplierAdvert getAdvert() {
        // The SDK entry's advert wins over the zone's; null when neither has one.
        return sdkAdInfo != null && sdkAdInfo.getSupplierAdvert() != null ? sdkAdInfo.getSupplierAdvert() : adInfo.getSupplierAdvert();
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public ShowType getShowType() {
        // Every kind shows as Mixed unless it overrides this.
        return ShowType.Mixed.INSTANCE;
    }

    @Override
    public AdType getType() {
        // Follows sdkId: null gives Native, any id gives Sdk.
        return sdkId == null ? AdType.Native.INSTANCE : AdType.Sdk.INSTANCE;
    }

    @Override
    public String getSource() {
        // adInfo is set only by createAdData, so on an instance from newAdData alone these getters
        // throw NullPointerException.
        return adInfo.getSourceMark();
    }

    @Override
    public String getName() {
        return adInfo.getName();
    }

    @Override
    public String getDeeplink() {
        return deeplink;
    }

    @Override
    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    @Override
    public String getLandingUrl() {
        // openURL is preferred, with openUrl as the fallback.
        return adInfo.getOpenURL() != null ? adInfo.getOpenURL() : adInfo.getOpenUrl();
    }

    @Override
    public String getSlot() {
        return slot;
    }

    @Override
    public void setSlot(String slot) {
        this.slot = slot;
    }

    @Override
    public String getPlacement() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String getDetail() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return adInfo.getIconImgURL();
    }

    @Override
    public String getCoverUrl() {
        // The cover comes from the SDK entry's image first, then the zone's imgURL, then its
        // imgUrl.
        if (sdkAdInfo != null && sdkAdInfo.getImgURL() != null) {
            return sdkAdInfo.getImgURL();
        }
        return adInfo.getImgURL() != null ? adInfo.getImgURL() : adInfo.getImgUrl();
    }

    @Override
    public ImageDisplayType getImageDisplayType() {
        return ImageDisplayType.Unspecified.INSTANCE;
    }

    @Override
    public String getButtonText() {
        SupplierAdvert advert = getAdvert();
        return advert == null ? null : advert.getActionDesc();
    }

    @Override
    public String getVideoUrl() {
        return adInfo.getVideoURL();
    }

    @Override
    public ExtraInfo getExt() {
        return ext;
    }

    @Override
    public String getSubtitle() {
        return adInfo.getTitle();
    }

    @Override
    public String getDesc() {
        return adInfo.getText();
    }

    @Override
    public Integer getRating() {
        return null;
    }

    @Override
    public Integer getVideoDuration() {
        return null;
    }

    @Override
    public Integer getImageHeight() {
        return adInfo.getImgHeight();
    }

    @Override
    public Integer getImageWidth() {
        return adInfo.getImgWidth();
    }

    /**
     * All kinds sort equal unless one overrides this.
     */
    @Override
    public int getSortOrder() {
        return 0;
    }

    @Override
    public String getCategory() {
        return adInfo.getType();
    }

    /**
     * No-ops here: a kind that does not override these ignores status updates and draws nothing.
     */
    @Override
    public void updateStatus(Integer width, Integer height, Integer duration, Boolean isShowText, Boolean isShowMask, String imageUrl, String status) {
    }

    @Override
    public void bindContainer(AdContainer container) {
    }

    @Override
    public void exposeContainer(AdContainer container) {
    }

    @Override
    public void detachContainer(AdContainer container) {
    }

    /** The bid floor of ext (set from the bidding price by AdBiddingHelper.applyBidfloors). */
    @Override
    public Integer getBidFloor() {
        // intValue drops any fraction, so a floor of 12.9 gives 12.
        return ext == null || ext.getBidfloor() == null ? null : ext.getBidfloor().intValue();
    }
}
