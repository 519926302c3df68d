package com.renmerel.widgets.paging;

/**
 * What changed a PageInfo: the first page was (re)loaded, a next page was added, or a load failed.
 */
public enum PageState {
    REFRESH, LOAD_MORE, FAILED
}
