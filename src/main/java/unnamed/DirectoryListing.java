/*
 * A folder path with its files and folders, as read by ExplorerHandler.
 */
package unnamed;

import java.util.List;

/**
 * 表示目录下的文件列表
 */
@SuppressWarnings("rawtypes")
public final class DirectoryListing {
	public String path;

	public List files;

	public List folders;
}
