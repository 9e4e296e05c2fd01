/*
 * Holds a count string and a list of DataBean entries, each pairing a _ctime string with a running
 * string; everything is read-only.
 */
package com.dortetra.test.model.newbean;

import java.util.List;

public class RuningRecordBean {

    private String count;
    private List<DataBean> data;

    public String getCount() {
        return count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String _ctime;
        private String running;

        public String get_ctime() {
            return _ctime;
        }

        public String getRunning() {
            return running;
        }
    }
}
