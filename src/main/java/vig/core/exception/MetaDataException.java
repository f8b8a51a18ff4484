/*
 * Reports problems with binding objects and with reading, writing, building, deleting and
 * unbinding virtual- and physical-relation metadata. It uses codes 10000 to 10011 and a twelve-row
 * message table, which go to VIGException along with the failing method and class.
 */
package vig.core.exception;

public class MetaDataException extends VIGException{
    public static final int META_BIND_NOFOUND       = 10000;
    /**
     * Per its row text, this code means the bound object is not shared with the requesting
     * community user.
     */
    public static final int META_BIND_NOSHARED      = 10001;     
    public static final int META_BIND_TOOMANY       = 10002;
    public static final int VR_READ_ERROR           = 10003;
    public static final int VR_WRITE_ERROR          = 10004;
    public static final int PR_READ_ERROR           = 10005;
    public static final int PR_WRITE_ERROR          = 10006;
    public static final int VR_CONSTRUCT_ERROR	    = 10007;
    public static final int PR_CONSTRUCT_ERROR	    = 10008;
    public static final int VR_DELETE_BIND_ERROR	= 10009;
    public static final int PR_DELETE_BIND_ERROR	= 10010;
    public static final int META_UNBIND_ERROR		= 10011;
    
    /**
     * Rows follow codes 10000 to 10011 in order as {severity, English, Chinese}. In several rows
     * the Chinese is more specific than the English: the two delete codes say the relation is
     * still in use and cannot be deleted, and META_UNBIND_ERROR says the unbind did not run
     * because the virtual relation was not found.
     */
    private static String messageTable[][] = {
        { String.valueOf(VIGException.ERROR), "bind object no found", "绑定对象没有发现！"},
        { String.valueOf(VIGException.ERROR), "bind object not shared to the community ", "没有共享给该（社区）用户！"},
        { String.valueOf(VIGException.ERROR), "too many binding to this object ", "该对象绑定太多！"},
        { String.valueOf(VIGException.ERROR), "error when reading virtual relation metadata", "读虚拟关系元数据错误"}, 
        { String.valueOf(VIGException.ERROR), "error when writing virtual relation metadata ", "写虚拟关系元数据错误"},
        { String.valueOf(VIGException.ERROR), "error when reading physical relation metadata", "读物理关系元数据错误"},
        { String.valueOf(VIGException.ERROR), "error when writing physical relation metadata ", "写物理关系元数据错误"},
        { String.valueOf(VIGException.ERROR), "error when constructing virtual relation metadata", "构建虚拟关系元数据错误"},
        { String.valueOf(VIGException.ERROR), "error when constructing physical relation metadata ", "构建物理关系元数据错误"},
        { String.valueOf(VIGException.ERROR), "error when deleting virtual relation metadata ", "虚拟关系正被使用，不能删除"},
        { String.valueOf(VIGException.ERROR), "error when deleting physical relation metadata ", "物理关系正被使用，不能删除"},
        { String.valueOf(VIGException.ERROR), "error when unbinding virtual relation", "unbind虚拟关系时由于虚拟关系没有找到，未能执行"}
	} ;

	public MetaDataException(int type, String message, String occurentMethod, String occurentClass)
    {
        super(type, message, messageTable, occurentMethod, occurentClass);
    }
}
