package vig.channel.event;

/**
 * <p>Title: 应用系统2.0 - Channel</p>
 *
 */
public class EventExtra {
    /**
     * Only a no-argument constructor; this class declares no other members.
     */
    public EventExtra() {
    }
}
