/*
 * Keeps a paged list of events parsed from JSON with Gson, together with the number of the next
 * page to request. reFresh replaces the list and resets that number to 1, and addSuffix appends a
 * later page. parse adds a placeholder event of class "waiting_row" after a full page, and
 * addSuffix and removeBottomPbar drop it from the end.
 */
package com.ixletia.eslite.event;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixletia.eslite.common.Utility;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EventHelper {
    /**
     * A page of exactly 20 events gets a 21st placeholder entry; 19 events get none.
     */
    private final static int MAX_EVENT_PER_CALL = 20;
    public int nextOffset = 1;
    public ArrayList<Event> eventList = new ArrayList<Event>();
    private final Gson gson;

    public EventHelper(){
        this.gson =  new Gson();
    }

    public void clean(){
        this.eventList.clear();
    }

    public void reFresh(String eventJStr){
        this.nextOffset = 1;
        this.eventList = parse(eventJStr);
    }

    /**
     * Filling an empty list leaves nextOffset unchanged; each later page raises it by one and
     * first removes the trailing placeholder.
     */
    public void addSuffix(String eventJStr) {
        if (eventList.isEmpty()) {
            eventList = parse(eventJStr);
        } else {
            nextOffset++;
            Event tmpEvent = eventList.get(eventList.size() - 1);
            if (tmpEvent.Class.equals("waiting_row")) eventList.remove(eventList.size() - 1);
            eventList.addAll(parse(eventJStr));
        }
    }

    public void removeBottomPbar() {
        // Expects a non-empty list, because it reads the last element before checking its class.
        Event tmpEvent = eventList.get(eventList.size() - 1);
        if (tmpEvent.Class.equals("waiting_row")) eventList.remove(eventList.size() - 1);
    }

    ArrayList<Event> parse(String eventJStr) {
        Type type = new TypeToken<Collection<Event>>() {}.getType();
        List<Event> tmpEL = this.gson.fromJson(eventJStr, type);
        for(Event event : tmpEL) {
            // Each parsed event's Image_Url is passed through Utility.urlDecod before it is
            // stored.
            event.Image_Url = Utility.urlDecod(event.Image_Url);
        }
        if (tmpEL.size() == MAX_EVENT_PER_CALL) {
            Event tmpE = new Event();
            tmpE.Class = "waiting_row";
            tmpEL.add(tmpE);
        }
        return new ArrayList<Event>(tmpEL);
    }
}
