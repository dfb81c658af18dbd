package com.ixletia.eslite.model;

/**
 * EventBus event carrying the keyword typed for the ticket history list.
 */
public class TicketHistorySearchKeyWord {
    private String keyword;

    public TicketHistorySearchKeyWord(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
