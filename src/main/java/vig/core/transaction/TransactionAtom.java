/*
 * Per-key table of the calls made within one transaction, one row per service URL: {serviceURL,
 * httpmethod, component, status, commit}. Rows are merged by URL. The table is handed out as is.
 */
package vig.core.transaction;

import vig.core.util.StringUtil;

public class TransactionAtom {
    public String key = null;
    public String[][] transactionAtom = null;

    public TransactionAtom( String key ) {
        this.key = key;
    }


    public void setTransactionAtom(String serviceURL, String httpmethod, String component, String status, String commit ) {
        if ( transactionAtom != null )
            for ( int i = 0; i < transactionAtom.length; i++ ) {
                // Null rows are skipped. httpmethod and component are written only while their
                // cell is null, so the first non-null value is kept. Status and commit follow the
                // rule that "N" always overwrites.
                if( transactionAtom[i] != null && StringUtil.isEqualIgnoreCase( transactionAtom[i][0], serviceURL ) ) {
                    if( transactionAtom[i][1] == null) transactionAtom[i][1] = httpmethod;         
                    if( transactionAtom[i][2] == null) transactionAtom[i][2] = component;           
                    if ( StringUtil.isEqualIgnoreCase( status, "N" ) || transactionAtom[i][3] == null )
                        transactionAtom[i][3] = status;
                    if ( StringUtil.isEqualIgnoreCase( commit, "N" ) || transactionAtom[i][4] == null )
                        transactionAtom[i][4] = commit;
                    return;
                }
            }
        transactionAtom = StringUtil.appendToArray( transactionAtom, new String[] { serviceURL, httpmethod, component,
                status, commit } );
    }


    /**
     * This is the live array, null until the first setTransactionAtom, so changes made by a caller
     * show up in this atom.
     */
    public String[][] getTransactionAtom() {

        return transactionAtom;

    }

}
