/*
 * Event holding a single list position fixed at construction; getPosition reads it back and
 * toString prints it.
 */
package com.galbevan.operator.order.event;

public class TimeOrderListPosition {

    private int position;

    public TimeOrderListPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        return "TimeOrderListPosition{" +
                "position=" + position +
                '}';
    }
}
