/*
 * Value object for one event: a display name, a type kept in the event field, a command to run, a
 * unique key and an input relation array. Both argument constructors pass a string through
 * EventType.getSystemEvent to set the type, while setEvent stores its argument unchanged and the
 * no-argument constructor leaves every field null.
 */
package vig.channel.event;

/**
 * <p>Title: 应用系统2.0 - Channel</p>
 *
 */
public class Event {
	private String creator;
	private String name;
	private String event;
	private String command;
	private String key;
	private String[] inputRelation; //输入路由关系
	public Event() {}

	public Event(String creator,String name,String command,String key,String[] inputRelation){
		this.creator = creator;
		this.name = name;
        // The five-argument form derives the type from the key, so a key of "add" gives type "Add"
        // and an unrecognised key becomes its own type.
        this.event= EventType.getSystemEvent(key);
		this.command = command;
		this.key = key;
		this.inputRelation = inputRelation;
	}

        public Event(String creator, String name, String event, String command, String key, String[] inputRelation) {
            this.creator = creator;
            this.name = name;
            this.event = EventType.getSystemEvent(event);
            this.command = command;
            this.key = key;
            this.inputRelation = inputRelation;
        }

    public void setCreator(String creator){
		this.creator = creator;
	}

	public void setName(String name){
		this.name = name;
	}

	public void setEvent(String event){
		this.event = event;
	}

	public void setCommand(String command){
		this.command = command;
	}

	public void setKey(String key){
		this.key = key;
	}

	public void setInputrelation(String[] inputRelation){
		this.inputRelation = inputRelation;
	}

	public String getCreator(){
		return this.creator;
	}

	public String getName(){
		return this.name;
	}

	public String getEvent(){
		return this.event;
	}

	public String getCommand(){
		return this.command;
	}

	public String getKey(){
		return this.key;
	}

	/**
	 * Returns the stored array itself, so a caller's changes to it are seen by every holder of
	 * this event.
	 */
	public String[] getInputRelation(){
		return this.inputRelation;
	}
}
