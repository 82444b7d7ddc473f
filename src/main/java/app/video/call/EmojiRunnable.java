/*
 * Plays an emoji animation on top of any activity's content frame, so it must run on the UI
 * thread. The image comes from EmojiAdapter.loadEmoji. Each added ImageView removes itself from
 * the frame when its own animation ends, so the frame keeps no copies afterwards.
 */
package app.video.call;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelrarel.livetalk.adapter.EmojiAdapter;

/**
 * Shows an emoji count times over the call screen: each copy rises from the bottom corner, fades
 * and is removed.
 */
public class EmojiRunnable implements Runnable {
    public final Activity activity;
    public final int count;
    public final String emojiName;

    public EmojiRunnable(Activity activity, int count, String emojiName) {
        this.activity = activity;
        this.count = count;
        this.emojiName = emojiName;
    }

    @Override
    public void run() {
        final FrameLayout content = activity.findViewById(android.R.id.content);
        // This is 56 dp in pixels; at density 2.0, size is 112.
        int size = Math.round(56 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final ImageView image = new ImageView(activity);
            image.setImageDrawable(EmojiAdapter.loadEmoji(activity, emojiName));
            image.setContentDescription(emojiName);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
            // The right margin cycles over three columns. With size 112, i=0, 1 and 2 give 56, 112
            // and 168, then i=3 goes back to 56. Every copy sits three sizes above the bottom.
            params.setMargins(0, 0, size / 2 + (i % 3) * size / 2, size * 3);
            content.addView(image, params);
            // Copies start 300 ms apart, so the fourth one starts at 900 ms. Each rises six sizes
            // over 2.5 s while fading out. A count of zero or less adds nothing.
            image.animate().setStartDelay(i * 300L).setDuration(2500).translationY(-size * 6).alpha(0f)
                    .withEndAction(() -> content.removeView(image));
        }
    }
}
