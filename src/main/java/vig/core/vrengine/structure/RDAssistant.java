/*
 * Keeps a process-wide cache of row totals, keyed first by vid and then by a (gid, where) pair, so
 * a total computed once can be reused. Each vid maps to an ArrayList of three-element String
 * arrays {gid, where, total}, newest first. addRDTotal inserts or overwrites an entry, getRDTotal
 * looks one up and answers -1 when it is absent, and remove drops every entry for one gid. The
 * three public operations are static synchronized on the class, so they run one at a time, while
 * getInstance locks the cache table itself.
 */
package vig.core.vrengine.structure;

import java.util.ArrayList;
import java.util.Hashtable;

import vig.core.util.StringUtil;

public class RDAssistant {
    public static RDAssistant RDA = null;
    
    /**
     * Maximum number of (gid, where) entries kept per vid; once a list reaches this size, putTotal
     * evicts the entry at the tail, which is the oldest.
     */
    public static int cache_size = 50;
    private static Hashtable totalCache = new Hashtable();

    /**
     * Double-checked creation of the shared instance; the static methods work on the static table
     * directly and do not go through it.
     */
    public static RDAssistant getInstance() {
        if (RDA == null) {
            synchronized (totalCache) {
                if (RDA == null) {
                    RDA = new RDAssistant();
                }
            }
        }
        return RDA;
    }
    public static synchronized void remove(String vid, String gid){
        if (totalCache.containsKey(vid)) {
            ArrayList all = (ArrayList)totalCache.get(vid);

            if (all != null) {
                int i = 0;
                while (i < all.size()){
                    String[] cell = (String[])all.get(i);
                    if(StringUtil.isEqual(gid, StringUtil.getCell(cell, 0))){
                        all.remove(i);
                        // Steps back after a removal so the element that slid into slot i is
                        // checked as well; without this, the second of two adjacent matches would
                        // be skipped.
                        i--;
                    }
                    i++;
                }
            }
            // An emptied list is dropped so that containsKey stops reporting the vid.
            if(all == null || all.size() == 0){
                totalCache.remove(vid);
            }
        }
    }
    //vid gid where
    public static synchronized int getRDTotal(String vid, String gid, String where) {
        if (totalCache.containsKey(vid)) {
            ArrayList all = (ArrayList)totalCache.get(vid);

            if (all == null) {
                return -1;
            }
            for (int i = 0; i < all.size(); i++) {
                String[] cell = (String[])all.get(i);
                if (StringUtil.isEqual(gid, StringUtil.getCell(cell, 0)) &&
                    StringUtil.isEqual(where, StringUtil.getCell(cell, 1))) {
                    // Totals are stored as text and parsed back here; -1 is returned for an
                    // unknown vid, a null list or no matching (gid, where) pair.
                    return StringUtil.parseInt(cell[2]);
                }
            }
            return -1;
        }
        return -1;
    }

    public static synchronized void addRDTotal(String vid, String gid, int total,
                                  String where) {
        if (totalCache.containsKey(vid)) {
            ArrayList all = (ArrayList)totalCache.get(vid);
            putTotal(all, gid, total, where);
        }
        else {
            ArrayList all = new ArrayList();
            putTotal(all, gid, total, where);
            totalCache.put(vid, all);
        }
    }

    private static void putTotal(ArrayList all, String gid, int total,
                                 String where) {
        if (all == null)all = new ArrayList();
        for (int i = 0; i < all.size(); i++) {
            String[] cell = (String[])all.get(i);
            if (StringUtil.isEqual(gid, StringUtil.getCell(cell, 0)) &&
                StringUtil.isEqual(where, StringUtil.getCell(cell, 1))) {
                // An existing (gid, where) entry is overwritten in place and keeps its position in
                // the list.
                cell[2] = String.valueOf(total);
                return;
            }
        }
        String[] newCell = new String[] {
            gid, where, String.valueOf(total)};
        // New entries go to the front. With cache_size 50 and 50 entries held, the 51st add first
        // removes the last entry, so the list never grows past 50.
        if (all.size() < cache_size) {
            all.add(0, newCell);
        }
        else {
            all.remove(all.size() - 1);
            all.add(0, newCell);
        }
    }

}
