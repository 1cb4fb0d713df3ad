/*
 * Carries the home tab options of a profile, read by Gson from the keys named in the annotations
 * and nested in Profile under homeTabSetting. Three Is-prefixed strings share their names with the
 * value fields HomeImage, YearEst and NoOfEmps, and MemberType stands alone. All seven are kept as
 * strings, with no conversion and no check between a flag and its value.
 */
package com.jalbevo.uspdhub.models.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeTabSetting {
    @SerializedName("IsHomeImage")
    @Expose
    private String isHomeImage;
    @SerializedName("IsYearEst")
    @Expose
    private String isYearEst;
    @SerializedName("IsNoOfEmps")
    @Expose
    private String isNoOfEmps;
    @SerializedName("HomeImage")
    @Expose
    private String homeImage;
    @SerializedName("YearEst")
    @Expose
    private String yearEst;
    /**
     * Kept as text like every field here, so numeric use needs parsing by the reader; a missing
     * key leaves it null.
     */
    @SerializedName("NoOfEmps")
    @Expose
    private String noOfEmps;
    @SerializedName("MemberType")
    @Expose
    private String memberType;

    public String getIsHomeImage() {
        return isHomeImage;
    }

    public void setIsHomeImage(String isHomeImage) {
        this.isHomeImage = isHomeImage;
    }

    public String getIsYearEst() {
        return isYearEst;
    }

    public void setIsYearEst(String isYearEst) {
        this.isYearEst = isYearEst;
    }

    public String getIsNoOfEmps() {
        return isNoOfEmps;
    }

    public void setIsNoOfEmps(String isNoOfEmps) {
        this.isNoOfEmps = isNoOfEmps;
    }

    public String getHomeImage() {
        return homeImage;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public String getYearEst() {
        return yearEst;
    }

    public void setYearEst(String yearEst) {
        this.yearEst = yearEst;
    }

    public String getNoOfEmps() {
        return noOfEmps;
    }

    public void setNoOfEmps(String noOfEmps) {
        this.noOfEmps = noOfEmps;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }
}
