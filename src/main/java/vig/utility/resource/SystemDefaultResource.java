/*
 * Configures system resource kind 1 by passing its own attribute index, plus basic attributes and
 * templates that are currently null, to SystemResource. Both constructors call initConfiguration
 * after super returns, when this class's field initialisers have already run, so the values copied
 * are the ones declared below.
 */
package vig.utility.resource;

import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.runtime.RuntimeSystem;
import vig.core.util.StringUtil;

/**
 * 系统默认资源的配置
 */
public class SystemDefaultResource extends SystemResource {
    private int resourceType = 1;

    public SystemDefaultResource() throws VIGException {
        super(RuntimeSystem.getSystemSessionContainer());
        initConfiguration();
    }

    public SystemDefaultResource(SessionContainer con) {
        super(con);
        initConfiguration();
    }

    public void initConfiguration() {
        // Each plain name is this class's own field, which hides the same-named superclass field;
        // super. writes the parent's copy.
        super.systemFlag = resourceType;
        super.SystemResourceBasicAttribute = SystemResourceBasicAttribute;
        super.SystemResourceAttributesIndex = SystemResourceAttributesIndex;
        super.attributeTemplates = initialRecords;
    }

    public String[][] SystemResourceBasicAttribute = null;

    public String[] SystemResourceAttributesIndex = new String[] { "cname", "type", "length",
            "inputType", "name", "sn" };

    private String[][][] initialRecords = null;

    /**
     * Tries StringUtil.parallelToArray, then creates the default system resource through the
     * system session container; errors are printed.
     */
    public static void main(String[] args) {
        try {

        	String[] letters;
			String[] empty = new String[0];
		
			letters = new String[]{ "a", "b", "c" };
        	StringUtil.parallelToArray(letters, empty);
        	
        	String[][] pairs = new String[][]{{"a","b"},{"c","d"}};
        	String[][] grid = new String[2][3];
        	grid[0]=pairs[0];
			SystemResource sr = new SystemResource();
            SystemDefaultResource cr = new SystemDefaultResource();
            cr.CreateSystemResource();

			new SystemResource();

        }
        catch (Exception mine) {
            mine.printStackTrace();

        }
    }
}
