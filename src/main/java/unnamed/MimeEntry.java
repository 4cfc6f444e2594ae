package unnamed;

final class MimeEntry {
    final MimeTypeRegistry registry;
    int icon;
    String mimeType;
    String[] extensions;

    /**
     * 构造函数
     * @param registry      MimeTypeRegistry实例
     * @param icon          图标
     * @param mimeType      MIME类型
     * @param extensions    文件扩展
     */
    MimeEntry(MimeTypeRegistry registry, int icon, String mimeType, 
                String ... extensions) {
        this.registry = registry;
        this.icon = icon;
        this.mimeType = mimeType;

        // The extensions are copied, so later changes to the caller's array do not affect this
        // entry.
        this.extensions = new String[extensions.length];
        for (int i = 0; i < extensions.length; ++i) {
            this.extensions[i] = extensions[i];
        }
    }
    
    /**
     * 匹配扩展文件
     * @param fileName 文件名称
     * @return true   匹配
     *         false  不匹配
     */
    public final boolean matchesExtension(String fileName) {
        if (fileName == null) {
            return false;
        }

        // Only the file name is lower-cased, so the extensions must be stored in lower case.
        String name = fileName.toLowerCase();
        for (int i = 0; i < extensions.length; ++i) {
            // This is a plain suffix test with no dot check beyond the dot inside the extension,
            // e.g. "x.tar.zip" matches ".zip".
            if(name.endsWith(extensions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 匹配MIME类型
     * @param type 类型
     * @return true    匹配 
     *         false   不匹配
     */
    public final boolean matchesMimeType(String type) {
        if (type == null) {
            return false;
        }

        // Only the argument is lower-cased; the stored mimeType keeps the case it was registered
        // with, and a trailing '*' in it matches any remainder.
        String name = type.toLowerCase();
        String prefix = mimeType.endsWith("*")
                ? mimeType.substring(0, mimeType.length() - 1) : mimeType;
        if (name.startsWith(prefix)) {
            return true;
        }

        return false;
    }
}
