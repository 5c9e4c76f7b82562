package com.obnomex.livetv.data;

import java.util.List;

/**
 * The server's answer with categories; success is "0" when it could not answer, with msg saying
 * why.
 */
public class CategoryData {
    private String success;
    private String msg;
    private List<Category> category;

    /**
     * Kept as a String; callers compare it with "0" as text.
     */
    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Null when the answer has no category key.
     */
    public List<Category> getCategory() {
        return category;
    }

    public static class Category {
        private String id;
        /**
         * Gson fills fields by name, so these must keep the JSON keys' spelling.
         */
        private String category_name;
        private String category_image;

        public String getId() {
            return id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public String getCategory_image() {
            return category_image;
        }
    }
}
