package app.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class UrlFetcher {
    /** Reads the whole response as text with line breaks removed; returns "" on any error. */
    public static String fetchText(String requestURL) {
        try {
            URL url = new URL(requestURL);
            URLConnection urlConnection = url.openConnection();
            InputStream in = urlConnection.getInputStream();
            InputStreamReader isw = new InputStreamReader(in);
            BufferedReader reader = new BufferedReader(isw);
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                // readLine drops line terminators, so a multi-line body comes back joined with no
                // separator.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                // Closed also when reading throws; every exception collapses to "".
                reader.close();
                isw.close();
                in.close();
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
