/*
 * Reconciles replica read results by folding the arrays from each vid into one array with a
 * two-pointer merge by id. reconcileInvalid keeps every merged entry. reconcileValid runs the same
 * merge and then removes entries whose valuable flag is 0.
 */
package vig.utility.repl.thread;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vig.core.util.StringUtil;
import vig.utility.repl.ReplicMatch;

/**
 * 实现一套简单的副本合并的规则：按id顺序合并各副本的结果，
 * id相同时，若已合并的数据不可用则保留它，否则取新副本的数据。
 */
public class SimpleMatchResolve implements ConflictResolve
{
    /*
     *  按id顺序合并所有副本的结果，不论数据是否可用都取出。
     */
    public ReplicMatch[] reconcileInvalid(Map allResults)
    {
        Collection values = allResults.values();
        Iterator it = values.iterator();
        
        // Seeds the fold with the first value in map order, and an empty map makes next() throw. A
        // null seed or a null later array is skipped, so only non-null arrays are merged.
        ReplicMatch[] result = (ReplicMatch[])it.next();
        
        while (it.hasNext())
        {
            ReplicMatch[] matches = (ReplicMatch[])it.next();
            
            ReplicMatch[] after = result;
            ReplicMatch[] before = matches;
            
            if (after == null)
            {
                result = before;
                continue;
            }
            
            if (before == null)
            {
                result = after;
                continue;
            }
            
            List merged = new ArrayList();
            
            int i = 0;
            int j = 0;
            
            // The walk assumes each array is sorted ascending by id, and ids found on one side
            // only are copied in id order. For example, after ids [a, c] and before ids [b, c]
            // give a, b, c.
            while ( i < after.length ||
                    j < before.length)
            {
                // 一方已取完时，直接取另一方剩余的数据
                if (i >= after.length)
                {
                    merged.add(before[j]);
                    j++;
                    continue;
                }
                
                if (j >= before.length)
                {
                    merged.add(after[i]);
                    i++;
                    continue;
                }
                
                if (StringUtil.isEqual(after[i].getId(),
                                       before[j].getId()))
                {
                    int value;
                    
                    // On equal ids, the already merged entry is kept when its valuable flag is 0;
                    // otherwise the newer replica's entry is taken. Either way one entry per id
                    // survives the round.
                    value = (after[i].getIsValuable() == 0)? 1: 2;
                    
                    if ( value == 1 )
                    {
                        merged.add(after[i]);
                    }
                    else
                    {
                        merged.add(before[j]);
                    }
                    
                    i++;
                    j++;
                    
                    continue;
                }
                
                // Ids are compared with String.compareTo, so the order is lexicographic: "10"
                // sorts before "9".
                if (after[i].getId().compareTo(before[j].getId()) < 0)
                {
                    merged.add(after[i]);
                    
                    i++;
                    
                    continue;
                }
                
                merged.add(before[j]);
                
                j++;
            }
            
            result = (ReplicMatch[])
                     merged.toArray(new ReplicMatch[merged.size()]);
        }
        
        return result;
    }
    
    /**
     * 构询从既定规则所合并的正确数据。
     */
    public ReplicMatch[] reconcileValid(Map allResults)
    {
        ReplicMatch[] matches = this.reconcileInvalid(allResults);
        
        // Null only when every replica returned null; otherwise the merged array is filtered.
        if (matches == null)
        {
            return null;
        }
        
        List elements = new ArrayList(Arrays.asList(matches));
        Iterator it = elements.iterator();
        
        while (it.hasNext())
        {
            ReplicMatch match = (ReplicMatch)it.next();
            
            // Removing through the iterator avoids a ConcurrentModificationException on the list
            // copy.
            if (match.getIsValuable() == 0)
            {
                it.remove();
            }
        }
        
        return (ReplicMatch[])
        		elements.toArray(new ReplicMatch[elements.size()]);
    }
}
