// Stand-in for SmartRefreshLayout's RefreshHeader type: a view shown above the content on refresh.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
