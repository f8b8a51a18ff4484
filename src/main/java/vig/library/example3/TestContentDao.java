/*
 * Stores an MP3 as comma-separated decimal byte values in table3 of the "dongguan" environment and
 * reads it back. setData reads the file in 1024-byte blocks, builds the text and inserts it as a
 * TestContent with id 6. getData queries newsId 6, rebuilds the bytes in chunks of 1024 and writes
 * them to an output file. main runs only setData.
 */
package vig.library.example3;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import vig.core.exception.VIGException;

public class TestContentDao extends vig.library.AbstractObject.AbstractDAO  {

	public static String tablename = "table3";
	public TestContentDao (String commId){
		try {
			super.setEnv("dongguan",commId,tablename,new TestContent());
		} catch (VIGException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws VIGException,Exception{
		setData();
	}
	
	
	public static void getData(){
		TestContentDao dao = new TestContentDao("00002");
		dao.startTransaction();
		String where = "where newsId = 6";
		// The rows are read through the TNews type, whose getContent returns the encoded text.
		List<TNews> list=null;
		FileOutputStream fos = null;
		// Records whether the try failed. This lets endTransaction run once on both paths and the
		// success message print only after a clean write.
		boolean failed = false;
		try {
			list= dao.getObject(where);
			fos = new FileOutputStream("d:/test/out.mp3");
			for(int i=0;i<list.size();i++){
				TNews t = list.get(i);
				String str=t.getContent();
				byte[] data = new byte[1024];
				String[] date= str.split(",") ;
				int a=0;   
		        int b=1024;  
				// With exactly 1024 values, j is 1, so the single chunk goes through the
				// last-chunk branch and writes 1024 - 0 = 1024 bytes.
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
			failed = true;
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
		if (!failed) {
			System.out.println("写入文件成功");
		}
	}
	
	public static void setData(){
		TestContentDao dao = new TestContentDao("00002");
		TestContent t=new TestContent();
		FileInputStream fis = null;
		StringBuffer buf = new StringBuffer();
		try {
			fis = new FileInputStream("D:/test/xjhw.mp3");
			int a = 0;
			int b = 0;
			byte[] by = new byte[1024];
			while((a = fis.read(by))!=-1){
				for(b = 0;b<a;b++){
					// Each signed byte becomes its decimal text followed by a comma, so bytes {73,
					// -1} become "73,-1,".
					buf.append(by[b]).append(",");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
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
		String str = buf.toString();
		t.setId("6");
		t.setContent(str);
		try {
			dao.insertObject(t);
		} catch (VIGException e) {
			e.printStackTrace();
			return;
		}
		System.out.println("插入数据成功");
	}
}
