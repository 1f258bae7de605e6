/*
 * Holds a list of unit net values read from a datatable array.
 */
package com.lanvatra.smb4.webapi.bean.pcapi;

import java.util.List;

public class NetValueBean {
    public List<DateTable> datatable;

    public static class DateTable {
        public double unit_net_value;

    }


}
