/*
 * Base for the shell's tree builders. Subclasses turn records into ChSet items, and nestChannel
 * groups them into a map from parent id to child list. displayChannel then walks that map to emit
 * JavaScript that creates URLEntry objects and links each one to its parent. The SessionContainer
 * constructor fills in the user's ids and makes DefaultRoot the user's cid, while items whose
 * parent cannot be reached are hung under DefaultRootAmend. channelDefaultApp and image are shared
 * settings that channelNode reads, so they must be set before display.
 */
package vig.utility.sessionshell;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import vig.core.SessionContainer;
import vig.core.runtime.UserContext;

public abstract class ShellAbstract {
    
    //Container
    protected SessionContainer SC = null;
    
    //src,target,name,type,actlist,entry,app,attributes,info,color,image,sort 
    protected String channelDefaultApp = "../shell/shell.jsp";
    
    protected String cid = "";
    protected String uid = "";
    protected String rootCid = "";
    protected String rootUid = "";
    
    protected String DefaultRoot="";
    protected String image="";
    
    /**
     * Id of the synthetic parent that receives orphaned items; callers display its children after
     * those of DefaultRoot.
     */
    protected String DefaultRootAmend = "Publish_Amend";
    /**
     * Folders at a depth up to this value are emitted as open_folder; with 0 every folder stays
     * closed, since displayChannel counts depth from 1.
     */
    protected int Open_Level_Deep = 0; 
    
    //=========================
    //constructor 
    //=========================
    public ShellAbstract() {
    }
    
    public ShellAbstract(SessionContainer sc){
      super();
      SC = sc;
      UserContext uc = new UserContext(SC);
      cid = uc.getCid();
      uid = uc.getUid();

      rootCid = uc.getRootCid();
      rootUid = uc.getRootUid();
      // Top-level items use this id as their parent; with the no-argument constructor it stays
      // empty.
      DefaultRoot = cid;
    }
    
    //for ChSet 
    public Hashtable nestChannel(ArrayList al,Hashtable chmap, int order){

    // Breadth-first grouping: superNode starts with the two roots and grows with each placed
    // item's chid, so every id in it is searched for children in turn. Matched items are removed
    // from al, so the caller's list loses every placed item.
    ArrayList superNode=new ArrayList();

    //add the node "/ or / System".
    superNode.add(DefaultRoot);
    superNode.add(DefaultRootAmend);

        for(int i=0;i<superNode.size();i++){
            //get node id.

            String pid=(String)superNode.get(i);
            boolean flag=false;

            Vector v=new Vector();
             for(int j=0;j<al.size();j++){
                //get channel element.
                ChSet wcCh=(ChSet)al.get(j);
                if(wcCh.getPublishedPointer().equals(pid)){
                   flag=true;

                   al.remove(j);
                   // Stepping back keeps the element that shifted into slot j from being skipped.
                   j--;

                   superNode.add(wcCh.getChid());
                   v.add(wcCh);
                } //end if very super channel

             } //end for
             // When an id is already in chmap, the new children are appended rather than replacing
             // the old list.
             if(flag==true){ if(chmap.containsKey(pid)){ ((Vector)chmap.get(pid)).addAll(v);} else { chmap.put(pid,v);}}

        } //end for
        //the third node had not linked up the second node.

        if(order==1&&!al.isEmpty()){
            //construct the superNode.===================================
            superNode.clear();

            // Leftovers have parents that never became reachable. Each leftover whose parent is
            // not another leftover moves under DefaultRootAmend; if all point at one another, the
            // first one moves. Every round thus places at least one item, so the recursion ends.
            // Example: with A under the root, B under a missing X and C under B, the first pass
            // places A, then B moves to the amend root and the next pass places B and then C.
            for(int i=0;i<al.size();i++){
                ChSet wcCh=(ChSet)al.get(i);
                 superNode.add(wcCh.getChid());
            }

           //store the skip channel.===========================
            boolean moved=false;
            for(int i=0;i<al.size();i++){
               ChSet wcCh=(ChSet)al.get(i);
                boolean isSuper=false;
                for(int j=0;j<superNode.size();j++){
                   String fd=(String)superNode.get(j);
                   if(wcCh.getPublishedPointer().equals(fd)){
                       isSuper=true;
                       break;
                   } //end if
                } //end for
                if(isSuper==false){
                    wcCh.setPublishedPointer(DefaultRootAmend);
                    al.set(i, wcCh);
                    moved=true;
                }
            } //end for
            if(moved==false){
                ((ChSet)al.get(0)).setPublishedPointer(DefaultRootAmend);
            }
            return nestChannel(al,chmap,order);

        } //end if

    return chmap;
    }   //end method

