/*
 * Wraps a VirtualRelation for the cache, implementing CounterObject's timestamp hooks by reading
 * and writing timestamp fields on the wrapped relation rather than on the wrapper. While VR is
 * null, the setters do nothing and the getters return "".
 */
package vig.core.metadata.vrmanager;

import vig.core.metadata.cache.CounterObject;
import vig.core.util.TimeCycle;

/**
 * <p>Description: 虚拟关系封装类： 拥有主定义的虚拟关系对象</p>
 */

public class VRCacheObject
    extends CounterObject implements Cloneable {
    /**
     * All timestamps live on this object, so two wrappers around the same relation see the same
     * times.
     */
    public VirtualRelation VR = null;

    public VRCacheObject() {
    }

    public VRCacheObject(VirtualRelation VR) {
        this.VR = VR;
    }

    /**
     * 设置访问时间戳
     */
    @Override
    public void setAccessTimeStamp() {
        if (this.VR != null){
            this.VR.lastAccessTime = TimeCycle.getTimeMillis();
        }
    }

    /**
     * 设置关系修改时间戳
     */
    @Override
    public void setModifyTimeStamp() {
        if (this.VR != null){
            this.VR.lastModifyTime = TimeCycle.getTimeMillis();
        }
    }

    /**
     * 设置数据修改时间戳
     */
    public void setDataModifyTimeStamp() {
        if (this.VR != null){
            // Besides stamping the time, a data change marks the relation's cached data as no
            // longer valid.
            this.VR.lastDataModifyTime = TimeCycle.getTimeMillis();
        }
			//数据更改后缓存失效
		if (this.VR != null){
			this.VR.isCacheEffective = false;
		}
    }

    /**
     * 获得访问时间戳
     *
     * @return String
     */
    @Override
    public String getAccessTimeStamp() {
        if (this.VR != null)
            return this.VR.lastAccessTime;
        else
            return "";
    }

    /**
     * 获得关系修改时间戳
     *
     * @return String
     */
    @Override
    public String getModifyTimeStamp() {
        if (this.VR != null)
            return this.VR.lastModifyTime;
        else
            return "";
    }

    /**
     * 获得数据修改时间
     *
     * @return String
     */
    public String getDataModifyTimeStamp() {
        if (this.VR != null)
            return this.VR.lastDataModifyTime;
        else
            return "";
    }

    /**
     * 拷贝
     *
     * @return Object
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        VRCacheObject vrco = null;
        try {
            // Shallow copy: the clone points at the same VirtualRelation. Any exception is
            // swallowed and null is returned.
            vrco = (VRCacheObject) super.clone();
        }
        catch (Exception e) {
        }
        return vrco;
    }

    /**
     * Only builds an empty wrapper.
     */
    public static void main(String[] args){
        VRCacheObject vrco = new VRCacheObject();
    }
}
