package unnamed;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

/**
 * Mime类型获取器
 */
public final class MimeTypeResolver {

	private Map extensionMap;
	private Map fallbackMap;

	public MimeTypeResolver() {
		this.extensionMap = new HashMap();
		this.fallbackMap = new HashMap();
	}

	/**
	 * 获取该文件的mime类型,如果无法判定,则返回通配类型
	 * 
	 * @param filePath
	 *            要判定的文件路径
	 * @return 文件mime类型,如果无法判断,则返回通配类型
	 */
	public String getMimeType(String filePath) {
		String type;
		String ext = FileUtils.getFileExtension(filePath);

		// A null path would give a null extension and throw here.
		if (ext.length() > 0) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					ext.substring(1).toLowerCase());
			if (type != null) {
				return type;
			}
		}

		// This lookup uses the lowercased extension, as the platform lookup above does.
		String lowerCase = ext.toLowerCase();
		type = (String) extensionMap.get(lowerCase);
		if (type != null) {
			return type;
		}
		return "*/*";
	}

}
