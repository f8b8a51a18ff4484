/*
 * Loads the community channels for the session it was built with, as a two-dimensional string
 * array, and turns any failure into an unchecked exception.
 */
package vig.utility.test;

import vig.channel.ChannelKeeper;
import vig.core.SessionContainer;

public class TestChannel {

    private SessionContainer sessionContainer = null;

    public TestChannel(SessionContainer sessionContainer) {
        this.sessionContainer = sessionContainer;
    }

    public String[][] getChannel() {
        String[][] channelArray = null;

        ChannelKeeper channelKeeper = new ChannelKeeper(sessionContainer);
        try {
            // An empty string is passed to getCommunityChannelSet, and the same keeper then
            // converts the resulting set into rows.
            channelArray = channelKeeper.getChannelArray(channelKeeper.getCommunityChannelSet(""));
        }
        catch (Exception ex) {
            throw new RuntimeException("Unable to load community channels", ex);
        }

        return channelArray;
    }

}
