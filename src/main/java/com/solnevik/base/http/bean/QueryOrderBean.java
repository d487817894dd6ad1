/*
 * Serializable record of one queried order, holding a goods id, goods info text, an order id and
 * an int order status, each behind a plain getter and setter pair. Nothing is validated, so
 * strings left unset stay null and the status defaults to 0.
 */
package com.solnevik.base.http.bean;

import java.io.Serializable;

public class QueryOrderBean implements Serializable {

    private String Goodsid;            //商品ID
    private String Goodsinfo;          //商品基本信息
    private String Orderid;            //订单号
    private int Orderstatus;           //订单状态



    public String getGoodsid() {
        return Goodsid;
    }

    public void setGoodsid(String goodsid) {
        Goodsid = goodsid;
    }

    public String getGoodsinfo() {
        return Goodsinfo;
    }

    public void setGoodsinfo(String goodsinfo) {
        Goodsinfo = goodsinfo;
    }

    public String getOrderid() {
        return Orderid;
    }

    public void setOrderid(String orderid) {
        Orderid = orderid;
    }


    public int getOrderstatus() {
        return Orderstatus;
    }

    public void setOrderstatus(int orderstatus) {
        Orderstatus = orderstatus;
    }

}
