/*
 * Fetches a physical relation by id and turns its attributes into select-list rows of name and
 * type. The constructor looks the relation up only when the id passes Encode.isEncode with
 * localsourceFlag, ignores lookup failures, and reads the sn, name and type columns through
 * PRAssistent; without a relation getQueryItems returns null.
 */
package vig.core.vrengine.reference;

import java.util.ArrayList;

import vig.core.metadata.prmanager.PRAssistent;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.core.vrengine.RelationGateway;

public class ReferencedPRFactory {
	private PhysicalRelation physicalRelation = null;
	private String[][] attributeSet = null;
	private PRAssistent prAssistent = new PRAssistent();
	
	public ReferencedPRFactory() {}
	public ReferencedPRFactory(String sid) {
		if (Encode.isEncode(sid, Encode.localsourceFlag)) {
			try {
				this.physicalRelation = RelationGateway.getPR(sid);
			} catch (Exception e) {}
		}
		if (this.physicalRelation != null) {
			this.physicalRelation = physicalRelation;
		}
		this.prAssistent.setPR(this.physicalRelation);
		
		if (this.physicalRelation != null) {
			// Rows are sn, name, type; getQueryItems reads columns 1 and 2.
			this.attributeSet = this.prAssistent.getPRAttributeSet(new String[]{"sn", "name", "type"});
		}
	}
	
	public String[][] getQueryItems() {
		if (this.attributeSet == null) {
			return null;
		}
		
		String[][] items = new String[this.attributeSet.length][2];
		for (int i=0; i<this.attributeSet.length; i++) {
			items[i][0] = this.attributeSet[i][1];
			items[i][1] = this.attributeSet[i][2];
		}
		
		return items;
	}
	
	/**
	 * A null, empty, "*" or "all" request gives every attribute. Otherwise each item matches the
	 * first attribute by sn, sid-encoded sn or name, case ignored; an unmatched item keeps its own
	 * text with a null type, and null items become empty strings in the caller's array.
	 */
	public String[][] getQueryItems(String[] attributeItems) {
		if (attributeItems == null || attributeItems.length == 0 || attributeItems[0].equalsIgnoreCase("*") || attributeItems[0].equalsIgnoreCase("all")) {
			return this.getQueryItems();
		}
		
		if (this.attributeSet == null || this.attributeSet.length == 0) {
			return null;
		}
		
		String sid = "";
		if (this.physicalRelation != null) {
			sid = this.physicalRelation.sid;
		}
		
		ArrayList<String[]> realItems = new ArrayList<String[]>();
		for (int i=0; i<attributeItems.length; i++) {
			if (attributeItems[i] == null) {
				attributeItems[i] = "";
			}
			
			String[] temp = new String[2];
			temp[0] = attributeItems[i];
			
			for (int j=0; j<this.attributeSet.length; j++) {
				if (StringUtil.isEqualIgnoreCase(attributeItems[i], this.attributeSet[j][0]) 
						|| StringUtil.isEqualIgnoreCase(attributeItems[i], Encode.getAttributeEncode(sid, this.attributeSet[j][0])) 
						|| StringUtil.isEqualIgnoreCase(attributeItems[i], this.attributeSet[j][1])) {
					
					temp[0] = this.attributeSet[j][1];
					temp[1] = this.attributeSet[j][2];
					break;
				}
			}
			
			realItems.add(temp);
		}
		
		return StringUtil.toArray2D(realItems);
	}
}
