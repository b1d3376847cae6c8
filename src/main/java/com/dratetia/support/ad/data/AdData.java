/*
 * Defines one ad item as the rest of the ad code reads it: its kind and show mode, ids such as
 * slot and placement, link targets, media URLs and sizes, plus hooks for a view container being
 * bound, exposed or detached. Deeplink and slot are the only values with plain setters.
 */
package com.dratetia.support.ad.data;

import com.dratetia.support.ad.model.ExtraInfo;
import com.dratetia.support.ad.view.AdContainer;

public interface AdData {

    ShowType getShowType();

    /**
     * 广告类型
     */
    AdType getType();

    String getId();

    /**
     * 广告商
     */
    String getSource();

    String getName();

    String getDeeplink();

    void setDeeplink(String deeplink);

    String getLandingUrl();

    /**
     * 广告位id
     */
    String getSlot();

    void setSlot(String slot);

    /**
     * 广告细分 id
     */
    String getPlacement();

    /**
     * 买量 TAG
     */
    String getTag();

    /**
     * 详情页
     */
    String getDetail();

    String getIconUrl();

    String getCoverUrl();

    ImageDisplayType getImageDisplayType();

    String getButtonText();

    String getVideoUrl();

    /**
     * 配置
     */
    ExtraInfo getExt();

    // UI CONFIG
    String getSubtitle();

    String getDesc();

    /**
     * The size and rating getters return boxed Integer, so callers must allow null; ListAdData
     * returns null for all of them.
     */
    Integer getRating();

    Integer getVideoDuration();

    Integer getImageHeight();

    Integer getImageWidth();

    /**
     * This is a primitive int and never null; an unset value reads as 0 in ListAdData.
     */
    int getSortOrder();

    /**
     * 广告分类
     */
    String getCategory();

    /**
     * ListAdData requires a non-null status and ignores every other argument.
     */
    void updateStatus(Integer width, Integer height, Integer duration, Boolean isShowText, Boolean isShowMask, String imageUrl, String status);

    void bindContainer(AdContainer container);

    /**
     * 可见 ?
     */
    void exposeContainer(AdContainer container);

    /**
     * 不可见 ?
     */
    void detachContainer(AdContainer container);

    Integer getBidFloor();
}
