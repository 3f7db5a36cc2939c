/*
 * Keeps an append-only text log, pbdn.log, in the folder from TuPian.getSystemPath(). log adds one
 * message per call, and readLog returns the whole file, the form that ServiceConn.sendLog uploads.
 */
package com.obbetra.util.supper;

import com.obbetra.util.TuPian;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * 创建日志
 */
public class CreateLog {
	
	/**
	 * Opens and closes the file on every call, so each message is on disk when log returns.
	 */
	public static void log(String message){
    	FileOutputStream out = null;//文件输出流   
        BufferedWriter bw = null;//缓冲输出流   
        try
        {	
            String folder = TuPian.getSystemPath();
            File dir = new File(folder);
            // Unlike CreateEntity, this never creates the folder; when it does not exist, the
            // message is dropped silently.
            if(dir.exists()){//判断文件目录是否存在   
                File file = new File(folder+"/pbdn.log");//日志文件
                out = new FileOutputStream(file,true);    //第二个参数传入true则和以前的内容在同一个文本中，否则新生成文本
                
                bw=new BufferedWriter(new OutputStreamWriter(out));
                
                // Each message ends with a tab and a newline, so a message without line breaks
                // takes one line.
                bw.write(message+"\t\n");
                bw.flush();//将缓存中的内容写入到文件中
             } 
        }catch(IOException ex)
        {	ex.printStackTrace();
            try
            {
                // Nothing to write to when the file did not open.
                if(bw!=null){
                    bw.write("error"+ex.getMessage());
                    bw.flush();
                }
            }catch(IOException ex2)
            {	ex2.printStackTrace();
            }
        }finally 
        {   
        	try {   
        		if(out!=null) out.close();   
        		if(bw!=null) bw.close(); 
        	} catch (IOException e) {   
        		e.printStackTrace();   
        	}   
        }  
	}
	
	public static String readLog() throws IOException{
		StringBuffer buffer=new StringBuffer("");
		String content="";
		try {
			String folder = TuPian.getSystemPath();
            File dir = new File(folder);
            if(dir.exists()){
                File file = new File(folder+"/pbdn.log");
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
                BufferedReader br = new BufferedReader(isr);
                try {
                	String line;
                	while((line=br.readLine())!=null){
                		// Each line is followed by <br>, e.g. lines a and b give a<br>b<br>.
                		buffer.append(line+"<br>");
                	}
                } catch (Exception e) {
                	buffer.append(e.toString());
                } finally {
                	if (br != null)
                		br.close();
                	if (isr !=null)
                		isr.close();
                	if (fis != null)
                		fis.close();
                }
                content=buffer.toString();
            }		
		} catch (IOException e) {
		}
		// A missing folder or file leaves the empty string, since open errors are swallowed even
		// though the method declares IOException.
		return content;
	}
}
