// Stand-in for com.scwang.smartrefresh.layout.api: RefreshLayout (type the listeners receive).
package com.scwang.smartrefresh.layout.api;

/**
 * Empty in this stub, unlike the library's interface, which declares the layout's methods such as
 * finishRefresh.
 */
public interface RefreshLayout {
}
