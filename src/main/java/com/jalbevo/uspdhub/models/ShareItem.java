package com.jalbevo.uspdhub.models;

import android.graphics.drawable.Drawable;

/**
 * One target of the share grid. type is 0 Facebook, 1 Twitter, 2 email, 3 SMS, 4 Gmail, 5 WhatsApp
 * or 6 Hangouts; pkgName is empty for the first four.
 */
public class ShareItem {

    private String name;
    private String pkgName;
    private int type;
    private Drawable icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
