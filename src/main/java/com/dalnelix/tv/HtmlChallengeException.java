/*
 * Signals, as an IOException, that a fetched page was a browser challenge, and keeps that page's
 * HTML.
 */
package com.dalnelix.tv;

import java.io.IOException;

public class HtmlChallengeException extends IOException {
    private final String html;

    public HtmlChallengeException(String message, String html) {
        super(message);
        this.html = html;
    }

    public String getHtml() {
        return html;
    }
}
