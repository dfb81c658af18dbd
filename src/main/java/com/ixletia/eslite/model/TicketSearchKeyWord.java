package com.ixletia.eslite.model;

/**
 * EventBus event carrying the keyword typed for the ticket list.
 */
public class TicketSearchKeyWord {
    private String keyword;

    public TicketSearchKeyWord(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
