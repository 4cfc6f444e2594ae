/*
 * Applies homepage edit requests to the "homepage" SQLite table, whose rows form a tree through
 * their parent column and are ordered among siblings by a sparse position value spaced 1000000
 * apart. execute stores the passed database in a field that every private helper then reads, so
 * the helpers only work during an execute call. It switches on the request's numeric type to
 * insert, delete, move, recolor, count a visit, import a nested list, prune or renumber rows.
 * Moves between neighbours take the midpoint of two positions and call HomepageDao.resetHomepage
 * for the parent once the gap drops below 16. After each request the result, non-null only for the
 * requests that load rows, is put in the request's message and handed to its callback.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public final class HomepageDatabase implements DbAction {
    /**
     * Set by execute on each call and read by all private helpers; it is null until the first
     * non-null request arrives.
     */
    private SQLiteDatabase database;
    /**
     * Passed to HomepageDao.readNode and resetHomepage; renumberChildren also reads through its
     * database field instead of the field above.
     */
    final HomepageDao manager;

    public HomepageDatabase(HomepageDao manager) {
        this.manager = manager;
        this.database = null;
    }

    /**
     * Selects the row whose _id equals id and lets HomepageDao.readNode turn the cursor into a
     * node. If the query throws, readNode receives a null cursor. Callers in execute treat a null
     * result as a missing row.
     */
    private HomepageNode findNode(long id) {
        Cursor whereItemCursor = null;
        String selection = "_id="+id;
        try {
            whereItemCursor = this.database.query("homepage", null, selection, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HomepageDao.readNode(this.manager, whereItemCursor);
    }

    // 删除指定节点及以下的数据
    private void removeNode(Object node) {
        HomepageNode _node = (HomepageNode) node;
        // Deleting the row and then its descendants inside one transaction lets both commit
        // together. Errors in either delete are only printed, so the transaction is still marked
        // successful.
        this.database.beginTransaction();
        // 删除指定 id 的记录
        String selection = "_id="+_node.id;
        try {
            this.database.delete("homepage", selection, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        deleteSubtree(_node.id);

        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * Inserts a nested list of entries under parent id, appending each after the current last
     * sibling. For example, if the largest sibling position is 3000000, the children get 4000000,
     * 5000000 and so on. A null or empty list does nothing, which is also what ends the recursion.
     */
    private void saveChildren(List<HomepageEntry> children, long id) {
        if (children == null || children.size() <= 0) {
            return;
        }
        ContentValues nodeValue = new ContentValues();
        int childrenCount = children.size();
        long currentMaxPosition = HomepageDao.queryMaxPosition(this.database, id);
        for (int idx=0; idx<childrenCount; idx++) {
            // The offset advances for every child, including folders that already exist and
            // entries that are skipped, so gaps can remain in the sequence.
            long positionOffset = 1000000L+currentMaxPosition;
            currentMaxPosition = positionOffset;
            HomepageEntry childItem = (HomepageEntry) children.get(idx);
            // Folders are matched by title under the same parent, so importing the same folder
            // twice merges their contents instead of creating a second folder.
            if (childItem.type == 4L) {
                // 查询同一父节点下同名的已有目录
                long alreadyId = -1L;
                String[] fieldFitler = {"_id"};
                String selection = "type=4 AND parent="+id+" AND title=?";
                String[] selectionArgs = {childItem.title};
                Cursor cursor = null;
                try {
                    cursor = this.database.query("homepage",
                            fieldFitler, selection, selectionArgs, null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cursor != null) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        alreadyId = cursor.getLong(0);
                    }
                    cursor.close();
                }
                // existingId stays -1 when no folder matched and the insert failed or threw, since
                // insert reports failure as -1. In that case the folder's children are not saved.
                long existingId = alreadyId;
                if (existingId == -1L) {
                    ContentValues folderValue = new ContentValues();
                    folderValue.put("type", 4);
                    folderValue.put("title", childItem.title); // 当前节点的标题
                    folderValue.put("url", childItem.url);// 当前的节点的链接
                    folderValue.put("src", childItem.src);// 当前节点的图标的地址
                    folderValue.put("date", childItem.date);
                    folderValue.put("visits", childItem.visits);
                    folderValue.put("parent", id); // 绑定父id
                    folderValue.put("position", positionOffset); // 这条数据的位置 ID，越大越靠后
                    BrowserDbHelper.removeNullValues(folderValue);
                    try {
                        existingId = database.insert("homepage", null, folderValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (existingId != -1L) {
                    //#########递归############
                    saveChildren(childItem.children, existingId);
                    //######End递归############
                }
            } else {
                if (HomepageDao.findExistingId(this.database, childItem) < 0L) {
                    // 重用
                    nodeValue.clear();
                    nodeValue.put("type", childItem.type);
                    nodeValue.put("title", childItem.title);
                    nodeValue.put("url", childItem.url);
                    nodeValue.put("src", childItem.src);
                    nodeValue.put("metadata", childItem.metadata);
                    nodeValue.put("date", childItem.date);
                    nodeValue.put("visits", childItem.visits);
                    nodeValue.put("parent", id);
                    nodeValue.put("position", positionOffset);
                    BrowserDbHelper.removeNullValues(nodeValue);
                    try {
                        database.insert("homepage", null, nodeValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Deletes every descendant of nodeId but not the node itself, depth first: each folder child's
     * subtree is removed before the final delete clears the direct children. Only type 4 children
     * are descended into, so rows under a child of any other type are not reached.
     */
    private void deleteSubtree(long nodeId) {
        String[] fields = {"_id"};
        String selection = "parent="+nodeId+" AND type=4";
        Cursor cursor = null;
        try {
            cursor = this.database.query("homepage", fields, selection, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            int cursorLen = cursor.getCount();
            for (int i=0; i<cursorLen; i++) {
                cursor.moveToNext();
                deleteSubtree(cursor.getLong(0));
            }
            cursor.close();
        }
        // Removes all direct children, folders included, only after the loop above has cleared
        // their subtrees.
        selection = "parent="+nodeId;
        try {
            this.database.delete("homepage", selection, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 删除节点的所有子孙，仅保留节点自身
    private void removeNodeTree(Object node) {
        HomepageNode _node = (HomepageNode) node;
        this.database.beginTransaction();
        // Deletes descendants only; unlike removeNode, the node's own row stays.
        deleteSubtree(_node.id);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    // 加载指定父节点下的子项目列表
    private HomepageEntry[] loadChildren(Object node) {
        // The filter uses the node's parent field, not its id. The result is every row that shares
        // that parent, including the node itself if it is stored there, in no specified order.
        String selection = "parent="+((HomepageNode) node).parent;
        Cursor cursor = null;
        try {
            cursor = this.database.query("homepage", null, selection, null, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return HomepageDao.readEntries(cursor);
    }

    // 对指定父项目下的子项目重排 position 值，即步幅*序号
    private void renumberChildren(Object node) {
        // Rewrites the positions of all rows sharing node.parent to 1000000, 2000000, 3000000 and
        // so on, in their current position order. This restores even gaps so that midpoint moves
        // have room again.
        HomepageNode _node = (HomepageNode) node;
        String[] fields = new String[1];
        fields[0] = "_id";
        String selection = "parent="+_node.parent;
        String orderByLimitClause = "position ASC ";
        Cursor cursor = null;
        try {
            // The read goes through the manager's database, while the updates below go through the
            // field set by execute.
            cursor = this.manager.database.query("homepage", fields, selection, null, null, null, orderByLimitClause);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HomepageDao.checkCursor(cursor);
        int recordNum = cursor.getCount();
        ContentValues updateData = new ContentValues();
        long position = 1000000L;
        for (int i=0; i<recordNum; i++) {
            cursor.moveToNext();
            long id = cursor.getLong(0);
            updateData.clear();
            updateData.put("position", position);
            String whereClause = "_id="+id;
            database.update("homepage", updateData, whereClause, null);
            position += 1000000L;
        }

    }

    // 保存子项目后，把 parent 为 4 的子项目裁切为60条，超出的在数据库中被清理掉
    private void pruneOverflow(Object node) {
        // Imports node.item's children under node.item.id. Then, in the same transaction, it keeps
        // only the first 60 rows of parent 4 by position.
        HomepageNode _node = (HomepageNode) node;
        this.database.beginTransaction();
        saveChildren(_node.item.children, _node.item.id);

        String[] fields = {"position"};
        String limitClause = "parent=4";
        Cursor cursor = null;
        // LIMIT 60,1 skips 60 rows and returns the 61st. With 75 rows under parent 4, the cursor
        // holds the 61st position and rows 61 to 75 are deleted. With 60 or fewer rows the cursor
        // is empty and nothing is removed.
        String orderByClause = "position ASC LIMIT 60,1";
        try {
            cursor = this.database.query("homepage", fields, limitClause, null, null, null, orderByClause);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                // 仅仅是拿到，第一个
                cursor.moveToFirst();
                // 删除 > start 和包含本身的数据
                String selection = "parent=4 AND position>=" + cursor.getLong(0);
                try {
                    this.database.delete("homepage", selection, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    @Override
    public final Object execute(SQLiteDatabase database, Object action) {
        Object result = null;
        // A null action returns before the database field is replaced and without calling any
        // callback.
        if (action == null) {
            return null;
        }
        this.database = database;
        HomepageRequest request = (HomepageRequest) action;
        switch (request.type) {
            case 101:
                HomepageNode node2 = (HomepageNode) request.item;
                // New rows of type 4, 3 and 13 are all appended one step of 1000000 past the
                // largest position under their parent.
                long newPosition = HomepageDao.queryMaxPosition(this.database, node2.parent) + 1000000L;
                ContentValues values = new ContentValues();
                values.put("type", 4);
                values.put("title", node2.title); // 目录的名称
                values.put("src", node2.src);// 目录的图标
                values.put("visits", 0);
                values.put("date", System.currentTimeMillis());
                values.put("parent", node2.parent); // parent id
                values.put("position", newPosition); // position id
                BrowserDbHelper.removeNullValues(values);
                try {
                    this.database.insert("homepage", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 102:
                HomepageNode node3 = (HomepageNode) request.item;
                long newPosition1 = HomepageDao.queryMaxPosition(this.database, node3.parent) + 1000000L;
                ContentValues values2 = new ContentValues();
                values2.put("type", 3);
                values2.put("title", node3.title);
                values2.put("url", node3.url);
                values2.put("src", node3.src);
                values2.put("metadata", node3.metadata);
                values2.put("visits", node3.visits);
                values2.put("date", System.currentTimeMillis());
                values2.put("parent", node3.parent);
                values2.put("position", newPosition1);
                values2.put("bgcolor", node3.bgColor);
                BrowserDbHelper.removeNullValues(values2);
                try {
                    this.database.insert("homepage", null, values2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 103:
                HomepageNode node4 = (HomepageNode) request.item;
                long newPosition2 = HomepageDao.queryMaxPosition(this.database, node4.parent) + 1000000L;
                ContentValues values3 = new ContentValues();
                values3.put("type", 13);
                values3.put("title", node4.title);
                values3.put("url", node4.url);
                values3.put("src", node4.src);
                values3.put("metadata", node4.metadata);
                values3.put("visits", 0);
                values3.put("date", System.currentTimeMillis());
                values3.put("parent", node4.parent);
                values3.put("position", newPosition2);
                BrowserDbHelper.removeNullValues(values3);
                try {
                    this.database.insert("homepage", null, values3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 201:
                removeNode(request.item);
                break;
            case 202:
                removeNodeTree(request.item);
                break;
            case 204:
                HomepageNode node = (HomepageNode) request.item;

                // 查找节点的信息
                HomepageNode nodeInfo = findNode(node.id);
                // A missing row ends the request with no change. The stored type, not the
                // request's, decides how much is deleted: types 3 and 13 lose only their own row,
                // type 4 also loses its descendants, and any other type is left alone.
                if (nodeInfo == null) {
                    break;
                }
                switch (((int) nodeInfo.type)) {
                    case 3:
                    case 13:
                        String selection = "_id=" + node.id;
                        try {
                            this.database.delete("homepage", selection, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        removeNode(node);
                        break;
                    default:
                        break;
                }
                break;
            case 304:
                HomepageNode node8 = (HomepageNode) request.item;
                HomepageNode item = findNode(node8.id);
                if (item == null) {
                    Logger.error("must_care:{call_error} [no update node]");
                    new Exception("call_error").printStackTrace();
                    break;
                } else {
                    ContentValues values4 = new ContentValues();
                    // The count is built from the stored visits value, so the request's own visits
                    // field is ignored; date records the time of this visit.
                    values4.put("visits", item.visits + 1);
                    values4.put("date", System.currentTimeMillis());
                    String whereClause = "_id=" + node8.id;
                    this.database.update("homepage", values4, whereClause, null);
                    break;
                }
            case 401:
                result = loadChildren(request.item);
                break;
            case 301:
                HomepageNode node6 = (HomepageNode) request.item;
                // Moves the row to the end of node6.parent, which may differ from its old parent.
                // Its descendants still point at its unchanged id and so move along with it.
                long newPosition3 = HomepageDao.queryMaxPosition(this.database, node6.parent) + 1000000L;
                ContentValues values5 = new ContentValues();
                values5.put("parent", node6.parent);
                values5.put("position", newPosition3);
                String whereClause1 = "_id=" + node6.id;
                this.database.update("homepage", values5, whereClause1, null);
                break;
            case 302:
                // 获得左邻居的 position 号，因为当前项目肯定比左邻居更大，但有可能在
                // 求平均数就中有重复问题

                // 获取指定 node id 的左邻居的 position 号
                HomepageNode node9 = (HomepageNode) request.item;
                Cursor selectedCursor = null;
                String[] selectedFields = {"position", "parent"};
                // Places node9 directly after the row leftId, under that row's parent; an unknown
                // leftId ends the request without changes.
                String selectedClause = "_id=" + node9.leftId;
                try {
                    selectedCursor = this.database.query("homepage", selectedFields, selectedClause, null, null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HomepageDao.checkCursor(selectedCursor);
                if (selectedCursor.getCount() <= 0) {
                    break;
                }
                selectedCursor.moveToFirst();
                long leftPosition = selectedCursor.getLong(0);
                long parent = selectedCursor.getLong(1);
                selectedCursor.close();
                // 获取 parent 作为 parent，position > leftNeightPosition 的第一个 node
                String selectClause = "parent=" + parent + " AND position>" + leftPosition;
                try {
                    selectedCursor = this.database.query("homepage", selectedFields, selectClause, null, null, null, "position ASC LIMIT 1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HomepageDao.checkCursor(selectedCursor);
                // diffPos starts at one full step, so appending after the last sibling never
                // triggers a reset.
                long diffPos = 1000000L;
                if (selectedCursor.getCount() > 0) {
                    selectedCursor.moveToFirst();
                    diffPos = selectedCursor.getLong(0) - leftPosition;
                    // Example: left 2000000 and next 3000000 give 2500000, with a gap of 1000000.
                    // Left 100 and next 110 give 105, and that gap of 10, being under 16, triggers
                    // resetHomepage after the update.
                    leftPosition = (leftPosition + selectedCursor.getLong(0)) >> 1;
                } else {
                    // With no later sibling, the row is placed one step after the left neighbour.
                    leftPosition += 1000000L;
                }
                selectedCursor.close();
                ContentValues values6 = new ContentValues();
                values6.put("parent", parent);
                values6.put("position", leftPosition);

                selectClause = "_id=" + node9.id;
                this.database.update("homepage", values6, selectClause, null);
                // 检查取平均值时，是否可能发生相同的问题
                if (diffPos < 16L) {
                    HomepageDao.resetHomepage(this.manager, parent);
                }
                break;
            case 303:
                HomepageNode node10 = (HomepageNode) request.item;
                Cursor rightCursor = null;
                String[] rightFields = {"position", "parent"};
                // Mirrors request 302: places node10 directly before rightId, under that row's
                // parent.
                String rightSelection = "_id=" + node10.rightId;
                try {
                    rightCursor = this.database.query("homepage", rightFields, rightSelection, null, null, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HomepageDao.checkCursor(rightCursor);
                if (rightCursor.getCount() <= 0) {
                    break;
                }
                rightCursor.moveToFirst();
                long rightPosition = rightCursor.getLong(0);
                long parent1 = rightCursor.getLong(1);
                rightCursor.close();
                String selection1 = "parent=" + parent1 + " AND position<" + rightPosition;
                try {
                    rightCursor = this.database.query("homepage", rightFields, selection1, null, null, null, "position DESC LIMIT 1");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HomepageDao.checkCursor(rightCursor);
                // With no earlier sibling the lower bound is 0. A right neighbour at 1000000 then
                // yields 500000, while one at 10 yields 5 and a gap of 10, which triggers the
                // reset below.
                long newPosition4 = 0;
                if (rightCursor.getCount() > 0) {
                    rightCursor.moveToFirst();
                    newPosition4 = rightCursor.getLong(0);
                }
                rightCursor.close();
                ContentValues values7 = new ContentValues();
                values7.put("parent", parent1);
                values7.put("position", (newPosition4 + rightPosition) >> 1);
                String whereClause2 = "_id=" + node10.id;
                this.database.update("homepage", values7, whereClause2, null);
                if (rightPosition - newPosition4 < 16L) {
                    HomepageDao.resetHomepage(this.manager, parent1);
                }
                break;
            case 305:
                HomepageNode node11 = (HomepageNode) request.item;
                HomepageNode item4 = findNode(node11.id);
                if (item4 == null) {
                    Logger.error("must_care:{call_error} [no update node]");
                    new Exception("call_error").printStackTrace();
                    // Both branches return the rows sharing node11's parent, so the caller gets a
                    // list even when no row matched and nothing was updated.
                    result = loadChildren(request.item);
                    break;
                } else {
                    ContentValues values8 = new ContentValues();
                    values8.put("bgcolor", node11.bgColor);
                    String whereClause3 = "_id=" + node11.id;
                    this.database.update("homepage", values8, whereClause3, null);
                    result = loadChildren(request.item);
                    break;
                }
            case 501:
                pruneOverflow(request.item);
                break;
            case 1001:
                renumberChildren(request.item);
                break;
            default:
                break;
        }
        // The callback runs for every non-null request, including ones that broke out early, with
        // result in message.obj when a message exists. A null message is still passed to
        // onComplete.
        if (request.callback != null) {
            if (request.message != null) {
                request.message.obj = result;
            }
            request.callback.onComplete(request.message);
        }
        return result;
    }
}
