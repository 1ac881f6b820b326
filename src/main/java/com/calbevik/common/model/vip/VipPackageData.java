package com.calbevik.common.model.vip;

/** A VIP plan on sale: its name, price and the old price shown struck through. */
public class VipPackageData {
    private long id;
    private String name;
    /**
     * Prices are strings shown as given after "¥"; no arithmetic is done on them.
     */
    private String price;
    private String oldPrice;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }
}
