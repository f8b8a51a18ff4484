/*
 * Runs ten rounds in which the thread passes five string tokens to LockToken.getToken, prints the
 * round and its name, then returns the tokens to releaseToken in two parts with random sleeps of
 * under 10 ms between steps.
 */
package vig.core.test.multithread;

import vig.core.vrengine.composer.LockToken;

public class MultiThread extends Thread{
	
	public void run()
	{
		for(int i = 0 ; i < 10; i++){
			// For i = 1 this gives {2,4,6,8,9}, and token2 {2,8} plus token3 {4,6,9} always split
			// token1 between them.
			String[] token1 = {String.valueOf((2*i)%10), String.valueOf(((3 * i) % 10) + 1), 
								String.valueOf(((3 * i) % 10) + 3), String.valueOf(((3 * i) % 10) + 5),
								String.valueOf(((3 * i) % 10) + 6)};
			String[] token2 = {String.valueOf((2*i)%10), String.valueOf(((3 * i) % 10) + 5)};
			String[] token3 = {String.valueOf(((3 * i) % 10) + 1), String.valueOf(((3 * i) % 10) + 3), 
								String.valueOf(((3 * i) % 10) + 6)};
			LockToken.getInstance().getToken(token1);
			System.out.println(i + " " + this.getName());
			try {
				this.sleep((long)(Math.random() * 10)); 
				LockToken.getInstance().releaseToken(token3);
				this.sleep((long)(Math.random() * 10)); 
			} catch (InterruptedException ex) {
			}
			LockToken.getInstance().releaseToken(token2);
			
		}
		System.out.println("DONE! " + this.getName());
	}
}
