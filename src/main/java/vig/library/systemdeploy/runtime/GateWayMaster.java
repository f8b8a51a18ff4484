/*
 * GateWay with master set, so encodeTable requests master codes, cached separately.
 */
package vig.library.systemdeploy.runtime;

public class GateWayMaster extends GateWay
{
	public GateWayMaster(String configName)
	{
		super(configName);
		master = true;
	}
	
	public static GateWay getInstance(String xmlPath)
	{
		return GateWayFactory.getGWMInstance(xmlPath);
	} 
	
}
