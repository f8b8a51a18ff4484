/*
 * Manual timing checks for SessionContainer, run from main. TestConcurrentUser repeats bind and
 * read on the system container 987 times, and TestContainer sets up containers for 355 generated
 * community ids, each with a forked key and environment, then unbinds one id. Both print elapsed
 * whole seconds, and each loop iteration catches its own exception so one failure does not stop
 * the run.
 */
package vig.core.performance;

import vig.core.SessionContainer;
import vig.core.griplet.GripletFactory;
import vig.core.runtime.AppInstanceObject;
import vig.core.runtime.RuntimeSystem;
import vig.core.runtime.UserContext;
import vig.core.sessioncontainer.Uset;
import vig.core.util.Encode;

public class PerformanceTest
{
	
	public PerformanceTest()
	{
	}
	
	/**
	 * test SessionContainer: bind, set, getselect
	 */
	public static void TestContainer()
	{
	    long timebegin=System.currentTimeMillis();
	    SessionContainer[] sessionContainers=new SessionContainer[355];
	    String vrId = Encode.encode("00002", "00092", Encode.resourceFlag);
	    String string="";
	    Uset uset=null;
	    String appSessionID=null;
	    String gripletKey=null;
	    AppInstanceObject dftApp=AppInstanceObject.getDefaultAppObject();
	    // The community app's session id is copied onto the default app, so every container below
	    // is given the same session id.
	    appSessionID=AppInstanceObject.getCommunityAppObject("00000").getSessionID();
	    dftApp.setSessionID(appSessionID);
	    uset=RuntimeSystem.getDefaultUset();
	    GripletFactory gripletFactory = null;
	    // Mutates the one default Uset on each pass, setting cid and rootCid to the current
	    // community id.
	    for(int i=0;i<355;i++)
	    {
	    	try
	    	{
	    		string=Encode.getNewDecode(i, Encode.CommunityFlag);
	    		sessionContainers[i]=RuntimeSystem.getCommunitySessionContainer(string);

	    		sessionContainers[i].bind(vrId);
	    		
	    		uset.cid=string;
	    		uset.rootCid=string;
	    		gripletFactory=new GripletFactory(new UserContext(uset),dftApp);
	    		// 生成秘钥
	    		gripletKey=gripletFactory.fork(string, Encode.getNewDecode(0, Encode.gripletFlag));
	    		// setEnv receives the community id, the shared session id and the key just forked.
	    		sessionContainers[i].setEnv(string,dftApp.getSessionID(), gripletKey);
	    		
	    		// Binds the same resource again after the environment is set.
	    		sessionContainers[i].bind(vrId);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				System.out.println("Exception happend when get SessionContaienr for cid of No: "+i);
			}
	    }

	    long timeend=System.currentTimeMillis();
	    // Integer division truncates, so 2500 ms prints 2 seconds.
	    System.out.println("During time is: "+(timeend-timebegin)/1000+" seconds");
	    try
		{
	    	// Unbinds id 5 on the sixth container; if that index failed earlier its slot is null
	    	// and the exception is printed.
	    	sessionContainers[5].unbind(5);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	public static void TestConcurrentUser()
	{
	    SessionContainer sessionContainer = null;
		try
		{
			// If this throws, the container stays null and every loop iteration below fails and
			// reports its index.
			sessionContainer = RuntimeSystem.getSystemSessionContainer();
		}
		catch (Exception e)
		{
			System.out.println("Exception happend when get SessionContaienr for cid of No.:");
		}
		 String vrId = Encode.encode("00002", "00092", Encode.resourceFlag);
		Uset uset=RuntimeSystem.getDefaultUset();
		 long timebegin=System.currentTimeMillis();
		 System.out.println("test concurrent user starting......");
		 for(int j=0;j<987;j++)
		 {
			 try
				{
				 	sessionContainer.bind(vrId);
					// Binds twice per pass and reads through the id returned by the second bind.
					sessionContainer.read(sessionContainer.bind(vrId));
				}
	    		catch (Exception e)
	    		{
	    			System.out.println("Exception happend when get SessionContaienr for cid of No.:"+j);
	    		}
		 }
		 long timeend=System.currentTimeMillis();
		System.out.println("During time is: "+(timeend-timebegin)/1000+" seconds");
	}
	public static void main(String[] args)
	{
		// The concurrent test runs before the container set-up test.
		TestConcurrentUser();
		TestContainer();
	}
}
