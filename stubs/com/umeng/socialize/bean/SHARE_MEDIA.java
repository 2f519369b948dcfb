// Stand-in for Umeng share's SHARE_MEDIA on this JVM host (Robolectric); not the real SDK.
package com.umeng.socialize.bean;

/** Share platforms the app offers. */
public enum SHARE_MEDIA {
    QQ, SINA, WEIXIN, WEIXIN_CIRCLE
}
