/*
 * Drives a WebView as an in-app video player, showing either a direct stream in a generated HTML5
 * video page (with HLS.js for .m3u8 links) or a YouTube video in a generated iframe page.
 * initializeWebView must run before playing, because it turns on JavaScript and registers the
 * AndroidHtmlPlayer bridge that the generated pages call back through. Each play method checks its
 * input, builds a page string and loads it under a fixed https base URL. The page script then
 * reports readiness and errors through the bridge to the two optional listeners. destroy tears the
 * WebView down, and afterwards every method does nothing or reports invalid input.
 */
package com.dalnelix.tv;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * HtmlPlayerHelper.java
 * Handles in-app HTML5 video playback with WebView and HLS.js support.
 */
public class HtmlPlayerHelper {
    private static final String TAG = "HtmlPlayerHelper";

    /**
     * Set by the constructor and cleared only by destroy. Every public method checks it for null
     * first, so a helper built with a null WebView, or one already destroyed, does nothing except
     * report invalid input.
     */
    private WebView htmlWebView;
    /**
     * Both listeners are optional and are read at the moment an event fires, so a listener set
     * after initializeWebView still receives later page events.
     */
    private PlaybackListener playbackListener;
    private ErrorListener errorListener;

    /**
     * onPlayerReady can arrive more than once per load. It comes once from onPageFinished when the
     * generated page loads, and again whenever the page script calls the bridge's onReady on the
     * video's canplay event or the iframe's load event.
     */
    public interface PlaybackListener {
        void onPlayerReady();
        void onPlayerError(String error);
        void onPlayerDestroy();
    }

    /**
     * Receives every error string produced here: the play methods' input checks, main-frame
     * WebView load failures, and page-script messages such as 'Video playback error', 'YouTube
     * load timeout' or 'HLS error: ' followed by the HLS.js error type.
     */
    public interface ErrorListener {
        void onHtmlPlayerError(String errorMessage);
    }

    public HtmlPlayerHelper(WebView webView) {
        this.htmlWebView = webView;
    }

    /**
     * Sets playback listener
     */
    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    /**
     * Sets error listener
     */
    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Initializes the HTML5 player WebView
     */
    public void initializeWebView() {
        if (htmlWebView == null) {
            return;
        }

        // Configure WebView for video playback
        WebSettings webSettings = htmlWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Without this, the autoplay attribute and the script's video.play() call would be held
        // back until a user gesture in the page.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // The generated pages carry an https base URL, so without this an http stream link, or an
        // http segment inside an HLS playlist, would be blocked as mixed content.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(false);
        // Replaces the default user agent for every request this WebView makes, including the
        // HLS.js script, stream segments and the YouTube iframe.
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 10; TV) AppleWebKit/537.36");
        
        // Set background to black
        htmlWebView.setBackgroundColor(Color.BLACK);
        
        // Enable hardware acceleration
        htmlWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Add JavaScript interface for callbacks
        htmlWebView.addJavascriptInterface(new JavaScriptInterface(), "AndroidHtmlPlayer");

