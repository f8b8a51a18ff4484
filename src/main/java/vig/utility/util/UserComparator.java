/*
 * Orders User objects by one named field, uid by default. Order is ascending unless sortOrder is
 * anything but "asc". compareString gives every field a null-tolerant string comparison.
 */
package vig.utility.util;

import java.util.Comparator;

import vig.core.user.User;

public class UserComparator implements Comparator{
	
	private String sortField="uid";
	private String sortOrder="asc";
	
	public UserComparator(){
		
	}
	
	public UserComparator(String sortField, String sortOrder){
		this.sortField=sortField;
		this.sortOrder=sortOrder;
	}
	
	public int compare(Object arg0, Object arg1) {
		
		int result=0;
		User user1=(User)arg0;
		User user2=(User)arg1;
		
		if("uid".equals(sortField))
			result=compareString(user1.getUid(),user2.getUid());
		
		if("name".equals(sortField))
			result=compareString(user1.getName(),user2.getName());
		
		if("role".equals(sortField)){
			String role1[]=user1.getRole();
			String role2[]=user2.getRole();
			// Only the first role is compared, so each user needs a non-empty role array.
			result=compareString(role1[0],role2[0]);
		}
		
		if("email".equals(sortField))
			result=compareString(user1.getEmail(),user2.getEmail());
		
		if("rootCid".equals(sortField))
			result=compareString(user1.getRootCid(),user2.getRootCid());
		
		// An unknown sortField leaves 0. Descending order flips the sign and clamps the result to
		// -1 or 1.
		if(!sortOrder.equals("asc")){
			if(result>0)
				result=-1;
			else if(result<0)
				result=1;
		}
		
		return result;
	}

	public int compareString(String str1,String str2){
		int result=0;
			
		// Null sorts before any string: (null, "a") gives -1.
		if(str1==null && str2==null)
				result=0;
			else if(str1==null && str2!=null)
				result=-1;
			else if(str1!=null && str2==null)
				result=1;
			else if(str1!=null && str2!=null)
				result=str1.compareTo(str2);
			
		return result;
	}

}
