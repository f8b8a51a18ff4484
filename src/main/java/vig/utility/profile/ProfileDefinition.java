/*
 * Holds the fixed table of user profile settings, each row a display label, a property name and a
 * default value, and returns its label or name column; UserProfile copies this table to build its
 * editing view.
 */
package vig.utility.profile;

import vig.core.util.StringUtil;

public class ProfileDefinition {

    // {中文名称, 属性名, 默认值}
    public static String[][] PropertyPairs = {{"浏览时页面大小", "pagesize", "20"},
                                              {"一次增加记录数", "addpagesize", "3"},
                                              {"表单每格显示最大字数", "tdwordlength", "50"}};

    public ProfileDefinition() {
    }

    /**
     * Each constant equals a property name in column 1 of PropertyPairs.
     */
    public interface Profile {
    	 String PAGESIZE = "pagesize";
         String ADDPAGESIZE = "addpagesize";
         String TDWORDLENGTH = "tdwordlength";
    }

    /**
     * 获取Profile属性的显示名称
     * @return String[]
     */
    public static String[] getPropertyChName() {
        return StringUtil.getColumn(PropertyPairs, 0);
    }

    /**
     * 获取Profile属性的名称
     * @return String[]
     */
    public static String[] getPropertyName() {
        return StringUtil.getColumn(PropertyPairs, 1);
    }

}
