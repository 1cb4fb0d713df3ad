package com.jalbevo.uspdhub.models;

/**
 * One row of a checklist of businesses: the profile id, its name, whether it is a parent
 * ("True"/"False") and whether the row is ticked.
 */
public class CommonModel {

    private String id;
    private String name;
    private String isParent;
    private boolean isChecked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsParent() {
        return isParent;
    }

    public void setIsParent(String isParent) {
        this.isParent = isParent;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
