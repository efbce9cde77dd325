/*
 * Share request data (share type, type, outside id, channel and user) with a nested result that
 * holds the shared page's url, title, description, logo and images.
 */
package com.welvotra.org.base.model;

import java.util.List;

public class ShareModel {

    public String shareType;
    public String type;
    public String outId;
    public String channel;
    public String userId;
    public ResultDTO result;

    public static class ResultDTO {

        public String url;
        public String title;
        public String description;
        public String logo;
        public List<String> images;

    }
}
