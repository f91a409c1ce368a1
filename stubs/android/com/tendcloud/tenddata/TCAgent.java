/*
 * Stand-in for TalkingData's TCAgent (not served): records the logins and events the app reports,
 * in memory and in order, and sends nothing anywhere. getRecordedEvents() reads the record.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TCAgent {

    private static final List<String> EVENTS = new ArrayList<>();

    public static void onLogin(String accountId, TDAccount.AccountType type, String name) {
        record("login " + accountId + " " + type + " " + name);
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    /** What was recorded so far, oldest first, e.g. "event LoginSuccess" or "login 12 REGISTERED 12". */
    public static List<String> getRecordedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    private static void record(String entry) {
        synchronized (EVENTS) {
            EVENTS.add(entry);
        }
    }
}
