/*
 * Carries what one read or write against a VirtualRelation needs: user and roles, gid and vid, the
 * operation code, columns, where clause, values, paging and sort options, and an ACL fetched
 * lazily through an ACLManager. Paging works in two layers. The VR's fetchnumber fixes a window
 * that is parsed at construction, setStartEnd maps a requested range into start and end within
 * that window, and setCursorSize turns a page number and size into fromIndex and toIndex. Totals
 * are kept in totalNum and shared through RDAssistant per vid, gid and where. pushWhereClause
 * records the conditions pushed down, and a one-element array holding an empty string marks the
 * full set.
 */
package vig.core.vrengine.structure;

import java.util.ArrayList;

import vig.core.acmanager.ACLManager;
import vig.core.exception.VIGException;
import vig.core.griplet.GripletHandle;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.queryparser.Constant;
import vig.core.queryparser.ParserAssistant;
import vig.core.sessioncontainer.Uset;
import vig.core.sessioncontainer.params.BindParams;
import vig.core.sessioncontainer.params.ReadParams;
import vig.core.util.CursorParser;
import vig.core.util.Encode;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;
import vig.core.util.TimeCycle;
import vig.core.vrengine.composer.PushDownQuery;

public class ResourceDescriptor implements Cloneable{
	private ACLManager aclManager = null;
	

    public String serverURL; //服务提供者节点的URL
    /**
     * Built as gid followed by vid; RDKeeper.addRD may append suffixes to keep it unique.
     */
    public String rdIndex;
    public String sid;
    public String gid; //基本单元GUID
    private String vid; //服务定义的VID
    /**
     * When set, getDeputyVid and getDeputyVrCid use it in place of vid.
     */
    private String deputyVid; //服务定义的VID
    public String uid; //用户ID
    public String[] roleid; //用户角色

    public int resOpt = 0; //资源操作方式
    public String[][] acl; //ACL

    public String filter; //过滤条件 --for compatity 

    public String param; // 例如select 0, 10 --for compatity


    public String[] queryItems;  //查询的属性列
    public String whereClause; //查询等的where子语句

    /*
     * 记录where语句下压的情况
     */
    public String[] pushWhereClause = null; //保存where条件下压的情况
    public String pushWhereTime = null; //where条件下压生效的时间

    public String orderBy;
    public String groupBy;
    public String having;

    public boolean isDistinct;

    public String[][] writeValues; //更新、添加值

    public String error;  // for compatity
    public String LastAccesstime;
    
    public int cursor = 1;
    public int size = -1;
    private int fromIndex = 0; //row row index start with 0
    /**
     * setCursorSize makes this fromIndex plus size, one past the last row of the page; -1 means no
     * limit.
     */
    private int toIndex = -1; //row index end with quantity-1,  note: when more data then equal

    private int fetchStart = 0;
    private int fetchEnd = -1;

    private int start = 0; //relative start index of this resourcedescriptor
    private int end = -1; //relative end index of this resourcedescriptor

    private boolean directPush = false; //mark direct push(currently for sql.take)

    /**
     * -1 means unknown; setWhereClause resets it to -1 when the condition changes.
     */
    public int totalNum = -1;
    public ArrayList<String> subRDIndexs  = new ArrayList();
    public ArrayList<String> subRDIndexsOld  = new ArrayList();
    public ArrayList<Warning> warnings=new ArrayList<>();

    public VirtualRelation vr;

    public void lock(boolean queue) {
    }

    public void unlock(boolean queue) {
    }

    /**
     * Copies the object shallowly, then clones queryItems and writeValues so the copy can change
     * them without touching this one; the other arrays and lists stay shared.
     */
    @Override
    public Object clone() {
        try {
            ResourceDescriptor rd = (ResourceDescriptor) super.clone();
            rd.queryItems = StringUtil.clone(queryItems);
            rd.writeValues = StringUtil.clone(writeValues);
            return rd;
        }
        catch (CloneNotSupportedException ex) {
        }
        return this;

    }

    public ResourceDescriptor(String uid,String[] roleid,VirtualRelation vr) {
        this.uid = uid;
        this.roleid = roleid;
        this.vr=vr;
        parseFetchNumber();
    }

    public ResourceDescriptor(String uid,String[] roleid,VirtualRelation vr,
                              String gid,String vid,String serverURL) {
        this.uid = uid;
        this.roleid = roleid;
        this.vr=vr;
        this.gid = gid;
        this.vid = vid;
        this.serverURL = serverURL;
        // gid must be non-null here, because rdIndex is built by concatenating it with vid.
        this.rdIndex=constructRDIndex();
        parseFetchNumber();
    }


