package com.ixletia.eslite.ticket;

/**
 * What the e-ticket fragments expect of their host: one progress dialog shared by both tabs.
 */
interface TicketFragmentInteraction {
    void showProgressDialog();

    void closeProgressDialog();
}
