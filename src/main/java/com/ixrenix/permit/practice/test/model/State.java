/*
 * Describes one state's record: an id and names, agency, guide and manual strings, three integer
 * values, and a minimum-age title and value kept as strings. Values come in through the
 * eleven-argument constructor or the setters and go out unchanged through getters. The class is
 * also nested inside TestNew, whose Parcel code calls this class's writeToParcel and CREATOR, so
 * the field order here is part of TestNew's Parcel layout too.
 */
package com.ixrenix.permit.practice.test.model;

import android.os.Parcel;
import android.os.Parcelable;

public class State implements Parcelable {
    private int id;
    private String name;
    private String shortName;
    private String governmentAgency;
    private String guide;
    private String manual;
    /**
     * The three ints are stored as given; no relation among them, such as one not exceeding
     * another, is checked here.
     */
    private int total_many_questions;
    private int total_many_correct_answers;
    private int passing_score;
    private String minimum_age_title;
    /**
     * Minimum age is kept as text, so nothing here parses or range-checks it; callers get back
     * exactly the string that was set.
     */
    private String minimum_age;

    /**
     * Leaves every int at 0 and every string null; fields are then filled through setters.
     */
    public State() {
    }

    /**
     * Eleven positional arguments with runs of same-typed values, such as three ints in a row, so
     * a swapped argument compiles and silently lands in the wrong field.
     */
    public State(int id, String name, String shortName, String governmentAgency, String guide, String manual, int total_many_questions, int total_many_correct_answers, int passing_score, String minimum_age_title, String minimum_age) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.governmentAgency = governmentAgency;
        this.guide = guide;
        this.manual = manual;
        this.total_many_questions = total_many_questions;
        this.total_many_correct_answers = total_many_correct_answers;
        this.passing_score = passing_score;
        this.minimum_age_title = minimum_age_title;
        this.minimum_age = minimum_age;
    }

    /**
     * Reads in the same order as writeToParcel: one int, five strings, three ints, two strings;
     * TestNew reaches this through CREATOR when it reads a nested state.
     */
    protected State(Parcel in) {
        id = in.readInt();
        name = in.readString();
        shortName = in.readString();
        governmentAgency = in.readString();
        guide = in.readString();
        manual = in.readString();
        total_many_questions = in.readInt();
        total_many_correct_answers = in.readInt();
        passing_score = in.readInt();
        minimum_age_title = in.readString();
        minimum_age = in.readString();
    }

    public static final Creator<State> CREATOR = new Creator<State>() {
        @Override
        public State createFromParcel(Parcel in) {
            return new State(in);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };

    public String getGovernmentAgency() {
        return governmentAgency;
    }

    public String getGuide() {
        return guide;
    }

    public int getId() {
        return id;
    }

    public String getManual() {
        return manual;
    }

    public String getMinimum_age() {
        return minimum_age;
    }

    public String getMinimum_age_title() {
        return minimum_age_title;
    }

    public String getName() {
        return name;
    }

    public int getPassing_score() {
        return passing_score;
    }

    public String getShortName() {
        return shortName;
    }

    public int getTotal_many_correct_answers() {
        return total_many_correct_answers;
    }

    public int getTotal_many_questions() {
        return total_many_questions;
    }

    public void setGovernmentAgency(String governmentAgency) {
        this.governmentAgency = governmentAgency;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setManual(String manual) {
        this.manual = manual;
    }

    public void setMinimum_age(String minimum_age) {
        this.minimum_age = minimum_age;
    }

    public void setMinimum_age_title(String minimum_age_title) {
        this.minimum_age_title = minimum_age_title;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassing_score(int passing_score) {
        this.passing_score = passing_score;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setTotal_many_correct_answers(int total_many_correct_answers) {
        this.total_many_correct_answers = total_many_correct_answers;
    }

    public void setTotal_many_questions(int total_many_questions) {
        this.total_many_questions = total_many_questions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(shortName);
        dest.writeString(governmentAgency);
        dest.writeString(guide);
        dest.writeString(manual);
        dest.writeInt(total_many_questions);
        dest.writeInt(total_many_correct_answers);
        dest.writeInt(passing_score);
        dest.writeString(minimum_age_title);
        dest.writeString(minimum_age);
    }
}