        // Set WebViewClient with error handling
        htmlWebView.setWebViewClient(new WebViewClient() {
            // Runs once the generated page itself has loaded, which is before the video has
            // buffered anything. A listener that treats onPlayerReady as meaning the media is
            // ready should also expect the later call from the page script.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "HTML player page loaded: " + url);
                if (playbackListener != null) {
                    playbackListener.onPlayerReady();
                }
            }

            // This is the older overload with an integer code, which the WebView calls only for
            // main-frame failures. A stream or script that fails inside the page shows up instead
            // through the page's own error handlers and the bridge.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Log.e(TAG, "WebView error: " + description + " (Code: " + errorCode + ")");
                if (errorListener != null) {
                    String errorMsg = "WebView error: " + description;
                    errorListener.onHtmlPlayerError(errorMsg);
                }
            }
        });

        // Set WebChromeClient for fullscreen logging
        htmlWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                Log.d(TAG, "Full screen video started");
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                Log.d(TAG, "Full screen video ended");
            }
        });

        htmlWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Plays a stream URL (HLS, MP4, etc.) with auto HLS detection
     */
    public void playStream(String streamUrl) {
        // A null WebView, a null URL and an empty URL all give the same 'Invalid stream URL'
        // error, and nothing is loaded.
        if (htmlWebView == null || streamUrl == null || streamUrl.isEmpty()) {
            if (errorListener != null) {
                errorListener.onHtmlPlayerError("Invalid stream URL");
            }
            return;
        }

        Log.d(TAG, "Playing stream with HTML player: " + streamUrl);
        // The MIME type only sets the source element's type attribute. Whether HLS.js takes over
        // is decided separately by the page script's own '.m3u8' test.
        String htmlContent = buildHtmlPlayerHtml(streamUrl, detectMimeType(streamUrl));
        // Loading the page as a string under an https base URL gives it an https origin, and the
        // page's relative references resolve against that URL. The null history URL makes
        // about:blank the history entry.
        htmlWebView.loadDataWithBaseURL(
                "https://www.example.com/",
                htmlContent,
                "text/html",
                "utf-8",
                null
        );
    }

    /**
     * Plays YouTube video using youtube-nocookie embed URL
     */
    public void playYouTubeUrl(String youtubeUrl) {
        if (htmlWebView == null || youtubeUrl == null || youtubeUrl.isEmpty()) {
            if (errorListener != null) {
                errorListener.onHtmlPlayerError("Invalid YouTube URL");
            }
            return;
        }

        Log.d(TAG, "Playing YouTube with HTML player: " + youtubeUrl);

        // The ID serves only as a validity check. The embed URL is derived again from the original
        // URL by getNoCookieEmbedUrl, which can fail on its own and is checked separately.
        String videoId = YouTubeHelper.extractVideoId(youtubeUrl);
        if (videoId == null) {
            if (errorListener != null) {
                errorListener.onHtmlPlayerError("Could not extract YouTube video ID");
            }
            return;
        }

        String embedUrl = YouTubeHelper.getNoCookieEmbedUrl(youtubeUrl);
        if (embedUrl == null) {
            if (errorListener != null) {
                errorListener.onHtmlPlayerError("Could not generate YouTube embed URL");
            }
            return;
        }

        String htmlContent = buildYouTubePlayerHtml(embedUrl);
        // Unlike playStream, this sets the background and visibility again, so isReady is true
        // after a YouTube load even if the view was hidden after initializeWebView.
        htmlWebView.setBackgroundColor(Color.BLACK);
        htmlWebView.setVisibility(View.VISIBLE);
        // The base URL is the embed service's https origin. The embed URL itself goes into the
        // iframe src after HTML escaping.
        htmlWebView.loadDataWithBaseURL(
                "https://www.youtube-nocookie.com/",
                htmlContent,
                "text/html",
                "utf-8",
                null
        );
    }

    /**
     * Detects MIME type from URL
     */
    private String detectMimeType(String url) {
        // Matching is by lowercase substring anywhere in the URL, query string included, and the
        // first branch that matches wins. For example, 'live/Index.M3U8?token=1' gives
        // 'application/x-mpegURL', while a '.ts' or extensionless link falls through to
        // 'video/mp4'.
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.contains(".m3u8") || lowerUrl.contains("m3u8")) {
            return "application/x-mpegURL";
        } else if (lowerUrl.contains(".mpd") || lowerUrl.contains("dash")) {
            return "application/dash+xml";
        } else if (lowerUrl.contains(".mp4")) {
            return "video/mp4";
        } else if (lowerUrl.contains(".mkv")) {
            return "video/x-matroska";
        } else if (lowerUrl.contains(".webm")) {
            return "video/webm";
        }
        return "video/mp4";
    }

    /**
     * Builds HTML with HLS.js support for HLS streams
     */
    private String buildHtmlPlayerHtml(String streamUrl, String mimeType) {
        // The stream URL goes in three times: HTML-escaped in the source src, and JS-escaped twice
        // in the script. mimeType goes in unescaped and only ever comes from detectMimeType's
        // fixed strings. The script's '.m3u8' test is case-sensitive, so "a.M3U8" gets the HLS
        // MIME type but no HLS.js; nor does any stream when HLS.js could not be loaded. A failing
        // source element's error does not bubble, so the video's error listener captures it.
        StringBuilder html = new StringBuilder();
        // The page lays a loading box and an error box over a centred video. loadstart shows the
        // loading box; play or canplay hides it, and canplay also calls the bridge's onReady. Any
        // video error shows the error box and calls onError. On the HLS.js path, playback starts
        // once the manifest is parsed, and a refused autoplay is only logged. Only fatal HLS.js
        // errors reach the error box and the bridge.
        html.append("<!DOCTYPE html>\n")
            .append("<html>\n")
            .append("<head>\n")
            .append("    <meta charset='UTF-8'>\n")
            .append("    <meta name='viewport' content='width=device-width, initial-scale=1.0'>\n")
            .append("    <title>HTML Video Player</title>\n")
            .append("    <script src='https://cdn.jsdelivr.net/npm/hls.js@latest'></script>\n")
            .append("    <style>\n")
            .append("        * { margin: 0; padding: 0; box-sizing: border-box; }\n")
            .append("        body { background: #000; font-family: Arial, sans-serif; }\n")
            .append("        .container { width: 100%; height: 100vh; display: flex; align-items: center; justify-content: center; }\n")
            .append("        video { width: 100%; height: 100%; max-width: 100%; max-height: 100%; object-fit: contain; }\n")
            .append("        #error-msg { color: #fff; text-align: center; padding: 20px; background: rgba(255,0,0,0.7); display: none; }\n")
            .append("        #loading { display: none; position: absolute; top: 50%; left: 50%; transform: translate(-50%, -50%); color: #fff; }\n")
            .append("    </style>\n")
            .append("</head>\n")
            .append("<body>\n")
            .append("    <div class='container'>\n")
            .append("        <video id='video-player' controls autoplay>\n")
            .append("            <source src='").append(escapeHtml(streamUrl)).append("' type='").append(mimeType).append("'>\n")
            .append("            Your browser does not support the video tag.\n")
            .append("        </video>\n")
            .append("        <div id='loading'><p>Loading...</p></div>\n")
            .append("        <div id='error-msg'><p>Video cannot be played. Try another player.</p></div>\n")
            .append("    </div>\n\n")
            .append("    <script>\n")
            .append("        const video = document.getElementById('video-player');\n")
            .append("        const errorDiv = document.getElementById('error-msg');\n")
            .append("        const loadingDiv = document.getElementById('loading');\n\n")
            .append("        // HLS.js support for HLS streams\n")
            .append("        if (typeof Hls !== 'undefined' && Hls.isSupported() && '").append(escapeJs(streamUrl)).append("'.includes('.m3u8')) {\n")
            .append("            const hls = new Hls({\n")
            .append("                debug: false,\n")
            .append("                enableWorker: true,\n")
            .append("                autoStartLoad: true\n")
            .append("            });\n")
            .append("            hls.attachMedia(video);\n")
            .append("            hls.on(Hls.Events.MANIFEST_PARSED, () => {\n")
            .append("                video.play().catch(e => console.log('Autoplay prevented:', e));\n")
            .append("            });\n")
            .append("            hls.on(Hls.Events.ERROR, (event, data) => {\n")
            .append("                if (data.fatal) {\n")
            .append("                    console.error('HLS fatal error:', data);\n")
            .append("                    errorDiv.style.display = 'block';\n")
            .append("                    window.AndroidHtmlPlayer && window.AndroidHtmlPlayer.onError('HLS error: ' + data.type);\n")
            .append("                }\n")
            .append("            });\n")
            .append("            hls.loadSource('").append(escapeJs(streamUrl)).append("');\n")
            .append("        }\n\n")
            .append("        video.addEventListener('play', () => {\n")
            .append("            console.log('Video playing');\n")
            .append("            loadingDiv.style.display = 'none';\n")
            .append("        });\n\n")
            .append("        video.addEventListener('error', (e) => {\n")
            .append("            console.error('Video error:', e);\n")
            .append("            errorDiv.style.display = 'block';\n")
            .append("            window.AndroidHtmlPlayer && window.AndroidHtmlPlayer.onError('Video playback error');\n")
            .append("        }, true);\n\n")
            .append("        video.addEventListener('loadstart', () => {\n")
            .append("            loadingDiv.style.display = 'block';\n")
            .append("        });\n\n")
            .append("        video.addEventListener('canplay', () => {\n")
            .append("            loadingDiv.style.display = 'none';\n")
            .append("            window.AndroidHtmlPlayer && window.AndroidHtmlPlayer.onReady();\n")
            .append("        });\n")
            .append("    </script>\n")
            .append("</body>\n")
            .append("</html>\n");
        return html.toString();
    }

    /**
     * Builds HTML for YouTube embed
     */
    private String buildYouTubePlayerHtml(String embedUrl) {
        // The page fills the screen with the embed URL in an iframe. The iframe's load event marks
        // it loaded and calls the bridge's onReady, and its error event shows the error box and
        // calls onError.
        StringBuilder html = new StringBuilder();
        // The fallback timer fires once, after 10000 ms. If no load event has set iframeLoaded by
        // then, the error box is shown and onError('YouTube load timeout') is sent. A load after
        // that still calls onReady, so a listener can get the timeout error first and readiness
        // afterwards.
        html.append("<!DOCTYPE html>\n")
            .append("<html>\n")
            .append("<head>\n")
            .append("    <meta charset='UTF-8'>\n")
            .append("    <meta name='viewport' content='width=device-width, initial-scale=1.0'>\n")
            .append("    <title>YouTube Player</title>\n")
            .append("    <style>\n")
            .append("        * { margin: 0; padding: 0; box-sizing: border-box; }\n")
            .append("        body { background: #000; font-family: Arial, sans-serif; }\n")
            .append("        .container { width: 100%; height: 100vh; display: flex; align-items: center; justify-content: center; }\n")
            .append("        iframe { width: 100%; height: 100%; border: none; }\n")
            .append("        #error-msg { color: #fff; text-align: center; padding: 20px; background: rgba(255,0,0,0.7); display: none; font-size: 18px; }\n")
            .append("    </style>\n")
            .append("</head>\n")
            .append("<body>\n")
            .append("    <div class='container'>\n")
            .append("        <iframe id='yt-player'\n")
            .append("            src='").append(escapeHtml(embedUrl)).append("'\n")
            .append("            allowfullscreen\n")
            .append("            allow='autoplay; encrypted-media'\n")
            .append("            frameborder='0'>\n")
            .append("        </iframe>\n")
            .append("        <div class='brand-mask'></div>\n")
            .append("        <div id='error-msg'><p>Unable to load YouTube video. Please try another player.</p></div>\n")
            .append("    </div>\n\n")
            .append("    <script>\n")
            .append("        const iframe = document.getElementById('yt-player');\n")
            .append("        const errorDiv = document.getElementById('error-msg');\n")
            .append("        let iframeLoaded = false;\n\n")
            .append("        iframe.addEventListener('load', () => {\n")
            .append("            iframeLoaded = true;\n")
            .append("            console.log('YouTube iframe loaded');\n")
            .append("            window.AndroidHtmlPlayer && window.AndroidHtmlPlayer.onReady();\n")
            .append("        });\n\n")
            .append("        iframe.addEventListener('error', () => {\n")
            .append("            console.error('YouTube iframe error');\n")
            .append("            errorDiv.style.display = 'block';\n")
            .append("            window.AndroidHtmlPlayer && window.AndroidHtmlPlayer.onError('YouTube iframe load failed');\n")
            .append("        });\n\n")
            .append("        // Fallback timeout\n")
            .append("        setTimeout(() => {\n")
            .append("            if (!iframeLoaded) {\n")
            .append("                console.warn('YouTube iframe load timeout');\n")
            .append("                errorDiv.style.display = 'block';\n")
            .append("                window.AndroidHtmlPlayer && window.AndroidHtmlPlayer.onError('YouTube load timeout');\n")
            .append("            }\n")
            .append("        }, 10000);\n")
            .append("    </script>\n")
            .append("</body>\n")
            .append("</html>\n");
        return html.toString();
    }

    /**
     * Escapes HTML special characters
     */
    private String escapeHtml(String text) {
        // Null becomes "", giving src=''. "&" is replaced first so the entities added later are
        // not escaped again. For example, "a&b<c" becomes "a&amp;b&lt;c".
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&#39;");
    }

    /**
     * Escapes text for use inside a single-quoted JavaScript string in a script block
     */
    private String escapeJs(String text) {
        // Null becomes an empty string, so the page script would test and load ''.
        if (text == null) {
            return "";
        }
        // Backslashes are doubled first, so the backslashes added by later replacements are not
        // doubled again. Angle brackets become \x3C and \x3E, so a URL holding '</script>' cannot
        // end the script block early. Raw line breaks become \n and \r because a JavaScript string
        // literal cannot span lines. For example, a'b</c becomes a\'b\x3C/c.
        return text.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\"", "\\\"")
                .replace("<", "\\x3C")
                .replace(">", "\\x3E")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Destroys the WebView and cleans up resources
     */
    public void destroy() {
        // The steps run in this order: swap in a blank page, stop loading, detach both clients so
        // no further page or fullscreen callbacks reach this helper, release the WebView, then
        // drop the reference.
        if (htmlWebView != null) {
            htmlWebView.loadUrl("about:blank");
            htmlWebView.stopLoading();
            htmlWebView.setWebViewClient(null);
            htmlWebView.setWebChromeClient(null);
            htmlWebView.destroy();
            htmlWebView = null;
        }
        // onPlayerDestroy is called on every call to destroy, including repeated calls after the
        // WebView is already gone.
        if (playbackListener != null) {
            playbackListener.onPlayerDestroy();
        }
    }

    /**
     * Checks if WebView is ready
     */
    public boolean isReady() {
        // Reflects only that a WebView exists and is visible, which initializeWebView and
        // playYouTubeUrl set. It says nothing about whether a page or stream has loaded.
        return htmlWebView != null && htmlWebView.getVisibility() == View.VISIBLE;
    }

    /**
     * Pauses the HTML player
     */
    public void pause() {
        // Targets the stream page's 'video-player' element. The YouTube page has no such element,
        // so there the script fails inside the page, and nothing comes back because no result
        // callback is passed.
        if (htmlWebView != null) {
            htmlWebView.evaluateJavascript("document.getElementById('video-player').pause();", null);
        }
    }

    /**
     * Plays the HTML player
     */
    public void play() {
        if (htmlWebView != null) {
            htmlWebView.evaluateJavascript("document.getElementById('video-player').play();", null);
        }
    }

    /**
     * Gets current playback position
     */
    public void getCurrentPosition(PositionCallback callback) {
        // If the WebView is gone the callback is never called, so a caller must not wait on it.
        // evaluateJavascript returns the result as JSON text: a currentTime of 12.3456 arrives as
        // '12.3456' and becomes 12345 ms, with the cast cutting off the fraction. On the YouTube
        // page the script throws, the value is 'null', parsing fails and 0 is reported.
        if (htmlWebView != null) {
            htmlWebView.evaluateJavascript(
                    "(function() { return document.getElementById('video-player').currentTime; })();",
                    value -> {
                        try {
                            double seconds = Double.parseDouble(value != null ? value : "0");
                            callback.onPositionRetrieved((long) (seconds * 1000));
                        } catch (Exception e) {
                            callback.onPositionRetrieved(0);
                        }
                    }
            );
        }
    }

    /**
     * Receives the position in whole milliseconds, or 0 when it could not be read.
     */
    public interface PositionCallback {
        void onPositionRetrieved(long positionMs);
    }

    /**
     * JavaScript interface for callbacks
     */
    private class JavaScriptInterface {
        /**
         * Registered as window.AndroidHtmlPlayer by initializeWebView. The WebView calls bridge
         * methods on its own background thread, so the listeners they forward to must switch to
         * the main thread before touching views.
         */
        @JavascriptInterface
        public void onReady() {
            Log.d(TAG, "HTML player JS: onReady called");
            if (playbackListener != null) {
                playbackListener.onPlayerReady();
            }
        }

        @JavascriptInterface
        public void onError(String errorMsg) {
            Log.e(TAG, "HTML player JS: onError - " + errorMsg);
            if (errorListener != null) {
                errorListener.onHtmlPlayerError(errorMsg);
            }
        }

        @JavascriptInterface
        public void onPlayStateChanged(boolean isPlaying) {
            Log.d(TAG, "HTML player JS: onPlayStateChanged - " + isPlaying);
        }
    }
}
