/*
 * Reply to the state change, holding one boolean. Its getter follows the "is" naming used for
 * boolean bean properties, and toString prints it.
 */
package com.galbevan.operator.im.bean.response;

import java.io.Serializable;

public class SetImUserStateResponse implements Serializable {
    /**
     * true when the server took the new state.
     */
    private boolean state;

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "SetImUserStateResponse{" +
                "state=" + state +
                '}';
    }
}
