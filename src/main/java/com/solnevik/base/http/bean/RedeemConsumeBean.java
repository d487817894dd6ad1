/*
 * Serializable holder of an int type, an int status and goods info text, each behind a plain
 * getter and setter pair.
 */
package com.solnevik.base.http.bean;

import java.io.Serializable;

public class RedeemConsumeBean implements Serializable {

    private int Type;
    private int Status;
    private String Goodsinfo;   //  商品基本信息


    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getGoodsinfo() {
        return Goodsinfo;
    }

    public void setGoodsinfo(String goodsinfo) {
        Goodsinfo = goodsinfo;
    }


    /**
     * Brace-wrapped summary of all three fields, so Type 1, Status 0 and Goodsinfo abc give
     * {Type=1, Status=0, Goodsinfo='abc'}, and a null Goodsinfo prints as 'null'.
     */
    @Override
    public String toString() {
        return "{" +
                "Type=" + Type +
                ", Status=" + Status +
                ", Goodsinfo='" + Goodsinfo + '\'' +
                '}';
    }
}
