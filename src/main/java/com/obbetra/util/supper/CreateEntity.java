/*
 * Saves and loads text in the images folder under TuPian.getSystemPath(), one fileName.txt per
 * entity, and creates that folder when it is missing. createEntity replaces any earlier content of
 * the file. readEntity returns the file's lines joined with nothing between them, or an empty
 * string when the file cannot be opened.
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
 * 根据传递过来的实体数据，创建实体
 */
public class CreateEntity {

	/**
	 * @param fileName		存储的文件名称
	 * @param content	存储内容
	 */
	public static void createEntity(String fileName,String content){
		FileOutputStream out = null;//文件输出流   
        BufferedWriter bw = null;//缓冲输出流   
		try
        {	
			String folder = TuPian.getSystemPath()+"/images";
            File dir = new File(folder);
            // mkdirs is followed by a fresh File and the exists check below, so nothing is written
            // when the folder could not be made.
            if(!dir.exists()){
            	dir.mkdirs();
            	dir = new File(folder);
            }
            if(dir.exists()){//判断文件目录是否存在   
                File file = new File(folder+"/"+fileName+".txt");//存储文件
                // Opened without append, so each save replaces the previous content.
                out = new FileOutputStream(file);    
                // No charset is given, so the platform default is used for writing, while
                // readEntity decodes as UTF-8.
                bw=new BufferedWriter(new OutputStreamWriter(out));
                bw.write(content);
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
	
	/**
	 * @param fileName	文件名，文件必须是txt(写入的文件内容包括json字符串)
	 */
	public static String readEntity(String fileName) throws IOException{
		StringBuffer buffer=new StringBuffer("");
		String content="";
		try {
			String folder = TuPian.getSystemPath()+"/images";
            File dir = new File(folder);
            if(!dir.exists()){
            	dir.mkdirs();
            	dir = new File(folder);
            }
            if(dir.exists()){
                File file = new File(folder+"/"+fileName+".txt");
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis,"UTF-8");
                BufferedReader br = new BufferedReader(isr);
                try {
                	String line;
                	while((line=br.readLine())!=null){
                		// Lines are joined without separators, e.g. a file holding a and b on two
                		// lines reads back as ab.
                		buffer.append(line);
                	}
                } catch (Exception e) {
                	// A read error's text becomes part of the returned content instead of
                	// propagating.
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
		// A missing file raises FileNotFoundException, which is swallowed, so the empty string
		// comes back.
		return content;
	}
}
