/*
 * Holds one ordered event item: its event details, order id, status and, set separately, its
 * session. The three-argument constructor leaves session null until setSession is called, and
 * clone gives a copy whose own fields can then change independently.
 */
package com.velretro.app.model.orderItem;

import com.velretro.app.constants.OrderStatus;
import com.velretro.app.model.eventItem.EventItemData;
import com.velretro.app.model.schedule.SessionData;

public class OrderItemData implements Cloneable {
    private EventItemData eventDetail;
    private String orderId;
    private OrderStatus orderStatus;
    private SessionData session;

    public OrderItemData() {

    }

    public OrderItemData(EventItemData eventDetail, String orderId, OrderStatus orderStatus) {
        this.eventDetail = eventDetail;
        this.orderId = orderId;
        this.orderStatus = orderStatus;
    }

    public EventItemData getEventDetail() {
        return eventDetail;
    }

    public void setEventDetail(EventItemData eventDetail) {
        this.eventDetail = eventDetail;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public SessionData getSession() {
        return session;
    }

    public void setSession(SessionData session) {
        this.session = session;
    }

    /**
     * Shallow copy from Object.clone, allowed because the class implements Cloneable: the copy
     * gets its own fields but shares the same EventItemData and SessionData objects, so mutating
     * those through either copy shows in both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
