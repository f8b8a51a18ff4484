/*
 * Builds the front-end channel trees as JavaScript: the user's own channels under the "mych"
 * prefix and the channels for the user's cid under "cmch". Both builders map channel sets to ChSet
 * items, nest them and emit the tree from DefaultRoot and then DefaultRootAmend. They use whatever
 * channelDefaultApp and image are currently set. The channel keeper exists only when the
 * SessionContainer constructor is used.
 */
package vig.utility.sessionshell;

import java.util.ArrayList;
import java.util.Hashtable;

import vig.channel.ChannelKeeper;
import vig.channel.basicchannel.ChannelSet;
import vig.core.SessionContainer;
import vig.core.exception.VIGException;
import vig.core.util.Encode;

public class ShellFront extends ShellAbstract {

	//------------------------------------------------------------------------
	//Front Component
	//--------------------------------------------------
	//Core Component
	private ChannelKeeper channelKeeper = null;
	
	//Constructor
	public ShellFront(){
		super();
	}
	
	public ShellFront(SessionContainer sc){
		super(sc);
		channelKeeper = new ChannelKeeper(sc);
	}

	//------------------------------------------------------------------------
	// Portal View
	//--------------------------------------------------	
	public String PersonnalVirtualSpace() throws VIGException {
		String personalV = "mych";
		
	    //get my Channel Set  
		ChannelSet[] ChannelSet = null; 
		ChannelSet = channelKeeper.getSelfChannelSet();
		
		if (ChannelSet == null || ChannelSet.length==0) return "";
		    
	    //Temporyal list for DHTree. 
	    ArrayList chChSet_liste = new ArrayList();
	  
	    //Data for channel nodes.
	    for (int i=0; i<ChannelSet.length; i++) {
	      //DHTree node value.
	      String app = ChannelSet[i].name;
	      String prid = ChannelSet[i].publishPointer;
	      if (prid==null || prid.equals(""))
	         prid = DefaultRoot; 
	      // Entries encode cid and chid with Encode.channelFlag, the form Shell checks with
	      // Encode.isEncode to enter channel mode.
	      String entry = Encode.encode(ChannelSet[i].cid,ChannelSet[i].chid,Encode.channelFlag);
	      String info = ChannelSet[i].description; 
	      String rds = ChannelSet[i].sort; 
	      String sort = ChannelSet[i].pubSort; 
	      int intsort = 0;
	      // pubSort wins over sort: pubSort "" with sort "3" gives 3, and both empty give 0. A
	      // non-numeric value throws NumberFormatException.
	      if (sort!=null && !sort.equals("")) {
	         intsort = Integer.parseInt(sort); 
	         }
	      else if (rds!=null && !rds.equals("")) { 
	         intsort = Integer.parseInt(rds); 
	         }
	      ChSet windchsc = new ChSet(entry,app,info,prid,intsort);  	              
	      chChSet_liste.add(windchsc);
	      
	    } //end for

	    //Channel list.========================
	    Hashtable myV = new Hashtable();
	    myV = nestChannel(chChSet_liste,myV,1);
	    
	    //DHTML code. 
	    String tmp = displayChannel(DefaultRoot,DefaultRoot,myV,personalV);
	    tmp += displayChannel(DefaultRootAmend,DefaultRoot,myV,personalV);
	      
	    return tmp;
	} 
	    
	  
	public String PersonnalCommunitySpace() throws VIGException {
		String cid_channelCode="cmch"; //Community Channel.
	    
		ChannelSet[] cms = null;
		// Fetches the channel sets for the cid taken from the user context, not the user's own set
		// list.
		cms = channelKeeper.getChannelSet(cid,"");
		
		if (cms == null || cms.length==0) return "";

		cid.equals(rootCid);

	    //Temporyal list for DHTree. 
	    ArrayList chChSet_liste = new ArrayList();

	    //Data for channel nodes.
	    for (int i=0; i<cms.length; i++) {
	      //DHTree node value.
	      String app = cms[i].name;
	      String prid = cms[i].publishPointer;
	      if (prid==null || prid.equals(""))
	         prid = DefaultRoot; 
	      String entry = Encode.encode(cms[i].cid,cms[i].chid,Encode.channelFlag);
	      String info = cms[i].description; 
	      String rds = cms[i].sort; 
	      String sort = cms[i].pubSort; 
	      int intsort = 0;
	      if (sort!=null && !sort.equals("")) {
	        intsort = Integer.parseInt(sort); 
	        }
	      else if (rds!=null && !rds.equals("")) {
	        intsort = Integer.parseInt(rds); 
	       }

	      ChSet windchsc = new ChSet(entry,app,info,prid,intsort);
	      chChSet_liste.add(windchsc);

	    } //end for

	    //Channel list.========================
	    Hashtable cmch = new Hashtable();
	    // Channels whose parents cannot be reached end up under DefaultRootAmend and are emitted
	    // by the second displayChannel call.
	    cmch = nestChannel(chChSet_liste,cmch,1);

	    //Nest channels.
	    String tmp = displayChannel(DefaultRoot,DefaultRoot,cmch,cid_channelCode);
	    tmp += displayChannel(DefaultRootAmend,DefaultRoot,cmch,cid_channelCode);

	    return tmp;
	}

	
	    
	
	
} // end class
