// Stand-in for the Umeng social SDK's Sina Weibo share content (see BaseShareContent).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
