/*
 * Round-trips a file through T_News using the ", " separator that Arrays.toString produces.
 * setData reads an MP3 in blocks of up to 1 MiB, renders each block with Arrays.toString and
 * strips the brackets. It then appends ", " and inserts the joined text as record 8 inside a
 * transaction. getData reverses this for newsId 7: it splits on ", " and parses each entry back
 * into a byte. Both methods work through TNewsDao, and main runs only setData.
 */
package vig.library.example3;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import vig.core.exception.VIGException;

public class TNewsDao1 extends vig.library.AbstractObject.AbstractDAO  {

	public static String tablename = "T_News";
	public TNewsDao1 (String commId){
		try {
			super.setEnv("beijing",commId,tablename,new TNews());
			super.setAbstractConstructorInstance(new TNewsPersistent (),new TNewsConstructor());
		} catch (VIGException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws VIGException,Exception{
		setData();
	}
	
	
	public static void getData(){
		TNewsDao dao = new TNewsDao("00002");
		dao.startTransaction();
		String where = "where newsId = 7";
		List<TNews> list=null;
		FileOutputStream fos = null;
		try {
			list= dao.getObject(where);
			fos = new FileOutputStream("d:/456.pdf");
			for(int i=0;i<list.size();i++){
				TNews t = list.get(i);
				String str=t.getContent();
				byte[] data = new byte[1024];
				// The separator must match what setData writes; the trailing ", " after the last
				// block adds no entry, because split drops trailing empty strings.
				String[] date= str.split(", ") ;
				int a=0;   
		        int b=1024;  
				int j = (int) Math.ceil(date.length/1024.0);
		        for(int k=0;k<j;k++){ 
		            if(k!=(j-1)){ 
		                a=1024*k;  
		                for(int i1=0;i1<data.length;i1++){  
		                	data[i1]=Byte.parseByte(date[i1+a]);
		                }  
		                fos.write(data, 0, b);
		            } else {  
		                a=1024*k; 
		                for(int i1=0;i1<date.length-a;i1++){
		                	data[i1]=Byte.parseByte(date[i1+a]);
		                }
		                fos.write(data, 0, date.length-a);
		            }  
		        }
		        System.out.println("成功");
			}
		} catch (Exception e) {
			e.printStackTrace();
			dao.endTransaction();
			return;
		}finally{
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		dao.endTransaction();
		System.out.println("写入文件成功");
	}

	public static void setData(){
		TNewsDao dao = new TNewsDao("00002");
		dao.startTransaction();
		TNews t=new TNews();
		FileInputStream fis = null;
		StringBuilder build = new StringBuilder("");
		try {
			fis = new FileInputStream("D:/TestFile/xjhw.mp3");
			byte[] r = new byte[1024*1024];
			while(true){
		        int n = fis.read(r);
		        if(n != -1){
		        	// strip the brackets from Arrays.toString, leaving "b0, b1, ..."
		        	String s = Arrays.toString(Arrays.copyOf(r, n));
		        	String s1 = s.substring(1,s.length()-1);
		        	// The appended separator joins this block to the next one as a single list,
		        	// e.g. "1, -2, 3, ".
		        	build =build.append(s1).append(", ");
		        }else{
		            break;
		        }
		    }
		} catch (Exception e) {
			e.printStackTrace();
			// Ends the transaction started above before returning, since this path skips the
			// endTransaction at the end of the method.
			dao.endTransaction();
			return;
		}finally{
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String buff = build.toString();
		t.setNewsid("8");
		t.setTitle("mp3据数组");
		t.setCode("张三");
		t.setContent(buff);
		try {
			dao.insertObject(t);
		} catch (VIGException e) {
			e.printStackTrace();
			dao.endTransaction();
			return;
		}
		dao.endTransaction();
		System.out.println("插入数据成功");
	}
}
