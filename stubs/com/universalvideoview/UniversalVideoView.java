// Stand-in for the UniversalVideoView library view (com.universalvideoview.UniversalVideoView): a plain
// android.widget.VideoView, usable in layouts, with the members the local-video screens call: the callback
// hears start, pause and buffering as the player does them. setVideoURI, start, stopPlayback, setSecure and
// setOnCompletionListener are VideoView's.
package com.universalvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    /**
     * Lacks onScaleChange, which the library's callback has for fullscreen changes.
     */
    public interface VideoViewCallback {
        void onPause(MediaPlayer mediaPlayer);

        void onStart(MediaPlayer mediaPlayer);

        void onBufferingEnd(MediaPlayer mediaPlayer);

        void onBufferingStart(MediaPlayer mediaPlayer);
    }

    private VideoViewCallback callback;
    private MediaPlayer player;

    public UniversalVideoView(Context context) {
        this(context, null);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // VideoView starts a pending start() itself once prepared, which reports onStart below.
        setOnPreparedListener(mp -> player = mp);
        setOnInfoListener((mp, what, extra) -> {
            if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                callback.onBufferingStart(mp);
            } else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                callback.onBufferingEnd(mp);
            }
            return false;
        });
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        player = null;
    }

    @Override
    public void start() {
        super.start();
        if (player != null && callback != null) {
            callback.onStart(player);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (player != null && callback != null) {
            callback.onPause(player);
        }
    }
}
