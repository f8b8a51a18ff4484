/*
 * Stores a PDF in T_News as text and writes it back to disk. setData reads the file in 1024-byte
 * blocks, appends each signed byte as a decimal number followed by a comma, and inserts the text
 * as the content of record 6. getData fetches the rows matching newsId 6 inside a transaction. It
 * splits each row's content on commas and parses the numbers back into bytes, writing them in
 * chunks of 1024. main calls setData and then getData.
 */
package vig.library.example3;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import vig.core.exception.VIGException;

public class TNewsDao extends vig.library.AbstractObject.AbstractDAO  {

	public static String tablename = "T_News";
	public TNewsDao (String commId){
		try {
			// Binds this DAO to the "beijing" environment, the caller's commId and T_News, passing
			// a TNews instance. A VIGException is only printed, so construction still completes.
			super.setEnv("beijing",commId,tablename,new TNews());
			super.setAbstractConstructorInstance(new TNewsPersistent (),new TNewsConstructor());
		} catch (VIGException e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws VIGException,Exception{
		setData();
		getData();
	}
	
	
	public static void getData(){
		TNewsDao dao = new TNewsDao("00002");
		dao.startTransaction();
		String where = "where newsId = 6";
		List<TNews> list=null;
		FileOutputStream fos = null;
		try {
			list= dao.getObject(where);
			fos = new FileOutputStream("d:/123.pdf");
			for(int i=0;i<list.size();i++){
				TNews t = list.get(i);
				String str=t.getContent();
				byte[] data = new byte[1024];
				// content holds the file's bytes as comma-separated numbers
				String[] date= str.split(",") ;
				int a=0;   
		        int b=1024;  
				// Rounds the chunk count up. For 2500 values, ceil(2500/1024.0) = 3, so chunks 0
				// and 1 each write 1024 bytes and the last writes 2500 - 2048 = 452. The trailing
				// comma adds no entry, because split drops trailing empty strings.
				int j = (int) Math.ceil(date.length/1024.0);
		        for(int k=0;k<j;k++){ 
		            if(k!=(j-1)){ 
		                a=1024*k;  
		                for(int i1=0;i1<data.length;i1++){  
		                	// Byte.parseByte accepts -128 to 127, the same range setData wrote
		                	// from signed bytes.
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
			// The return skips the endTransaction after the try, so the transaction ends here; the
			// finally block still closes the output file.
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
		TNews t=new TNews();
		FileInputStream fis = null;
		StringBuffer buf = new StringBuffer();
		try {
			fis = new FileInputStream("D:/TestFile/JSON.pdf");
			int a = 0;
			int b = 0;
			byte[] by = new byte[1024];
			while((a = fis.read(by))!=-1){
				for(b = 0;b<a;b++){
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
		t.setNewsid("6");
		t.setTitle("pdf数据");
		t.setCode("张三");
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
