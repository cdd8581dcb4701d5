/*
 * Stand-in for MoPub's native-ad view binder (the ad service is not rebuilt): it holds the ad
 * layout and the ids of its views, which nothing fills.
 */
package com.mopub.nativeads;

/**
 * Keeps the Builder itself instead of copying its ids, so ids set after build() still show
 * through; no code here reads them.
 */
public class ViewBinder {
    final Builder ids;

    private ViewBinder(Builder ids) {
        this.ids = ids;
    }

    public static class Builder {
        final int layoutId;
        int titleId, textId, mainImageId, iconImageId, callToActionId, privacyInformationIconImageId, sponsoredTextId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            privacyInformationIconImageId = id;
            return this;
        }

        public Builder sponsoredTextId(int id) {
            sponsoredTextId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
