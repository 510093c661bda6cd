/*
 * Reply carrying one user's IM state as an int. toString prints that value for logs.
 */
package com.galbevan.operator.im.bean.response;

import java.io.Serializable;

public class ImUserStateResponse implements Serializable {
    /**
     * 0 offline, 1 online.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ImUserStateResponse{" +
                "state=" + state +
                '}';
    }
}
