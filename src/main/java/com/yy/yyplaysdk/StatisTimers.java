/*
 * The synchronized wrapper makes single get and put calls atomic, but iterating over timerMap
 * still needs a lock on the map itself.
 */
package com.yy.yyplaysdk;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The statistics module's store: the login or pay timer last started for each app id. Timers are
 * put on the caller's thread and read on the report thread.
 */
public class StatisTimers extends ModuleStore {
    public Map<String, ReportTimer> timerMap = Collections.synchronizedMap(new HashMap<String, ReportTimer>());
}
