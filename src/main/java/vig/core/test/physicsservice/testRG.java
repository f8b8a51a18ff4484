/*
 * Replaces matches of a fixed resid/cid pattern in the input text: the first becomes aaaaaa, the
 * second becomes cccccc and later ones are left as they are, with each match and the final result
 * printed along the way.
 */
package vig.core.test.physicsservice;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class testRG {
	 public String replaceDN(String vr) { 
	        String reg         = "resid=[0-9]*,obj=resource,cid=[0-9]*,grid=vega";
	       
	        String strIn = vr;
	        String result=strIn;
	        
			try{
				Pattern p = Pattern.compile(reg,Pattern.CASE_INSENSITIVE);
				Matcher m = p.matcher(strIn);
				int i = 0;
				StringBuffer sb = new StringBuffer();
				boolean find = m.find();
				System.out.println("find is : " + find);
				while(find)
				{
					String str = m.group();
					System.out.println("str1 is : " + str);
					i++;
					if(i==1){
						result = m.replaceFirst("aaaaaa");
						// A fresh matcher over result is needed, because replaceFirst resets m and
						// the next find has to run on the already altered text.
						m = p.matcher(result);
					}else if(i == 2){
						result = m.replaceFirst("cccccc");
					}
					find = m.find();
				}
				System.out.println("sb is : " + sb.toString());
				System.out.println("\n");
				System.out.println("result is : " + result);
			}catch(Exception e){
				// Any exception returns the input unchanged.
				return strIn;
			}
	        // Returns the replaced text held in result.
	        return result; 
	    } 

	    public static void main(String arg[]){
	    	testRG tg = new testRG();
	    	tg.replaceDN("aaa");
	    }
	    
}
