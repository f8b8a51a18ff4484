/*
 * Integer codes for relation kinds (virtual 0, physical 1) and source kinds (community 0, database
 * 1).
 */
package vig.utility.reference.util;

public class TypeUtil {
	
	public interface RelationType{
		public static final int VIRTUALRELATION = 0;
		public static final int PHYSICSRELATION = 1;
	}

	public interface SourceType{
		public static final int COMMUNITY = 0;
		public static final int DATABASE = 1;
	}
}
