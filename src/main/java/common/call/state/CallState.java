package common.call.state;

/**
 * State shared by the call screens.
 */
public class CallState {

    /**
     * Static, so it outlives any one screen; it stays 0 until first set.
     */
    public static long startTime = 0; // start of the current call; the local-video screens reset it
}
