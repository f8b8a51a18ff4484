/*
 * Holds one channel record as seven public string fields and converts it to and from parallel name
 * and value arrays with matching positions, so index k of the names array labels index k of the
 * values array and of the array read by arrayToChannelSet.
 */
package vig.channel.basicchannel;

public class ChannelSet {

	public String chid;
	public String cid;
	public String name;
	public String sort;
	public String pubSort;
	public String description;	
	public String publishPointer;	
	
	public ChannelSet() {
		
	}
	
	public String[][] toPairs() {
		ChannelSet channelset = this;

		return new String[][] {
				{ "chid", "cid", "name", "sort",
						"pubSort", "description",
						"publishPointer" }
				,
				{ channelset.chid, channelset.cid, channelset.name,
									channelset.sort, channelset.pubSort,
									channelset.description,
									channelset.publishPointer } };
	}

	public String[] getPersistentAttribute() {
		String[][] atts = toPairs();
		return atts[0];

	}
	
	public String[] getPersistentValue() {
		String[][] atts = toPairs();
		return atts[1];
	}

	/**
	 * Builds and returns a new instance rather than filling this one, reading values by position
	 * in toPairs order; the array needs at least seven elements.
	 */
	public ChannelSet arrayToChannelSet(String[] values) {
		ChannelSet cs = new ChannelSet();
		cs.chid = values[0];
		cs.cid = values[1];
		cs.name = values[2];
		cs.sort = values[3];
		cs.pubSort = values[4];
		cs.description = values[5];
		cs.publishPointer = values[6];
		return cs;

	}

	
}
