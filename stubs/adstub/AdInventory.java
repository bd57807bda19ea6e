/*
 * STAND-IN, not the ad services' code: the local ad inventory that the stand-ins in stubs/ (the Oppo
 * ad SDK and the DBT API ad views) answer from, in place of their ad servers.
 *
 * The inventory is a properties file named by the system property "adstub.inventory", keyed by
 * placement id (pid):
 *   <pid>.title     the ad's title; a pid without a title is not in the inventory ("no ad")
 *   <pid>.desc      its description
 *   <pid>.iconUrl   the icon URL the Oppo native ads hand out (a local HTTP server in tries and tests)
 *   <pid>.image     an image file (DBT API interstitial and native big image)
 *   <pid>.icon      an icon file (DBT API native icon)
 *   <pid>.clickUrl  the click URL (DBT API native)
 *   <pid>.delay     milliseconds before the service answers (default 0)
 * Relative file paths are read from the inventory's folder. The file is read on every request.
 */
package adstub;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class AdInventory {

    public static final String PROPERTY = "adstub.inventory";
    /** Content descriptions of the ad body and of its close control, so a caller can click them. */
    public static final String BODY = "ad body";
    public static final String CLOSE = "ad close";

    /** What callers reported to the ad service, in order: "show <pid>", "click <pid>". */
    public static final List<String> TRACKED = new ArrayList<>();

    private AdInventory() {
    }

    /** One ad of the inventory. */
    public static final class Ad {
        public String pid;
        public String title;
        public String desc;
        public String iconUrl;
        public String clickUrl;
        public File image;
        public File icon;
        public long delay;
    }

    /** The ad for pid, or null when the inventory lacks it or cannot be read. */
    public static Ad find(String pid) {
        String path = System.getProperty(PROPERTY);
        if (path == null || pid == null) {
            return null;
        }
        File file = new File(path);
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (IOException e) {
            return null;
        }
        String title = props.getProperty(pid + ".title");
        if (title == null) {
            return null;
        }
        Ad ad = new Ad();
        ad.pid = pid;
        ad.title = title;
        ad.desc = props.getProperty(pid + ".desc", "");
        ad.iconUrl = props.getProperty(pid + ".iconUrl");
        ad.clickUrl = props.getProperty(pid + ".clickUrl", "");
        ad.image = file(file, props.getProperty(pid + ".image"));
        ad.icon = file(file, props.getProperty(pid + ".icon"));
        ad.delay = Long.parseLong(props.getProperty(pid + ".delay", "0").trim());
        return ad;
    }

    private static File file(File inventory, String name) {
        if (name == null) {
            return null;
        }
        File f = new File(name);
        return f.isAbsolute() ? f : new File(inventory.getAbsoluteFile().getParentFile(), name);
    }

    /** Runs the answer on the main looper, after the ad's delay (at once for a missing ad). */
    public static void answer(Handler handler, Ad ad, Runnable answer) {
        handler.postDelayed(answer, ad == null ? 0 : ad.delay);
    }

    public static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    /**
     * A shown ad: a body with the given text whose click runs onBody, and a "Close" control that
     * runs onClose. Both are findable by content description (BODY, CLOSE).
     */
    public static FrameLayout adView(Context ctx, String text, View.OnClickListener onBody,
            View.OnClickListener onClose) {
        FrameLayout frame = new FrameLayout(ctx);
        LinearLayout body = new LinearLayout(ctx);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(Color.WHITE);
        body.setContentDescription(BODY);
        body.setOnClickListener(onBody);
        TextView label = new TextView(ctx);
        label.setText(text);
        label.setTextColor(Color.BLACK);
        body.addView(label);
        frame.addView(body, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(ctx);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setContentDescription(CLOSE);
        close.setOnClickListener(onClose);
        frame.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    /** Takes the view out of its parent, if it has one. */
    public static void detach(View view) {
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }
}
