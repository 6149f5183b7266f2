/*
 * Fetches an M3U playlist in an AsyncTask and builds Channel objects from #EXTINF entries,
 * delivering either the list or an error message to the listener on the main thread. Each #EXTINF
 * line sets a name, logo and group, and the next line that is neither blank nor a # tag becomes
 * that entry's stream URL. Unlike M3ULoader, names come only from the text after the last comma,
 * only double-quoted attributes are read, and the group defaults to Live.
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

public class M3UParser {

    public interface OnParseCompleteListener {
        void onParseComplete(List<Channel> channels);
        void onError(String error);
    }

    public static void parseFromUrl(String urlString, OnParseCompleteListener listener) {
        new ParseTask(listener).execute(urlString);
    }

    private static class ParseTask extends AsyncTask<String, Void, List<Channel>> {

        private OnParseCompleteListener listener;
        /**
         * Empty means success; only the catch block sets it.
         */
        private String errorMsg = "";

        public ParseTask(OnParseCompleteListener listener) {
            this.listener = listener;
        }

        @Override
        protected List<Channel> doInBackground(String... strings) {
            List<Channel> channels = new ArrayList<>();
            HttpURLConnection conn = null;
            try {
                URL url = new URL(strings[0]);
                conn = (HttpURLConnection) url.openConnection();
                // Connecting gives up after 15 s and each read after 20 s; either ends in the
                // error path.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(20000);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));

                String line;
                String name = null;
                String logo = null;
                // name starts null, so stream lines before the first #EXTINF are skipped.
                String group = "Live";

                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.startsWith("#EXTINF:")) {
                        name = extractName(line);
                        logo = extractLogo(line);
                        group = extractGroup(line);
                    } else if (!line.startsWith("#") && !line.isEmpty()) {
                        // A second #EXTINF before a stream line overwrites the first. After a
                        // channel is added, name is null again, so further stream lines need a new
                        // #EXTINF; group is not reset, but every #EXTINF sets it anew.
                        if (name != null) {
                            channels.add(new Channel(name, line, group, logo));
                            // Name and logo apply only to the next stream entry
                            name = null;
                            logo = null;
                        }
                    }
                }
                reader.close();
            } catch (Exception e) {
                // onPostExecute needs a message; the exception itself stands in when it has none.
                errorMsg = e.getMessage() != null ? e.getMessage() : e.toString();
                Log.e("M3UParser", "Error loading M3U: " + e.toString());
            } finally {
                // Also closes the stream when reading stopped midway.
                if (conn != null) conn.disconnect();
            }
            return channels;
        }

        @Override
        protected void onPostExecute(List<Channel> channels) {
            if (errorMsg.isEmpty()) {
                listener.onParseComplete(channels);
            } else {
                listener.onError(errorMsg);
            }
        }

        /**
         * Takes the text after the last comma, e.g. #EXTINF:-1 tvg-logo="x.png",Arena 1 gives
         * Arena 1. Without a comma the name is Unknown Channel, so name is never null after an
         * #EXTINF line.
         */
        private String extractName(String line) {
            int commaIndex = line.lastIndexOf(",");
            if (commaIndex != -1) {
                return line.substring(commaIndex + 1).trim();
            }
            return "Unknown Channel";
        }

        private String extractLogo(String line) {
            return extractAttribute(line, "tvg-logo");
        }

        private String extractGroup(String line) {
            String group = extractAttribute(line, "group-title");
            return group.isEmpty() ? "Live" : group;
        }

        /**
         * Reads only attr="..." values; a single-quoted, missing or unterminated value yields an
         * empty string, as does any exception.
         */
        private String extractAttribute(String line, String attr) {
            try {
                String search = attr + "=\"";
                int start = line.indexOf(search);
                if (start == -1) return "";
                start += search.length();
                int end = line.indexOf("\"", start);
                if (end == -1) return "";
                return line.substring(start, end).trim();
            } catch (Exception e) {
                return "";
            }
        }
    }
}
