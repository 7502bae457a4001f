/*
 * Builds the panel endpoint URLs: dns() and ota() each append a fixed path to base(), so changing
 * base() moves both endpoints.
 */
package com.gallera.stream;

public final class PanelConfig {

    public static String base() {
        return "https://panel.example";
    }

    /** Endpoint qui livre la liste des serveurs DNS (JSON). */
    public static String dns() {
        return base() + "/api/dns.php";
    }

    /** Endpoint OTA version/auto-update. */
    public static String ota() {
        return base() + "/api/update.php";
    }
}
