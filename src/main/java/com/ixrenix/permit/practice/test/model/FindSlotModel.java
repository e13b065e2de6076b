/*
 * Describes one group entry with an id, name, sort value, type value, icon and tag, and passes it
 * between components as a Parcelable. Getters and setters expose every field unchanged, and
 * writeToParcel and the Parcel constructor share the order int, string, int, int, string, string.
 */
package com.ixrenix.permit.practice.test.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FindSlotModel implements Parcelable {

  private int Group_ID;
  private String Group_Name
      ;
  private int Group_Sort
      ;
  private int Type_Value
      ;
  private String Icon;
  private String Tag;

  public FindSlotModel() {
  }

  /**
   * Sets only the name and icon; the three ints stay 0 and the tag stays null, and all six are
   * still written to the Parcel.
   */
  public FindSlotModel(String group_Name, String icon) {
    Group_Name = group_Name;

    Icon = icon;
  }

  /**
   * Arguments follow the same order as the Parcel layout; the three ints are positional, so
   * swapping them compiles but stores the wrong values.
   */
  public FindSlotModel(int group_ID, String group_Name, int group_Sort
                       , int type_Value, String icon, String tag) {
    Group_ID = group_ID;
    Group_Name = group_Name;
    Group_Sort = group_Sort;
    Type_Value = type_Value;
    Icon = icon;
    Tag = tag;
  }

  /**
   * Reads back in the order writeToParcel writes; a mismatch would misassign every later field.
   */
  protected FindSlotModel(Parcel in) {
    Group_ID = in.readInt();
    Group_Name = in.readString();
    Group_Sort = in.readInt();
    Type_Value = in.readInt();
    Icon = in.readString();
    Tag = in.readString();
  }

  public static final Creator<FindSlotModel> CREATOR = new Creator<FindSlotModel>() {
    @Override
    public FindSlotModel createFromParcel(Parcel in) {
      return new FindSlotModel(in);
    }

    @Override
    public FindSlotModel[] newArray(int size) {
      return new FindSlotModel[size];
    }
  };

  public int getGroup_ID() {
    return Group_ID;
  }

  public void setGroup_ID(int group_ID) {
    Group_ID = group_ID;
  }

  public String getGroup_Name() {
    return Group_Name;
  }

  public void setGroup_Name(String group_Name) {
    Group_Name = group_Name;
  }

  public int getGroup_Sort() {
    return Group_Sort;
  }

  public void setGroup_Sort(int group_Sort) {
    Group_Sort = group_Sort;
  }

  public int getType_Value() {
    return Type_Value;
  }

  public void setType_Value(int type_Value) {
    Type_Value = type_Value;
  }

  public String getIcon() {
    return Icon;
  }

  public void setIcon(String icon) {
    Icon = icon;
  }

  public String getTag() {
    return Tag;
  }

  public void setTag(String tag) {
    Tag = tag;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(Group_ID);
    dest.writeString(Group_Name);
    dest.writeInt(Group_Sort);
    dest.writeInt(Type_Value);
    dest.writeString(Icon);
    dest.writeString(Tag);
  }
}
