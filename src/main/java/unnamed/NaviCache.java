/*
 * Keeps the navigation JSON for the current country in the app data directory and seeds it from
 * bundled assets. The file name comes from getNaviKey, as navi_<key>.json, the same pattern
 * NaviFileWriter writes to. readNaviFile first lets copyNaviFromAssets fill in a missing file for
 * the current key, then reads the file. If no file exists for the key, it falls back to the
 * "gb_hd" key.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class NaviCache
{

    public int state;
    private Context context;

    public NaviCache(Context context1)
    {
        state = 0;
        context = context1;
    }

    public static String getNaviKey()
    {
        // For a country code "us" the key is "us_hd", so the file is navi_us_hd.json.
        return AppSettings.getInstance().countryCode + "_hd";
    }

    final String readNaviFile()
    {
        String s = getNaviKey();
        String s1 = null;
        File file = null;
        // Falls back to the default navigation file when none exists for the current key
        while(file == null)
        {
            // The copy always uses the current key, not s, so the fallback pass only reads the
            // gb_hd file. The loop makes at most two passes: it ends on a file found, or returns
            // null once gb_hd is missing too.
            copyNaviFromAssets(true);
            s1 = String.format("%s/navi_%s.json", new Object[] {
                ConfigManager2.getDataDir(), s
            });
            file = new File(s1);
            if(!file.exists())
            {
                if(s.equals("gb_hd"))
                    return null;
                s = "gb_hd";
                file = null;
            }
        }

        InputStream inputstream;
        try
        {
            inputstream = new FileInputStream(file);
        }
        catch(FileNotFoundException filenotfoundexception)
        {
            return null;
        }
        String s2 = "load navi " + s1;
        BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(inputstream));
        StringBuilder stringbuilder = new StringBuilder();
        try
        {
            String s3;
            // readLine drops line breaks, so lines are joined with no separator. A read error
            // keeps whatever text was read so far.
            while((s3 = bufferedreader.readLine()) != null)
                stringbuilder.append(s3);
        }
        catch(IOException ioexception) { }
        finally
        {
            try
            {
                inputstream.close();
            }
            catch(IOException ioexception1) { }
        }
        return stringbuilder.toString();
    }

    final void copyNaviFromAssets(boolean flag)
    {
        String s = getNaviKey();
        String s1 = String.format("%s/navi_%s.json", new Object[] {
            ConfigManager2.getDataDir(), s
        });
        // With flag true, a file that already exists is kept; with flag false, the asset always
        // overwrites it. A key with no bundled asset makes open throw, which is caught, so nothing
        // is copied.
        if(!flag || !(new File(s1)).exists())
        {
            String s2 = String.format("home/navi_%s.json", new Object[] {
                s
            });
            try
            {
                InputStream inputstream = context.getAssets().open(s2);
                OutputStream outputstream = new FileOutputStream(s1);
                byte abyte0[] = new byte[4096];
                while(true)
                {
                    int i = inputstream.read(abyte0);
                    if(i <= 0)
                        break;
                    outputstream.write(abyte0, 0, i);
                }
                outputstream.flush();
                outputstream.close();
                inputstream.close();
                return;
            }
            catch(IOException ioexception) { }
        }
    }
}
