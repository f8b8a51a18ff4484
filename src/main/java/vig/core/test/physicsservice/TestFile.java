/*
 * Exercises FileService by parsing an insert statement and executing it only when the parse
 * succeeds, checks a simple comparison regex against a sample condition, and percent-encodes
 * non-ASCII text as UTF-8 bytes.
 */
package vig.core.test.physicsservice;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vig.core.exception.VIGException;
import vig.core.physicsservice.wrapper.filewrapper.FileService;

public class TestFile {
	public void testFile() throws VIGException{
		FileService fileService = new FileService();
		String sql = "   insert   into E:/share " +
				" (  fileuri,filename ,filetype)  values   ( 'http://localhost:8080/temp/特TEST/AAAaaa/阿Aa1.doc','a.doc','file')";
		boolean sqlorno = fileService.sqlParser(sql);
		if(sqlorno)
		{
			boolean execute = fileService.excute();
			if(execute)
				System.out.println("ok!");
		}else{
			System.out.println("not!");
		}
	}
	public void testConn(){
		String sql = "aasdasd > 'basdsadas'";
		// Matches a word, an operator from the list and a single-quoted word; the sample matches
		// through the > alternative, and CASE_INSENSITIVE lets uppercase letters through.
		String regExp = "[a-z0-9]+(\\s)*(=|like|>|=|<|>=|<=)(\\s)*'[a-z0-9]+'";
		Pattern p = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE);;
		Matcher m = p.matcher(sql);
		if(m.matches()){
			System.out.println("ok!");
		}else
			System.out.println("not");
	}
	
	public static String toUtf8String(String s) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Chars 0 to 127 pass through unencoded; c >= 0 always holds for a char.
            if (c >= 0 && c <= 127) {sb.append(c);}
            else {
                byte[] b;
                try { b = Character.toString(c).getBytes("utf-8");}
                catch (Exception ex) {
                    System.out.println(ex);
                    // On an encoding failure the character is dropped from the output.
                    b = new byte[0];
                }
                for (int j = 0; j < b.length; j++) {
                    // Java bytes are signed, so non-ASCII UTF-8 bytes come out negative; adding
                    // 256 turns -27 into 229, which is appended as %E5.
                    int k = b[j];
                    if (k < 0) k += 256;
                    sb.append("%" + Integer.toHexString(k).toUpperCase());
                }
            }
        }
        return sb.toString();
    }
	
	public static void main(String args[]) throws VIGException{
		TestFile tf = new TestFile();
		tf.testFile();
		String sc = TestFile.toUtf8String("春华秋月");
	}
	
}
