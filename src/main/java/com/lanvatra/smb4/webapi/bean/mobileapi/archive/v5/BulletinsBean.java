/*
 * Holder for a fund's announcement list, nested as data.items to match the JSON; each item carries
 * an id, a title and a publish time.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi.archive.v5;

import java.util.List;

/**
 * 基金公告. 字段名即json的key
 */
public class BulletinsBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<Item> items;

        public List<Item> getItems() {
            return items;
        }
    }

    public static class Item {
        private String id;
        private String title;
        /**
         * The publish time is kept as the raw string, with no date parsing.
         */
        private String info_publish_time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getInfo_publish_time() {
            return info_publish_time;
        }
    }
}
