package com.solvira.mytrot_chanwon.bean;

/**
 * 보유 아이템 한 건 (memberItem_get_all 의 data 행).
 */
public class ProductBean {

    public String sku = "";
    public String description = "";
    public String expired_dttm = "";
}
