/*
 * Converts between TNewsPersistent and TNews by copying all eighteen string fields by name, in
 * each direction. TNewsDao and TNewsDao1 register it together with a TNewsPersistent instance. A
 * field added to both classes must also be copied in both methods here, or it stays null after
 * conversion.
 */
package vig.library.example3;

public class TNewsConstructor extends  vig.library.AbstractObject.AbstractConstructor {

	@Override
	public  vig.library.AbstractObject.AbstractObject toObject( vig.library.AbstractObject.AbstractObject persistent) {
		// A null input gives null, not an empty record.
		if(persistent==null)return null;
		// The cast throws ClassCastException for any argument that is not a TNewsPersistent.
		TNewsPersistent obj=(TNewsPersistent)persistent;
		TNews cObj = new TNews();
		cObj.newsid = obj.newsid ;
		cObj.title = obj.title ;
		cObj.keyword = obj.keyword ;
		cObj.createtime = obj.createtime ;
		cObj.reporterid = obj.reporterid ;
		cObj.newstype = obj.newstype ;
		cObj.code = obj.code ;
		cObj.belongarecode = obj.belongarecode ;
		cObj.modifierid = obj.modifierid ;
		cObj.isbulletin = obj.isbulletin ;
		cObj.inuretime = obj.inuretime ;
		cObj.abatetime = obj.abatetime ;
		cObj.checkuserid = obj.checkuserid ;
		cObj.checkpassc = obj.checkpassc ;
		cObj.checkpasss = obj.checkpasss ;
		cObj.issystem = obj.issystem ;
		cObj.iscommunity = obj.iscommunity ;
		cObj.content = obj.content ;
		return cObj;
	}
	
	@Override
	public  vig.library.AbstractObject.AbstractObject toPersistent( vig.library.AbstractObject.AbstractObject cObj) {
		if(cObj==null)return null;
		// Only the string references are copied, which is enough because strings are immutable.
		TNews obj=(TNews)cObj;
		TNewsPersistent dbObj = new TNewsPersistent ();
		dbObj.newsid = obj.newsid ;
		dbObj.title = obj.title ;
		dbObj.keyword = obj.keyword ;
		dbObj.createtime = obj.createtime ;
		dbObj.reporterid = obj.reporterid ;
		dbObj.newstype = obj.newstype ;
		dbObj.code = obj.code ;
		dbObj.belongarecode = obj.belongarecode ;
		dbObj.modifierid = obj.modifierid ;
		dbObj.isbulletin = obj.isbulletin ;
		dbObj.inuretime = obj.inuretime ;
		dbObj.abatetime = obj.abatetime ;
		dbObj.checkuserid = obj.checkuserid ;
		dbObj.checkpassc = obj.checkpassc ;
		dbObj.checkpasss = obj.checkpasss ;
		dbObj.issystem = obj.issystem ;
		dbObj.iscommunity = obj.iscommunity ;
		dbObj.content = obj.content ;
		return dbObj;
	}
	
}
