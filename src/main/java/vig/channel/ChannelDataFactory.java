/*
 * Performs reads and writes on a channel's underlying resources through the session. Each call
 * builds a ChannelParser for the channel to get its resource names, binds a resource and issues a
 * session read, write, update or delete. Reads cover every resource, ANDing that resource's prompt
 * constraint with the caller's condition, merging the results and converting them with
 * StringUtil.toGBK. Writes go to the first resource only, with content converted by
 * StringUtil.toDBEncoding first, and a negative session result counts as failure.
 */
package vig.channel;

import vig.channel.basicchannel.Channel;
import vig.core.SessionContainer;
import vig.core.util.SQLUtil;
import vig.core.util.StringUtil;

public class ChannelDataFactory {

	private SessionContainer session = null;
	
	private Channel channel = null;
	
	public String SelectItems[] = null;
	
	public int GotoPage = 1;
	
	public int PageSize = 20;
	
	public String OrderBy = null;
	
	public String Prompt = null;
	
	public ChannelDataFactory(SessionContainer session, Channel channel){
		this.session = session;
		this.channel = channel;
		// The prompt is taken from the session once here, so every read on this instance uses the
		// same constraint.
		Prompt = this.session.pop("Prompt");
	}
	
	public String[][] Read(String SelectItems[], String whereCondition, String OrderBy, String Order, int GotoPage, int PageSize) throws Exception{
		ChannelParser parser = new ChannelParser(channel); 
		String resourceArray[] = parser.getChannelResource();
		String promptArray[] = parser.getChannelConstraint(Prompt);
		String rtn[][] = null;
		// Returns null when the channel has no resource array; null entries in it are skipped.
		if (resourceArray == null) return null;	
		for(int i=0; i<resourceArray.length; i++){
			if (resourceArray[i]!=null){
				int ins = session.bind(resourceArray[i]);
				// The condition is the resource's prompt constraint at the same index ANDed with
				// the bracketed caller condition, itself bracketed, read with ordering and paging.
				rtn = StringUtil.appendToArray(rtn, session.read(ins, SelectItems, SQLUtil.addBracket(SQLUtil.andCondition(StringUtil.getCell(promptArray, i),SQLUtil.addBracket(whereCondition))), null, null, SQLUtil.getOrderBy(OrderBy,Order), false, GotoPage, PageSize), 1);
			}
		}
		rtn = StringUtil.toGBK(rtn);
		return rtn;
	}	
	
	public String[][] Read(String SelectItems[], String whereCondition) throws Exception{
		ChannelParser parser = new ChannelParser(channel); 
		String resouceArray[] = parser.getChannelResource();
		String promptArray[] = parser.getChannelConstraint(Prompt);
		String rtn[][] = null;
		for(int i=0; i<resouceArray.length; i++){
			if (resouceArray[i]!=null){
				int ins = session.bind(resouceArray[i]);
				rtn = StringUtil.appendToArray(rtn, session.read(ins, SelectItems, SQLUtil.addBracket(SQLUtil.andCondition(StringUtil.getCell(promptArray, i),SQLUtil.addBracket(whereCondition)))), 1);
			}
		}
		rtn = StringUtil.toGBK(rtn);
		return rtn;
	}
	
	public boolean Import(String [][]nContent)throws Exception{
		ChannelParser parser = new ChannelParser(channel);
		String []mChannelResource = parser.getChannelResource();
		String content[][] = StringUtil.toDBEncoding(nContent);		
		int ins = session.bind(mChannelResource[0]);
		int mErr = session.write(ins, content);
		session.unbind(ins);
		// Succeeds when the write result is zero or more.
		if(mErr>=0) return true;
		return false;
	}
	
	public boolean ModifyChannel(String [][]nContent,String inCondition[])throws Exception{
		ChannelParser parser = new ChannelParser(channel);
		String [] mChannelResource = parser.getChannelResource();	
		String content[][] = StringUtil.toDBEncoding(nContent);
		int ins = session.bind(mChannelResource[0]);
		int mErr=0;
		// Each data row is paired with header row 0 and updated with inCondition[i-1]; only the
		// last update's result decides success.
		for(int i=1; i<content.length; i++){
			String tempContent[][] = StringUtil.appendTo2DArray(content[0],content[i]);
			mErr = session.update(ins, tempContent , inCondition[i-1]);
		}
		if(mErr>=0) return true;
		return false;
	}

	public boolean Modify(String [][]nContent,String inCondition)throws Exception{
		ChannelParser parser = new ChannelParser(channel);
		String [] mChannelResource = parser.getChannelResource();	
		String content[][] = StringUtil.toDBEncoding(nContent);
		int ins = session.bind(mChannelResource[0]);
		int mErr=0;
		mErr = session.update(ins, content , inCondition);
		if(mErr>=0) return true;
		return false;
	}
	
	public boolean Delete(String []inCondition)throws Exception{
		ChannelParser parser = new ChannelParser(channel);
		String[] mChannelResource = parser.getChannelResource();
		int ins = session.bind(mChannelResource[0]);
		int mErr=0;
		for(int i=0; i<inCondition.length; i++){
			// Starting from 0 and keeping the minimum, any negative delete result makes the call
			// fail; results 2, -1, 3 give -1 and false, while an empty condition array returns
			// true.
			mErr = Math.min(mErr, session.delete(ins, inCondition[i]));
		}
		if(mErr>=0) return true;
		return false;
	}
}
