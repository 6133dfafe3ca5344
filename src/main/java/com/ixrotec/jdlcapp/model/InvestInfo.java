package com.ixrotec.jdlcapp.model;

/**
 * Model bean for one investment in a project's invest list.
 *
 */
@SuppressWarnings("unused")
public class InvestInfo {

    public String investDate;

    public String investorNickName;

    public String investFee;

    /**
     * 0 for a record row, 1 for the load-more footer.
     */
    public int viewType;

    /**
     * Paging of the invest list.
     */
    public static class InvestPagination {

        public int currentPage;

        public int lastPage;
    }
}
