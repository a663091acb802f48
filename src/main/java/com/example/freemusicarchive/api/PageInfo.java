/*
 * Paging fields of one list response, created only through parse, which reads the integer values
 * under "total", "total_pages", "page" and "limit". SearchActivity uses getPage and getTotalPages
 * for its next-page check.
 */
package com.example.freemusicarchive.api;

import com.google.a.e;

public class PageInfo {

    private int total;
    private int totalPages;
    private int page;
    private int limit;

    private PageInfo() {}

    public int getTotalPages() {
        return totalPages;
    }

    public int getPage() {
        return page;
    }

    public static PageInfo parse(final e data) {
        PageInfo result = new PageInfo();
        result.total = data.b("total").c();
        result.totalPages = data.b("total_pages").c();
        result.page = data.b("page").c();
        result.limit = data.b("limit").c();
        return result;
    }
}
