/*
 * Names the event type strings and normalizes incoming type names to them. getSystemEvent matches
 * case-insensitively against the six basic types plus Import and Export and returns the canonical
 * spelling; anything else comes back unchanged, and null becomes Browse.
 */
package vig.channel.event;

/**
 * <p>Title: 应用系统2.0 - Channel</p>
 *
 */

public class EventType {
    /**
     * Inside this class the name Event means this constants interface, not the
     * vig.channel.event.Event class.
     */
    public interface Event {
        String Browse = "Browse";
        String Add = "Add";
        String Modify = "Modify";
        String Delete = "Delete";
        String Transfer = "Transfer";
        String Stat = "Stat";
    }

    public interface ChannelEvent
    {
        String ChannelCreate = "ChannelCreate";
        String ChannelModify = "ChannelModify";
        String ChannelDelete = "ChannelDelete";
        String ChannelBrowse = "ChannelBrowse";
        String Import = "Import";
        String Export = "Export";
    }

    public interface EventExtra {
        String ExtraBrowse = "ExtraBrowseBrowse";
    }
    /**
     * EventDepository.getExtraFilterEvent treats any event whose type is in this list as standard.
     */
    public static String[] BasicEventType = {Event.Browse, Event.Add, Event.Modify,
                                            Event.Delete, Event.Transfer, Event.Stat};

    public static String[] ExtraEventType = {EventExtra.ExtraBrowse};

    public static String getSystemEvent(String Aevent)
    {
        String retevent = Event.Browse;
        if(Aevent == null)
            return retevent;
        // For example "modify" gives "Modify", while "ChannelCreate" is not among the matched
        // names and is returned as given.
        if (Aevent.equalsIgnoreCase(Event.Browse))
            retevent = Event.Browse;
        else if( Aevent.equalsIgnoreCase(Event.Add))
            retevent = Event.Add;
        else if( Aevent.equalsIgnoreCase(Event.Modify))
            retevent = Event.Modify;
        else if( Aevent.equalsIgnoreCase(Event.Delete))
            retevent = Event.Delete;
        else if( Aevent.equalsIgnoreCase(Event.Transfer))
            retevent = Event.Transfer;
        else if( Aevent.equalsIgnoreCase(Event.Stat))
            retevent = Event.Stat;
        else if( Aevent.equalsIgnoreCase(ChannelEvent.Import))
            retevent = ChannelEvent.Import;
        else if( Aevent.equalsIgnoreCase(ChannelEvent.Export))
            retevent = ChannelEvent.Export;
        else
            retevent = Aevent;
        return retevent;
    }

}
