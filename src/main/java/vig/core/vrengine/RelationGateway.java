/*
 * Looks up virtual and physical relations by encoded key and adds virtual relations to a cache.
 * Both lookups return null straight away when the key lacks the expected encoding flag, so callers
 * must handle null. getVR discards any failure and returns null. getPR prints the stack trace of a
 * failure and returns null. getPR uses the local PRServiceStation when no service URL is given;
 * otherwise it asks a basic service for that URL and keeps the first object returned.
 */
package vig.core.vrengine;

import vig.core.basicservice.BasicService;
import vig.core.basicservice.BasicServiceFactoryImp;
import vig.core.exception.VIGException;
import vig.core.metadata.PRServiceStation;
import vig.core.metadata.VRServiceStation;
import vig.core.metadata.cache.CacheManager;
import vig.core.metadata.prmanager.PhysicalRelation;
import vig.core.metadata.vrmanager.VRCacheObject;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.util.Encode;
import vig.core.util.ResourceUtil;
import vig.core.util.StringUtil;

public class RelationGateway
{

    public static VirtualRelation getVR(String key)
    {
        VirtualRelation vr = null;
        if (!Encode.isEncode(key, Encode.resourceFlag))
        {
            return vr;
        }
        try
        {
            vr = VRServiceStation.getVR(key);
        }
        catch (Exception ee)
        {

        }
        return vr;
    }

    public static void addCache(VirtualRelation vr, boolean logAll)
            throws VIGException
    {
        if (vr == null)
        {
            return;
        }
        // The cache key is built from cid and vid with the resource flag, the same encoding that
        // getVR requires of its key.
        String vid = Encode.encode(vr.cid, vr.vid, Encode.resourceFlag);
        // logAll chooses cache manager instance 0; otherwise instance 1 is used.
        CacheManager cm = CacheManager.getInstance((logAll) ? 0 : 1);
        VRCacheObject vrco = new VRCacheObject();
        vrco.setKey(vid);
        vrco.VR = vr;
        cm.addCache(vrco);
    }

    public static PhysicalRelation getPR(String key)
    {
        // Passing no service URL sends the lookup to PRServiceStation rather than to a remote
        // basic service.
        return getPR(null, null, null, key);
    }

    public static PhysicalRelation getPR(String serviceURL, String bindVid,
            String constructTime, String key)
    {
        PhysicalRelation pr = null;
        if (!Encode.isEncode(key, Encode.localsourceFlag))
        {
            return pr;
        }
        try
        {
            if (StringUtil.isNullOrEmpty(serviceURL))
            {
                return PRServiceStation.getPR(key);
            }
            BasicServiceFactoryImp bsf = new BasicServiceFactoryImp();
            BasicService service = bsf.getBasicService(serviceURL);
            Object[] prArray = service.getObject(ResourceUtil.ResourceType.PHYSICSRELATION, bindVid,
                    constructTime, key);
            // An empty or null answer from the service yields null, like a failed lookup.
            if (prArray == null || prArray.length == 0)
            {
                return pr;
            }
            // Only the first element is used; an element of another type throws
            // ClassCastException, which the catch turns into a null result.
            pr = (PhysicalRelation) prArray[0];
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }
        return pr;
    }
}
