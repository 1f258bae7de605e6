/*
 * Nested holder for an index's intraday chart: data wraps the day's quote summary (Hq) and the
 * per-minute points (Subsection). Field names are snake_case so that they match the JSON keys
 * directly, and renaming a field changes which key it reads. Every number is a boxed Double and
 * can be null.
 */
package com.lanvatra.smb4.webapi.bean.mobileapi;

import java.util.List;

/**
 * 指数分时走势: 当日行情和每分钟的分时数据. 字段名即json的key
 */
public class SubsectionStocks {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private Hq hq;
        private List<Subsection> subsection;

        public Hq getHq() {
            return hq;
        }

        public List<Subsection> getSubsection() {
            return subsection;
        }
    }

    public static class Hq {
        /**
         * Previous close, opening price, high and low, each of which can be null.
         */
        private Double yesterday_value;
        private Double open_value;
        private Double highest_value;
        private Double lowest_value;

        public Double getYesterday_value() {
            return yesterday_value;
        }

        public Double getOpen_value() {
            return open_value;
        }

        public Double getHighest_value() {
            return highest_value;
        }

        public Double getLowest_value() {
            return lowest_value;
        }
    }

    public static class Subsection {
        /**
         * The minute label is kept as the raw string, and nothing here parses it.
         */
        private String hq_time;
        private Double last_price;
        /**
         * The change and the change percent are separate values, and both must be null-checked
         * before any math.
         */
        private Double rise_down;
        private Double rise_down_percent;
        //本分钟成交量
        private Double now_quantity;
        //本分钟成交额
        private Double now_amount;

        public String getHq_time() {
            return hq_time;
        }

        public Double getLast_price() {
            return last_price;
        }

        public Double getRise_down() {
            return rise_down;
        }

        public Double getRise_down_percent() {
            return rise_down_percent;
        }

        public Double getNow_quantity() {
            return now_quantity;
        }

        public Double getNow_amount() {
            return now_amount;
        }
    }
}