    public ResourceDescriptor() {
    }

    public String constructRDIndex() {
        this.rdIndex=this.gid.concat(this.vid);
        return this.rdIndex;
    }

   /**
    * 返回ResourceDescriptor实例的VR对象
    * @return VR对象
    */
    public VirtualRelation getVR(){
      return vr;
  }

    /*
    The first number is fetchnumber start from.
    The second number is total of the record fetch.

    last index then this fetch area index, where no return data.
    */
    private void parseFetchNumber(){
        // Parses "start,end" from the VR. A start below 0 becomes 0, and an end that is negative
        // or below start becomes -1; for example, "10,4" gives fetchStart 10 and fetchEnd -1.
        String fetchnumber = vr==null?null:vr.fetchnumber;
        if (!StringUtil.isNullOrEmpty(fetchnumber)) {
            String[] es = StringUtil.stringToArray(fetchnumber,",",0);
            this.fetchStart = StringUtil.parseInt(StringUtil.getCell(es,0));
            this.fetchEnd = StringUtil.parseInt(StringUtil.getCell(es,1));
            if (this.fetchStart<0 ) this.fetchStart = 0;
            if (this.fetchEnd>=0 && fetchEnd<fetchStart) this.fetchEnd=-1;
            if (this.fetchEnd<0 ) this.fetchEnd=-1;

            // If either part is the statement-parameter marker, the range is flagged for direct
            // push, as reported by directPushFromToIndex.
            if (StringUtil.isEqualIgnoreCase(StringUtil.getCell(es,0),Constant.StatementParameter) ||
                  StringUtil.isEqualIgnoreCase(StringUtil.getCell(es,1),Constant.StatementParameter)) this.directPush = true;
          }
        // Finally, start and end are reset to cover the whole fetch window.
        setStartEnd(0,-1);
    }

/**
 * 根据查询游标和查询页面大小设置查询的开始和结束index.
 *
 * @param cursor 游标
 * @param size 查询页面大小
 * @return void
 */
    public void setCursorSize(int cursor,int size){
        if (cursor > 0) this.cursor = cursor;
        else this.cursor = 1;

        if (size >= 0) this.size = size;
        else this.size = -1;    //-1代表没有限制

        // A negative size means no limit, so the page spans everything. Otherwise cursor 3 with
        // size 10 gives fromIndex 20 and toIndex 30, and a cursor of 0 or less is treated as 1.
        if(this.size < 0){ this.fromIndex = 0; this.toIndex = -1; return; }
        this.fromIndex = (this.cursor-1)*this.size;
        this.toIndex = (this.size < 0) ? -1 : this.fromIndex+this.size;
  }

/**
 * 返回根据示例拥有的fetchnumber设置后的相对开始和结束Index.
 *
 * @param fromIndex 开始index
 * @param toIndex 结束index
 * @return void
 */
  public void setStartEnd(int fromIndex,int toIndex){
    this.start = CursorParser.getRelativeFromIndex(fromIndex,this.fetchStart);
    this.end = CursorParser.getRelativeToIndex(toIndex,this.fetchStart,this.fetchEnd);
}

  /**
   * 返回根据示例拥有的fetchnumber设置后的相对fromIndex.
   *
   * @see #setStartEnd
   * @see #getRelativeToIndex
   * @param index 外部传入的fromIndex
   * @return int
   */
    public int getRelativeFromIndex(int index){
        // An index of 0 or below falls back to this page's fromIndex before being shifted by
        // start.
        if (index<=0) index = this.fromIndex;
	 return CursorParser.getRelativeFromIndex(index,this.start);
  }

  /**
   * 返回根据示例拥有的fetchnumber设置后的相对toIndex.
   *
   * @see #setStartEnd
   * @see #getRelativeFromIndex
   * @param index 外部传入的toIndex
   * @return int
   */

    public int getRelativeToIndex(int index){
        // A negative index falls back to toIndex before being mapped into the start and end range.
        if (index<0) index = this.toIndex;
	 return CursorParser.getRelativeToIndex(index,this.start,this.end);
  }

    public int getFromIndex(){
        return this.fromIndex;
    }
    public int getToIndex(){
        return this.toIndex;
    }

    public int getStart(){
        return start;
    }
    public int getEnd(){
        return end;
    }

    public boolean directPushFromToIndex(){
        return directPush;
    }

    public void setWhereClause(String whereClause) {
        // totalNum is dropped only when SQLUtil finds the new condition different, so setting the
        // same where again keeps the cached total.
        if (!SQLUtil.isEqualCondition(this.getWhereClause(),whereClause)) this.totalNum=-1;
            this.whereClause = whereClause;
    }

