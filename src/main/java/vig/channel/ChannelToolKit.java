/*
 * Gives page code a read-only view of one channel's settings and renders the channel's events as
 * HTML links. Both constructors build a ChannelParser, and the parser answers the name, order-by,
 * resource and relationship getters. The event path runs in three steps. DisplayBasicEvent gets
 * events from EventDepository, filtered by the channel's event list when there is one.
 * FilterBasicEvent then nulls the basic events that the filter list does not permit. Finally,
 * DisplayEvent renders the entries that remain as anchor tags.
 */
package vig.channel;

import java.util.ArrayList;

import vig.channel.basicchannel.Channel;
import vig.channel.event.Event;
import vig.channel.event.EventDepository;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;

public class ChannelToolKit {
    /**
     * Stays null with the no-argument constructor, so DisplayBasicEvent, DisplayExtraEvent and
     * isCreator then take their no-channel branches.
     */
    private Channel channel = null;
    private ChannelParser parser = null;

    public ChannelToolKit(Channel ch) {
        this.channel = ch;
        parser = new ChannelParser(ch);
    }

    /**
     * The parser gets no channel here, so what the getters return depends on ChannelParser's
     * no-channel behaviour.
     */
    public ChannelToolKit() {
        parser = new ChannelParser();
    }

    public void setResourceEnv(String env) {
        // Guard kept so the call is a no-op when no parser exists.
        if (parser == null) {
            return;
        }
        parser.setResourceEnv(env);
    }

    /**
     * Returns the index of the first row that ChannelParser accepts as a relationship and whose
     * first cell equals any of the three types. It returns -1 for a null or empty array or when no
     * row matches. Example: rows {"a",..} and {"b",..} with type2 "b" give 1, provided both rows
     * pass the parser check. A null type never matches, because equals(null) is false.
     */
    public static int isRelationship(String[][] relationship, String type1,
                                     String type2, String type3) {
        if ((relationship == null) || (relationship.length == 0)) {
            return -1;
        }
        for (int i = 0; i < relationship.length; i++) {
            if (!ChannelParser.isRelationship(relationship[i])) {
                continue;

            }
            if ((relationship[i][0].equals(type1)) ||
                (relationship[i][0].equals(type2)) ||
                (relationship[i][0].equals(type3))) {
                return i;
            }
        }
        return -1;

    }

    public String getChannelName() {
        return parser.getChannelName();
    }

    /**
     * The stored order-by text is split on ';'. Cell 0 is taken as the field name, and
     * getChannelOrderByType takes cell 1 of the same split as the type.
     */
    public String getChannelOrderByName() {
        String[] orderBy = MetaDataEncode.decode1DArray(parser.
                getChannelOrderBy(),
                                                        ";");
        return StringUtil.getCell(orderBy, 0);
    }

    public String getChannelOrderByType() {
        String[] orderBy = MetaDataEncode.decode1DArray(parser.
                getChannelOrderBy(),
                                                        ";");
        return StringUtil.getCell(orderBy, 1);

    }

    /**
     * Only the first configured resource is returned. The result is null when StringUtil.isNull
     * reports the parser's list as null or empty.
     */
    public String getChannelResource() {
        String[] resourceList = parser.getChannelResource();
        if (StringUtil.isNull(resourceList)) {
            return null;
        } else {
            return resourceList[0];
        }
    }

    public String[] getChannelResourceList() {
        return parser.getChannelResource();
    }

    public String[][] getChannelRelationship() {
        return parser.getChannelRelationship();
    }

