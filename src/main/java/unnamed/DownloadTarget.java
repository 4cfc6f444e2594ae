/*
 * Groups an output file's name, its open stream and an int position in one object.
 */
package unnamed;

import java.io.FileOutputStream;

final class DownloadTarget
{

    public DownloadTarget(String s, FileOutputStream fileoutputstream, int i)
    {
        fileName = s;
        stream = fileoutputstream;
        position = i;
    }

    String fileName;
    FileOutputStream stream;
    int position;
}
