/*
 * Holds one channel answer as Gson reads it from the JSON fields of the same names. Every value,
 * flags included, stays a string, and ActivityChannelList compares those strings as text.
 */
package com.obnomex.livetv.data;

import java.util.List;

/**
 * The server's answer with channels; success is "0" when it could not answer, with msg saying why.
 */
public class ChannelData {
    private String success;
    private String msg;
    private List<Channel> channel;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<Channel> getChannel() {
        return channel;
    }

    public static class Channel {
        private String name;
        private String channel_image;
        /**
         * Only "1" shows the featured mark on the row; any other value hides it.
         */
        private String is_featured;
        /**
         * "YOUTUBE" sends a tap to the web-view player; every other value goes to the VideoView
         * player.
         */
        private String url_type;
        private String channel_url;

        public String getName() {
            return name;
        }

        public String getChannel_image() {
            return channel_image;
        }

        public String getIs_featured() {
            return is_featured;
        }

        public String getUrl_type() {
            return url_type;
        }

        public String getChannel_url() {
            return channel_url;
        }
    }
}
