/*
 * Event posted with refresh set to true after each notice page is parsed; the no-argument
 * constructor leaves it false.
 */
package com.galbevan.operator.mine.mynotice.event;

public class NoticeRefreshEvent {

    private boolean refresh = false;

    public NoticeRefreshEvent() {
    }

    public NoticeRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean getRefresh() {
        return refresh;
    }
}
