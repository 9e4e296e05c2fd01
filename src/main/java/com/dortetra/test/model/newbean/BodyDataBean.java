/*
 * Holds body measurement results: a list of dated weight readings, plus the last record with its
 * height and weight.
 */
package com.dortetra.test.model.newbean;

import java.util.List;

public class BodyDataBean {

    private List<DataBean> data;
    private LastDataBean last_data;

    public List<DataBean> getData() {
        return data;
    }

    public LastDataBean getLast_data() {
        return last_data;
    }

    public static class DataBean {

        /**
         * Weight is a float in each reading but a String in LastDataBean, so callers must convert
         * between the two.
         */
        private float weight;
        private String date;

        public float getWeight() {
            return weight;
        }

        public String getDate() {
            return date;
        }
    }

    /**
     * Latest record, with height and weight both kept as strings.
     */
    public static class LastDataBean {

        private String height;
        private String weight;

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }
    }
}