    public void setDeputyVid(String vid) {
        deputyVid=vid;
    }
    public String getRDIndex(){
        return rdIndex;
    }
    public boolean getDistinct(){
        return this.isDistinct;
    }
    public int getOperation(){
        return resOpt;
    }
    public String getParam(){
        return param;
    }
    public String getWhereClause(){
        return whereClause;
    }
    public String getVRFilter(){
        return this.vr ==null? null : this.vr.filter;
    }
    public String[] getQueryItems(){
        return queryItems;
    }
    public String[][] getWriteValues(){
        return writeValues;
    }
    public String getOrderBy(){
        return orderBy;
    }
    public String getVROrderBy(){
        if(this.vr == null) return null;
        return this.vr.orderby;
    }

    public String getGroupBy(){
        return groupBy;
    }
    public String getHaving(){
        return having;
    }
    public String getVRGroupBy(){
        if(this.vr == null) return null;
        return this.vr.groupby ;
    }

    public String getVRHaving(){
        if(this.vr == null) return null;
        return this.vr.having ;
    }

    public int getCursor(){
        return this.cursor;

    }
    public int getSize(){
        return this.size;

    }
    public boolean getIsDistinct(){
        return isDistinct;
    }

    public String getGid(){
        return this.gid;
    }
    public String getVid(){
        return this.vid;
    }
    public void setVid(String vid){
        this.vid=vid;
    }
  public String getDeputyVrCid(){
    // Without a deputy vid, the VR's own cid is used when a VR exists. Otherwise the first cell of
    // the decoded deputy vid, or of vid, is returned, and a decode failure falls back to
    // Encode.getNewDecode with CommunityFlag.
    if(deputyVid==null && vr!=null) return vr.cid;
    try{
      return StringUtil.getCell(Encode.decode(deputyVid==null?vid:deputyVid),0);
    }catch(Exception e){
      return Encode.getNewDecode(0,Encode.CommunityFlag);
    }
  }
  public String getDeputyVid(){
    return deputyVid==null?vid:deputyVid;
  }

    public String getUid(){
        return this.uid;
    }
    public String[][] getACLArray(){
        // The ACL is loaded on first use when the constructor did not load it.
        if(acl==null) this.setACL();
        return acl;
    }
    public String[] getRoleIDs(){
        return this.roleid;
    }
    public String getRoleID(){
        // Requires roleid to have at least one element.
        return this.roleid[0];
    }

    public boolean isBasicVR(){
        return vr.isBasic;
    }
    public boolean isBigVR(){
        return false;
    }
    public boolean isUnion(){
        // A VR counts as a union when joinor has more than one element.
        if(StringUtil.getLength(vr.joinor)>1) return true;
        return false;
    }

    public void addSubRDIndex(String subRDIndex){
        // Duplicates are ignored, so each sub index appears only once.
        if(this.subRDIndexs.contains(subRDIndex)) return;
        this.subRDIndexs.add(subRDIndex);
    }

