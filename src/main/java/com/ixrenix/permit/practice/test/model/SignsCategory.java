/*
 * Names a category by index and display name, with an optional query string, and passes it between
 * components as a Parcelable in the order int, string, string.
 */
package com.ixrenix.permit.practice.test.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Has no no-argument constructor, so every instance gets at least an index and a name, or comes
 * from CREATOR.
 */
public class SignsCategory implements Parcelable {
  private int    indexCategory;
  private String nameCategory;
  private String query;

  /**
   * Leaves query null; Parcel.writeString accepts null and readString returns it as null, so a
   * category built here still round-trips.
   */
  public SignsCategory(int indexCategory, String nameCategory) {
    this.indexCategory = indexCategory;
    this.nameCategory = nameCategory;
  }

  public SignsCategory(int indexCategory, String nameCategory, String query) {
    this.indexCategory = indexCategory;
    this.nameCategory = nameCategory;
    this.query = query;
  }

  protected SignsCategory(Parcel in) {
    indexCategory = in.readInt();
    nameCategory = in.readString();
    query = in.readString();
  }

  public static final Creator<SignsCategory> CREATOR = new Creator<SignsCategory>() {
    @Override
    public SignsCategory createFromParcel(Parcel in) {
      return new SignsCategory(in);
    }

    @Override
    public SignsCategory[] newArray(int size) {
      return new SignsCategory[size];
    }
  };

  public int getIndexCategory() {
    return indexCategory;
  }

  public void setIndexCategory(int indexCategory) {
    this.indexCategory = indexCategory;
  }

  public String getNameCategory() {
    return nameCategory;
  }

  public void setNameCategory(String nameCategory) {
    this.nameCategory = nameCategory;
  }

  public String getQuery() {
    return query;
  }

  public void setQuery(String query) {
    this.query = query;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(indexCategory);
    dest.writeString(nameCategory);
    dest.writeString(query);
  }
}
