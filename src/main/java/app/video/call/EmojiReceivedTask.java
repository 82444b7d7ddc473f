package app.video.call;

import com.pelrarel.livetalk.V_LiveVideoCallActivity;

/** Shows the emoji the peer sent, count times (as EmojiRunnable does). */
public class EmojiReceivedTask extends EmojiRunnable {
    /**
     * Adds nothing to EmojiRunnable; count and emojiName are shown exactly as they were received.
     */
    public EmojiReceivedTask(V_LiveVideoCallActivity activity, int count, String emojiName) {
        super(activity, count, emojiName);
    }
}
