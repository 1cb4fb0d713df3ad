/*
 * A bulletin category that Android can pass between components as a Parcelable. It writes its two
 * strings as one ordered list and reads them back in the same order. Gson fills only id, from the
 * JSON key "Name"; name has to be set in code.
 */
package com.jalbevo.uspdhub.models.bulletins;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BulletinCategory implements Parcelable {

    /**
     * id is bound to the "Name" key, so after parsing it holds the server's category name.
     */
    @SerializedName("Name")
    @Expose
    public String id;
    public String name;

    public BulletinCategory(String id) {
        this.id = id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns name, so a category built from JSON or by the single-argument constructor prints as
     * null until name is assigned.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Writes [id, name] as one list; the Parcel constructor reads index 0 as id and index 1 as
     * name, so both sides must keep this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        List<String>  list = new ArrayList<>();
        list.add(this.id);
        list.add(this.name);

        dest.writeStringList(list);
    }

    /**
     * Rebuilds from the list written by writeToParcel. It relies on that list having two entries
     * and would throw IndexOutOfBoundsException on a shorter one.
     */
    public BulletinCategory(Parcel p) {
        List<String>  list = new ArrayList<>();
        p.readStringList(list);
        id = list.get(0);
        name = list.get(1);
    }

    public static final Parcelable.Creator<BulletinCategory> CREATOR = new Parcelable.Creator<BulletinCategory>() {

        @Override
        public BulletinCategory createFromParcel(Parcel source) {
            return new BulletinCategory(source);
        }

        @Override
        public BulletinCategory[] newArray(int size) {
            return new BulletinCategory[size];
        }
    };

    public static Parcelable.Creator<BulletinCategory> getCreator() {
        return CREATOR;
    }

}
