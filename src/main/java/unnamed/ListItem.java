/*
 * Self-drawing list row that can also form a tree. It keeps its own geometry, title, subtitle,
 * icon, right-hand badge, and selection, press and check flags, plus an optional child list with
 * parent, depth and integer keys. Callers set width, height and position first; the draw methods
 * paint from those values, and containsPoint and isInBadgeArea hit-test against the same bounds.
 * The text paints are static and shared by every item, and each constructor call restyles them
 * from the resources of BrowserActivity.activeInstance.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.baidu.browser.inter.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

public final class ListItem {
	
    /**
     * Identifier matched by removeChildByKey on a parent's child list.
     */
    private int key; 
    private boolean pressed;
    private int x;
    private int y;
    private int width;
    private int height;
    private int depth;
    private String title;
    private String subtitle;
    private Bitmap icon;
    private Bitmap thumbnail;
    /**
     * The badge drawn near the right edge; getBadgeSpace reserves room for it so titles are
     * ellipsized before it.
     */
    private Bitmap actionIcon;
    private Bitmap tempBitmap;
    private boolean enabled = true;
    private boolean selected;
    private String extraText;
    private boolean checked;
    private int viewType;
    private int count;
    private long createdTime;
    private long modifiedTime;
    
    private ListItem parent;
    private List children;
    
    /**
     * Read once per instance at creation; the constructor dereferences it, so a null active
     * activity makes construction throw.
     */
    private Context context = BrowserActivity.activeInstance;
    /**
     * Static, so all items share one set of paints and the latest constructor call decides their
     * style.
     */
    private static final Paint titlePaint = new Paint();
    private static final Paint borderPaint = new Paint();
    private static final Paint subtitlePaint = new Paint();
    
    private int paddingLeft;
    private int paddingTop;
    private int titleOffset;
    private int subtitleGap;
    private boolean loaded;
    /**
     * Gap kept beside the badge: added to the badge width in getBadgeSpace and used as the badge's
     * right inset in drawContent.
     */
    int spacing;

    /**
     * Besides the per-item paddings, this resets the three shared paints to the same resource
     * values on every construction.
     */
    public ListItem() {
        titlePaint.setTextAlign(Paint.Align.LEFT);
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(context.getResources().getColor(2131296484));
        titlePaint.setTextSize(context.getResources().getDimension(2131361956));
        subtitlePaint.setTextAlign(Paint.Align.LEFT);
        subtitlePaint.setAntiAlias(true);
        subtitlePaint.setColor(context.getResources().getColor(2131296485));
        subtitlePaint.setTextSize(context.getResources().getDimension(2131361957));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(5F);
        paddingLeft = (int) context.getResources().getDimension(2131361954);
        paddingTop = (int) context.getResources().getDimension(2131361955);
        titleOffset = (int) context.getResources().getDimension(2131361950);
        subtitleGap = (int) context.getResources().getDimension(2131361951);
        spacing = (int) context.getResources().getDimension(2131361958);
    }
    /**
     * The available width is end - start: with start 80 and end 400, the text is cut with a
     * trailing ellipsis to fit 320 pixels.
     */
    private static String ellipsize(String text, TextPaint textpaint, int start, int end) {
        return TextUtils.ellipsize(text, textpaint, end - start, android.text.TextUtils.TruncateAt.END).toString();
    }
    /**
     * A 32-pixel badge with spacing 8 reserves 40 pixels; no badge reserves nothing.
     */
    private int getBadgeSpace() {
        return actionIcon != null ? actionIcon.getWidth() + spacing : 0;
    }
    public final int getX() {
        return x;
    }
    public final void setY(int i) {
        y = i;
    }
    public final void setCreatedTime(long l) {
        createdTime = l;
    }
    /**
     * Stores the BitmapLoader.process result rather than the given bitmap, as setBadge does for
     * the badge.
     */
    public final void setIcon(Bitmap bitmap) {
        context.getResources();
        icon = BitmapLoader.process(bitmap);
    }
    /**
     * Draws at the canvas origin, ignoring x and y, with the title in the top half and the
     * subtitle in the bottom half of the row.
     */
    public final void drawCompact(Canvas canvas) {
        int i = 0;
        int j = 0;
        String s = subtitle;
        String s1 = title;
        // With an icon, k is half the height left over beside it, for example (64 - 40) >> 1 = 12;
        // without one it is half the height left beside the action icon, or 0 when there is neither.
        int k = icon != null ? (height - icon.getHeight()) >> 1 : actionIcon != null ? (height - actionIcon.getHeight()) >> 1 : 0;
        // i becomes the text's left edge before the extra paddingLeft / 3: with paddingLeft 12 and
        // a 40-pixel icon, i is 52 and the text starts at 56.
        i += paddingLeft;
        if(icon != null) {
            i += icon.getWidth();
            canvas.drawBitmap(icon, paddingLeft + 0, j + height * 0.2F, null);
        }
        if(s1 != null) {
            canvas.save();
            // The clip keeps the title inside the top half and 2k short of the right edge.
            canvas.clipRect(i + 0 + paddingLeft / 3, j + 0, width - (k << 1), j + height / 2);
            // The ellipsis width is the row width minus the badge space minus the text start, for
            // example 400 - 40 - 56 = 304.
            s1 = TextUtils.ellipsize(title, new TextPaint(titlePaint), width - getBadgeSpace() - (i + 0 + paddingLeft / 3), android.text.TextUtils.TruncateAt.END).toString();
            // The title baseline sits at 45% of the row height, and the subtitle's at 80% plus 3.
            canvas.drawText(s1, i + 0 + paddingLeft / 3, j + 0 + height * 0.45F, titlePaint);
            canvas.restore();
        }
        if(s != null) {
            canvas.save();
            canvas.clipRect(i + 0 + paddingLeft / 3, j + 0 + height / 2, width - (k << 1), j + height + 0);
            s = TextUtils.ellipsize(s, new TextPaint(subtitlePaint), width - getBadgeSpace() - (i + 0 + paddingLeft / 3), android.text.TextUtils.TruncateAt.END).toString();
            canvas.drawText(s, i + 0 + paddingLeft / 3, j + 0 + height * 0.8F + 3F, subtitlePaint);
            canvas.restore();
        }
        // The badge is inset by k from both the right and top edges.
        if(actionIcon != null)
            canvas.drawBitmap(actionIcon, width - k - actionIcon.getWidth(), 0 + k, null);
    }
    /**
     * A pressed item gets only a 5-pixel outline in a resource colour around its bounds, with no
     * text or icon; otherwise the full content is drawn with its badge.
     */
    public final void drawWithBackground(Canvas canvas, NinePatchDrawable ninepatchdrawable) {

        if(pressed) {
            NightModeManager.getInstance();
            NightModeManager.isTabletMode();
            borderPaint.setColor(context.getResources().getColor(2131296263));
            canvas.drawRect(x, y, x + width, y + height, borderPaint);
        } else {
            drawContent(canvas, ninepatchdrawable, true);
        }
    }
    /**
     * Draws the row at its y offset: an optional selection background, the icon, the text, the
     * badge when flag is true, and a divider along the bottom edge.
     */
    public final void drawContent(Canvas canvas, NinePatchDrawable ninepatchdrawable, boolean flag) {
        int i = x;
        String s = subtitle;
        String s1 = title;
        int k = actionIcon != null ? actionIcon.getWidth() : 0;
        int l = height;
        int i1 = icon != null ? icon.getHeight() : 0;
        i += paddingLeft;
        
        // The background is painted only when a drawable is given and the item is selected; it is
        // sized to the row and moved to (x, y).
        if(ninepatchdrawable != null) 
        	if(selected){
	            canvas.save();
	            ninepatchdrawable.setBounds(0, 0, width, height);
	            canvas.translate(x, y);
	            ninepatchdrawable.draw(canvas);
	            canvas.restore();
            }
        
        // The icon's left edge is paddingLeft whatever x is, while its top follows y + paddingTop.
        if(icon != null) {
            i += icon.getWidth();
            canvas.drawBitmap(icon, paddingLeft, y + paddingTop, null);
        }
        int j1 = (int)context.getResources().getDimension(2131361953);
        // With a subtitle, the title baseline is fixed at paddingTop + titleOffset below y;
        // without one, the title is centred vertically; with no title, only the subtitle is drawn.
        if(s1 != null && s != null) {
            s1 = ellipsize(s1, new TextPaint(titlePaint), i + j1, width - getBadgeSpace());
            canvas.drawText(s1, i + j1, y + paddingTop + titleOffset, titlePaint);
        } else if(s1 != null && s == null) {
            Rect rect = new Rect();
            // The bounds are measured over the whole title.
            titlePaint.getTextBounds(s1, 0, s1.length(), rect);
            s1 = ellipsize(s1, new TextPaint(titlePaint), i + j1, width - getBadgeSpace());
            // Centring adds half the sum of height and text height: with height 64 and text 20
            // pixels tall, the baseline is at y + 42.
            canvas.drawText(s1, i + j1, y + (height + rect.height() >> 1), titlePaint);
        }
        int k1 = (int)context.getResources().getDimension(2131361952);
        if(s != null) {
            s = ellipsize(s, new TextPaint(subtitlePaint), i + j1, width - getBadgeSpace());
            // The subtitle baseline is the title's fixed baseline plus a resource offset and
            // subtitleGap.
            canvas.drawText(s, i + j1, k1 + (y + paddingTop + titleOffset) + subtitleGap, subtitlePaint);
        }
        // The badge is centred vertically, so a 32-pixel badge in a 64-pixel row has its top at y
        // + 16, and its right edge sits spacing pixels in from width.
        if(actionIcon != null && flag)
            canvas.drawBitmap(actionIcon, width - actionIcon.getWidth() - spacing, y + (height - actionIcon.getHeight() >> 1), null);
        // A new Paint is built on each call to draw the divider at y + height across the full
        // width.
        Paint paint=new Paint();
        paint.setColor(-2763307);
        canvas.drawLine(0,y+height,width,y+height,paint);
    }
    public final void setParent(ListItem listitem) {
        parent = listitem;
    }
    public final void setTitle(String s) {
        title = s;
    }
    public final void setChildren(List list) {
        children = list;
    }
    public final void setSelected(boolean flag) {
        selected = flag;
    }
    /**
     * The badge hit area runs from width minus twice the badge width to x + width, over the full
     * row height; with width 400 and a 32-pixel badge that is x 336 to 400. A badge must be set,
     * since actionIcon is dereferenced.
     */
    public final boolean isInBadgeArea(int i, int j) {
        return i >= width - (actionIcon.getWidth() << 1) + 0 && j >= y + 0 && i <= x + width + 0 && j <= y + height + 0;
    }
    public final int getY() {
        return y;
    }
    public final void setBadge(Bitmap bitmap) {
        context.getResources();
        actionIcon = BitmapLoader.process(bitmap);
    }
    /**
     * Like drawCompact but offset by x and y, with the background clipped to the item's bounds and
     * the title and subtitle clipped to their halves.
     */
    public final void drawClipped(Canvas canvas, NinePatchDrawable ninepatchdrawable) {
        int i = x;
		int j = 0;
        String s = subtitle;
        String s1 = title;
        int k = actionIcon != null ? actionIcon.getWidth() : 0;
        int l = height;
        // With an icon, l becomes half the height left beside it, for example (64 - 40) >> 1 = 12,
        // and serves as the right margin; without an icon it stays the full height.
        if(icon != null) l = l - icon.getHeight() >> 1;
        i += paddingLeft;
        if(ninepatchdrawable != null && selected) {
            canvas.save();
            ninepatchdrawable.setBounds(0, 0, width, height);
            canvas.clipRect(x, y, x + width, y + height);
            canvas.translate(x, y);
            ninepatchdrawable.draw(canvas);
            canvas.restore();
        }
        if(icon != null) {
            i += icon.getWidth();
            canvas.drawBitmap(icon, x + paddingLeft + 0, y + height * 0.2F, null);
        }
        int j1;
        // j1 is the width given to the ellipsis: the right margin l plus the badge width, or 2l
        // without a badge, comes off the width before the text start is subtracted.
        if(actionIcon != null)
            j1 = width - l - k - (x + i + 0 + paddingLeft / 3);
        else
            j1 = width - (l << 1) - (x + i + 0 + paddingLeft / 3);
        if(s1 != null) {
            canvas.save();
            canvas.clipRect(x + i + 0 + paddingLeft / 3, y + j + 1, width - l, (y + height + j) - 1);
            s1 = TextUtils.ellipsize(title, new TextPaint(titlePaint), j1, android.text.TextUtils.TruncateAt.END).toString();
            canvas.drawText(s1, x + i + 0 + paddingLeft / 3, y + j + height * 0.45F, titlePaint);
            canvas.restore();
        }
        if(s != null) {
            canvas.save();
            canvas.clipRect(x + i + 0 + paddingLeft / 3, (y + j) + height / 2, width - l, y + j + height);
            s = TextUtils.ellipsize(s, new TextPaint(subtitlePaint), j1, android.text.TextUtils.TruncateAt.END).toString();
            canvas.drawText(s, i + (x + 0 + 0 + paddingLeft / 3), (y + 0 + j) + height * 0.8F, subtitlePaint);
            canvas.restore();
        }
        // The badge's right edge is l plus its own width in from width, and it is centred
        // vertically.
        if(actionIcon != null)
            canvas.drawBitmap(actionIcon, width - l - k, y + (height - actionIcon.getHeight() >> 1), null);
    }
    /**
     * Creates the child list on first use, then appends.
     */
    public final void addChild(ListItem listitem) {
        if(children == null)   children = new ArrayList();
        children.add(listitem);
    }
    public final void setSubtitle(String s) {
        subtitle = s;
    }
    public final void setPressed(boolean flag) {
        pressed = flag;
    }
    public final void setWidth(int i) {
        width = i;
    }
    /**
     * The edges are inclusive: an item at x 0 with width 100 contains x 100.
     */
    public final boolean containsPoint(int i, int j) {
        return i >= x + 0 && j >= y + 0 && i <= x + width + 0 && j <= y + height + 0;
    }
    public final int getWidth() {
        return width;
    }
    public final void setModifiedTime(long l) {
        modifiedTime = l;
    }
    public final void setThumbnail(Bitmap bitmap) {
        thumbnail = bitmap;
    }
    public final void setChecked(boolean flag) {
        checked = flag;
    }
    /**
     * Inserts at the front, so the newest child comes first.
     */
    public final void insertChild(ListItem listitem) {
        if(children == null)
            children = new ArrayList();
        children.add(0, listitem);
    }
    public final void setHeight(int i) {
        height = i;
    }
    public final void setPosition(int i, int j) {
        x = i;
        y = j;
    }
    public final int getHeight() {
        return height;
    }
    public final void setCount(int i) {
        count = i;
    }
    public final Bitmap getIcon() {
        return icon;
    }
    public final void setDepth(int i) {
        depth = i;
    }
    public final int getCount() {
        return count;
    }
    public final void setKey(int i) {
        key = i;
    }
    /**
     * Returns the live list, or null if no child was ever added or set.
     */
    public final List<ListItem> getChildren() {
        return children;
    }
    public final void setViewType(int i) {
        viewType = i;
    }
    public final boolean isLoaded() {
        return loaded;
    }
    /**
     * Removes only the first child with the key; nothing happens when the list is null or no key
     * matches.
     */
    public final void removeChildByKey(int i) {
        if(children != null) {
            int j = children.size();
            for(int k = 0; k < j; k++)
                if(((ListItem)children.get(k)).key == i) {
                    children.remove(k);
                    return;
                }

        }
    }
    public final void setLoaded() {
        loaded = true;
    }
    public final String getTitle() {
        return title;
    }
    public final String getSubtitle() {
        return subtitle;
    }
    public final boolean isSelected() {
        return selected;
    }
    public final void deselect() {
        selected = false;
    }
    public final ListItem getParent() {
        return parent;
    }
    public final int getDepth() {
        return depth;
    }
    public final int getKey() {
        return key;
    }
    public final int getViewType() {
        return viewType;
    }
    public final long getCreatedTime() {
        return createdTime;
    }
    public final long getModifiedTime() {
        return modifiedTime;
    }
    public final String getExtraText() {
        return extraText;
    }
    public final void clearTempBitmap() {
        tempBitmap = null;
    }
    public final boolean isChecked() {
        return checked;
    }
    /**
     * Empties the list but keeps it, so getChildren then returns an empty list rather than null.
     */
    public final void clearChildren() {
        if(children != null) children.clear();
    }
}
