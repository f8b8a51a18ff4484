/*
 * Keeps, for one transaction key, a table of the service URLs that took part. Each row of
 * transactionServiceURL is {serviceURL, status, commit}. addTransaction folds repeated URLs into a
 * single row. getTransactionStatus and getTransactionCommit return false as soon as any row holds
 * "N" in that column, and true otherwise.
 */
package vig.core.transaction;

import vig.core.util.StringUtil;
import vig.core.util.SystemUtil;

public class Transaction {
    public String key = null;
    public String[][] transactionServiceURL = null;

    public Transaction() {
        // Without an explicit key, the transaction is keyed by the current thread's id from
        // SystemUtil.getThreadID.
        key = SystemUtil.getThreadID();
    }

    public Transaction( String key ) {
        this.key = key;
    }


    public void addTransaction( String serviceURL, String status, String commit ) {
        if ( transactionServiceURL != null )
            for ( int i = 0; i < transactionServiceURL.length; i++ ) {
                if ( StringUtil.isEqualIgnoreCase( transactionServiceURL[i][0], serviceURL ) ) {
                    // An "N" always overwrites, and any other value fills only an empty cell, so
                    // "N" sticks: after add(u,"N",x) and then add(u,"Y",x), the status of u stays
                    // "N".
                    if ( StringUtil.isEqualIgnoreCase( status, "N" ) || transactionServiceURL[i][1] == null )
                        transactionServiceURL[i][1] = status;
                    if ( StringUtil.isEqualIgnoreCase( commit, "N" ) || transactionServiceURL[i][2] == null )
                        transactionServiceURL[i][2] = commit;
                    return;
                }
            }
        transactionServiceURL = StringUtil.appendToArray( transactionServiceURL, new String[] { serviceURL,
                status, commit } );
    }


    public String[] getTransactionServiceURL() {

        return StringUtil.getColumn(transactionServiceURL, 0);

    }

    public boolean getTransactionStatus() {
        return isColumnEnabled( 1 );
    }

    public boolean getTransactionCommit() {
        return isColumnEnabled( 2 );
    }

    /**
     * With no rows at all the answer is true, so an empty transaction counts as enabled; one "N"
     * in any row makes it false.
     */
    private boolean isColumnEnabled( int column ) {
        if ( transactionServiceURL == null )
            return true;

        for ( int i = 0; i < transactionServiceURL.length; i++ ) {
            if ( StringUtil.isEqualIgnoreCase( StringUtil.getCell( transactionServiceURL[i], column ), "N" ) ) {
                return false;
            }
        }
        return true;
    }
}
