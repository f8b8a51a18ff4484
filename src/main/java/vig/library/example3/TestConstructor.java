/*
 * Converts between TestPersistent and Test field by field; each direction returns null for null
 * input and throws ClassCastException for the wrong type.
 */
package vig.library.example3;

public class TestConstructor extends vig.library.AbstractObject.AbstractConstructor{

	@Override
	public vig.library.AbstractObject.AbstractObject toObject(vig.library.AbstractObject.AbstractObject persistent) {
		if(persistent ==null)return null;
		TestPersistent obj = (TestPersistent) persistent;
		Test cObj = new Test();
		// The field names differ between the two classes, so this explicit pairing is the only
		// link between them.
		cObj.NickName = obj.userName ;
		cObj.UserPWD = obj.userPassword ;
		cObj.UserId = obj.userId ;
		return cObj;
	}

	@Override
	public vig.library.AbstractObject.AbstractObject toPersistent(vig.library.AbstractObject.AbstractObject cObj) {
		if(cObj ==null)return null;
		Test obj = (Test) cObj;
		TestPersistent dbObj = new TestPersistent ();
		dbObj.userName = obj.NickName ;
		dbObj.userPassword = obj.UserPWD ;
		dbObj.userId = obj.UserId ;
		return dbObj;
	}
	
	
	
}
