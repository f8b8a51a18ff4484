/*
 * Holds every registered ResourceDescriptor in one static table keyed by rdIndex, so later calls
 * can find a descriptor by that string or remove it.
 */
package vig.core.vrengine.structure;

import java.util.Hashtable;

import vig.core.util.StringUtil;

public class RDKeeper {

    private static RDKeeper instance=new RDKeeper();

    private static Hashtable rdTable=new Hashtable(); //store all RD in VIG

    public static RDKeeper getInstance(){
        if (instance != null) return instance;
        synchronized (rdTable) {
            if (instance != null) return instance;
            instance = new RDKeeper();
        }
        return instance;
    }

    public synchronized void remove(String rdindex) {
        rdTable.remove(rdindex);
    }

    private RDKeeper() {

    }

    /**
     * A key that is already taken is made unique by appending a dot and StringUtil.getRandom(3)
     * until it is free. This changes the descriptor's own rdIndex, and the final key is returned.
     */
    public synchronized String addRD(ResourceDescriptor rd){
        while(rdTable.containsKey(rd.rdIndex))
            rd.rdIndex += "."+StringUtil.getRandom(3);
        rdTable.put(rd.rdIndex,rd);
        return rd.rdIndex;
    }

    /**
     * Unsynchronized read that returns null for a null or unknown index.
     */
    public ResourceDescriptor getRD(String rdIndex){
        if(rdIndex==null)
            return null;
        if(rdTable.containsKey(rdIndex))
            return (ResourceDescriptor)rdTable.get(rdIndex);
        return null;
    }

    public static void main(){
    }


}
