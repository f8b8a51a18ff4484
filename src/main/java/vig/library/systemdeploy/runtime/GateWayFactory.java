/*
 * Caches one object per kind and configuration in a single static map. The key is the
 * configuration name plus a suffix: TS, GW, Master, Init, Syn, or Loader followed by the style, so
 * "app.xml" with style 1 is stored as "app.xmlLoader1". Every getter except getDLInstance(String)
 * is synchronized on the class, so lookups and insertions run one at a time. A GateWay and a
 * GateWayMaster for the same configuration are separate cached objects.
 */
package vig.library.systemdeploy.runtime;

import java.util.HashMap;

import vig.library.synchronize.SynchronizePair;
import vig.library.systemdeploy.databasedeploy.DeployInit;
import vig.library.systemdeploy.databasedeploy.TableSchema;

public class GateWayFactory
{
	/**
	 * Holds values of several types, and each getter casts by its own suffix, so a key must not be
	 * reused across kinds.
	 */
	private static HashMap instances = new HashMap();
	
	public static synchronized TableSchema getTSInstance(String configName)
	{
		TableSchema tschema = null;
		if((tschema = (TableSchema)instances.get(configName+"TS"))==null)
		{
			synchronized(instances)
			{
				if((tschema = (TableSchema)instances.get(configName+"TS"))==null)
				{
					tschema = new TableSchema(configName);
					instances.put(configName+"TS", tschema);
					return tschema;
				}
			}	
		}
		return tschema;
	}

	public static synchronized GateWay getGWInstance(String configName)
	{
		GateWay gw = null;
		if((gw = (GateWay)instances.get(configName+"GW"))==null)
		{
			synchronized(instances)
			{
				if((gw = (GateWay)instances.get(configName+"GW"))==null)
				{
					// The GateWay constructor calls back into getDLInstance, which works because
					// this thread already holds the class lock and Java locks are reentrant.
					gw = new GateWay(configName);
					instances.put(configName+"GW", gw);
					return gw;
				}
			}	
		}
		return gw;
	}
	
	public static synchronized GateWay getGWMInstance(String configName)
	{
		GateWayMaster gwm = null;
		if((gwm = (GateWayMaster)instances.get(configName+"Master"))==null)
		{
			synchronized(instances)
			{
				if((gwm = (GateWayMaster)instances.get(configName+"Master"))==null)
				{
					gwm = new GateWayMaster(configName);
					instances.put(configName+"Master", gwm);
					return gwm;
				}
			}	
		}
		return gwm;
	}
	
	public static DeployLoader getDLInstance(String configName)
	{
		return getDLInstance(configName, 0);
	}
	
	public static synchronized DeployLoader getDLInstance(String configName, int style)
	{
		DeployLoader dl = null;
		if((dl = (DeployLoader)instances.get(configName+"Loader"+style))==null)
		{
			synchronized(instances)
			{
				if((dl = (DeployLoader)instances.get(configName+"Loader"+style))==null)
				{
					dl = new DeployLoader(configName, style);
					instances.put(configName+"Loader"+style, dl);
					return dl;
				}
			}	
		}
		return dl;
	}	
		
	public static synchronized DeployInit getDIInstance(String configName)
	{
		DeployInit deployinit = null;
		if((deployinit = (DeployInit)instances.get(configName+"Init"))==null)
		{
			synchronized(instances)
			{
				if((deployinit = (DeployInit)instances.get(configName+"Init"))==null)
				{
					// The configuration name serves only as the cache key, since the DeployInit is
					// built without it.
					deployinit = new DeployInit();
					instances.put(configName+"Init", deployinit);
					return deployinit;
				}
			}	
		}
		return deployinit;
	}
	
	public static synchronized SynchronizePair getSynInstance(String configName)
	{
		SynchronizePair synpair = null;
		if((synpair = (SynchronizePair)instances.get(configName+"Syn"))==null)
		{
			synchronized(instances)
			{
				if((synpair = (SynchronizePair)instances.get(configName+"Syn"))==null)
				{
					synpair = new SynchronizePair(configName);
					instances.put(configName+"Syn", synpair);
					return synpair;
				}
			}	
		}
		return synpair;
	}
	
}
