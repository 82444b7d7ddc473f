// Stand-in for the UniversalVideoView library view (com.universalvideoview.UniversalVideoView): a plain
// android.widget.VideoView, usable in layouts, with the members the local-video screens call under the names
// they call: j() starts, k() stops playback, and the callback h_2 hears start, pause and buffering as the player
// does them. setVideoURI, setSecure and setOnCompletionListener are the inherited ones.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    // Playback callback: q = paused, r = started, s = buffering ended, t = buffering started.
    public interface h_2 {
        void q(MediaPlayer mediaPlayer);

        void r(MediaPlayer mediaPlayer);

        void s(MediaPlayer mediaPlayer);

        void t(MediaPlayer mediaPlayer);
    }

    private h_2 callback;
    private MediaPlayer player;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // VideoView starts a pending start() itself once prepared, which reports r below.
        setOnPreparedListener(mp -> player = mp);
        setOnInfoListener((mp, what, extra) -> {
            if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                callback.t(mp);
            } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                callback.s(mp);
            }
            return false;
        });
    }

    public void setVideoViewCallback(h_2 callback) {
        this.callback = callback;
    }

    // Starts playback (or asks for it to start once the player is prepared).
    public void j() {
        start();
    }

    // Stops playback and releases the player.
    public void k() {
        stopPlayback();
        player = null;
    }

    @Override
    public void start() {
        super.start();
        if (player != null && callback != null) {
            callback.r(player);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (player != null && callback != null) {
            callback.q(player);
        }
    }
}
