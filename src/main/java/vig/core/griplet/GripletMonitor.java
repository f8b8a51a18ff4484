/*
 * Periodic TimerTask that sweeps GripletSpace.gripList and removes griplets whose lastAccessDate
 * sorts below the date TimeCycle.getDate returns for Expire_Time, skipping griplets in daemon
 * status. Each run checks at most OnceCheckGripletNumber griplets. The static spaceCursor and
 * subspaceCursor record where a run stopped, so the next run resumes there and wraps around once.
 * Session spaces and client spaces that are empty and were created before the expiry date are
 * removed as well.
 */
package vig.core.griplet;

import java.util.TimerTask;

import vig.core.util.TimeCycle;

public class GripletMonitor  extends TimerTask{
	  private static GripletMonitor instance= new GripletMonitor ();
	  //inspect interval
	  public  static long Check_Interval_Millis=2520000L;
	  //live time
	  public  static long Expire_Time=-7200L;
	  
	   //Once check griplet the number`s limit
	  public  static long OnceCheckGripletNumber=500;
	  private static int spaceCursor=0;
	  private static int subspaceCursor=0;

	    @Override
	    public void run() {
	        
	        // Dates are compared as strings, so an earlier access must sort lower; the same string
	        // is used for both griplet and space expiry.
	        String expireDate=TimeCycle.getDate(Expire_Time);
		    GripletSpace.GCSpace gcSpace=null;
		    GripletSpace.GSSpace gsSpace=null;	    	
		    boolean isContinueCircle=false;
		    int c_spaceCursor=spaceCursor;//current cursor 
		    int c_subspaceCursor=subspaceCursor;
		    int i=0,j=0,k=0;
		    int count=0;
	        if(GripletSpace.gripList == null){
	        	System.out.println("GripletMonitor.class: grip gripList is null");
	        	return ;
	        }
		    // Removals can shrink gripList below the saved cursor, so the sweep then restarts from
		    // the first space.
		    if(c_spaceCursor>GripletSpace.gripList.size()-1){
		    	c_spaceCursor=0;
		    	c_subspaceCursor=0;
		    }
		    for (i=c_spaceCursor;i<GripletSpace.gripList.size();i++)
		    {		    	
		        gcSpace=(GripletSpace.GCSpace)GripletSpace.gripList.get(i);
		        spaceCursor=i;//reset the space cursor
		        if(gcSpace==null)
		        	continue;
		        if(gcSpace != null){		        	
		            synchronized(gcSpace.gsSpaces){
		            	for(j=c_subspaceCursor;j<gcSpace.gsSpaces.size();j++){
				 	        gsSpace=(GripletSpace.GSSpace)gcSpace.gsSpaces.get(j);	        	
				 	        subspaceCursor=j;//reset the subspace cursor
		        	        if(gsSpace==null)
		        	        	continue;
		        	        if(gsSpace != null){
		            	        synchronized (gsSpace.griplets){
		            	        	for(k=0;k<gsSpace.griplets.size();k++){
		            	        		// Once the budget is spent, returning leaves both
		            	        		// synchronized blocks, and the cursors still point at this
		            	        		// space and subspace, so the next run rechecks this
		            	        		// subspace from griplet 0.
		            	        		if(count==OnceCheckGripletNumber)
		            	        			return;
		            	        		else
		            	        			count++;
		            	        		Griplet gripTemp=null;
		            	        		gripTemp=(Griplet)(gsSpace.griplets.get(k));
		            	        		if(gripTemp==null)
		            	        			continue;
		            	        		if(gripTemp.RuntimeStatus.equals(GripletConstant.DaemonStatus)){
		            	        			continue;
		            	        		}
		            	        		
		            	        		if (gripTemp!=null){
		            	        			if (gripTemp.lastAccessDate.compareTo(expireDate)<0){
                                                try{		    
		            	        			    // If unbinding throws, the griplet stays in the list
		            	        			    // and is checked again on a later run.
		            	        			    gsSpace.gripletUnBind(gripTemp);
                                                }catch(Exception e){
                                                	continue;
                                                }
		            	        			    gsSpace.griplets.remove(k);         				
		            	        			    // Stepping k back keeps the element that shifted
		            	        			    // into slot k from being skipped.
		            	        			    k--;
		            	        		         } 
		            	                    } 
		                   
		            	        	  }	        
		            	      
		                        } 
		            	          //if subspace is empty and expired
		                       if (gsSpace.griplets.isEmpty()&&gsSpace.isExpired(expireDate)){
		                    		
		            	           gcSpace.gsSpaces.remove(j); ;	
		            	           // Stepping j back keeps the following session space from being
		            	           // skipped.
		            	           j--;
		            	       }               
		        	          }       		            		
  		        	        }//for
	       }
	 			        		        	  
            	   }//spaces for
				if(c_subspaceCursor!=0)
				    c_subspaceCursor=0;
				
				// A client space goes only when all its session spaces are gone and it was itself
				// created before the expiry date.
				if(gcSpace.gsSpaces.isEmpty()&&gcSpace.isExpired(expireDate))  {	 		    		        		    		
                      GripletSpace.gripList.remove(i);
                      i--;
          	       }
					if(i==GripletSpace.gripList.size()-1){
	 					if(isContinueCircle)
	 						break;
	 					i=-1;
	 					isContinueCircle=true;
	 				}
	 				if(isContinueCircle){
	 					if(i==c_spaceCursor-1)
	 						break;
	 				}	             		            	         		            	         
		         }
		    
		    }
	    //single instance method
	    public static GripletMonitor getInstance() {
	          // GripletSpace schedules its own new GripletMonitor rather than this instance.
	          if (instance == null) {
		            instance = new GripletMonitor ();
	          }
	          return instance;
	    }

}
