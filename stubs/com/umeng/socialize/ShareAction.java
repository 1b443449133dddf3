// Stand-in for the Umeng share SDK's share request: hands the share to the system share sheet.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private String text;
    private String subject;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withSubject(String subject) {
        this.subject = subject;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    /**
     * This stub drops the image, whereas the library sends it to the platform.
     */
    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * A platform without an app id set in PlatformConfig fails. Otherwise the text (or the web
     * card's title, description and link) goes out as ACTION_SEND through the system chooser, the
     * platform's own app not being on this device.
     */
    public void share() {
        listener.onStart(platform);
        if (!PlatformConfig.appIds.containsKey(platform.name())) {
            listener.onError(platform, new Throwable("no app id for " + platform));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, web == null ? text
                : web.getTitle() + "\n" + web.getDescription() + "\n" + web.getUrl());
        activity.startActivity(Intent.createChooser(send, subject));
        // onResult comes as soon as the chooser opens, even if the user backs out, so onCancel is
        // never called.
        listener.onResult(platform);
    }
}
