/*
 * Static file helpers: read a small integer from a file, decode a bitmap from a path, load an
 * asset as text, trim a /mnt prefix from a path and delete a file tree. Read failures give a
 * default result (0, null or an empty string) instead of an exception.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class PvStore {
   /**
    * Reads at most the first 4 bytes and parses them as a decimal int, so "1234" gives 1234 and
    * "12345" also gives 1234. A missing file gives 0, and so do non-digits. So does an empty file,
    * where read returns -1 and the array size is negative.
    */
   public static int readIntFromFile(String dir, String fileName) {
      String path = dir + "/" + fileName;
      FileInputStream stream = null;

      int result;
      try {
         stream = new FileInputStream(path);
         byte[] buffer = new byte[4];
         int read = stream.read(buffer);
         byte[] digits = new byte[read];
         System.arraycopy(buffer, 0, digits, 0, read);
         result = Integer.parseInt(new String(digits));
      } catch (FileNotFoundException e) {
         result = 0;
         return result;
      } catch (IOException e) {
         result = 0;
         e.printStackTrace();
         return result;
      } catch (Exception e) {
         result = 0;
         e.printStackTrace();
         return result;
      } finally {
         // The stream is closed on every path, including the early returns in the catch blocks.
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               e.printStackTrace();
            }
         }

      }

      return result;
   }

   /**
    * Returns null when the file is missing, reading fails or memory runs out. The options reach
    * the decoder unchanged, so their settings apply to the result.
    */
   public static Bitmap decodeBitmapFromFile(String path, BitmapFactory.Options options) {
      Bitmap bitmap = null;
      File file = new File(path);

      try {
         FileInputStream stream = new FileInputStream(file);
         bitmap = BitmapFactory.decodeStream(stream, null, options);
         stream.close();
      } catch (FileNotFoundException e) {
         Logger.error("FileNotFoundException");
      } catch (IOException e) {
         Logger.error("IOException");
      } catch (OutOfMemoryError e) {
         Logger.error("OutOfMemoryError");
      }

      return bitmap;
   }

   public static String readAssetText(Context context, String fileName) {
      String text;

      try {
         InputStream stream = context.getAssets().open(fileName);
         if(stream != null) {
            // Sizes the buffer from available(), reads once and decodes with the platform default
            // charset. Any exception gives an empty string.
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            text = new String(buffer);
         } else {
            text = "";
         }
      } catch (Exception e) {
         e.printStackTrace();
         text = "";
      }

      return text;
   }

   public static String stripMntPrefix(String path) {
      String result = path;
      // Matches /mnt/ in any case but keeps the slash after it, so "/mnt/sdcard/a" becomes
      // "/sdcard/a". Other paths are returned as they are.
      if(path.toLowerCase().startsWith("/mnt/")) {
         String stripped = path.substring(4, path.length());
         result = stripped;
      }

      return result;
   }

   /**
    * Null and missing files are left as they are. A plain file passed in is deleted directly; a
    * directory is emptied first and then deleted.
    */
   public static void deleteRecursively(File file) {
      if(file != null) {
         if(!file.exists()) {
            return;
         }

         if(file.isDirectory()) {
            File[] children = file.listFiles();
            int i = 0;

            // Deletes every child, then the directory itself.
            for(int count = children.length; i < count; ++i) {
               File child = children[i];
               deleteRecursively(child);
            }

            file.delete();
         } else {
            file.delete();
         }
      }

   }
}
