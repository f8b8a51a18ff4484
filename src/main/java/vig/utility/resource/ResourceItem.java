/*
 * Immutable resource result entry: a key and a level for code, plus a label that toString returns
 * for display.
 */
package vig.utility.resource;

/**
 * 资源结果集条目
 */
final class ResourceItem {

	private String label = "";
	private String key = "";
	private int level = 0;
	
	public ResourceItem(String key,String label, int level){
		this.key = key;
		this.label = label;
		this.level = level;
	}

	public final String getKey(){
		return this.key;
	}
	
	public final int getLevel(){
		return this.level;
	}
	
	public final String toString() {
		return this.label;
	}
}
