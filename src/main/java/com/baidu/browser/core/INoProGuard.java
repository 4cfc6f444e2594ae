package com.baidu.browser.core;

/**
 * Marker for classes whose names and members must survive code shrinking: views inflated by
 * name, objects filled from JSON, and methods called from page scripts or by reflection.
 */
public interface INoProGuard {
}
