// Stand-in for SmartRefreshLayout's RefreshFooter type: a view shown below the content on load-more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
