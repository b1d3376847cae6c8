/*
 * Wraps a list of AdData as a single AdData whose type is NonAd and show type Mixed, so a group
 * can go where one ad is expected. Only the group, the fallback, id, deeplink and slot are ever
 * assigned in this class; every other getter returns null, 0 for sortOrder, or a fixed type value.
 * The container hooks and updateStatus only check their arguments for null and do nothing else.
 */
package com.dratetia.support.ad.data;

import kotlin.jvm.internal.Intrinsics;

import com.dratetia.support.ad.bidding.AdBiddingHelper;
import com.dratetia.support.ad.model.ExtraInfo;
import com.dratetia.support.ad.view.AdContainer;

import java.util.ArrayList;
import java.util.List;

public final class ListAdData implements AdData {
    private int sortOrder;
    private Integer bidFloor;
    private String category;
    private String coverUrl;
    private String deeplink;
    private String desc;
    /**
     * Stored and returned for callers; no method in this class reads it.
     */
    private AdData fallback;
    private Integer imageHeight;
    private Integer imageWidth;
    private String landingUrl;
    /**
     * Holds the same list object passed to the constructor, so edits to that list show through
     * getAds and edits through getAds reach the caller's list.
     */
    private List<? extends AdData> adGroup;
    private String name;
    private final AdType type = AdType.NonAd.INSTANCE;
    /**
     * Stays "-1" until setId is called.
     */
    private String id = "-1";
    private String placement;
    private String slot;
    private String source;
    private String tag;
    private String detail;
    private String buttonText;
    private String videoUrl;
    private String iconUrl;

    private ExtraInfo ext;
    private String subtitle;
    private Integer rating;

    private final ShowType showType = ShowType.Mixed.INSTANCE;
    private final ImageDisplayType imageDisplayType = ImageDisplayType.Unspecified.INSTANCE;
    private Integer videoDuration;

    /**
     * The given list is kept as adGroup, not copied, so later changes to it show through
     * getAds.
     */
    public ListAdData(List<AdData> orderListData) {
        Intrinsics.checkNotNullParameter(orderListData, "orderListData");
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        // Both bidding-helper calls receive the very list that becomes adGroup, so any change they
        // make to its elements is visible through getAds.
        AdBiddingHelper.INSTANCE.applyBidfloors(orderListData);
        AdBiddingHelper.INSTANCE.hasMissingToken(orderListData);
        adGroup = orderListData;
    }

    public final AdData getFallback() {
        return this.fallback;
    }

    public final void setFallback(AdData adData) {
        this.fallback = adData;
    }

    @Override
    public int getSortOrder() {
        return this.sortOrder;
    }

    @Override
    public String getDesc() {
        return this.desc;
    }

    /**
     * The unchecked cast returns the held list itself, not a copy.
     */
    public final List<AdData> getAds() {
        return (List<AdData>) this.adGroup;
    }

    @Override
    public String getSubtitle() {
        return this.subtitle;
    }

    @Override
    public String getSource() {
        return this.source;
    }

    @Override
    public Integer getBidFloor() {
        return this.bidFloor;
    }

    @Override
    public String getSlot() {
        return this.slot;
    }

    @Override
    public String getTag() {
        return this.tag;
    }

    @Override
    public ShowType getShowType() {
        return this.showType;
    }

    @Override
    public String getId() {
        return this.id;
    }

    /**
     * Unlike setDeeplink and setSlot, this throws on null, so id is never null.
     */
    public void setId(String id) {
        Intrinsics.checkNotNullParameter(id, "<set-?>");
        this.id = id;
    }

    @Override
    public String getPlacement() {
        return this.placement;
    }

    @Override
    public String getCategory() {
        return this.category;
    }

    @Override
    public String getDeeplink() {
        return this.deeplink;
    }

    @Override
    public String getLandingUrl() {
        return this.landingUrl;
    }

    @Override
    public Integer getRating() {
        return this.rating;
    }

    /**
     * Accepts null, which then reads back from getDeeplink.
     */
    @Override
    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    @Override
    public String getCoverUrl() {
        return this.coverUrl;
    }

    @Override
    public ImageDisplayType getImageDisplayType() {
        return this.imageDisplayType;
    }

    @Override
    public String getButtonText() {
        return this.buttonText;
    }

    @Override
    public void setSlot(String slot) {
        this.slot = slot;
    }

    @Override
    public String getDetail() {
        return this.detail;
    }

    @Override
    public ExtraInfo getExt() {
        return this.ext;
    }

    @Override
    public String getIconUrl() {
        return this.iconUrl;
    }

    @Override
    public Integer getImageHeight() {
        return this.imageHeight;
    }

    @Override
    public Integer getImageWidth() {
        return this.imageWidth;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public AdType getType() {
        return this.type;
    }

    @Override
    public Integer getVideoDuration() {
        return this.videoDuration;
    }

    @Override
    public String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * Only the null check runs, so binding a group to a container has no further effect here.
     */
    @Override
    public void bindContainer(AdContainer container) {
        Intrinsics.checkNotNullParameter(container, "container");
    }

    @Override
    public void detachContainer(AdContainer container) {
        Intrinsics.checkNotNullParameter(container, "container");
    }

    @Override
    public void exposeContainer(AdContainer container) {
        Intrinsics.checkNotNullParameter(container, "container");
    }

    @Override
    public void updateStatus(Integer width, Integer height, Integer duration, Boolean isShowText, Boolean isShowMask, String imageUrl, String status) {
        // Throws for a null status; width, height, duration, flags and imageUrl may be null and
        // are ignored.
        Intrinsics.checkNotNullParameter(status, "status");
    }
}
