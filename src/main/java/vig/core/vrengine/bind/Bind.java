/*
 * Binds a virtual relation, named by an encoded vid, to a resource descriptor registered in
 * RDKeeper and returns the descriptor key. bind first reuses any descriptor in the rdKeys list
 * whose vid matches. Otherwise resolveDescriptor binds through BasicServiceFrontier and, with HA
 * enabled, falls back to replica vids from HighAvailability. A composite view is then split into
 * its local sources, each bound by a child Bind that shares the same rdKeys list, and the
 * children's construct times are folded into this view's cache-effective flag. unbind reverses
 * this, unbinding sub-descriptors before releasing the basic service and removing the descriptor.
 */
package vig.core.vrengine.bind;

import java.util.ArrayList;

import vig.core.exception.VIGException;
import vig.core.exception.VREngineException;
import vig.core.metadata.vrmanager.VRAssistent;
import vig.core.metadata.vrmanager.VRConstructor;
import vig.core.metadata.vrmanager.VirtualRelation;
import vig.core.sessioncontainer.params.BindParams;
import vig.core.util.Encode;
import vig.core.util.StringUtil;
import vig.core.vrengine.RelationGateway;
import vig.core.vrengine.composer.HighAvailability;
import vig.core.vrengine.composer.MasterSlaveMonitor;
import vig.core.vrengine.composer.VDBOPT;
import vig.core.vrengine.dataengine.BasicServiceFrontier;
import vig.core.vrengine.reference.ReferenceFactory;
import vig.core.vrengine.structure.RDAssistant;
import vig.core.vrengine.structure.RDFactory;
import vig.core.vrengine.structure.RDKeeper;
import vig.core.vrengine.structure.ResourceDescriptor;
import vig.core.vrengine.structure.SpecialVR;

public class Bind
{
    /**
     * When false, resolveDescriptor tries only the requested vid and throws on failure; child
     * binds copy this setting.
     */
    public boolean HAEnable = true;
    
    public void setHAEnable(boolean enable){
        this.HAEnable = enable;
    }

    /**
     * @param rdKeys:
     *            对rdKeys中vid相同的vr直接返回
     */
    private Bind(ArrayList rdKeys)
    {
        // The list is shared by reference, so keys added by a child bind are visible to the parent
        // and to siblings, and a vid already bound in the same tree is reused instead of bound
        // again.
        this.rdKeys = rdKeys;
    }

    public Bind()
    {
        this.rdKeys = new ArrayList();
    }

    private ArrayList rdKeys = null;
    /**
     * Starts true; once it turns false, updateCacheEffective returns early and leaves it false.
     */
    private boolean cacheEffective = true;
    private VirtualRelation vr = null;
    private String[] excludeVids = null;
    private String currentRDKey = null;

    public String bind(BindParams p) throws VIGException
    {
        if (p == null)
        {
            return null;
        }
        // throwBindError always throws, so a vid without the resource encoding aborts the bind.
        if (!Encode.isEncode(p.getVid(), Encode.resourceFlag))
        {
            throwBindError(p);
        }
        String vid = p.getVid();

        /**
         * 从传入的rdKeys中寻找与本次请求相同的描述符（递归所，不允许重复绑定db虚拟视图）
         */
        String rdKey = null;
        if (rdKeys != null && rdKeys.size() != 0)
        {
            for (int i = 0; i < rdKeys.size(); i++)
            {
                String item_rdKey = (String) rdKeys.get(i);
                // A key whose descriptor RDKeeper no longer holds yields null and is skipped.
                ResourceDescriptor rd = RDKeeper.getInstance().getRD(item_rdKey);
                if (rd != null && StringUtil.isEqual(rd.getVid(), vid))
                {
                    rdKey = item_rdKey;
                    break;
                }
            }
        }
        this.currentRDKey = rdKey;
        if (this.currentRDKey != null)
        {
            ResourceDescriptor rd = RDKeeper.getInstance().getRD(this.currentRDKey);
            if (rd != null)
            {
                this.vr = rd.getVR();
                this.cacheEffective = vr.isCacheEffective;
            }
            // Returning here means a reused descriptor is neither rebound nor split into its
            // sources again.
            return this.currentRDKey;
        }
        // resolveDescriptor also sets currentRDKey and appends it to rdKeys, so it is this key
        // that bind returns at the end.
        ResourceDescriptor rd = resolveDescriptor(p);
        /** 处理 db 聚合视图 * */
        if (rd.isBasicVR() || VDBOPT.shouldLocalComposed(rd.isBasicVR(),rd.getDeputyVrCid())
                || VDBOPT.shouldRealBind(rd.isUnion(), rd.isBigVR()))
        {
            // With no children, the view is checked against its own construct time: an equal time
            // does not lower the flag, but an empty construct time turns it false.
            this.updateCacheEffective(this.isCacheEffective(), this.getConstructTime());
        }
        else
        {
            // 绑定到本地源，进行拆分父视图
            ReferenceFactory rf = new ReferenceFactory();
            String[] al = rf.getAllReferencedRelation(rd.getVR());
            // Only the local sources among all referenced relations are bound as children.
            String[] localSourceArray = rf.cutLocalSource(al);
            for (int i = 0; i < localSourceArray.length; i++)
            {
                // p is changed in place and reused, so after the loop it carries the last local
                // source's vid and no service URL.
                p.setVid(localSourceArray[i]);
                p.setServiceURL(null);
                // The child shares rdKeys, so a local source already bound elsewhere in this tree
                // returns its existing key.
                Bind bind = new Bind(this.rdKeys);
                bind.setHAEnable(this.HAEnable);
                String subRdKey = bind.bind(p);
                // Recording the child key here is what lets unbind cascade to it later.
                rd.addSubRDIndex(subRdKey);
                this.updateCacheEffective(bind.cacheEffective, bind
                        .getConstructTime());
            }
        }
        return this.currentRDKey;
    }