    public ArrayList<String> getSubRDIndex(){
        return this.subRDIndexs;
    }
    public String getCreator(){
        return  vr.creator;
    }
    public String getResType(){
        return vr.type;
    }
    public String getServiceURL(){
          return this.serverURL;
    }
    public String[][] getFileRelationship(String[] items){
        VRAssistent vrAss = new VRAssistent(vr);
        return vrAss.getFileInputTypeAttr(items);
    }
    public void setResOpt(int resOpt){
        this.resOpt = resOpt;
    }
    public void setACL(){
	this.acl = this.getACLManager().getSpecialACL();
    }
	/**
	 * 获取ACL管理器
	 */
	public ACLManager getACLManager(){
		if(aclManager == null){
			aclManager = new ACLManager(this);
		}
		return aclManager;
	}
    /**
     * Prints the error and returns null if the griplet handle cannot be built.
     */
    public Uset getUset(){
        GripletHandle gh = null ;
        try {
          gh = new GripletHandle(gid);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if(gh != null) return gh.getUset();
        return null;
    }

    public int getTotal(){
        return totalNum;
    }

    /**
     * Also records the total in RDAssistant, so descriptors with the same vid and gid can reuse it
     * for the same where.
     */
    public void setTotal(int total,String whereClause){
        this.totalNum=total;
        this.whereClause=whereClause;
        RDAssistant.addRDTotal(getVid(),getGid(),total,whereClause);
    }

    public int getTotal(String where){
        // The shared cache wins, and a -1 from it falls back to this descriptor's totalNum, which
        // is itself -1 when unknown.
        int total=RDAssistant.getRDTotal(getVid(),getGid(),where);
        if(total<0) total=this.totalNum;
        return total;
    }


    public void addWarning(Warning warn){
        warnings.add(warn);
    }

    /**
     * Stamps the time, then merges the condition. Without append, it replaces everything. With
     * append, an empty condition collapses the list to the full-set marker, an existing full set
     * absorbs any further condition, a duplicate is ignored, and past 100 entries the newest
     * overwrites slot 0 instead of growing the array.
     */
    public void setPushWhereClause(String pushWhere, boolean isAppend){
    	pushWhereTime = TimeCycle.getTimeMillis();//mark WhereClause set

    	if(!isAppend){
    		pushWhereClause = new String[]{pushWhere};
    		return;
    	}

    	if(StringUtil.isNullOrEmpty(pushWhere)){
    		if(!StringUtil.isEqual(pushWhereClause, new String[]{""})){//与看全集做And
    			pushWhereClause = new String[]{""};
    		}
    		return;
    	}

    	if(StringUtil.isEqual(pushWhereClause, new String[]{""})){//看全集做And无影响
    		return;
    	}

        if(StringUtil.isElement(pushWhereClause, pushWhere)){//push数组中包含要与And的where条件
        	return;
        }

        if(pushWhereClause != null && pushWhereClause.length > 1
        		&& pushWhereClause.length > 100){//到达界限直接用最新的再次替代
        	pushWhereClause[0]=pushWhere;
        	return;
        }
        pushWhereClause = StringUtil.appendToArray(pushWhereClause, pushWhere);
    }

    public String getPushWhereTime(){
    	return pushWhereTime;
    }
    public boolean isIncludePushDown(String where){
    	// Covered means: never when nothing was pushed, always when the full set was pushed, and
    	// otherwise only when where is one of the recorded conditions.
    	if(isNullPushDown()){//无下压说明此节点为第一次
    		return false;
    	}

    	if(StringUtil.isEqual(pushWhereClause, new String[]{""})){//无下压之前下压过全集Where
    		return true;
    	}

        if(StringUtil.isNullOrEmpty(where)){
            return false;
        }
        if(StringUtil.isElement(pushWhereClause, where)){
        	return true;
        }

    	return false;
    }

    public boolean isEqualPushDown(String where){
    	// Equal means an empty where against the full-set marker, or exactly one recorded
    	// condition that matches where.
    	if(StringUtil.isNullOrEmpty(where) && StringUtil.isEqual(pushWhereClause, new String[]{""})){//全集
    		return true;
    	}
        if(StringUtil.isElement(pushWhereClause, where) && StringUtil.getLength(pushWhereClause) == 1){
        	return true;
        }
        return false;
    }

    public boolean isNullPushDown(){
		if(pushWhereClause == null){
			return true;
		}
		return false;
    }
    public String[] getPushWhereClause(){
		return pushWhereClause;
	}
	
	/**
	 * Returns null after printing the error if the griplet handle cannot be built.
	 */
	public BindParams getBindParams(){
		try {
			String gripletInstance = this.getGid();
			Uset uset = new GripletHandle(gripletInstance).getUset();
			BindParams bindParams = new BindParams(gripletInstance,this.getDeputyVid(),uset);
			return bindParams;
		} catch (VIGException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public ReadParams getReadParams(PushDownQuery root){
        // Columns, grouping, having, ordering and range come from the pushed-down query. The where
        // is the query's own when it equals this descriptor's, ignoring case, and otherwise the
        // two are joined with AND. Distinct, cursor and size come from this descriptor.
        ReadParams params = new ReadParams(
                ParserAssistant.getIntegratedItem(root.getItem(), root.getAlias()),
                StringUtil.isEqualIgnoreCase(root.getWhere(), this.getWhereClause())?
                root.getWhere():SQLUtil.andCondition(root.getWhere(), this.getWhereClause()),
                root.getGroupby(),
                root.getHaving(),
                root.getOrderby(),
                this.getIsDistinct(),
                this.getCursor(),
                this.getSize(),
                root.getFromIndex(),
                root.getToIndex()
        );
        return params;
	}

    public void setSubRDIndex(String newRDIndex, int changeRDIndex){
       if(subRDIndexs == null ){
           return ;
       }
       // Replaces an entry by position, so changeRDIndex must be a valid index into subRDIndexs.
       subRDIndexs.set(changeRDIndex, newRDIndex);
    }

    public void setSubRDIndexOld(String oldRDIndex){
        subRDIndexsOld.add(oldRDIndex);
    }

    public ArrayList<String> getSubRDIndexOld(){
       return subRDIndexsOld;
    }
}
