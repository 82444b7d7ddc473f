package com.pelrarel.livetalk.retromodel;

/**
 * The API server's answer to getOnlineUser: the user id it gave this device and the key that
 * the app sends with its call requests.
 */
public class OnlineUserModel {
    private String id;
    private String key;

    /**
     * ObservableAdListener keeps the whole answer as Constant.user, and the live call sends this
     * id.
     */
    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
