/*
 * Turns a URL into display text: if its host matches a saved playlist's host, that playlist's name
 * is returned. Otherwise, URLs carrying typical playlist markers become a generic label, and
 * anything else comes back unchanged.
 */
package com.gallera.stream;

import android.net.Uri;

/** Replaces playlist server URLs with a display label so server hostnames are not shown. */
public final class PanelPrivacy {
    public static String display(String url) {
        if (url == null) return null;
        if (!url.contains("://")) return url;
        try {
            String host = Uri.parse(url).getHost();
            if (host != null) {
                for (PL pl : PlaylistStore.INSTANCE.getLists()) {
                    String saved = pl.getUrl();
                    if (host.equalsIgnoreCase(Uri.parse(saved).getHost())) {
                        return pl.getName();
                    }
                }
            }
            // This check is reached only when no saved host matched, and a parse exception skips
            // it.
            if (url.contains("username=") || url.contains("xmltv.php") || url.contains("/get.php")) {
                return "Playlist server";
            }
        } catch (Exception ignored) {
        }
        return url;
    }
}
