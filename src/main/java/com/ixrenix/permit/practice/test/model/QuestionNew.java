/*
 * Holds one test question: its ids, text, four answer options, the correct answer, an explanation,
 * hint and image name, plus the answers recorded for exam, practice, marked and wrong, and a
 * marked value stored as an int. Question text passes through setQuestion, which runs it through
 * a_2.b with the key from JNIUtil.apiKey, while every other setter stores its value as given. The
 * Parcel constructor and writeToParcel share one field order, and the Parcel carries the already
 * processed question text, so a rebuilt copy needs no Context.
 */
package com.ixrenix.permit.practice.test.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixrenix.permit.practice.test.main.JNIUtil;
import com.ixrenix.permit.practice.test.utils.a_2;

public class QuestionNew implements Parcelable {
  private int id_test_quest;
  private int id;
  private String question;
  private String answer_a;
  private String answer_b;
  private String answer_c;
  private String answer_d;
  private String answer_correct;
  private String explain;
  private String hint;
  private String image;
  private String answer_exam;
  private String answer_practice;
  private String answer_marked;
  private String answer_wrong;
  /**
   * Written and read as a plain int; no method here limits it to particular values.
   */
  private int questionMarked;

  public QuestionNew() {
  }

  /**
   * Reads the sixteen values in the order writeToParcel writes them; question is assigned directly
   * here, not through setQuestion, so it is not processed again.
   */
  protected QuestionNew(Parcel in) {
    id_test_quest = in.readInt();
    id = in.readInt();
    question = in.readString();
    answer_a = in.readString();
    answer_b = in.readString();
    answer_c = in.readString();
    answer_d = in.readString();
    answer_correct = in.readString();
    explain = in.readString();
    hint = in.readString();
    image = in.readString();
    answer_exam = in.readString();
    answer_practice = in.readString();
    answer_marked = in.readString();
    answer_wrong = in.readString();
    questionMarked = in.readInt();
  }

  public int getId_test_quest() {
    return id_test_quest;
  }

  public void setId_test_quest(int id_test_quest) {
    this.id_test_quest = id_test_quest;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getQuestion() {
    return question;
  }

  // Decodes the text with the native key; keeps the raw text if that fails.
  public void setQuestion(String question, Context context) {
    // Any Exception from the key lookup or from a_2.b lands in the catch, so the field is always
    // assigned and the method does not throw an Exception.
    try {
      String temp = JNIUtil.apiKey(context);
      this.question = a_2.b(temp, question);
    } catch (Exception e) {
      this.question = question;
    }
  }

  public String getAnswer_a() {
    return answer_a;
  }

  public void setAnswer_a(String answer_a) {
    this.answer_a = answer_a;
  }

  public String getAnswer_b() {
    return answer_b;
  }

  public void setAnswer_b(String answer_b) {
    this.answer_b = answer_b;
  }

  public String getAnswer_c() {
    return answer_c;
  }

  public void setAnswer_c(String answer_c) {
    this.answer_c = answer_c;
  }

  public String getAnswer_d() {
    return answer_d;
  }

  public void setAnswer_d(String answer_d) {
    this.answer_d = answer_d;
  }

  public String getAnswer_correct() {
    return answer_correct;
  }

  public void setAnswer_correct(String answer_correct) {
    this.answer_correct = answer_correct;
  }

  public String getExplain() {
    return explain;
  }

  public void setExplain(String explain) {
    this.explain = explain;
  }

  public String getHint() {
    return hint;
  }

  public void setHint(String hint) {
    this.hint = hint;
  }

  /**
   * Replaces every occurrence of .png in the stored name, so "stop.png" returns "stop.webp"; the
   * field itself keeps .png and is parceled that way, and a null image makes this call throw.
   */
  public String getImage() {
    return image.replace(".png", ".webp");
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getAnswer_exam() {
    return answer_exam;
  }

  public void setAnswer_exam(String answer_exam) {
    this.answer_exam = answer_exam;
  }

  public String getAnswer_practice() {
    return answer_practice;
  }

  public void setAnswer_practice(String answer_practice) {
    this.answer_practice = answer_practice;
  }

  public String getAnswer_marked() {
    return answer_marked;
  }

  public void setAnswer_marked(String answer_marked) {
    this.answer_marked = answer_marked;
  }

  public String getAnswer_wrong() {
    return answer_wrong;
  }

  public void setAnswer_wrong(String answer_wrong) {
    this.answer_wrong = answer_wrong;
  }

  public int getQuestionMarked() {
    return questionMarked;
  }

  public void setQuestionMarked(int questionMarked) {
    this.questionMarked = questionMarked;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Joins the exam and practice answers when both are non-empty: exam "A" and practice "C" give
   * "A, C"; with only one non-empty that one is returned alone, and with neither the result is the
   * empty string, never null.
   */
  public String getQuestionAnswerHistory() {
    String result = "";
    if ((answer_exam != null && !answer_exam.isEmpty())
        && (answer_practice != null && !answer_practice.isEmpty()))
      return answer_exam + ", " + answer_practice;
    if (answer_exam != null && !answer_exam.isEmpty())
      return answer_exam;
    if (answer_practice != null && !answer_practice.isEmpty())
      return answer_practice;
    return result;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id_test_quest);
    dest.writeInt(id);
    dest.writeString(question);
    dest.writeString(answer_a);
    dest.writeString(answer_b);
    dest.writeString(answer_c);
    dest.writeString(answer_d);
    dest.writeString(answer_correct);
    dest.writeString(explain);
    dest.writeString(hint);
    dest.writeString(image);
    dest.writeString(answer_exam);
    dest.writeString(answer_practice);
    dest.writeString(answer_marked);
    dest.writeString(answer_wrong);
    dest.writeInt(questionMarked);
  }

  public static final Creator<QuestionNew> CREATOR = new Creator<QuestionNew>() {
    @Override
    public QuestionNew createFromParcel(Parcel in) {
      return new QuestionNew(in);
    }

    @Override
    public QuestionNew[] newArray(int size) {
      return new QuestionNew[size];
    }
  };
}
