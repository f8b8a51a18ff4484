/*
 * Extends Params with binding data: an operation code, a bind key, the original community ID and a
 * service URL. toString writes gid, vid, the Uset's own string, oper, bindKey, originalCid and
 * serviceURL, joined by "***". toBindParams reads the same seven positions back. The nested Uset
 * string uses "##" and ";", which keeps its parts apart from the outer "***" separator.
 */
package vig.core.sessioncontainer.params;

import vig.core.sessioncontainer.Uset;
import vig.core.util.MetaDataEncode;
import vig.core.util.StringUtil;

public class BindParams extends Params{

	private String originalCid = null;
	
	private int oper = 0;
	
	private String bindKey = null;
	
	private String serviceURL = null;
	
	public BindParams(String gKey, String vKey, Uset uset) {
		super(gKey, vKey, uset);
	}

	/**
	 * Private, and called only by toBindParams; it is the only constructor that sets bindKey.
	 */
	private BindParams(String gKey, String vKey, Uset uset, int oper, String bindKey, String originalCid) {
		super(gKey, vKey, uset);
		this.oper = oper;
		this.bindKey = bindKey;
		this.originalCid = originalCid;
	}
	
	/**
	 * Uses the no-argument Params constructor, so gid, vid and uset stay null and oper stays 0.
	 */
	public BindParams(String originCid)
	{
		this.originalCid = originCid;
	}
	
	public String getOriginalCid() {
		return originalCid;
	}

	

	public int getOper() {
		return oper;
	}

	public void setOper(int oper) {
		this.oper = oper;
	}

	public String getServiceURL() {
		return serviceURL;
	}

	public void setServiceURL(String serviceURL) {
		this.serviceURL = serviceURL;
	}

	public String toString(){
		String[] arr = new String[] {
				getGid(),
				getVid(),
				getUset() == null ? null : getUset().toString(),
				String.valueOf(oper),
				bindKey,
				originalCid,
				serviceURL
		};
		return MetaDataEncode.encode1DArray(arr, "***");
	}

	/**
	 * A null or empty string gives null. Position 2 is rebuilt with Uset.toUset and position 3 is
	 * parsed with StringUtil.parseInt. serviceURL is set afterwards because the private
	 * constructor does not take it.
	 */
	public static BindParams toBindParams(String bindString) {

		if (bindString == null || bindString.equals(""))
			return null;
		String[] Arrays = MetaDataEncode.decode1DArray(bindString, "***");
		BindParams param = new BindParams(
				Arrays[0],
				Arrays[1],
				Uset.toUset(Arrays[2]),
				StringUtil.parseInt(Arrays[3]),
				Arrays[4],
				Arrays[5]
				);
		param.setServiceURL(Arrays[6]);
		
		return param;
	}
}
