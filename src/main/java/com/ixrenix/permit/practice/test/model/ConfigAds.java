/*
 * Carries a flat set of switches and text fields that Firebase Realtime Database fills by matching
 * keys to the public field names, and lets the same values move between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel share one field order, which puts the three
 * standalone flags last rather than in declaration order.
 */
package com.ixrenix.permit.practice.test.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.firebase.database.IgnoreExtraProperties;

@IgnoreExtraProperties
@Keep
public class ConfigAds implements Parcelable {

  public boolean buycard;
  public boolean newlaw;
  public boolean newapp_redirect;
  public String newapp_package;
  public String newapp_name;
  public String newapp_icon;
  public String newapp_des1;
  public String newapp_des2;
  public String newapp_img1;
  public String newapp_img2;
  public String newapp_img3;
  public boolean other_redirect;
  public String other_package;
  public String other_name;
  public String other_icon;
  public String other_des1;
  public String other_des2;
  public String other_img1;
  public String other_img2;
  public String other_img3;
  public boolean show_banner_fan_first;

  /**
   * Firebase's object mapper needs this public no-argument constructor; it then sets each field
   * whose key is present, so absent booleans stay false and absent strings stay null.
   */
  public ConfigAds() {
  }

  /**
   * Reads in the exact order writeToParcel writes; a field added, removed or moved in only one of
   * the two shifts every later read.
   */
  protected ConfigAds(Parcel in) {
    // A boolean travels as one byte, 1 for true and 0 for false, so any nonzero byte reads back as
    // true.
    newapp_redirect = in.readByte() != 0;
    newapp_package = in.readString();
    newapp_name = in.readString();
    newapp_icon = in.readString();
    newapp_des1 = in.readString();
    newapp_des2 = in.readString();
    newapp_img1 = in.readString();
    newapp_img2 = in.readString();
    newapp_img3 = in.readString();
    other_redirect = in.readByte() != 0;
    other_package = in.readString();
    other_name = in.readString();
    other_icon = in.readString();
    other_des1 = in.readString();
    other_des2 = in.readString();
    other_img1 = in.readString();
    other_img2 = in.readString();
    other_img3 = in.readString();
    buycard = in.readByte() != 0;
    newlaw = in.readByte() != 0;
    show_banner_fan_first = in.readByte() != 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte((byte) (newapp_redirect ? 1 : 0));
    dest.writeString(newapp_package);
    dest.writeString(newapp_name);
    dest.writeString(newapp_icon);
    dest.writeString(newapp_des1);
    dest.writeString(newapp_des2);
    dest.writeString(newapp_img1);
    dest.writeString(newapp_img2);
    dest.writeString(newapp_img3);
    dest.writeByte((byte) (other_redirect ? 1 : 0));
    dest.writeString(other_package);
    dest.writeString(other_name);
    dest.writeString(other_icon);
    dest.writeString(other_des1);
    dest.writeString(other_des2);
    dest.writeString(other_img1);
    dest.writeString(other_img2);
    dest.writeString(other_img3);
    dest.writeByte((byte) (buycard ? 1 : 0));
    dest.writeByte((byte) (newlaw ? 1 : 0));
    dest.writeByte((byte) (show_banner_fan_first ? 1 : 0));
  }

  public static final Creator<ConfigAds> CREATOR = new Creator<ConfigAds>() {
    @Override
    public ConfigAds createFromParcel(Parcel in) {
      return new ConfigAds(in);
    }

    @Override
    public ConfigAds[] newArray(int size) {
      return new ConfigAds[size];
    }
  };
}
