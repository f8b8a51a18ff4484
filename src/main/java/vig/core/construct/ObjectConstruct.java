package vig.core.construct;

/**
 * Base for objects converted to and from strings. The private no-argument constructor forces every
 * subclass to pass a type code.
 */
public abstract class ObjectConstruct {

	private ObjectConstruct() {
	}

	protected ObjectConstruct(int objectType) {
		ObjectType = objectType;
	}

	/** 无值标记 */
	public static String noValueTag = "\\?";

	/** SOAP Rpc Encoding 序列化后编码的String */
	public String SoapEncodeString = "";

	/** 对象的类型 */
	public int ObjectType = -1;

	/** 元数据操作的类型 */
	public int MetaManageType = -1;

	/**
	 * 
	 * @param objectType
	 *            -- int
	 * 
	 *            对象的类型
	 */
	public void setObjectType(int objectType) {
		ObjectType = objectType;
	}

	/**
	 * 
	 * @param manageType
	 *            -- int
	 * 
	 *            元数据操作的类型
	 */
	public void setManageType(int manageType) {
		MetaManageType = manageType;
	}

	/**
	 * 
	 * Object To String
	 * 
	 */
	public abstract String toString();

	/**
	 * 
	 * 
	 * String To Object
	 * 
	 * 
	 */
	public abstract ObjectConstruct toObject(String objectString);

}
