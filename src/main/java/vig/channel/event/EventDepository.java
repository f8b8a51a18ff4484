/*
 * Merges the basic, channel and extra event groups into one table and answers lookups against it
 * by type or by key, plus filtered lists for a set of user keys. The table is built once, in the
 * static block, so lookups see the eleven events defined there, while getEvent() with no arguments
 * builds a fresh merged array on each call. getEventType, the key lookups, getExtraFilterEvent and
 * getEventFromArray return null rather than an empty array when nothing matches.
 */
package vig.channel.event;

import java.util.ArrayList;

import vig.core.util.StringUtil;

public class EventDepository {

    /**
     * Merged table in basic, channel, extra order; the type and key lookups scan it from index
     * zero, so earlier groups win when two events share a type.
     */
    public static Event[] AllEventArray = null;
    static {
        AllEventArray = EventDepository.getEvent();
    }

    /**
     * 取得频道的所有事件；
     * @return Event[]  得到所有事件
     */
    public static Event[] getEvent() {
        //取出基本事件
        Event[] basicEvent = EventDefinition.getEvent();
        //取出频道事件
        Event[] channelEvent = EventDefinition.getChannelEvent();
        //取出业务事件
        Event[] extraEvent = EventExtraDefinition.getEvent();

        //合并所有事件
        Event[] resultEvent = new Event[
                             basicEvent.length + channelEvent.length + extraEvent.length];

        // Copies the groups back to back: basic at indexes 0 to 5, channel at 6 and 7, extra from
        // 8, giving eleven entries with the current definitions.
        for (int i = 0; i < basicEvent.length; i++) {
            resultEvent[i] = basicEvent[i];
        }
        for (int i = 0; i < channelEvent.length; i++) {
            resultEvent[i + basicEvent.length] = channelEvent[i];
        }
        for (int i = 0; i < extraEvent.length; i++) {
            resultEvent[i + basicEvent.length + channelEvent.length] = extraEvent[
                    i];
        }

        return resultEvent;
    }
    
    /**
     * 取得频道的基本事件；
     * @return Event[]  
     */
    public static Event[] getBasicEvent() {
        //取出基本事件
        Event[] basicEvent = EventDefinition.getEvent();

        return basicEvent;
    }
    
    /**
     * 根据用户类型取得基本事件；
     * @return Event[]
     */
    public static Event[] getBasicFilterEvent(String[] usertype) {

        Event[] userEvent = getEvent(usertype);

        // 取出基本事件
        Event[] basicEvent = getBasicEvent();

        // A null or empty user list, or keys that match nothing, leave the six standard events
        // unchanged.
        if (userEvent == null || userEvent.length == 0) {
            // 客户类型没有指定事件
            return basicEvent;
        }

        // Each user event takes the slot of the first basic event with the same type, so keys
        // {"Notice"} put Notice (type Add) where Add was; a later user event of the same type
        // overwrites that slot again. The array is a fresh copy from EventDefinition, so the
        // shared constants stay as they were.
        for (int i = 0; i < userEvent.length; i++) {
            if (userEvent[i] != null) {
                String subevent = userEvent[i].getEvent();
                // 如果不为空，判断这个event是否为已经存在了，如果存在，替换
                for (int j = 0; j < basicEvent.length; j++) {
                    if (basicEvent[j].getEvent().equals(subevent)) {
                        // 替换掉
                        basicEvent[j] = userEvent[i];
                        break;
                    }
                }

            }
        }

        return basicEvent;

    }

    /**
     * 取得频道的频道事件
     * @return Event[]
     */
    public static Event[] getChannelEvent() {
        //取出频道事件
        Event[] channelEvent = EventDefinition.getChannelEvent();

        return channelEvent;
    }

    /**
     * 取得频道的业务事件
     * @return Event[]
     */
    public static Event[] getExtraEvent() {
        //取出业务事件
        Event[] extraEvent = EventExtraDefinition.getEvent();
        return extraEvent;
    }

    /**
     * 根据用户类型取扩展的额外事件，不包括标准事件
     * @param usertype String[]
     * @return Event[]
     */
    public static Event[] getExtraFilterEvent(String[] usertype) {

        Event[] userEvent = getEvent(usertype);
        if (userEvent == null){
            //客户类型指定EXTRA事件没有
            return null;
        }

        //取出基本事件
        String[] basicEvent = EventType.BasicEventType;
        ArrayList list = new ArrayList();
        for (int i = 0; i < userEvent.length; i++) {
            if (userEvent[i] != null) {
                // Keeps only events whose type is not basic: for keys {"Notice","Emergency"},
                // Notice has type Add and is dropped, while Emergency, type ExtraBrowseBrowse, is
                // kept.
                if (!StringUtil.isElement(basicEvent, userEvent[i].getEvent())) {
                    //不是基本事件，才是定制的扩展事件
                    list.add(userEvent[i]);
                }
            }
        }

        // Gives null, not an empty array, when every matched event had a basic type.
        return getEventFromArray(list);
    }


    //-----------------------------------------------------------
    //根据事件类型取事件信息
    //类型 : 增加 Add； 修改 Modify ；删除 Delete；查询 Browse；转移 Transfer；统计 Stat；
    //-----------------------------------------------------------
    public static Event getEventType(String type) {
        // First match by type in table order, so "Browse" yields the standard Browse event rather
        // than HomePage, which shares that type; a null or unknown type returns null.
        for (int i = 0; i < AllEventArray.length; i++) {
            if (AllEventArray[i].getEvent().equals(type)) {
                return AllEventArray[i];
            }
        }
        return null;
    }

    /**
     * 根据事件关键字取事件
     * @param key String
     * @return Event
     */
    public static Event getEvent(String key) {
        for (int i = 0; i < AllEventArray.length; i++) {
            if (AllEventArray[i].getKey().equals(key)) {
                return AllEventArray[i];
            }
        }
        return null;
    }

    /**
     * 根据用户类型从所有事件中取相应用户的工作列表
     * @param usertype
     * @return
     */
    public static Event[] getEvent(String[] usertype) {

        // Result follows the order of usertype; a key listed twice adds its event twice, and
        // unknown keys add nothing.
        if (usertype == null || usertype.length == 0) {
            return null;
        } else {
            ArrayList list = new ArrayList();
            for (int i = 0; i < usertype.length; i++) {

                for (int j = 0; j < AllEventArray.length; j++) {
                    if (AllEventArray[j].getKey().equals(usertype[i])) {
                        list.add(AllEventArray[j]);
                    }
                }
            }
            return getEventFromArray(list);
        }

    }

    /**
     * 将arraylist中的Event变为对象数组
     * @param eventlist ArrayList
     * @return Event[]
     */
    public static Event[] getEventFromArray(ArrayList eventlist) {

        // Empty input gives null, which the callers above treat as no match.
        if (eventlist.size() == 0) {
            return null;
        } else {
            Event[] retevent = new Event[eventlist.size()];
            for (int i = 0; i < eventlist.size(); i++) {
                retevent[i] = (Event) eventlist.get(i);
            }
            return retevent;
        }
    }

}
