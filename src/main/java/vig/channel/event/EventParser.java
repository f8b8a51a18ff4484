/*
 * Static lookups over the EventDepository table that return one field of an event chosen by key or
 * by type, or null when no event matches. The two-argument forms pick among the user's keys first
 * and fall back to the first table event of the requested type.
 */
package vig.channel.event;

/**
 * <p>Title: 应用系统2.0 - Channel</p>
 *
 */
public class EventParser {

    //------------------------------------------------
    // 根据事件类型分析出事件信息
    //------------------------------------------------
    public EventParser() {
    }

    public static Event getEventByType(String type) {
        return EventDepository.getEventType(type);
    }

    /**
     * 根据事件唯一关键字取事件
     * @param key String
     * @return Event
     */
    public static Event getEventBykey(String key) {
        return EventDepository.getEvent(key);
    }

    /**
     * 取执行的代码
     * @param key String 关键字
     * @return String 代码
     */
    public static String getEventCommand(String key) {
        Event event = getEventBykey(key);
        if (event == null) {
            return null;
        } else {
            return event.getCommand();
        }
    }

    /**
     * 根据事件关键字取得事件类型
     * @param key String
     * @return String
     */
    public static String getEventType(String key) {
        // Takes a key and returns its type, unlike EventDepository.getEventType, which takes a
        // type and returns an event.
        Event event = getEventBykey(key);
        if (event == null) {
            return null;
        } else {
            return event.getEvent();
        }
    }

    /**
     * 取得事件命令问题
     * @param type String   事件定义的基本类型
     * @param key String[]  事件关键字数组
     * @return String   执行命令
     */
    public static String getEventCommand(String type, String[] key) {

        Event event = null;
        // Scans keys in order and returns the command of the first one whose event has the
        // requested type: type "Add" with keys {"HomePage","Notice"} skips HomePage (type Browse)
        // and gives Notice's page. Unknown keys and keys of another type fall through to the
        // default below.
        if (key != null && key.length > 0) {
            for (int i = 0; i < key.length; i++) {
                event = getEventBykey(key[i]);
                if (event != null) {
                    if (event.getEvent().equals(type)) {
                        return event.getCommand();
                    }
                }
            }
        }

        // With no matching key, type "Add" gives the standard Add command
        // ../business/channeladd.jsp, and an unknown type gives null.
        event = getEventByType(type);
        if (event == null) {
            return null;
        } else {
            return event.getCommand();
        }
    }

    /**
     * 将系统表达类型的，通过用户类型转化为一个具体key值
     * 系统定义型：Browse,Add
     * 用户类型：infobrowse
     *          infoadd
     * 具体执行：infobrowse
     * @param type String
     * @param key String[]
     * @return String
     */
    public static String getEventKey(String type, String[] key) {
        Event event = null;
        if (key != null && key.length > 0) {
            for (int i = 0; i < key.length; i++) {
                event = getEventBykey(key[i]);
                if (event != null) {
                    if (event.getEvent().equals(type)) {
                        // Returns the caller's key string, which equals the event key because the
                        // lookup matched it exactly.
                        return key[i];
                    }
                }
            }
        }

        event = getEventByType(type);
        if (event == null) {
            return null;
        } else {
            return event.getKey();
        }
    }

    public static String[] getEventKey(String[] type, String[] key) {
        // Result is parallel to type; an entry is null when neither the keys nor the table have an
        // event of that type, and a null type array throws.
        String[] retkey = new String[type.length];
        for (int i = 0; i < retkey.length; i++) {
            retkey[i] = getEventKey(type[i], key);
        }

        return retkey;
    }


    /**
     * 取得该事件类型的名称
     * @param key String
     * @return String
     */
    public static String getEventName(String key) {
        Event event = getEventBykey(key);
        if (event == null) {
            return null;
        } else {
            return event.getName();
        }
    }
    /**
     * 取得该事件的输入路由关系
     * @param key String
     * @return String[]
     */
    public static String[] getEventInputRelation(String key) {
   Event event = getEventBykey(key);
   if (event == null) {
       return null;
   } else {
       return event.getInputRelation();
   }
}

    //----------------------------------------------------
    // TEST
    //----------------------------------------------------
       public static void main(String[] args) {
        // Looks up key Browse, which also triggers the one-time build of the EventDepository
        // table, and ignores the result.
        EventParser.getEventCommand("Browse");

    }
}
