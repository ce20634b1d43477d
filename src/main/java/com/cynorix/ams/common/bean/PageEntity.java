/*
 * Holds a requested page as two boxed integers, set only through the static factory and read
 * through getters, so either value may be null.
 */
package com.cynorix.ams.common.bean;

/**
 * The page a request asks for.
 */
public class PageEntity {

    private Integer currentPage;

    private Integer pageSize;

    /**
     * Writes the fields directly because there are no setters, and checks neither value.
     */
    public static PageEntity buildPageEntity(Integer currentPage, Integer pageSize) {
        PageEntity entity = new PageEntity();
        entity.currentPage = currentPage;
        entity.pageSize = pageSize;
        return entity;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public Integer getPageSize() {
        return pageSize;
    }

}
