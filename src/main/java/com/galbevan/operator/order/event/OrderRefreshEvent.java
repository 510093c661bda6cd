/*
 * Event carrying a refresh flag; InviteCommentActivity posts it with true through EventBus.
 */
package com.galbevan.operator.order.event;

public class OrderRefreshEvent {

    private boolean refresh;

    public OrderRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
