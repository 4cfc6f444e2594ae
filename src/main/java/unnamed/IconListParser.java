/*
 * Reads card items from XML raw resources with a pull parser and returns those whose lang
 * attribute matches the requested language. Each item start tag creates a CardItem filled from its
 * attributes. The matching end tag decides whether that item joins the result. Both methods share
 * this loop and differ only in which resource they read and in the fallback treating "en" as "gb".
 * A parse or I/O error is printed and the list gathered so far is returned, so callers get a
 * possibly partial or empty list, never null.
 */
package unnamed;

import com.baidu.browser.inter.BdApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class IconListParser {

    /**
     * Matches with case-sensitive String.equals and keeps document order.
     */
    public static List loadItemsByLang(String lang) {
        List items = new ArrayList();
        InputStreamReader isr = null;
        XmlPullParser pullParser;

        try {
            // The reader is declared outside the try so that the finally block can close it
            // whether parsing finishes or throws.
            isr = new InputStreamReader(BdApplication.getInstance().getResources()
                    .openRawResource(2131099662));
            pullParser = XmlPullParserFactory.newInstance().newPullParser();
            pullParser.setInput(isr);

            // Holds the item opened by the most recent item start tag until its end tag arrives;
            // other tags leave it unchanged.
            CardItem item = null;

            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    break;

                case XmlPullParser.START_TAG:

                    String name = pullParser.getName();

                    // Only item tags create items. Other tags, such as the root, are skipped, but
                    // the loop still walks into their children.
                    if (name.equals("item")) {
                        item = new CardItem();
                        int atCount = pullParser.getAttributeCount();
                        for (int i = 0; i < atCount; i++) {
                            String attrName = pullParser.getAttributeName(i);
                            String attrValue = pullParser.getAttributeValue(i);
                            if (attrName.equals("icon")) {
                                item.subIcon = attrValue;
                            } else if (attrName.equals("text")) {
                                item.name = attrValue;
                            } else if (attrName.equals("lang")) {
                                item.language = attrValue;
                            } else if (attrName.equals("id")) {
                                item.key = attrValue;
                            } else if (attrName.equals("type")) {
                                item.type = attrValue;
                            } else if (attrName.equals("position")) {
                                // position fills both listIndex and sortOrder with the same
                                // number. A non-numeric value throws NumberFormatException, which
                                // the outer catch turns into an early return of the items
                                // collected so far.
                                item.listIndex = Integer.parseInt(attrValue);
                                item.sortOrder = Integer.parseInt(attrValue);
                            }
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:

                    name = pullParser.getName();
                    // The item is added only at its closing tag, after all of its attributes have
                    // been read.
                    if (name.equals("item")
                            && item.language.equals(lang)) {
                        items.add(item);
                    }

                    break;
                }

                // next() moves to the following event; text and other event types fall through the
                // switch with no effect.
                eventType = pullParser.next();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }

    /**
     * Works the same way as loadItemsByLang but reads a different raw resource, and for lang "en"
     * it keeps items tagged "gb".
     */
    public static List loadItemsByLangFallback(String lang) {
        List items = new ArrayList();
        InputStreamReader isr = null;
        XmlPullParser pullParser;

        try {
            isr = new InputStreamReader(BdApplication.getInstance().getResources()
                    .openRawResource(2131099660));
            pullParser = XmlPullParserFactory.newInstance().newPullParser();
            pullParser.setInput(isr);

            CardItem cardItem = null;
            CardItem tempItem = null;
            // A local copy, so the "en" to "gb" mapping never alters the caller's argument. Once
            // mapped, it stays "gb" for every later end tag.
            String defaultLang = lang;

            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                case XmlPullParser.START_DOCUMENT:

                    break;

                case XmlPullParser.START_TAG:

                    String name = pullParser.getName();

                    if (name.equals("item")) {
                        cardItem = new CardItem();
                        int atCount = pullParser.getAttributeCount();
                        for (int i = 0; i < atCount; i++) {
                            String attrName = pullParser.getAttributeName(i);
                            String attrValue = pullParser.getAttributeValue(i);
                            if (attrName.equals("icon")) {
                                cardItem.subIcon = attrValue;
                            } else if (attrName.equals("text")) {
                                cardItem.name = attrValue;
                            } else if (attrName.equals("lang")) {
                                cardItem.language = attrValue;
                            } else if (attrName.equals("id")) {
                                cardItem.key = attrValue;
                            } else if (attrName.equals("type")) {
                                cardItem.type = attrValue;
                            } else if (attrName.equals("position")) {
                                cardItem.listIndex = Integer.parseInt(attrValue);
                                cardItem.sortOrder = Integer.parseInt(attrValue);
                            }
                        }
                    }
                    break;

                case XmlPullParser.END_TAG:

                    // en 是英国 gb
                    defaultLang = "en".equals(defaultLang) ? "gb" : defaultLang;
                    name = pullParser.getName();
                    // By this point defaultLang already holds "gb" if the caller passed "en"; any
                    // other language is compared unchanged.
                    if (name.equals("item")
                            && cardItem.language.equals(defaultLang)) {
                        // tempItem is only an alias, so the same CardItem object is added to the
                        // list.
                        tempItem = cardItem;
                        items.add(tempItem);
                    }

                    break;
                }

                eventType = pullParser.next();

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return items;
    }

}
