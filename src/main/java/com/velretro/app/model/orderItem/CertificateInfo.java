/*
 * A plain holder for what one certificate card shows: its title, image URL, event and session ids,
 * and its publish and expiry dates. Every field is filled through its setter and starts null until
 * then. The title, image URL and both dates can be read back through getters, while the event and
 * session ids have setters only here.
 */
package com.velretro.app.model.orderItem;

import com.velretro.app.model.MonthDayYear;

/**
 * What a certificate card shows, built from a participant's CertificateData. The dates keep the
 * server's 1-based month.
 */
public class CertificateInfo {
    private String title;
    private String imageUrl;
    private String eventId;
    private String sessionId;
    private MonthDayYear publishDate;
    private MonthDayYear expiredDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public MonthDayYear getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(MonthDayYear publishDate) {
        this.publishDate = publishDate;
    }

    public MonthDayYear getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(MonthDayYear expiredDate) {
        this.expiredDate = expiredDate;
    }
}
