/*
 * Fetches a floor plan's event list from the REST service, caches it, and filters it down to one
 * day. There is one EventManager per floor plan id, created on first request. Each inherits memory
 * and disk caching and supplies a Retrofit-backed loader. getEventsOn loads the list through the
 * cache, which reaches the network only on a miss, and returns a new filtered list.
 */
package io.pribevex.app.events;

import android.content.Context;
import android.util.Log;

import io.pribevex.app.config.AppConfigSvc;
import io.pribevex.app.data.DataLoader;
import io.pribevex.app.data.MultiLevelCache;
import io.pribevex.event.Event;
import io.pribevex.event.EventList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import retrofit.RestAdapter;
import retrofit.converter.JacksonConverter;

/**
 * Manage the events of one floor plan, cached in memory and on disk.
 */
public class EventManager extends MultiLevelCache<String, EventList> {

    private static final String TAG = EventManager.class.getName();

    /**
     * Guarded by the synchronized get, so concurrent callers asking for the same id receive the
     * same instance.
     */
    private static Map<String, EventManager> instances_ = new HashMap<String, EventManager>();

    private String floorPlanId_;

    /**
     * Each instance builds its own Retrofit client against the app-config endpoint, parsing
     * responses with Jackson.
     */
    private EventSvc svc = new RestAdapter.Builder().setConverter(new JacksonConverter())
            .setEndpoint(AppConfigSvc.ENDPOINT).build()
            .create(EventSvc.class);

    public static synchronized EventManager get(String fid) {
        if (!instances_.containsKey(fid)) {
            instances_.put(fid, new EventManager(fid));
        }
        return instances_.get(fid);
    }

    private EventManager(String fid) {
        floorPlanId_ = fid;
    }

    @Override
    public DataLoader<String, EventList> getRemoteLoader() {
        // The id passed to load is the cache key, here the floor plan id. A new loader object is
        // made on every call.
        return new DataLoader<String, EventList>() {
            @Override
            public EventList load(Context ctx, String id, Class<? extends EventList> type) {
                return svc.getEvents(id);
            }
        };
    }

    /**
     * @return the events that start on the day of the given time, or null when the events can't
     *         be loaded.
     */
    public EventList getEventsOn(Context ctx, DateTime day) {
        EventList all;
        try {
            // The cache key is the floor plan id, so every cache level holds the full list, and
            // filtering by day happens afterwards.
            all = get(ctx, floorPlanId_, EventList.class);
        } catch (Exception e) {
            Log.w(TAG, "Failed to load the events.", e);
            return null;
        }
        List<Event> events = new ArrayList<Event>();
        for (Event evt : all.getEvents()) {
            // Each start is read in day's zone and compared as a local date. For example, an event
            // starting at 23:30 UTC counts for the next day when day is in UTC+1.
            if (new DateTime(evt.getStart(), day.getZone()).toLocalDate().equals(day.toLocalDate())) {
                events.add(evt);
            }
        }
        // A new EventList is returned, so the cached list is never filtered in place.
        EventList dayEvents = new EventList();
        dayEvents.setEvents(events);
        return dayEvents;
    }
}
