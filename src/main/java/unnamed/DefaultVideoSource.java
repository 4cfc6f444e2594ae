/*
 * Reads the bundled channel XML with a pull parser and turns every item tag whose lang attribute
 * equals the wanted code into a VideoRecord. loadDefault parses the file once for the current
 * language and, only if that gives nothing, a second time for "gb". The result is empty only when
 * neither language has entries.
 */
package unnamed;

import android.content.Context;

import com.baidu.browserhd.inter.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The bundled video channels (raw video_category_localxml), used when the database has none for
 * the current country.
 */
public final class DefaultVideoSource {

    private DefaultVideoSource() {
    }

    /**
     * The bundled channels of the current country in file order, or those of "gb" when the file
     * has none for it.
     */
    public static List loadDefault(Context context) {
        List records = read(context, UrlUtil.getLanguage());
        if (records.isEmpty()) {
            records = read(context, "gb");
        }
        return records;
    }

    private static List read(Context context, String lang) {
        List records = new ArrayList();
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(context.getResources().openRawResource(R.raw.video_category_localxml));
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(reader);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !"item".equals(parser.getName())) {
                    continue;
                }
                // The match is exact and case-sensitive, and an item without a lang attribute is
                // never taken.
                if (!lang.equals(parser.getAttributeValue(null, "lang"))) {
                    continue;
                }
                VideoRecord record = new VideoRecord();
                record.id = parser.getAttributeValue(null, "id");
                record.name = parser.getAttributeValue(null, "text");
                String position = parser.getAttributeValue(null, "position");
                // A missing position gives rank 0; a position of "3" gives rank 3.
                record.rank = position == null ? 0 : Integer.parseInt(position);
                records.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the raw resource stream even when parsing fails.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return records;
    }
}
