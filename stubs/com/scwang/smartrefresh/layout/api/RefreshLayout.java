// Stand-in for SmartRefreshLayout's RefreshLayout type (com.scwang.smartrefresh.layout.api).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
