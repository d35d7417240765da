package com.melmevia.tsrcthyderabad.db;

import com.orm.SugarRecord;

/**
 * A reminder that the user set for a bus at a stop.
 */
public class ReminderStack extends SugarRecord {
    private String stop_name;

    public ReminderStack() {
    }

    public String getStop_name() {
        return stop_name;
    }
}
