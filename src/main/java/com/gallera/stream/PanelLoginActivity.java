/*
 * Sign-in screen that either forwards straight to MainActivity when a playlist URL is already
 * saved, or builds a card form in code and fetches the panel's server list. The fetch runs on a
 * background thread in run(), which posts a Ui back to the UI thread, and that
 * calls applyDns. serverList is shared between applyDns and onClick, and onClick reads the
 * selected spinner position as an index into it. On sign-in, an Xtream URL is built from the
 * chosen server and the credentials, imported into PlaylistStore, activated and renamed, and then
 * the player opens. Button ids double as the action codes that onClick dispatches on.
 */
package com.gallera.stream;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PanelLoginActivity extends Activity implements View.OnClickListener, Runnable {

    /**
     * These are set as view ids by action() and compared in onClick; LOGIN also selects the
     * brighter BUTTON_HI background.
     */
    private static final int LOGIN = 1001, PLAY = 1002, REFRESH = 1003;
    // Palette: dark navy background, blue accent.
    private static final int BUTTON = 0xFF1C3654, BUTTON_HI = 0xFF238CE8, BORDER = 0xFF30455F, TEXT = 0xFFEDF6FF, MUTED = 0xFF9AB0CB, PANEL = 0xFF131F31, BLACK = 0xFF0A1220;
    /**
     * Holds the object entries of the last "dns" array applied by applyDns, in spinner order, and
     * stays null until one arrives; a LOGIN tap
     * returns silently while it is null.
     */
    private JSONArray serverList;
    private Spinner dnsSpinner;
    private EditText user, pass;
    private Button loginButton;
    private TextView status;

    /**
     * Auto-update is configured before the saved-URL check, so it is set even when this activity
     * forwards to the player at once.
     */
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        Window w = getWindow();
        w.setStatusBarColor(BLACK);
        w.setNavigationBarColor(BLACK);
        // Point auto-update at the panel and enable it.
        AppUpdate.INSTANCE.setUrl(this, PanelConfig.ota());
        AppUpdate.INSTANCE.setAuto(this, true);
        // With force_login false, a saved non-empty URL opens the player and finishes this
        // activity before any view is built.
        boolean force = getIntent().getBooleanExtra("force_login", false);
        if (!force) {
            String saved = PlaylistStore.INSTANCE.savedUrl(this);
            if (saved != null && saved.length() > 0) {
                openPlayer();
                return;
            }
        }

        ScrollView root = new ScrollView(this);
        root.setBackgroundColor(BLACK);
        // fillViewport stretches wrap to the full screen height, so its centre gravity can centre
        // the card vertically.
        root.setFillViewport(true);
        LinearLayout wrap = new LinearLayout(this);
        wrap.setOrientation(LinearLayout.VERTICAL);
        wrap.setGravity(Gravity.CENTER);
        int outerPad = dp(12);
        wrap.setPadding(outerPad, outerPad, outerPad, outerPad);
        root.addView(wrap);

        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackground(background(PANEL, 22));
        int cardPad = dp(18);
        card.setPadding(cardPad, cardPad, cardPad, cardPad);
        // Card width is the screen width minus 12dp outer padding on each side, capped at 440dp;
        // at density 3 on a 1080px screen this is min(1080-72, 1320) = 1008px.
        int cardWidth = Math.min(getResources().getDisplayMetrics().widthPixels - dp(24), dp(440));
        wrap.addView(card, new LinearLayout.LayoutParams(cardWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView nameplate = caption("GALLERA  /  STREAM", 16);
        nameplate.setTextColor(0xFF62BDFF);
        nameplate.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        addSpaced(card, nameplate, 0);
        addSpaced(card, caption("Welcome back", 22), 16);
        TextView sub = caption("Choose a server and sign in", 14);
        sub.setTextColor(MUTED);
        addSpaced(card, sub, 4);

        addSpaced(card, caption("DNS PROFILE", 13), 16);
        dnsSpinner = new Spinner(this);
        dnsSpinner.setBackground(focusBackground(0xFF0B1728, 10));
        int spinnerPad = dp(10);
        dnsSpinner.setPadding(spinnerPad, spinnerPad, spinnerPad, spinnerPad);
        addSpaced(card, dnsSpinner, 6);

        addSpaced(card, caption("USERNAME", 13), 11);
        user = entry("Username", false);
        addSpaced(card, user, 6);
        addSpaced(card, caption("PASSWORD", 13), 11);
        pass = entry("Password", true);
        addSpaced(card, pass, 6);

        loginButton = action("Sign in", LOGIN);
        // Sign-in stays disabled until applyDns receives a non-empty server list.
        loginButton.setEnabled(false);
        addSpaced(card, loginButton, 14);
        status = caption("Loading DNS profiles from panel...", 12);
        status.setTextColor(MUTED);
        addSpaced(card, status, 7);
        addSpaced(card, action("Retry DNS", REFRESH), 10);
        setContentView(root);
        // The fetch starts last because fetchDns writes to status, which must already exist.
        fetchDns();
    }

    /**
     * Each call starts a new thread with this activity as its Runnable, so repeated Retry taps can
     * run several fetches, and the last one posted to the UI thread sets the spinner.
     */
    private void fetchDns() {
        status.setText("Connecting to your control panel...");
        new Thread(this).start();
    }

    /**
     * The body is read line by line into one string, dropping line breaks, and then parsed. A
     * timeout, an HTTP error raised by getInputStream, invalid JSON or a missing "dns" array all
     * end in the catch, which posts the exception message instead.
     */
    @Override
    public void run() {
        try {
            URL url = new URL(PanelConfig.dns());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect and read each give up after 10 seconds and land in the catch branch.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("GET");
            StringBuilder body = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) body.append(line);
                } finally {
                    reader.close();
                }
            } finally {
                conn.disconnect();
            }
            JSONObject response = new JSONObject(body.toString());
            // Throws if the response has no "dns" array.
            response.getJSONArray("dns");
            // Views may only be changed on the UI thread, so the parsed response is handed over
            // through runOnUiThread.
            runOnUiThread(new Ui(this, response, null));
        } catch (Exception ex) {
            // getMessage() can be null, in which case applyDns shows the generic retry text
            // instead of the failure message.
            runOnUiThread(new Ui(this, null, ex.getMessage()));
        }
    }

    /**
     * Runs on the UI thread. A response with a "dns" array always replaces serverList and the
     * spinner adapter, even if the array is empty. Sign-in is enabled only when at least one label
     * was produced.
     */
    public void applyDns(JSONObject response, String error) {
        if (response != null) {
            JSONArray servers = response.optJSONArray("dns");
            if (servers != null) {
                serverList = new JSONArray();
                ArrayList labels = new ArrayList();
                for (int i = 0; i < servers.length(); ++i) {
                    JSONObject item = servers.optJSONObject(i);
                    // Entries that are not JSON objects get no label; objects without a name are
                    // shown as "Server".
                    if (item != null) {
                        labels.add(item.optString("name", "Server"));
                        serverList.put(item);
                    }
                }
                ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, labels);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                dnsSpinner.setAdapter(adapter);
                if (!labels.isEmpty()) {
                    loginButton.setEnabled(true);
                    status.setText("Server list ready. Credentials stay on this device.");
                    return;
                }
                // Reassigning error sends the empty-list case down the shared failure path below,
                // which disables sign-in.
                error = "No DNS servers enabled. Add one in your panel.";
            }
        }
        // Reached for a null response, a response without "dns", or an empty label list.
        loginButton.setEnabled(false);
        if (error != null) {
            status.setText("Panel connection failed: " + error);
            return;
        }
        status.setText("Unable to load panel DNS settings. Tap Retry.");
    }

    /**
     * A REFRESH click refetches, PLAY opens the player, and any other id except LOGIN is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == REFRESH) {
            fetchDns();
            return;
        }
        if (id == PLAY) {
            openPlayer();
            return;
        }
        if (id != LOGIN) return;
        try {
            JSONArray servers = serverList;
            // With no list loaded, or no JSON object at the selected position, the tap does
            // nothing and status is left unchanged.
            if (servers == null) return;
            JSONObject server = servers.optJSONObject(dnsSpinner.getSelectedItemPosition());
            if (server == null) return;
            String dns = server.optString("url");
            String name = server.optString("name");
            // Only the username is trimmed; the password is used exactly as typed, spaces
            // included.
            String username = user.getText().toString().trim();
            String password = pass.getText().toString();
            if (username.length() <= 0 || password.length() <= 0) {
                status.setText("Enter a username and password.");
                return;
            }
            String playlistUrl = PlaylistStore.INSTANCE.xtreamUrl(dns, username, password);
            // A null URL gets the same message as empty credentials.
            if (playlistUrl == null) {
                status.setText("Enter a username and password.");
                return;
            }
            JSONObject entry = new JSONObject();
            entry.put("name", name);
            entry.put("url", playlistUrl);
            // importLists takes an array, so the single entry is wrapped in one.
            JSONArray single = new JSONArray();
            single.put(entry);
            PlaylistStore.INSTANCE.importLists(this, single);
            SnapshotStateList lists = PlaylistStore.INSTANCE.getLists();
            // Finds the first stored list whose URL equals the built one, then activates it and
            // renames it to the server name. If none matches, the player still opens without
            // activating a list.
            for (int i = 0; i < lists.size(); ++i) {
                if (playlistUrl.equals(((PL) lists.get(i)).getUrl())) {
                    PlaylistStore.INSTANCE.activate(this, i);
                    PlaylistStore.INSTANCE.rename(this, i, name);
                    break;
                }
            }
            openPlayer();
        } catch (Exception ex) {
            status.setText("Could not save playlist. Check credentials and retry.");
        }
    }

    /**
     * finish() removes the sign-in screen, so going back from the player does not return to it.
     */
    private void openPlayer() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private Button action(String label, int id) {
        Button button = new Button(this);
        button.setText(label);
        button.setAllCaps(false);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(17.0f);
        button.setBackground(focusBackground(id == LOGIN ? BUTTON_HI : BUTTON, 10));
        button.setId(id);
        button.setOnClickListener(this);
        button.setMinHeight(dp(42));
        return button;
    }

    private EditText entry(String placeholder, boolean secret) {
        EditText field = new EditText(this);
        field.setHint(placeholder);
        field.setInputType(secret ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT);
        field.setTextColor(TEXT);
        field.setHintTextColor(0xFF849AB7);
        field.setTextSize(16.0f);
        field.setBackground(focusBackground(0xFF0B1728, 11));
        int fieldPad = dp(12);
        field.setPadding(fieldPad, dp(8), fieldPad, dp(8));
        field.setMinHeight(dp(42));
        field.setSingleLine(true);
        return field;
    }

    private TextView caption(String label, int sp) {
        TextView view = new TextView(this);
        view.setText(label);
        view.setTextSize(sp);
        view.setTextColor(0xFFEFF6FF);
        return view;
    }

    /**
     * Order matters: a StateListDrawable uses the first state set that matches, and the empty set
     * matches every state, so the focused entry must be added before it.
     */
    private Drawable focusBackground(int normal, int radius) {
        StateListDrawable drawable = new StateListDrawable();
        int[] focused = new int[]{android.R.attr.state_focused};
        drawable.addState(focused, background(0xFF27679C, radius));
        drawable.addState(new int[0], background(normal, radius));
        return drawable;
    }

    private void addSpaced(LinearLayout parent, View child, int topDp) {
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        );
        layout.topMargin = dp(topDp);
        parent.addView(child, layout);
    }

    /**
     * This adds 0.5 before truncating to round to the nearest pixel; 18dp at density 2.625 gives
     * 47.25 + 0.5 = 47.75, which becomes 47.
     */
    private int dp(int value) {
        return (int) ((float) value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private GradientDrawable background(int color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(radiusDp));
        // The stroke width is 1 raw pixel, not converted with dp() like the radius.
        drawable.setStroke(1, BORDER);
        return drawable;
    }

    /*
     * Carries the fetch result from the background thread to the UI thread: on success data holds the
     * response and error is null; on failure data is null and error holds the exception message.
     */
    private static final class Ui implements Runnable {
        private final PanelLoginActivity parent;
        private final JSONObject data;
        private final String error;
        Ui(PanelLoginActivity parent, JSONObject data, String error) {
            this.parent = parent;
            this.data = data;
            this.error = error;
        }
        @Override
        public void run() {
            this.parent.applyDns(this.data, this.error);
        }
    }
}
