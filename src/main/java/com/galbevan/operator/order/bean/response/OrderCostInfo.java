/*
 * Groups the money figures of one order (amounts taken, deposit, tenant payment, expected income,
 * deductions, refund) with a deposit name, a refund flag and a cancel reason. Every field is set
 * and read on its own. Nothing here derives one figure from another, so any sum or balance has to
 * be worked out by the caller.
 */
package com.galbevan.operator.order.bean.response;

import java.io.Serializable;

public class OrderCostInfo implements Serializable {
    /**
     * Amounts are ints with no unit stated here; they default to 0, so an unset amount cannot be
     * told apart from a real zero.
     */
    private int income;// 实收
    private int deposit;// 押金
    private int tenantPayment;// 收租客
    private int expectIncome;// 预计收益
    private int detainServicePrice;// 已服务天数扣款
    private int detainUnServicePrice;// 未服务天数扣款
    private String depositName;// 押金名称
    /**
     * deposit and isDeposit are separate fields: the int holds an amount and the boolean a flag,
     * and each of the two setDeposit overloads below writes just one of them.
     */
    private boolean isDeposit;// 是否已退押金
    private int detainDeposit;// 已扣押金
    private int refund;// 订单金额退款
    private String cancelOrderReason;// 取消订单原因
    public int getIncome() {
        return income;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public int getTenantPayment() {
        return tenantPayment;
    }

    public void setTenantPayment(int tenantPayment) {
        this.tenantPayment = tenantPayment;
    }

    public int getExpectIncome() {
        return expectIncome;
    }

    public void setExpectIncome(int expectIncome) {
        this.expectIncome = expectIncome;
    }

    public int getDetainServicePrice() {
        return detainServicePrice;
    }

    public void setDetainServicePrice(int detainServicePrice) {
        this.detainServicePrice = detainServicePrice;
    }

    public int getDetainUnServicePrice() {
        return detainUnServicePrice;
    }

    public void setDetainUnServicePrice(int detainUnServicePrice) {
        this.detainUnServicePrice = detainUnServicePrice;
    }

    public String getDepositName() {
        return depositName;
    }

    public void setDepositName(String depositName) {
        this.depositName = depositName;
    }

    public boolean isDeposit() {
        return isDeposit;
    }

    /**
     * The overload is picked by argument type: setDeposit(true) changes only the flag and
     * setDeposit(200) changes only the amount. A boxed Integer or Boolean argument unboxes to the
     * matching overload too.
     */
    public void setDeposit(boolean deposit) {
        isDeposit = deposit;
    }

    public int getDetainDeposit() {
        return detainDeposit;
    }

    public void setDetainDeposit(int detainDeposit) {
        this.detainDeposit = detainDeposit;
    }

    public int getRefund() {
        return refund;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public String getCancelOrderReason() {
        return cancelOrderReason;
    }

    public void setCancelOrderReason(String cancelOrderReason) {
        this.cancelOrderReason = cancelOrderReason;
    }

    @Override
    public String toString() {
        // Prints every field, so it can log the whole cost breakdown; null strings print as null.
        return "OrderCostInfo{" +
                "income=" + income +
                ", deposit=" + deposit +
                ", tenantPayment=" + tenantPayment +
                ", expectIncome=" + expectIncome +
                ", detainServicePrice=" + detainServicePrice +
                ", detainUnServicePrice=" + detainUnServicePrice +
                ", depositName='" + depositName + '\'' +
                ", isDeposit=" + isDeposit +
                ", detainDeposit=" + detainDeposit +
                ", refund=" + refund +
                ", cancelOrderReason='" + cancelOrderReason + '\'' +
                '}';
    }
}
