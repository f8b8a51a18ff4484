/*
 * Builds ResourceDescriptor objects from a SpecialVR and then fills them for a read or a write.
 * The static ConstructRD methods create the descriptor, and an RDFactory that wraps it through the
 * one-argument constructor applies ReadParams or WriteParams to it. For inserts and dump imports,
 * the write path also adds values: initDefaultValue first fills defaults into columns already
 * listed, then initializeSystemValue appends system columns that are not yet listed. The
 * no-argument constructor leaves rd null, so the instance methods need the wrapping constructor.
 */
package vig.core.vrengine.structure;

import vig.core.griplet.GripletHandle;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.sessioncontainer.params.BindParams;
import vig.core.sessioncontainer.params.ReadParams;
import vig.core.sessioncontainer.params.WriteParams;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;

public class RDFactory {
  private ResourceDescriptor rd = null;

  public static ResourceDescriptor ConstructRD(SpecialVR svr) {
      String uid=svr.getUserID();
      String[] roleid=svr.getRoleIDs();
      VirtualRelation vr=svr.getVR();
      ResourceDescriptor rd=new ResourceDescriptor(uid,roleid,vr);
      return rd;
  }


  /**
   * Unlike the one-argument form, this sets gid, vid and the service URL, which builds rdIndex,
   * and loads the ACL right away.
   */
  public static ResourceDescriptor ConstructRD(SpecialVR svr,BindParams params) {
    String uid=svr.getUserID();
    String[] roleid=svr.getRoleIDs();
    VirtualRelation vr=svr.getVR();
    String gid=params.getGid();
    String vid=params.getVid();
    String serviceURL=params.getServiceURL();
    ResourceDescriptor rd=new ResourceDescriptor(uid,roleid,vr,gid,vid,serviceURL);
    rd.setACL();
    return rd;
}

public void setReadParams(ReadParams params){
  rd.setResOpt(ResourceUtil.RESOURCEOP.READ_OPERATION);
  if(params!=null){
    rd.param=params.param;
    rd.isDistinct=params.isDistinct;
    rd.setWhereClause(params.whereClause);
    rd.orderBy=params.orderBy;
    rd.groupBy=params.groupBy;
    rd.having=params.having;
    rd.queryItems=params.queryItems;
    // Start and end are applied from params before cursor and size are turned into fromIndex and
    // toIndex; setWhereClause clears the cached total only when the condition changes.
    rd.setStartEnd(params.start,params.end);
    rd.setCursorSize(params.cursor,params.size);
  }else
    rd.queryItems=null;
}

public void setWriteParams(WriteParams params){
  rd.setResOpt(params.writeType);
  rd.setWhereClause(params.whereClause);
  // A delete leaves whatever queryItems the descriptor already had.
  if(params.writeType != ResourceUtil.RESOURCEOP.DELETE_OPERATION)
    rd.queryItems=params.queryItems;
  // Only inserts and dump imports get defaults and system columns; every other write type uses
  // writeValues exactly as given.
  rd.writeValues=params.writeValues;

  //定义添加设置默认值的方法
  if(params.writeType == ResourceUtil.RESOURCEOP.INSERT_OPERATION ||
     params.writeType == ResourceUtil.RESOURCEOP.DUMP_IMPORT){
    //设置默认值
    initDefaultValue();
    
    //设置userID,name等系统字段的关联
    initializeSystemValue();
  }
}

public void initializeSystemValue(){
	VRAssistent vrAss = new VRAssistent(rd.getVR());//get VR参数，设置各个系统字段的关联
	String[][] defaultAttrDataset = vrAss.getVRDefaultAttributeSet();
	if(StringUtil.isNull(defaultAttrDataset)){
	      return ;
	}
	
	int k = 0 ;
	
	// k is the number of rows already in writeValues, or 0 when there are none, and is passed to
	// getVRDefaultEntry.
	if(rd.writeValues != null){
		k = rd.writeValues.length;
	}
	
	String gId ="";
	// A failure to build the griplet handle is swallowed, and gId stays empty for the lookup.
	try{
		GripletHandle gh = new GripletHandle(rd.gid );
		gId = gh.getGripletInstance();
	}catch(Exception e){ }
	String[][] defaultEntryDataset = vrAss.getVRDefaultEntry(gId,rd.uid,StringUtil.getCell(rd.roleid,0),k);
      if(StringUtil.isNull(defaultEntryDataset) || defaultEntryDataset[0]==null){
	      return ;
      }
      // existSize is the column count before system columns are appended, and it is passed to
      // parallelToArray along with the new value rows.
      int existSize = StringUtil.getLength(rd.queryItems);

	// Number of entry columns cut so far, used to keep the attribute index in step.
	int cut = 0;
	// Drops each entry column whose attribute already appears in queryItems under any of its first
	// three names, so a column the caller already supplies is not added twice. cutColumn shifts
	// later columns left, so i is stepped back and cut counts the removals, which keeps i+cut
	// pointing at the matching attribute row. For example, after one cut, column 2 lines up with
	// attribute row 3.
	for(int i=0;i<defaultEntryDataset[0].length;i++){
		if(defaultEntryDataset[0][i]==null) continue;
		if(StringUtil.isElementIgnoreCase(rd.queryItems, StringUtil.getCell(defaultAttrDataset,i+cut,0))||
		      StringUtil.isElementIgnoreCase(rd.queryItems, StringUtil.getCell(defaultAttrDataset,i+cut,1)) ||
		      StringUtil.isElementIgnoreCase(rd.queryItems, StringUtil.getCell(defaultAttrDataset,i+cut,2) )){
			  defaultEntryDataset = StringUtil.cutColumn(defaultEntryDataset,i);
			  cut++;
			  i--;
		}
	}

	// Row 0 holds the column names appended to queryItems, and the remaining rows are the values
	// merged into writeValues.
	rd.queryItems = StringUtil.appendToArray(rd.queryItems, StringUtil.getRow(defaultEntryDataset,0));
	rd.writeValues = StringUtil.parallelToArray(rd.writeValues, StringUtil.cutRow(defaultEntryDataset, 0), existSize, true);
  }
  public void initDefaultValue() {
	VRAssistent vrAss = new VRAssistent(rd.getVR());//get VR参数，设置各个系统字段的关联
	String[][] defaultAttrDataset = vrAss.getVRAttributeSetDefaultValue();
	if(StringUtil.isNull(rd.queryItems)) return ;
	
	// For each listed column, the first attribute that matches it by any of its first three cells,
	// ignoring case, supplies cell 3 as the default, which is written into column i of
	// writeValues. An empty default leaves the value untouched.
	for(int i =0;i<rd.queryItems.length;i++){
		for(int j = 0;j < defaultAttrDataset.length;j ++){
			if(StringUtil.isEqualIgnoreCase(StringUtil.getCell(rd.queryItems, i), StringUtil.getCell(defaultAttrDataset, j, 0)) ||
			      StringUtil.isEqualIgnoreCase(StringUtil.getCell(rd.queryItems, i), StringUtil.getCell(defaultAttrDataset, j, 1))||
			      StringUtil.isEqualIgnoreCase(StringUtil.getCell(rd.queryItems, i), StringUtil.getCell(defaultAttrDataset, j, 2))){
				 if(!StringUtil.isNullOrEmpty(StringUtil.getCell(defaultAttrDataset, j, 3)))
				 rd.writeValues = StringUtil.initialize(rd.writeValues, i, StringUtil.getCell(defaultAttrDataset, j, 3));
				 break;//只对第一个符合条件的列赋默认值，认为集成上来的属性列中，一个物理字段只出现一次！
			}
		}
	}
  }
  


  public RDFactory() {
  }

  /**
   * Wraps an existing descriptor so that the set and init methods can fill it.
   */
  public RDFactory(ResourceDescriptor rd) {
    this.rd = rd;
  }
}
