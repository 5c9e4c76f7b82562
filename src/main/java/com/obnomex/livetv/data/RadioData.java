package com.obnomex.livetv.data;

import java.util.List;

/**
 * The server's answer with radio stations; success is "0" when it could not answer, with msg
 * saying why.
 */
public class RadioData {
    private String success;
    private String msg;
    private List<Radio> radio;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the answer has no radio key.
     */
    public List<Radio> getRadio() {
        return radio;
    }

    public static class Radio {
        /**
         * Gson fills fields by name, so renaming one leaves it null.
         */
        private String name;
        private String image_path;
        private String url;

        public String getName() {
            return name;
        }

        public String getImage_path() {
            return image_path;
        }

        public String getUrl() {
            return url;
        }
    }
}
