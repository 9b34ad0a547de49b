/*
 * Reports root access through three checks in order, returning true at the first positive one. It
 * first looks for a decoded marker in Build.TAGS, then checks whether any of ten decoded file
 * paths exists, and finally runs a decoded two-part command and treats any output line as
 * positive.
 */
package app.util2;

import android.os.Build;

import app.util.XorCipher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RootDetector {  
  
    public static boolean isDeviceRooted() {  
        String buildTags = Build.TAGS;  
        if (buildTags != null && buildTags.contains(XorCipher.xorToString(new byte[]{}, ""))) {  
            return true;  
        }  

        String[] paths = {
        		XorCipher.xorToString(new byte[]{}, ""),
        		XorCipher.xorToString(new byte[]{}, ""),
        		XorCipher.xorToString(new byte[]{}, ""),
        		XorCipher.xorToString(new byte[]{}, ""),
        		XorCipher.xorToString(new byte[]{}, ""),
        		XorCipher.xorToString(new byte[]{}, ""),
        		XorCipher.xorToString(new byte[]{}, ""),
        		XorCipher.xorToString(new byte[]{}, ""),
        		XorCipher.xorToString(new byte[]{}, ""),
        		XorCipher.xorToString(new byte[]{}, ""),
        };
        // An exception while probing paths is printed, and detection moves on to the command
        // check.
        try{  
            for (String path : paths) {
                if(new File(path).exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null result, meaning exec itself threw, or an empty output list both count as not
        // rooted.
        ArrayList<String> execResult = execAndReadLines(new String[]{ XorCipher.xorToString(new byte[]{}, ""), XorCipher.xorToString(new byte[]{}, ""), });
  
        if (execResult != null && execResult.size() > 0) {  
            return true;  
        }  
          
        return false;  
    }  
      
    /**
     * Returns null only when exec throws. Otherwise it collects stdout lines until end of stream;
     * a read error is printed and the lines gathered so far are kept. The process is destroyed
     * once reading stops.
     */
    private static ArrayList<String> execAndReadLines(String[] args) {    
        ArrayList<String> result = new ArrayList<String>();  
          
        Process process = null;  
        try {  
            process = Runtime.getRuntime().exec(args);  
        } catch (Exception e) {  
            return null;  
        }  
          
        BufferedWriter cmdWriter = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));  
        BufferedReader dataStdReader = new BufferedReader(new InputStreamReader(process.getInputStream()));  
          
        try {    
            String line;  
            while ((line = dataStdReader.readLine()) != null) {  
                result.add(line);  
            }    
        } catch (Exception e) {  
            e.printStackTrace();  
        }    
        process.destroy();
  
        return result;    
    }  
}
