/*
 * Holds one question-and-answer entry with a numeric id, plus an animation interpolator set from
 * outside. Only the id, question and answer go through the Parcel, in the order int, string,
 * string, which the Parcel constructor reads back in step.
 */
package com.ixrenix.permit.practice.test.model;

import android.animation.TimeInterpolator;
import android.os.Parcel;
import android.os.Parcelable;

public class FAQModel implements Parcelable {
    private int faqId;
    private String faqQuestion;
    private String faqAnswer;
    /**
     * Not written to the Parcel, so an instance rebuilt through CREATOR has a null interpolator
     * until setInterpolator is called.
     */
    private TimeInterpolator interpolator;

    /**
     * Leaves the id at 0 and all three references null.
     */
    public FAQModel() {
    }

    public FAQModel(int faqId, String faqQuestion, String faqAnswer) {
        this.faqId = faqId;
        this.faqQuestion = faqQuestion;
        this.faqAnswer = faqAnswer;
    }

    /**
     * Must read the same three values in the same order that writeToParcel writes them.
     */
    protected FAQModel(Parcel in) {
        faqId = in.readInt();
        faqQuestion = in.readString();
        faqAnswer = in.readString();
    }

    public static final Creator<FAQModel> CREATOR = new Creator<FAQModel>() {
        @Override
        public FAQModel createFromParcel(Parcel in) {
            return new FAQModel(in);
        }

        @Override
        public FAQModel[] newArray(int size) {
            return new FAQModel[size];
        }
    };

    public String getFaqAnswer() {
        return faqAnswer;
    }

    public int getFaqId() {
        return faqId;
    }

    public String getFaqQuestion() {
        return faqQuestion;
    }

    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public void setFaqAnswer(String faqAnswer) {
        this.faqAnswer = faqAnswer;
    }

    public void setFaqId(int faqId) {
        this.faqId = faqId;
    }

    public void setFaqQuestion(String faqQuestion) {
        this.faqQuestion = faqQuestion;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(faqId);
        dest.writeString(faqQuestion);
        dest.writeString(faqAnswer);
    }
}
