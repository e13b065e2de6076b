/*
 * Tracks one test's progress: its id, name and state id, separate current-question and counter
 * fields for exam mode and practice mode, a finished flag, and an optional nested State object.
 * The Parcel constructor and writeToParcel share one order, with the nested State written last
 * through writeParcelable and rebuilt through readParcelable, so changing State's Parcel layout
 * changes this one too.
 */
package com.ixrenix.permit.practice.test.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TestNew implements Parcelable {
    private int id;
    private String name;
    /**
     * state_id and state are set by separate setters; nothing here keeps the id equal to the
     * nested object's getId().
     */
    private int state_id;
    /**
     * Exam and practice progress are held in parallel fields, so updating one mode through its
     * setter leaves the other's counters as they were.
     */
    private int current_question_exam;
    private int total_success_exam;
    private int total_check_exam;
    /**
     * Crosses the Parcel as one byte, 1 for true, and any nonzero byte reads back as true.
     */
    private boolean is_finish;
    private int current_question_practice;
    private int total_success_practice;
    private int total_checked_practice;
    private State state;

    /**
     * Leaves all counters at 0, is_finish false, and name and state null.
     */
    public TestNew() {
    }

    protected TestNew(Parcel in) {
        id = in.readInt();
        name = in.readString();
        state_id = in.readInt();
        current_question_exam = in.readInt();
        total_success_exam = in.readInt();
        total_check_exam = in.readInt();
        is_finish = in.readByte() != 0;
        current_question_practice = in.readInt();
        total_success_practice = in.readInt();
        total_checked_practice = in.readInt();
        // Uses State's class loader so the nested object can be built from its CREATOR; a null
        // state written by writeParcelable comes back as null.
        state = in.readParcelable(State.class.getClassLoader());
    }

    public int getCurrent_question_exam() {
        return current_question_exam;
    }

    public int getCurrent_question_practice() {
        return current_question_practice;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public State getState() {
        return state;
    }

    public int getState_id() {
        return state_id;
    }

    public int getTotal_check_exam() {
        return total_check_exam;
    }

    public int getTotal_checked_practice() {
        return total_checked_practice;
    }

    public int getTotal_success_exam() {
        return total_success_exam;
    }

    public int getTotal_success_practice() {
        return total_success_practice;
    }

    public boolean isIs_finish() {
        return is_finish;
    }

    public void setCurrent_question_exam(int current_question_exam) {
        this.current_question_exam = current_question_exam;
    }

    public void setCurrent_question_practice(int current_question_practice) {
        this.current_question_practice = current_question_practice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_finish(boolean is_finish) {
        this.is_finish = is_finish;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setState(State state) {
        this.state = state;
    }

    public void setState_id(int state_id) {
        this.state_id = state_id;
    }

    public void setTotal_check_exam(int total_check_exam) {
        this.total_check_exam = total_check_exam;
    }

    public void setTotal_checked_practice(int total_checked_practice) {
        this.total_checked_practice = total_checked_practice;
    }

    public void setTotal_success_exam(int total_success_exam) {
        this.total_success_exam = total_success_exam;
    }

    public void setTotal_success_practice(int total_success_practice) {
        this.total_success_practice = total_success_practice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(state_id);
        dest.writeInt(current_question_exam);
        dest.writeInt(total_success_exam);
        dest.writeInt(total_check_exam);
        dest.writeByte((byte) (is_finish ? 1 : 0));
        dest.writeInt(current_question_practice);
        dest.writeInt(total_success_practice);
        dest.writeInt(total_checked_practice);
        // Passes flags on to the nested State; this stays the last write because the Parcel
        // constructor reads state last.
        dest.writeParcelable(state, flags);
    }

    public static final Creator<TestNew> CREATOR = new Creator<TestNew>() {
        @Override
        public TestNew createFromParcel(Parcel in) {
            return new TestNew(in);
        }

        @Override
        public TestNew[] newArray(int size) {
            return new TestNew[size];
        }
    };
}
