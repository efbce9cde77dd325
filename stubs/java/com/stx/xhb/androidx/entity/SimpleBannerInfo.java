// Stand-in for XBanner's SimpleBannerInfo (com.stx.xhb.androidx), which no registry here serves:
// the base class of a banner page model, which names the picture (a URL or a resource) the page shows.
package com.stx.xhb.androidx.entity;

public abstract class SimpleBannerInfo {
    /** The picture of this banner page: a URL string or a resource id. */
    public abstract Object getXBannerUrl();
}
