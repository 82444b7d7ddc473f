/*
 * Holds that answer as read-only values: every field is private with a getter and no setter, so an
 * instance only has the values set by whatever builds it. Each field keeps its default until set,
 * such as false, null or 0.
 */
package com.pelrarel.livetalk.retromodel;

import java.util.ArrayList;

/** The API server's answer to getCallUser and blockUser. */
public class VideoCallUserModel {
    private boolean status;
    private String user_id;
    private String room_id;
    /**
     * One entry per ICE server, each giving a url and its credentials; stays null when nothing
     * sets it.
     */
    private ArrayList<StunServerModel> stun_server;
    private String video_link;
    private String video_status;
    private int video_count;
    private String block_message;

    public boolean isStatus() {
        return status;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public ArrayList<StunServerModel> getStun_server() {
        return stun_server;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getVideo_status() {
        return video_status;
    }

    public int getVideo_count() {
        return video_count;
    }

    public String getBlock_message() {
        return block_message;
    }
}