    private ResourceDescriptor resolveDescriptor(BindParams p) throws VIGException
    {
        String oVid = p.getVid();
        String bVid = null;
        SpecialVR sVR = null;
        // Each pass tries the current vid; the loop ends only when a bind succeeds or
        // throwBindError throws.
        while (true)
        {
            String currentBVid = p.getVid();
            try
            {
            	// By operator precedence, with HA disabled the bind is always attempted; with HA
            	// enabled a vid is skipped if it is already excluded or MasterSlaveMonitor marks
            	// it unavailable.
            	if (!HAEnable || !StringUtil.isElement(this.excludeVids, currentBVid)  && MasterSlaveMonitor.getInstance().isUnavailable(currentBVid) == false )
            	{
            	    BasicServiceFrontier.getInstance();
            	    sVR = BasicServiceFrontier.bindFromBasicService(p);
            	}
            }
            catch (VIGException e){}
            // A VIGException from the bind is swallowed above, so it falls through to the same
            // replica handling as an empty result.
            if (sVR != null && sVR.getVR() != null)
            {
                bVid = currentBVid;
                break;
            }
            if (!HAEnable)
            {
                this.throwBindError(p);
                break;
            }
            // Excluding the failed vid and marking it unavailable keeps getReplicaVR from offering
            // it again on later passes.
            setExcludeVid(currentBVid);
            HighAvailability.setVRUnavailable(currentBVid);
            String newVid = HighAvailability.getReplicaVR(currentBVid,
                    this.excludeVids);
            // A replica vid without the resource encoding ends the search with a bind error.
            if (!Encode.isEncode(newVid, Encode.resourceFlag))
            {
                this.throwBindError(p);
                break;
            }
            p.setVid(newVid);
        }

        ResourceDescriptor rd = RDFactory.ConstructRD(sVR, p);
        // The descriptor is registered and its key added to the shared rdKeys before the checks
        // below, so even an early return leaves it recorded.
        this.currentRDKey = RDKeeper.getInstance().addRD(rd);
        this.rdKeys.add(this.currentRDKey);
        // When a replica was bound, the descriptor is presented under the requested vid. For
        // example, if A fails and replica B binds, the descriptor gets vid A and deputy vid B, and
        // holds a copy of the view stamped with A's cid and vid.
        if (!StringUtil.isEqual(oVid, bVid))
        {
            VirtualRelation vr = rd.getVR();
            // 通过字符串往返复制一份视图
            VirtualRelation oVr = VRConstructor.StringToVR(VRConstructor
                    .VRToString(vr));
            // decode yields the cid at index 0 and the vid at index 1 of the original encoded vid.
            String[] encodes = Encode.decode(oVid);
            oVr.cid = encodes[0];
            oVr.vid = encodes[1];
            rd.setDeputyVid(bVid);
            rd.vr = oVr;
            rd.setVid(oVid);
        }

        this.vr = rd.getVR();
        bVid = rd.getDeputyVid();
        if (this.vr == null) return rd;
        VirtualRelation n_vr = this.vr;
        VRAssistent vrAssistent = new VRAssistent(n_vr);
        // This is the previously cached view for the deputy vid, used to carry cache state over to
        // the new view.
        VirtualRelation o_vr = RelationGateway.getVR(bVid);
        if (o_vr != null)
        {
            // An identical cached view means nothing is updated or re-cached, and the existing
            // construct time and cache flag stand.
            if (o_vr.equals(n_vr))
            {
                return rd;
            }
            // Cache effectiveness is judged from the old view's last data modify time, and its
            // construct time and aliases are carried over to the new view.
            vrAssistent.setCacheEffective(o_vr.lastDataModifyTime);
            n_vr.constructTime = o_vr.constructTime;
            n_vr.initAppendAlias(o_vr);
        }
        else
        {
            // Without a cached view, the construct time is cleared, so the later
            // updateCacheEffective call in bind also finds it empty and keeps the flag false.
            vrAssistent.setCacheEffective(false);
            n_vr.constructTime = null;
        }
        // The view is cached in instance 0 only when the bound vid differs from the requested one.
        RelationGateway.addCache(n_vr, !StringUtil.isEqual(oVid, bVid));
        return rd;
    }

    
    public void setExcludeVid(String excludeVid){
        // Exclusions accumulate across every replica attempt made by this Bind.
        this.excludeVids = StringUtil.appendToArray(this.excludeVids, excludeVid);
    }

