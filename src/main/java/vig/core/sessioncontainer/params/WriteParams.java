package vig.core.sessioncontainer.params;

import vig.core.util.StringUtil;

/**
 * WriteParams is a reference object to contain the write data.
 * provide some format conpatible and field update functions.
 * can be written into Navigator's java container
 */
public class WriteParams {
	
	public int writeType;
	
	public String[] queryItems;
	
	public String[][] writeValues;
	
	public String whereClause;
	
	/* 游标,指向一个记录行 */
	public int cursor = 0;
	
	/**
	 * 构造函数
	 * @param types 写入类型<br>
	 * 			insert as ConstValue.WRI_INSERT;<br>
	 * 			update as ConstValue.WRI_UPDATE;<br>
	 * 			delete as CosnstValue.WRI_DELETE<br>
	 * @param items 属性数组
	 * @param values 记录数组
	 * @param where where条件
	 */
	public WriteParams(int types,String[] items,String[][] values,String where){
		
		this.assignFields(types , items , values , where );
		
	}

	/**
	 * 根据传入的单行记录，声明 <code>writeParam</code> 对象。
	 * @param types 写入类型<br>
	 * 			insert as ConstValue.WRI_INSERT;<br>
	 * 			update as ConstValue.WRI_UPDATE;<br>
	 * 			delete as CosnstValue.WRI_DELETE<br>
	 * @param items 属性数组
	 * @param values 记录数组
	 * @param where where条件
	 */
	public WriteParams(int types,String[] items,String[] values,String where){
		// A single row is wrapped as a one-row table, so cursor 0 addresses it.
		this.assignFields(types , items , new String[][]{values} , where );
	}

	private void assignFields( int types,String[] items,String[][] record,String where){
		this.writeType = types;
		this.queryItems = items;
		this.whereClause = where;
		this.writeValues = record;
	}
	
	/**
	 * 根据传入的二维记录，声明 <code>writeParam</code> 对象。
	 * <br><b>Note:</b>本方法中，传入的二维表中，第一行为属性，之后的为记录数组
	 * @param types 写入类型<br>
	 * 			insert as ConstValue.WRI_INSERT;<br>
	 * 			update as ConstValue.WRI_UPDATE;<br>
	 * 			delete as CosnstValue.WRI_DELETE<br>
	 * @param values 记录数组
	 * @param where where条件
	 */
	public WriteParams(int types,String[][] values,String where){
		// The first row becomes the column names and the rest become records. For example
		// {{"a","b"},{"1","2"}} gives items {"a","b"} and one record {"1","2"}. A null table
		// leaves both null.
		this.writeType = types;
		if( values != null ){
			this.queryItems = StringUtil.getRow( values, 0 );
			this.writeValues = StringUtil.cutRow( values, 0 ); 
		}
		this.whereClause = where;
	}
	
	/**
	 * 根据指定 <code>cloumnname</code>, 更新当前写值。
	 * @param cloumnname 属性名称
	 * @param value 需要更新的值
	 */
	public void updateWriteValue(String cloumnname, String value) {
		// Only the first matching column in the record at cursor is changed. An unknown name is
		// ignored, and a null name or null queryItems throws.
		for(int i = 0, n = queryItems.length; i < n; i++) {
			if(cloumnname.equals(queryItems[i])) {
				this.writeValues[cursor][i] = value;
				return;
			}
		}
	}
	
	/**
	 * 获取属性的长度， 列个数
	 * @return int 数组长度
	 */
	public int getWriteLength(){
		return StringUtil.getLength( writeValues );
	}

	/**
	 * 设置游标
	 * @param cursor
	 */
	public void setCursor(int cursor){
		// Valid range is 0 to writeValues.length-1. Out-of-range values, or no records, leave the
		// cursor unchanged.
		if( cursor < 0 || writeValues == null || cursor > writeValues.length-1 ){
			return ;
		}
		this.cursor = cursor;
	}

	public String[] getCursorRecord(){
		return StringUtil.getRow( this.writeValues ,cursor );
	}
	/**
	 * 获取列名称
	 * @return 列名称数组
	 */
	public String[] getItems(){
		return this.queryItems ;
	}
	/**
	 * 去除指定<code>index</code>下的列。
	 * @param index 去掉第几列
	 */
	public void cutItems( int index ){
		// The column is removed from both the names and the records so that indices stay aligned.
		this.queryItems = StringUtil.cutColumn( queryItems , index );
		this.writeValues = StringUtil.cutColumn( writeValues , index );
	}
}
