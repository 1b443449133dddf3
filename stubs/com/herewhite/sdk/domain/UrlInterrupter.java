// Stand-in for the HereWhite whiteboard SDK's hook that rewrites resource URLs.
package com.herewhite.sdk.domain;

public interface UrlInterrupter {
    String urlInterrupter(String sourceUrl);
}
