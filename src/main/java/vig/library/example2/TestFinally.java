/*
 * run always throws and catches a VREngineException, and its finally block calls reRun. reRun
 * bumps the shared counter and re-enters run until counter passes 10.
 */
package vig.library.example2;

import vig.core.exception.VIGException;
import vig.core.exception.VREngineException;

public class TestFinally {
    public int counter = 0;

    public void run(int privateCounter) {
        int t = privateCounter;
        try {

        	if (true) throw new VREngineException(VREngineException.LOOP_REFERENCE_ERR,"：存在被循环引用, 从而形成回路, 该操作被终止！","RDGraph.checkLoopReference()",this.getClass().getName());
        
        } catch (VIGException ee) {
        	System.out.println("catch:" + counter);
          
        } finally {
        	System.out.println("finally: start to reRun()");
            // The recursion happens here, so outer frames print afterward: run(10) prints
            // privateCounter=10 first and run(0) last, each with counter=11.
            reRun();
            System.out.println("finally:privateCounter="+t);

            System.out.println("finally:counter=" + counter);

        }

    }

    public void reRun() {
        counter++;
        
        if (counter > 10) {
            return;
        } else
            run(counter);
    }

    public static void main(String[] args) {
        TestFinally tf = new TestFinally();
        tf.run(0);

    }
}
