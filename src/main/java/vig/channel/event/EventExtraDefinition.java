/*
 * Defines three business events and returns them as one new array on each call, rebuilding a
 * private shared list under the class lock as EventDefinition does. Their types decide how they
 * combine with the standard events: Notice has type Add and HomePage type Browse, so each can
 * replace that slot in EventDepository.getBasicFilterEvent, while Emergency keeps its own type
 * ExtraBrowseBrowse.
 */
package vig.channel.event;

import java.util.ArrayList;

/**
 * <p>Title: 应用系统2.0 - Channel</p>
 *
 */
public class EventExtraDefinition {
    /**
     * This type string equals EventType.EventExtra.ExtraBrowse and passes through getSystemEvent
     * unchanged.
     */
    public static final Event Emergency= new Event("vig2.0", "应急",
                                                          "ExtraBrowseBrowse",
                                                          "../business/Emergency.jsp",
                                                          "Emergency",
                                                          new String[0]);
    public static final Event Notice = new Event("vig2.0", "发布通知",
                                                 "Add",
                                                 "../extra/notice/notice_add_before.jsp",
                                                 "Notice",
                                                 new String[0]);
    public static final Event HomePage = new Event("vig2.0", "室主页",
                                                 "Browse",
                                                 "../extra/home/homepage.jsp",
                                                 "HomePage",
                                                 new String[0]);

    private static ArrayList eventList = new ArrayList();
    
    public static synchronized Event[] getEvent() {
        eventList.clear();
        eventList.add(Emergency);

        eventList.add(Notice);
        
        eventList.add(HomePage);

        Event[] resultEvent = new Event[eventList.size()];
        for (int i = 0; i < eventList.size(); i++) {
            resultEvent[i] = (Event) eventList.get(i);
        }
        return resultEvent;
    }
  }
