/*
 * Parses a cache file name of the form start_end_sort plus extension into three integer keys that
 * SplashCacheLoader uses to choose, keep or delete splash images. It can also delete that file
 * from the loader's directory. deleteFile builds its path from loader.cacheDir, so the loader must
 * have set cacheDir first.
 */
package unnamed;

import java.io.File;

final class CacheFileInfo {
    
    final SplashCacheLoader loader;

    public CacheFileInfo(SplashCacheLoader loader, String name) {
        this.loader = loader;
        this.name = name;
        parseFileName();
    }
    
    int startKey;
    
    int endKey;
    
    int sortKey;
    
    String name;
    
    boolean valid;

    private void parseFileName() {
        // 假设文件的名称为1111_2222_3.dat
        // 文件名称标准格式(时间戳_时间戳_序号).后缀
        
        // 去除后缀名
        String pieces = name;
        // Only the text before the first dot is kept. Because the test is pos > 0, a name that
        // starts with a dot keeps its whole text. Example: "100_200_3.dat" becomes "100_200_3",
        // which yields start 100, end 200 and sort 3.
        int pos = pieces.indexOf(".");
        if (pos > 0) {
            pieces = pieces.substring(0, pos);
        }
        
        String[] dates = pieces.split("_");
        
        // Exactly three underscore-separated pieces are required; any other count leaves valid
        // false, and both callers then delete the file.
        if (dates.length == 3) {
            valid = true;
            
            String start = dates[0];
            String end = dates[1];
            String sort = dates[2];
            
            try {
                startKey = Integer.parseInt(start);
                endKey = Integer.parseInt(end);
                sortKey = Integer.parseInt(sort);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteFile() {
        
        String path = loader.cacheDir + "/" + name;
        new File(path).delete();
    }
}
