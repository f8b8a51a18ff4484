/*
 * Resolves per-community directories and a per-user directory nested under a community directory,
 * creating the user's directory chain on disk as a side effect. Path building and existence checks
 * go through FileUtil, and the user path is split from a code that Encode.standardCode derives
 * from the user id.
 */
package vig.core.util;

public class DirGateWay {

	public DirGateWay() {
		
	}
	
	public static String getCommunityDir(String userId) {
		return FileUtil.getCommunityDir(userId);
	}
	
	
	public static String getCommunityResourceDir(String userId) {		
		String dir = getCommunityDir(userId);
		
		if (dir == null)
			return null;
			
		return FileUtil.getFileAddress(new String[] {dir, "resource"});		
	}
	
	public static String getCommunityFingerDir(String userId) {		
		String dir = getCommunityDir(userId);
		
		if (dir == null)
			return null;
			
		return FileUtil.getFileAddress(new String[] {dir, "finger"});		
	}
	

	private static int standardCodeLevel = 10;
	private static int segmentLength = 3;
	
	/**
	 * Returns true at once if the whole chain already exists; otherwise it calls newDir for every
	 * level from the base down, and the result holds only the last call's outcome.
	 */
	private static boolean ensureDirChain (String baseAddress, String[] segments) {
		boolean done = false;
		
		if (segments == null || segments.length == 0)
			return false;

		String address = baseAddress;		
		
		if (FileUtil.dirExist(FileUtil.getFileAddress(address, FileUtil.getFileAddress(segments))))
			return true;
		
		for(int i = 0; i < segments.length; i++) {
			address = FileUtil.getFileAddress(address, segments[i]);
			done = FileUtil.newDir(address);		
		}
		
		return done;
	}
	
	/**
	 * The code is cut into three-character segments aligned from its end, with the leftover head
	 * joined to the first. For a 10-character code: segmentCount 3 and remain 1, segments start at
	 * characters 1, 4 and 7, then character 0 is prefixed to the first, giving a 4/3/3 split. A
	 * null or empty userId builds no segments and creates no directory.
	 */
	public static String getUserDir(String communityId, String userId){
		String baseAddress = getCommunityDir(communityId);
		if (baseAddress == null)
			return null;
		
		String standardCode = FileUtil.getFileAddress(baseAddress, "");
		String address = "";

		String[] segment = null;
		if (StringUtil.isNullOrEmpty(userId) == false) {
			String standardId = Encode.standardCode(userId, DirGateWay.standardCodeLevel);
			
			int length = standardId.length();	
			
			int segmentCount = length / DirGateWay.segmentLength;
			int remain = standardId.length() % segmentCount;
			segment = new String[segmentCount];
			for (int i = 0; i < segmentCount; i++) {
				segment[i] = StringUtil.getSubString(standardId, (i * DirGateWay.segmentLength + remain), ( (i + 1) * DirGateWay.segmentLength + remain));
			}
			if (segment.length > 0) {
				segment[0] = StringUtil.getSubString(standardId, 0, remain) + segment[0]; //leftover values move to segment[0]
			}
		}
		
		if (segment != null && segment.length > 0) {
			ensureDirChain(standardCode, segment);
			address = FileUtil.getFileAddress(segment);			
		}
		
		return FileUtil.getFileAddress(standardCode, address);
	}
	
}
