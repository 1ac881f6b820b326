/*
 * Holds seven strings for a feedback request behind setters only; there are no getters, and any
 * field never set stays null.
 */
package com.calbevik.common.ro;

/** Body of validate/app/submitFeedbackOaid. */
public class FeedbackRo {
    private String title;
    private String feedback;
    private String phone;
    private String appName;
    private String channel;
    private String packageName;
    private String oaid;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }
}
