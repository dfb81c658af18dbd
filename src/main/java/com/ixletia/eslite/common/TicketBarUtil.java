package com.ixletia.eslite.common;

/**
 * The tab bar of the ticket lists. It is built exactly like the category bar, so TabData, addTab
 * and OnItemClickListener are CategoryBarUtil's.
 */
public class TicketBarUtil extends CategoryBarUtil {
}
