/*
 * Declares the standard channel events as shared constants and hands them out in two groups: six
 * basic events, and the Import and Export channel events. Both getters clear and refill the shared
 * eventList and copy it into a new array, and they are synchronized on the class so one call
 * cannot clear the list while the other is copying it. Each returned array is new, but the Event
 * objects in it are the same constants on every call.
 */
package vig.channel.event;

import java.util.ArrayList;

/**
 * <p>Title: 应用系统2.0 - Channel</p>
 *
 */
public class EventDefinition {
    public static final Event Browse = new Event("vig2.0", "浏览", "Browse", "../business/channelbrowse.jsp", "Browse", new String[0]);
    public static final Event Add = new Event("vig2.0", "增加", "Add", "../business/channeladd.jsp", "Add", new String[0]);
    public static final Event Modify = new Event("vig2.0", "修改", "Modify", "../business/channeladd.jsp", "Modify", new String[0]);
    public static final Event Delete = new Event("vig2.0", "删除", "Delete", "../business/channelbrowse.jsp", "Delete", new String[0]);
    public static final Event Transfer = new Event("vig2.0", "转移", "Transfer", "../business/channeltransfer.jsp", "Transfer", new String[0]);
    public static final Event Stat = new Event("vig2.0", "统计", "Stat", "../business/channelstat.jsp", "Stat", new String[0]);
    public static final Event Import = new Event("vig2.0", "导入", "Import", "../business/excelimport1.jsp", "Import", new String[0]);
    public static final Event Export = new Event("vig2.0", "导出", "Export", "../business/channelbrowse.jsp", "Export", new String[0]);
    /**
     * Scratch list reused by both getters; between calls it holds only the group built last.
     */
    private static ArrayList eventList = new ArrayList();

    public static synchronized Event[] getEvent() {
        eventList.clear();
        eventList.add(Browse);
        eventList.add(Add);
        eventList.add(Modify);
        eventList.add(Delete);
        eventList.add(Transfer);
        eventList.add(Stat);

        Event[] resultEvent = new Event[eventList.size()];
        for (int i = 0; i < eventList.size(); i++) {
            resultEvent[i] = (Event) eventList.get(i);
        }
        return resultEvent;
    }

    public static synchronized Event[] getChannelEvent() {
        eventList.clear();
        eventList.add(Import);
        eventList.add(Export);
        Event[] resultEvent = new Event[eventList.size()];
        for (int i = 0; i < eventList.size(); i++) {
            resultEvent[i] = (Event) eventList.get(i);
        }
        return resultEvent;

    }
}