    private void throwBindError(BindParams p) throws VIGException
    {
        throw new VREngineException(
                VREngineException.BIND_RESOURCE_ERR,
                "绑定资源错误，vid = " + p.getVid()
                        + " 不可访问(且未找到有效副本资源)，或是权限限制。", "bindVR()", this
                        .getClass().getName());
    }

    /**
     * Lowers the flag when the child's construct time is empty, this view's is empty, or this
     * view's sorts before the child's. Times are compared as strings, so own "100" against child
     * "200" gives a negative result and the flag becomes false.
     */
    private void updateCacheEffective(boolean cacheEffective,
            String subConstructTime)
    {
        if (!this.cacheEffective)
        {
            return;
        }
        if (StringUtil.isNullOrEmpty(subConstructTime))
        {
            cacheEffective = false;
        }
        else if (StringUtil.isNullOrEmpty(this.getConstructTime()))
        {
            cacheEffective = false;
        }
        else if (this.getConstructTime().compareTo(subConstructTime) < 0)// this
        // 还未建立
        {
            cacheEffective = false;
        }
        // The view's flag is only ever lowered here, never raised.
        if (this.vr != null && this.vr.isCacheEffective)
        {
            this.vr.isCacheEffective = cacheEffective;
        }
        // The field mirrors the view's flag, and is false when there is no view.
        this.cacheEffective = this.isCacheEffective();
    }

    private boolean isCacheEffective()
    {
        if (this.vr != null)
        {
            return this.vr.isCacheEffective;
        }
        return false;
    }

    private String getConstructTime()
    {
        if (this.vr == null)
        {
            return null;
        }
        return this.vr.constructTime;
    }

    public static void unbind(String key) throws VIGException
    {
        ResourceDescriptor rd = RDKeeper.getInstance().getRD(key);
        if (rd == null)
        {
            return;
        }
        String vid = rd.getVid();
        String bVid = rd.getDeputyVid();
        String bVrCid = rd.getDeputyVrCid();
        String sid = rd.getGid();
        // Only composite descriptors have sub-descriptors to release.
        if (!rd.isBasicVR())
        {
            String[] subKeys = StringUtil.toArray(rd.getSubRDIndex());
            // Current and old sub-indexes are merged without duplicates, so each child is unbound
            // once.
            String[] extendSubKeys = StringUtil.appendToDistinctArray(subKeys,
                    StringUtil.toArray(rd.getSubRDIndexOld()));
            if (extendSubKeys != null && extendSubKeys.length > 0)
            {
                for (int i = 0; i < extendSubKeys.length; i++)
                {
                    try
                    {
                        // A child's failure is ignored so that the parent is still released.
                        unbind(extendSubKeys[i]);
                    }
                    catch (VIGException ee)
                    {
                    }
                }
            }
        }
        // The basic service binding is released under the deputy cid and vid, which differ from
        // the descriptor's own vid when a replica was used.
        BasicServiceFrontier.unbindFromBasicService(bVrCid, bVid, sid, 0);
        RDAssistant.remove(vid, sid);
        RDKeeper.getInstance().remove(key);
    }

    public static void main(String[] args)
    {

    }
}
