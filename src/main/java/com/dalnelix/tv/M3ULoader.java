/*
 * Downloads an M3U playlist on a background thread and turns it into Channel objects that reach
 * the caller's listener on the main thread. Each #EXTINF line sets a pending title, logo and
 * group, and the next line starting with http or rtmp consumes them into a Channel. If any
 * exception is caught, onPostExecute reports only the message and drops the channels read before
 * it.
 */
package com.dalnelix.tv;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class M3ULoader {

    /**
     * Called from onPostExecute, so on the main thread; each finished task calls one of the two.
     */
    public interface OnParseCompleteListener {
        void onParseComplete(List<Channel> channels);
        void onError(String error);
    }

    public static void parse(String url, OnParseCompleteListener listener) {
        new ParseM3UTask(listener).execute(url);
    }

    private static class ParseM3UTask extends AsyncTask<String, Void, List<Channel>> {

        private OnParseCompleteListener listener;
        /**
         * Stays empty unless doInBackground catches an exception; onPostExecute tests its
         * emptiness to choose the callback.
         */
        private String errorMessage = "";

        public ParseM3UTask(OnParseCompleteListener listener) {
            this.listener = listener;
        }

        @Override
        protected List<Channel> doInBackground(String... params) {
            List<Channel> channels = new ArrayList<>();
            HttpURLConnection connection = null;

            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url.openConnection();
                // Both limits are 20 s, so a stalled server ends in the error path instead of
                // blocking the task.
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));

                String line;
                // These start empty, so a stream line before any #EXTINF gets an empty title, logo
                // and group.
                String currentTitle = "";
                String currentLogo = "";
                String currentGroup = "";

                while ((line = reader.readLine()) != null) {
                    line = line.trim();

                    if (line.startsWith("#EXTINF:")) {
                        String tvgName = extractValue(line, "tvg-name");
                        String tvgId = extractValue(line, "tvg-id");

                        // Priority is tvg-name, then tvg-id, then the text after the last comma;
                        // e.g. #EXTINF:-1 tvg-id="news1",News One gives news1. With none of them,
                        // the title from before is kept.
                        if (!tvgName.isEmpty()) {
                            currentTitle = tvgName;
                        } else if (!tvgId.isEmpty()) {
                            currentTitle = tvgId;
                        } else if (line.contains(",")) {
                            currentTitle = line.substring(line.lastIndexOf(",") + 1).trim();
                        }

                        currentLogo = extractValue(line, "tvg-logo");
                        if (currentLogo.isEmpty()) {
                            currentLogo = extractValue(line, "logo");
                        }

                        // The Movies default applies only to entries that have an #EXTINF line.
                        currentGroup = extractValue(line, "group-title");
                        if (currentGroup.isEmpty()) {
                            currentGroup = "Movies";
                        }

                    } else if ((line.startsWith("http") || line.startsWith("rtmp") || line.startsWith("https")) && !line.isEmpty()) {
                        // The http prefix also matches https; lines starting with neither it nor
                        // rtmp, such as blank lines or other # tags, are skipped.
                        Channel channel = new Channel(currentTitle, line, currentGroup, currentLogo);
                        channels.add(channel);
                        // Metadata applies only to the next stream entry
                        currentTitle = "";
                        currentLogo = "";
                        currentGroup = "";
                    }
                }
                reader.close();

            } catch (Exception e) {
                // onPostExecute needs a message; the exception itself stands in when it has none.
                errorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
                Log.e("M3UParser", "Error: " + e.toString());
            } finally {
                // Also closes the stream when reading stopped midway.
                if (connection != null) connection.disconnect();
            }

            return channels;
        }

        @Override
        protected void onPostExecute(List<Channel> channels) {
            if (errorMessage.isEmpty()) {
                listener.onParseComplete(channels);
            } else {
                listener.onError(errorMessage);
            }
        }

        /**
         * Returns the trimmed value of key="..." or key='...', or an empty string when it is
         * missing or unterminated. For tvg-logo in tvg-logo="a.png" group-title="News", start
         * lands just past the opening quote and end on the next double quote, giving a.png. The
         * double-quoted form is searched first, so it wins when both appear.
         */
        private String extractValue(String line, String key) {
            try {
                String doubleQuoted = key + "=\"";
                String singleQuoted = key + "='";
                String quote = "\"";
                int start = line.indexOf(doubleQuoted);

                if (start == -1) {
                    start = line.indexOf(singleQuoted);
                    if (start != -1) start += singleQuoted.length();
                    // quote is switched even when the single-quoted search fails too; the -1 check
                    // below returns before it is used.
                    quote = "'";
                } else {
                    start += doubleQuoted.length();
                }

                if (start == -1) return "";

                // The end is the first quote after the value of the kind that opened it. A
                // double-quoted value with no closing double quote ends at a single quote.
                int end = line.indexOf(quote, start);
                if (end == -1) end = line.indexOf("'", start);
                if (end == -1) return "";

                return line.substring(start, end).trim();
            } catch (Exception e) {
                return "";
            }
        }
    }
}
