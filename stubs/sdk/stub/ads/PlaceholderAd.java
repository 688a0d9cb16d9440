// Part of the ad SDK stand-ins (AnyThink, Pangle/CSJ): the plain view every stand-in ad shows, in a container or
// over the whole activity (full-screen ads); a tap on a full-screen one closes it.
package stub.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PlaceholderAd {
    public static TextView fill(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        view.setTextColor(Color.BLACK);
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** Covers the activity until tapped, then runs onClose. */
    public static void showFullScreen(Activity activity, Runnable onClose) {
        FrameLayout cover = new FrameLayout(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        fill(cover).setOnClickListener(v -> {
            content.removeView(cover);
            onClose.run();
        });
    }
}
