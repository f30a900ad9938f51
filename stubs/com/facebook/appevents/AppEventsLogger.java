// Stand-in for the Facebook SDK's AppEventsLogger (the analytics service): logs each event and keeps it in
// a static list that tests read through events() and clear().
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {

    /** One logged event: its name, the value to sum (null when none) and its parameters. */
    public static class Event {
        public final String name;
        public final Double value;
        public final Bundle params;

        Event(String name, Double value, Bundle params) {
            this.name = name;
            this.value = value;
            this.params = params == null ? new Bundle() : new Bundle(params);
        }

        @Override
        public String toString() {
            return name + " " + value + " " + params;
        }
    }

    private static final List<Event> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        add(new Event(eventName, null, parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        add(new Event(eventName, valueToSum, parameters));
    }

    private static synchronized void add(Event event) {
        Log.d("AppEventsLogger", "logEvent " + event);
        events.add(event);
    }

    public static synchronized List<Event> events() {
        return new ArrayList<>(events);
    }

    public static synchronized void clear() {
        events.clear();
    }
}
