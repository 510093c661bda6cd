/*
 * Describes the deposit of one order: its type and name, the amount due, the parts paid offline
 * and online, the amount returned, the deducted amount with its reason, and a state code with its
 * display text. Fields are set and read independently. No method checks that the parts add up to
 * the amount due or that the state and the state name agree.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

public class OrderDepositInfo implements Serializable {
    /**
     * An int code with no constants here; it defaults to 0 until set.
     */
    private int depositType;
    private int receivableDeposit;// 应收金额
    private String depositName;
    /**
     * Offline and online parts are kept apart and never summed here, so a caller that needs the
     * total paid must add them, e.g. 300 offline plus 200 online gives 500.
     */
    private int depositOffline;
    private int depositOnline;
    /**
     * Its only setter is the boolean setDeposit; unlike OrderCostInfo there is no int setDeposit
     * here, so the name is not overloaded.
     */
    private boolean isDeposit;
    private int retreatedDeposit;
    private int detainDeposit; // 扣款
    private String detainDepositReason;
    private int depositState;
    private String depositStateName;

    public int getDepositType() {
        return depositType;
    }

    public void setDepositType(int depositType) {
        this.depositType = depositType;
    }

    public String getDepositName() {
        return depositName;
    }

    public void setDepositName(String depositName) {
        this.depositName = depositName;
    }

    public int getDepositOffline() {
        return depositOffline;
    }

    public void setDepositOffline(int depositOffline) {
        this.depositOffline = depositOffline;
    }

    public int getDepositOnline() {
        return depositOnline;
    }

    public void setDepositOnline(int depositOnline) {
        this.depositOnline = depositOnline;
    }

    public boolean isDeposit() {
        return isDeposit;
    }

    public void setDeposit(boolean deposit) {
        isDeposit = deposit;
    }

    public int getRetreatedDeposit() {
        return retreatedDeposit;
    }

    public void setRetreatedDeposit(int retreatedDeposit) {
        this.retreatedDeposit = retreatedDeposit;
    }

    public int getDetainDeposit() {
        return detainDeposit;
    }

    public void setDetainDeposit(int detainDeposit) {
        this.detainDeposit = detainDeposit;
    }

    public String getDetainDepositReason() {
        return detainDepositReason;
    }

    public void setDetainDepositReason(String detainDepositReason) {
        this.detainDepositReason = detainDepositReason;
    }

    public int getDepositState() {
        return depositState;
    }

    public void setDepositState(int depositState) {
        this.depositState = depositState;
    }

    public String getDepositStateName() {
        return depositStateName;
    }

    public void setDepositStateName(String depositStateName) {
        this.depositStateName = depositStateName;
    }

    public int getReceivableDeposit() {
        return receivableDeposit;
    }

    public void setReceivableDeposit(int receivableDeposit) {
        this.receivableDeposit = receivableDeposit;
    }

    @Override
    public String toString() {
        // Prints every field, placing receivableDeposit last even though it is declared second.
        return "OrderDepositInfo{" +
                "depositType=" + depositType +
                ", depositName='" + depositName + '\'' +
                ", depositOffline=" + depositOffline +
                ", depositOnline=" + depositOnline +
                ", isDeposit=" + isDeposit +
                ", retreatedDeposit=" + retreatedDeposit +
                ", detainDeposit=" + detainDeposit +
                ", detainDepositReason='" + detainDepositReason + '\'' +
                ", depositState=" + depositState +
                ", depositStateName='" + depositStateName + '\'' +
                ", receivableDeposit=" + receivableDeposit +
                '}';
    }
}
