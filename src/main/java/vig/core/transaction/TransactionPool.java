/*
 * Process-wide map from key to Transaction, synchronized on the map, with the same lifecycle: add,
 * record service URLs, query, release. For an unknown key, recording does nothing,
 * getTransactionStatus and getTransactionCommit return true, getTransactionServiceURL returns
 * null, and isTransaction returns false.
 */
package vig.core.transaction;

import java.util.HashMap;

public class TransactionPool {

    private static HashMap transactions = new HashMap();


    /**
     * Idempotent: a second add keeps the first Transaction and the URLs it has recorded.
     */
    public static void addTransaction( String key ) {
        synchronized ( transactions ) {
            if ( transactions.get( key ) == null ) {
                Transaction transaction = new Transaction( key );
                transactions.put( key, transaction );
            }
        }


    }

    public static void releaseTransaction( String key ) {
        synchronized ( transactions ) {
            transactions.remove( key );
        }
    }

    /**
     * Lets callers tell a registered key apart from one that would only yield the default answers.
     */
    public static boolean isTransaction( String key ) {
        synchronized ( transactions ) {
            return transactions.get( key ) != null;
        }
    }

    /**
     * Ignored when the key was never added or was already released, so URLs are recorded only
     * between addTransaction and releaseTransaction.
     */
    public static void setTransactionServiceUrl( String key, String serviceURL, String status, String commit ) {
        synchronized ( transactions ) {
            Transaction transaction;
            if ( (transaction = (Transaction) transactions.get( key )) == null )
                return;
            transaction.addTransaction( serviceURL, status, commit );
        }
    }


    /**
     * An unknown key gives true, the same answer as a registered transaction with no "N" row, so a
     * missing transaction reads as successful.
     */
    public static boolean getTransactionStatus( String key ) {
        synchronized ( transactions ) {
            Transaction transaction;
            if ( (transaction = (Transaction) transactions.get( key )) == null )
                return true;
            return transaction.getTransactionStatus();
        }
    }


    /**
     * Same default as getTransactionStatus: true when the key is absent, false only when some
     * recorded row has commit "N".
     */
    public static boolean getTransactionCommit( String key ) {
        synchronized ( transactions ) {
            Transaction transaction;
            if ( (transaction = (Transaction) transactions.get( key )) == null )
                return true;
            return transaction.getTransactionCommit();
        }
    }

    /**
     * Takes column 0 (the service URLs) of the transaction's table through StringUtil.getColumn,
     * or returns null when the key is not registered.
     */
    public static String[] getTransactionServiceURL( String key ){
        synchronized ( transactions ) {
            Transaction transaction;
            if ( (transaction = (Transaction) transactions.get( key )) == null )
                return null;
            return transaction.getTransactionServiceURL();
        }
    }
}
