/*
 * Groups numeric exception codes by module, each group with an array of English descriptions, and
 * maps a code back to its description. getExceptionTypeMessage reads the code's first decimal
 * digit as the group and the remaining digits as the array index. Only group 0 (PERSISTENCE) and
 * group 1 (METADATA) are looked up.
 */
package vig.core.exception;

public class VIGExceptionType {
    
    /**
     * Codes 0–5 are single digits, so they index exception_type directly: COMMUNITY_READ (4) gives
     * "community read in persistence exception".
     */
    public interface PERSISTENCE
    {  
      public static final int VIRTUAL_READ=0;
      public static final int VIRTUAL_WRITE=1;
      public static final int LOCALSOURCE_READ = 2;
      public static final int LOCALSOURCE_WRITE = 3;
      public static final int COMMUNITY_READ = 4;
      public static final int COMMUNITY_WRITE = 5;
      public static final String []exception_type={"virtualrelation read in persistence exception",
                                        "virtualrelation write in persistence exception",
                                        "localsource read in persistence exception",
                                        "localsource write in persistence exception",
                                        "community read in persistence exception",
                                        "community write in persistence exception"};
      
    }
    
    /**
     * The switch in getExceptionTypeMessage has no case for the leading digits 4, 6 or 8, so codes
     * from this group, DATAACCESS and BASICSERVICE all return null there.
     */
    public interface RESOURCEENGINE
    {
       public static final int AC_READ = 40;
       public static final int AC_WRITE = 41;
       public static final int VIRTUAL_READ = 42;
       public static final int VIRTUAL_WRITE = 43;
       public static final String []exception_type={"bind in resource engine exception",
                                        "no permission of read in resource engine exception",
                                        "no permission of write in resource engine exception",
                                        "virtualrelation read in resourceengine exception",
                                        "virtualrelation write in resourceengine exception"
                                        };
    }
    
    public interface DATAACCESS
    {
      public static final int VIRTUAL_READ = 60;
      public static final int VIRTUAL_WRITE = 61;
      public static final String []exception_type={"virtualrelation read in basicservcie exception",
                                        "virtualrelation write in basicservcie exception"
                                        };
    }
    
    public interface BASICSERVICE
    {
      public static final int READ = 80;
      public static final int WRITE = 81;
      public static final int AC_BIND = 82;
      public static final String []exception_type={"virtualrelation read in basicservcie exception",
                                    "virtualrelation write in basicservcie exception", 
                                    "no permission of bind in basicservcie exception"};
    }
    
    public interface METADATA
    {
      /**
       * Codes 100–106 split into group 1 and index 0–6. For COMMUNITYDB_CONSTRUCT (106) that gives
       * "communitydb construct exception".
       */
      public static final int VIRTUAL_READ=100;
      public static final int VIRTUAL_WRITE=101;
      public static final int LOCALSOURCE_READ = 102;
      public static final int LOCALSOURCE_WRITE = 103;
      public static final int COMMUNITY_READ = 104;
      public static final int COMMUNITY_WRITE = 105;
      public static final int COMMUNITYDB_CONSTRUCT = 106;
      public static final String[] exception_type = {"virtualrelation read in metadatamanager exception",
                                           "virtualrelation write in metadatamanager exception", 
                                           "localsource read in metadatamanager exception",
                                           "localsource write in metadatamanager exception",
                                           "community read in metadatamanager exception",
                                           "community write in metadatamanager exception",
                                           "communitydb construct exception"};
    }
    
    public static String getExceptionTypeMessage(int exception_type)
    {
        String exceptiontype = Integer.toString(exception_type);
        // A single-digit code is read as group 0 with that digit as the index. A negative code
        // makes type "-", so parseInt throws NumberFormatException.
        String type = exceptiontype.length() == 1 ? "0" : exceptiontype.substring(0,1);
        String ID = exceptiontype.length() == 1 ? exceptiontype : exceptiontype.substring(1);
        // The index does not depend on how many digits follow the first one, so 1000 splits into
        // "1" and "000" and returns the same text as 100.
        int ec = Integer.parseInt(type);
        int ei = Integer.parseInt(ID);
        // An index past the end of the array, such as 7 in group 0, throws
        // ArrayIndexOutOfBoundsException.
        switch(ec){
          case 0:
            return PERSISTENCE.exception_type[ei];         
          case 1:
            return METADATA.exception_type[ei];
        }
        // Reached for any leading digit other than 0 or 1; for example, 42 gives group 4 and
        // returns null.
        return null;
    }
}
