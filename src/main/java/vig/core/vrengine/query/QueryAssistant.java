/*
 * Decides whether a user may access a list of requested attributes of a relation, matching names
 * case-insensitively against rows of metadata.
 */
package vig.core.vrengine.query;

import vig.core.util.Encode;
import vig.core.util.StringUtil;

/**
 * \defgroup core_vrengine_query 			Queries
 * \ingroup core_vrengine 
 */
public class QueryAssistant {

    /**
     * Grants access when no specific attributes are requested. Otherwise it grants access only
     * when some requested attribute and au both match the same metadata row, by column 0, its
     * attribute encoding for relationID, column 1 or column 2. Each row needs at least three
     * entries.
     */
    public static boolean canAccessControl(String au, String relationID, String[] attribs, String[][] au_encodeOnlyMetas) {
        if (!isEffectiveAttributeItems(attribs))
            return true;


        for (int i=0; i<attribs.length; i++) {
            for (int j=0; j<au_encodeOnlyMetas.length; j++) {
                if (StringUtil.isEqualIgnoreCase(attribs[i], au_encodeOnlyMetas[j][0]) || StringUtil.isEqualIgnoreCase(attribs[i], Encode.getAttributeEncode(relationID, au_encodeOnlyMetas[j][0])) || StringUtil.isEqualIgnoreCase(attribs[i], au_encodeOnlyMetas[j][1]) || StringUtil.isEqualIgnoreCase(attribs[i], au_encodeOnlyMetas[j][2])) {
                    if ( (StringUtil.isEqualIgnoreCase(au, au_encodeOnlyMetas[j][0]) || StringUtil.isEqualIgnoreCase(au, Encode.getAttributeEncode(relationID, au_encodeOnlyMetas[j][0])) || StringUtil.isEqualIgnoreCase(au, au_encodeOnlyMetas[j][1]) || StringUtil.isEqualIgnoreCase(au, au_encodeOnlyMetas[j][2]))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
    /**
     * Only the first element is checked for "*" or "all", case-insensitively.
     */
    public static boolean isEffectiveAttributeItems(String[] attribs) {
        if (attribs == null || attribs.length == 0 || attribs[0].equalsIgnoreCase("*") || attribs[0].equalsIgnoreCase("all"))
            return false;
        else
            return true;
    }
}