    /**
     * Checks each code R, D, M, A and V case-insensitively against filterList. For every code that
     * is absent, it nulls each event whose getEvent equals the mapped name: R Browse, D Delete, M
     * Modify, A Add, V Transfer. The passed array is changed in place and returned. A null or
     * empty filterList returns null instead, so DisplayEvent then renders nothing. Example:
     * filterList {"r","a"} removes the Delete, Modify and Transfer events and keeps Browse and
     * Add. When filterList has entries, event must be non-null because its length is read.
     */
    public Event[] FilterBasicEvent(String[] filterList, Event[] event) {
        String[] basicList = {
            String.valueOf('R'),
            String.valueOf('D'),
            String.valueOf('M'),
            String.valueOf('A'),
            String.valueOf('V')
        };
        if ((filterList == null) || (filterList.length == 0)) {
            return null;
        }
        for (int i = 0; i < basicList.length; i++) {
            boolean find = false;
            int j = 0;
            for (j = 0; j < filterList.length; j++) {
                if (basicList[i].equalsIgnoreCase(filterList[j])) {
                    find = true;
                    break;

                }

            }
            // Only a code missing from the filter list gets a name here. That name selects the
            // events to drop.
            if (find == false) {
                String evt = "";
                if (basicList[i].equals(String.valueOf('R'))) {
                    evt = "Browse";

                }

                if (basicList[i].equals(String.valueOf('D'))) {
                    evt = "Delete";

                }

                if (basicList[i].equals(String.valueOf('A'))) {
                    evt = "Add";
                }

                if (basicList[i].equals(String.valueOf('M'))) {
                    evt = "Modify";
                }

                if (basicList[i].equals(String.valueOf('V'))) {
                    evt = "Transfer";
                }
                // Every event with that name is nulled, not just the first. Entries that are
                // already null are skipped.
                for (int k = 0; k < event.length; k++) {
                    if ((event[k] != null) && (event[k].getEvent().equals(evt))) {
                        event[k] = null;

                    }

                }

            }

        }
        return event;
    }

    /**
     * Uses the channel's own event list when a channel with a non-null event array is held, and
     * the full basic event set otherwise. dropFilter is passed on so that one key can be left out
     * of the output.
     */
    public String DisplayBasicEvent(String[] filterList, String dropFilter) {
        Event[] addedEvent = null;
        Event[] event = null;
        String[] chEvt = null;
        if (channel != null) {
            chEvt = channel.event;
        }
        if (chEvt != null) {
            event = EventDepository.getBasicFilterEvent(chEvt);
        } else {
            event = EventDepository.getBasicEvent();
        }
        addedEvent = FilterBasicEvent(filterList, event);
        return DisplayEvent(addedEvent, dropFilter);
    }

    /**
     * Returns an empty string when there is no channel or the channel has no event list. Otherwise
     * it renders the extra events for that list.
     */
    public String DisplayExtraEvent(String dropFilter) {
        Event[] event = null;
        String[] chEvt = null;
        if (channel != null) {
            chEvt = channel.event;
        }
        if (chEvt != null) {
            event = EventDepository.getExtraFilterEvent(chEvt);
            return DisplayEvent(event, dropFilter);
        } else {
            return "";
        }
    }

    /**
     * Skips null entries and the event whose key equals dropFilter. Each kept event becomes
     * "&nbsp" plus an anchor of class event whose href calls clickevent with the key, followed by
     * a newline. Example: key k1 with name Add gives &nbsp<a class=event
     * href="javascript:clickevent('k1')">Add</a>. A null array gives an empty string.
     */
    public static String DisplayEvent(Event[] event, String dropFilter) {
        if (event == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < event.length; i++) {
            Event evt = event[i];
            if ((evt != null) && (!evt.getKey().equals(dropFilter))) {
                buffer.append("&nbsp");
                buffer.append("<a class=event ");
                String link = " href=\"javascript:clickevent('" + evt.getKey() +
                              "')\"";
                buffer.append(link);
                buffer.append(">");
                buffer.append(evt.getName());
                buffer.append("</a>");
                buffer.append("\n");
            }
        }
        return buffer.toString();
    }

    /**
     * Builds one pair per row that ChannelParser accepts as a relationship. Cell 0 is the whole
     * row encoded with '|', and cell 1 is display text. Example: row {"x","y","z"} gives display
     * text "x------>y|z". Rows that fail the check are skipped, and the method returns null when
     * the channel has no relationships.
     */
    public String[][] ChineseRelationship() {
        String[][] relationship = getChannelRelationship();
        if ((relationship == null) || (relationship.length == 0)) {
            return null;
        }
        ArrayList list = new ArrayList();
        for (int i = 0; i < relationship.length; i++) {
            if (ChannelParser.isRelationship(relationship[i])) {
                String[] pair = new String[2];
                pair[0] = MetaDataEncode.encode1DArray(relationship[i], "|");
                pair[1] = relationship[i][0] + "------>" +
                             relationship[i][1] + "|" + relationship[i][2];
                list.add(pair);
            }
        }
        return StringUtil.toArray2D(list);

    }

    /**
     * True only when a channel is held and both its cid and its creator match the arguments. It is
     * false whenever no channel is held.
     */
    public boolean isCreator(String cid, String uid) {
        if (channel == null) {
            return false;
        }
        if ((channel.cid.equals(cid)) && (channel.creator.equals(uid))) {
            return true;
        }
        return false;
    }

}