    //add entry.
    public String displayChannel(String sub,String parentId, Hashtable chl, String s){
        return 
            displayChannel(sub, parentId, chl, s, 0, new ArrayList());
        }
    
    public String displayChannel(String sub,String parentId, Hashtable chl, String s, int level, ArrayList guard) {
    // Depth-first emission of the children of sub. guard lists the ids already expanded; a
    // repeated id has its entry removed so it yields nothing, which stops cycles. level is this
    // call's depth, starting at 1.
    if (guard.contains(sub)) {
        // Remove to protect dead lock.
        chl.remove(sub);
       }
    StringBuffer aJScript = new StringBuffer();
    level++;
    //(1)get the sub-level.
        try{
             try {
            if (chl.containsKey(sub)) {
                Vector v=(Vector)chl.get(sub);
                guard.add(sub);

                for(int i=0;i<v.size();i++){
                    ChSet ch=(ChSet)v.get(i);

                    boolean flag=false;
                    // A child with its own entry in chl becomes a folder and is expanded
                    // recursively, using its chobjid as the parent variable for its own children;
                    // other children are leaves.
                    if(chl.containsKey(ch.getChid())){
                        flag=true;
                    } //end if

                    if(flag==true){
                        String isLeaf="folder";
                        if(level <= Open_Level_Deep) {
                           isLeaf="open_folder";
                          }
                        aJScript.append(channelNode(ch,isLeaf,s));
                        aJScript.append(channelAddEntry(ch,parentId,s));
                        aJScript.append(displayChannel(ch.getChid(),ch.getChobjid(),chl,s,level, guard));
                    }
                    else {
                        aJScript.append(channelNode(ch,"leaf",s));
                        aJScript.append(channelAddEntry(ch,parentId,s));
                    }   //end-if-else who has sub.
                }   //end for.

                // Removing the entry means each parent's children are emitted at most once from a
                // given map.
                chl.remove(sub);
            }
        }catch(Exception e){
        }
        }catch(Throwable e){
        }   //end try
        // Any Throwable during the walk is caught and discarded, so the script built up to that
        // point is returned.
        return aJScript.toString();
    }


    //src,target,name,type,actlist,entry,app,attributes,info,color,image,sort
    public String channelNode(ChSet ch, String type, String tablevel){

        // Builds one statement that assigns a new URLEntry to the variable named by tablevel plus
        // the chobjid; for example, "mych" and "c1" give "mychc1= new URLEntry(...)". The
        // arguments follow the field list above, with channelDefaultApp as the app, the same
        // variable name as attributes and image taken from the shared field.
        StringBuffer s=new StringBuffer();
        s.append(tablevel);
        s.append(ch.getChobjid());
        s.append("= new URLEntry(\"");
        s.append(ch.getChanname());
        s.append("\",\"");
        s.append(ch.getChid());
        s.append("\",\"--\",\"");
        s.append(type);
        s.append("\",\"");
        s.append("\",\"");
        s.append(channelDefaultApp);
        s.append("\",\"");
        s.append(tablevel);
        s.append(ch.getChobjid());
        s.append("\",\"");
        s.append("0");
        s.append("\",\"");
        s.append(ch.getChandesc());
        s.append("\",\"");
        s.append("");
        s.append("\",\"");
        s.append(image);
        s.append("\",\"");
        s.append(ch.getChansort());
        s.append("\");\n");
        return s.toString();
    } //end-for-method

    //keyId refer in the channelnode-sort.
    public String channelAddEntry(ChSet ch, Object parentId, String keyId){
        // Emits parentVar.addURLEntry(childVar), building both names with the same keyId prefix as
        // channelNode; parentId must be a String.
        StringBuffer s=new StringBuffer();
        s.append(keyId);
        s.append((String)parentId);
        s.append(".addURLEntry(");
        s.append(keyId);
        s.append(ch.getChobjid());
        s.append(");\n");
        return s.toString();
    }

    

}
