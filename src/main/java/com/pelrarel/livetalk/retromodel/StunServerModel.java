package com.pelrarel.livetalk.retromodel;

/** One ICE server of the API server's call answer. */
public class StunServerModel {
    /**
     * One entry of VideoCallUserModel's stun_server list.
     */
    private String url;
    private String unm;
    private String psw;

    public String getUrl() {
        return url;
    }

    public String getUnm() {
        return unm;
    }

    public String getPsw() {
        return psw;
    }
}
