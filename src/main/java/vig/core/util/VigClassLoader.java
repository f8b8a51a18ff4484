/*
 * Creates the program's pluggable components by reflection from a fixed table of default class
 * names. The int constants are row indexes into classNames. forType looks up a row's class name
 * through getResourceClassName and instantiates it.
 */
package vig.core.util;

public class VigClassLoader {

	public static final int METADATA_MANAGER = 0;
	public static final int PERSISTENCE_MANAGER = 1;
	public static final int COMMUNITY = 2;
	public static final int VIRTUALRELATION = 3;
	public static final int LOCALSOURCE = 4;
	public static final int BASIC_SERVICE = 5;
	public static final int COMMUNITY_SERVICE = 6;

	// 每项为 {配置键, 默认实现类名}
	private static String[][] classNames = {
			{"selectclass.metadataclass", "vig.core.metadata.persistence.xmlpersistence.XmlPersistenceManager"},
			{"selectclass.persistenceclass", "vig.core.metadata.persistence.dbpersistence.DBPersistenceManager"},
			{"selectclass.communityclass", "vig.core.metadata.metadata.community.Community"},
			{"selectclass.virtualrelationclass", "vig.core.metadata.metadata.resource.VirtualRelation"},
			{"selectclass.localsourceclass", "vig.core.metadata.metadata.resource.LocalSource"},
			{"selectclass.basicserviceclass", "vig.core.basicservice.DefaultBasicService"},
			{"selectclass.communityserviceclass", "vig.core.communityservice.DefaultCommunityService"}};

	private VigClassLoader() {
	}

	public static String getResourceClassName(int serviceType) {
		// 参数合法性判断
		if(serviceType < 0 || serviceType >= classNames.length) {
			System.err.println("VigServiceLocator>>> serviceType is Error");
			return null;
		} else {
			return classNames[serviceType][1];
		}
	}

	public static Object forType(int serviceType) {
		String className = getResourceClassName(serviceType);
		Object instance = null;
		try {
			// Needs a public no-argument constructor and builds a new object on each call. An
			// out-of-range type leaves className null, so Class.forName throws; the catch prints
			// the error and null is returned.
			instance = Class.forName(className).newInstance();
		} catch (Exception ex) {
			System.err.println("Failed to load class " + className + ". Vig cannot function normally.");
			ex.printStackTrace();
		}
		return instance;
	}
}
