/*
 * Process-wide map from key to TransactionAtom. Every access is synchronized on that map.
 * addTransactionAtom must come before setTransactionAtom, because a set for an unregistered key
 * does nothing. releaseTransactionAtom drops the key and its rows.
 */
package vig.core.transaction;

import java.util.HashMap;

public class TransactionAtomPool {

    private static HashMap atoms = new HashMap();


    /**
     * Repeated adds for the same key leave the existing atom and its rows untouched.
     */
    public static void addTransactionAtom( String key ) {
        synchronized ( atoms ) {
            if ( atoms.get( key ) == null ) {
                TransactionAtom transactionAtom = new TransactionAtom( key );
                atoms.put( key, transactionAtom );
            }
        }


    }

    public static void releaseTransactionAtom( String key ) {
        synchronized ( atoms ) {
            atoms.remove( key );
        }
    }


    public static void setTransactionAtom( String key, String atomQueue, String httpmethod, String component, String status, String commit ) {
        synchronized ( atoms ) {
            TransactionAtom transactionAtom;
            if ( (transactionAtom = (TransactionAtom) atoms.get( key )) == null )
                return;
            transactionAtom.setTransactionAtom( atomQueue, httpmethod, component, status, commit );
        }
    }


    /**
     * Returns null for an unknown key. Otherwise it returns the atom's live array, which callers
     * read after the lock has been released.
     */
    public static String[][] getTransactionAtom( String key ) {
        synchronized ( atoms ) {
            TransactionAtom transactionAtom;
            if ( (transactionAtom = (TransactionAtom) atoms.get( key )) == null )
                return null;
            return transactionAtom.getTransactionAtom();
        }
    }
}
