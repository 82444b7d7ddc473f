// Stand-in for WebRTC's org.webrtc.PeerConnectionFactory (no native engine): initialisation and builder as the
// live-call screens call them, and the factory methods for sources, tracks, streams and peer connections.
package org.webrtc;

import android.content.Context;

import org.webrtc.audio.AudioDeviceModule;

/**
 * Factory methods only build plain Java objects and dispose() only sets a flag, so a disposed
 * factory still creates them, unlike WebRTC, which then throws IllegalStateException.
 */
public class PeerConnectionFactory {
    private static InitializationOptions initializationOptions;
    public static boolean internalTracerRunning;
    public boolean disposed;

    public static class InitializationOptions {
        public final Context applicationContext;
        public final String fieldTrials;
        public final boolean enableInternalTracer;

        private InitializationOptions(Context applicationContext, String fieldTrials, boolean enableInternalTracer) {
            this.applicationContext = applicationContext;
            this.fieldTrials = fieldTrials;
            this.enableInternalTracer = enableInternalTracer;
        }

        public static Builder builder(Context applicationContext) {
            return new Builder(applicationContext);
        }

        public static class Builder {
            private final Context applicationContext;
            private String fieldTrials = "";
            private boolean enableInternalTracer;

            Builder(Context applicationContext) {
                this.applicationContext = applicationContext;
            }

            public Builder setFieldTrials(String fieldTrials) {
                this.fieldTrials = fieldTrials;
                return this;
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                this.enableInternalTracer = enableInternalTracer;
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions(applicationContext, fieldTrials, enableInternalTracer);
            }
        }
    }

    public static class Options {
    }

    public static class Builder {
        private Options options;
        private AudioDeviceModule audioDeviceModule;
        private DefaultVideoEncoderFactory videoEncoderFactory;
        private DefaultVideoDecoderFactory videoDecoderFactory;

        private Builder() {
        }

        public Builder setOptions(Options options) {
            this.options = options;
            return this;
        }

        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            this.audioDeviceModule = audioDeviceModule;
            return this;
        }

        public Builder setVideoEncoderFactory(DefaultVideoEncoderFactory videoEncoderFactory) {
            this.videoEncoderFactory = videoEncoderFactory;
            return this;
        }

        public Builder setVideoDecoderFactory(DefaultVideoDecoderFactory videoDecoderFactory) {
            this.videoDecoderFactory = videoDecoderFactory;
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            if (initializationOptions == null) {
                throw new IllegalStateException(
                        "PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
            }
            return new PeerConnectionFactory(this);
        }
    }

    public final Options options;
    public final AudioDeviceModule audioDeviceModule;
    public final DefaultVideoEncoderFactory videoEncoderFactory;
    public final DefaultVideoDecoderFactory videoDecoderFactory;

    private PeerConnectionFactory(Builder builder) {
        options = builder.options;
        audioDeviceModule = builder.audioDeviceModule;
        videoEncoderFactory = builder.videoEncoderFactory;
        videoDecoderFactory = builder.videoDecoderFactory;
    }

    /**
     * Only stores the options and may set the tracer flag; WebRTC also loads its native library
     * and applies the field trials.
     */
    public static void initialize(InitializationOptions options) {
        initializationOptions = options;
        if (options.enableInternalTracer) {
            internalTracerRunning = true;
        }
    }

    public static void stopInternalTracingCapture() {
        internalTracerRunning = false;
    }

    public static Builder builder() {
        return new Builder();
    }

    public VideoSource createVideoSource(boolean isScreencast) {
        return new VideoSource(isScreencast);
    }

    public void dispose() {
        disposed = true;
    }

    // As in the native engine, a track needs a source to take its frames from.
    public VideoTrack createVideoTrack(String id, VideoSource source) {
        if (source == null) {
            throw new NullPointerException("source");
        }
        return new VideoTrack(id);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource(constraints);
    }

    /**
     * Ignores the source and so accepts null, unlike WebRTC, which reads the source's native
     * handle.
     */
    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    /**
     * Always a new object; WebRTC gives null when it cannot create the native peer connection.
     */
    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        return new PeerConnection(rtcConfig, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }
}
