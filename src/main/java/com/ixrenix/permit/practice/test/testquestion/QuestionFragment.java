/*
 * Shows one question of a test as a page in TestQuestActivity, records the user's single choice
 * back into the question and the activity, and colours the correct and wrong options once the test
 * is finished. newInstance packs the question and its index into the arguments, and onCreate reads
 * them back. onCreateView binds the views and may start an ad load. onViewCreated fills in the
 * text, image and options, restores the saved choice from answer_exam, and then calls
 * refreshOptionStyles and showResult in that order. Each option tap changes the selection flags
 * and calls refreshOptionStyles, which writes the answer and reports it through updateAnswer. A
 * native ad is tried first, with a banner as the fallback, and viewActive makes late ad callbacks
 * drop their result once the view is gone.
 */
package com.ixrenix.permit.practice.test.testquestion;

import android.animation.Animator;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.rey.material.drawable.RippleDrawable;

import com.daimajia.androidanimations.library.YoYo;
import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.model.QuestionNew;
import com.ixrenix.permit.practice.test.utils.AdHelper;
import com.ixrenix.permit.practice.test.utils.AnswerAnimation;
import com.ixrenix.permit.practice.test.utils.CustomTextView;
import com.ixrenix.permit.practice.test.utils.ThemeUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

public class QuestionFragment extends Fragment {

    /**
     * Parcelled question read from the arguments. Its answer_exam is overwritten on every
     * refreshOptionStyles call, and this same object is passed to the activity's updateAnswer.
     */
    private QuestionNew question;
    /**
     * Position of this question in the test, passed with the question to updateAnswer so the
     * activity can tell which entry changed.
     */
    private int questionIndex;

    private CustomTextView titleText, hintText, explainText;
    private ImageView questionImage;
    private CustomTextView optionAText, optionBText, optionCText, optionDText;
    private com.rey.material.widget.RelativeLayout optionARow, optionBRow, optionCRow, optionDRow;
    private View optionALine, optionBLine, optionCLine, optionDLine;
    private CustomTextView numberA, numberB, numberC, numberD;
    private ImageView tickImage1, tickImage2, tickImage3, tickImage4;
    /**
     * Selection flags, one per option. onViewCreated sets them from answer_exam and the click
     * handlers change them. Each handler that sets one flag clears the other three, so at most one
     * is true after any tap.
     */
    private boolean optionASelected, optionBSelected, optionCSelected, optionDSelected;

    private LinearLayout resultLayout, hintLayout, explainLayout;
    /**
     * Holds either the native ad card or the banner. showResult shows it during the test and hides
     * it once the test is finished.
     */
    private RelativeLayout adsContainer;
    private ScrollView scrollView;

    private AdView adView;
    /**
     * Kept so the current native ad can be destroyed when a newer one arrives and again in
     * onDestroy.
     */
    private NativeAd nativeAd;
    /**
     * True between onCreateView and onDestroyView. Ad callbacks that arrive outside that window
     * check this flag and discard their result instead of touching views that no longer exist.
     */
    private boolean viewActive = false;

    /**
     * The "question" and "question_index" keys must match the ones onCreate reads. Arguments
     * survive fragment re-creation, while constructor parameters would not.
     */
    public static QuestionFragment newInstance(QuestionNew question, int index) {
        QuestionFragment fragment = new QuestionFragment();

        Bundle args = new Bundle();
        args.putParcelable("question", question);
        args.putInt("question_index", index);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Android re-creates fragments through this no-arg constructor, so all state has to come from
     * the arguments bundle instead.
     */
    public QuestionFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment was built through newInstance or given
        // arguments some other way. A bare constructor call would throw here.
        question = getArguments().getParcelable("question");
        questionIndex = getArguments().getInt("question_index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Set before loadNativeAd runs further down, so a native ad that loads quickly is still
        // accepted by its viewActive check.
        viewActive = true;
        View view = inflater.inflate(R.layout.fragment_test_quest, container, false);

        titleText = (CustomTextView) view.findViewById(R.id.textViewTitle);
        hintLayout = (LinearLayout) view.findViewById(R.id.lnHint);
        explainLayout = (LinearLayout) view.findViewById(R.id.lnExplain);
        hintText = (CustomTextView) view.findViewById(R.id.txHint);
        questionImage = (ImageView) view.findViewById(R.id.imgQuestion);
        optionAText = (CustomTextView) view.findViewById(R.id.textOption1);
        optionBText = (CustomTextView) view.findViewById(R.id.textOption2);
        optionCText = (CustomTextView) view.findViewById(R.id.textOption3);
        optionDText = (CustomTextView) view.findViewById(R.id.textOption4);

        optionARow = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rltView1);
        optionBRow = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rltView2);
        optionCRow = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rltView3);
        optionDRow = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rltView4);

        optionALine = view.findViewById(R.id.viewLine1);
        optionBLine = view.findViewById(R.id.viewLine2);
        optionCLine = view.findViewById(R.id.viewLine3);
        optionDLine = view.findViewById(R.id.viewLine4);

        numberA = (CustomTextView) view.findViewById(R.id.tvNumber1);
        numberB = (CustomTextView) view.findViewById(R.id.tvNumber2);
        numberC = (CustomTextView) view.findViewById(R.id.tvNumber3);
        numberD = (CustomTextView) view.findViewById(R.id.tvNumber4);

        tickImage1 = (ImageView) view.findViewById(R.id.imgTick1);
        tickImage2 = (ImageView) view.findViewById(R.id.imgTick2);
        tickImage3 = (ImageView) view.findViewById(R.id.imgTick3);
        tickImage4 = (ImageView) view.findViewById(R.id.imgTick4);
        // Tick images start invisible here and are set to GONE in onViewCreated. Nothing in this
        // class makes them visible again.
        tickImage1.setVisibility(View.INVISIBLE);
        tickImage2.setVisibility(View.INVISIBLE);
        tickImage3.setVisibility(View.INVISIBLE);
        tickImage4.setVisibility(View.INVISIBLE);

        resultLayout = view.findViewById(R.id.lnResult);
        explainText = view.findViewById(R.id.txExplain);

        scrollView = view.findViewById(R.id.scrollView);
        adsContainer = (RelativeLayout)view.findViewById(R.id.container_ads);

        // The cast requires the host to be TestQuestActivity. Ads are requested only while the
        // test is still running and the user is not premium, because a finished test uses this
        // space for results and showResult hides the container.
        if(!((TestQuestActivity) getActivity()).getTest().isIs_finish() &&
                !AdHelper.isPremium(getActivity())) {
            loadNativeAd();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // The native ad is released with the fragment rather than with its view, so it lives
        // across view re-creation until either this runs or a newer ad replaces it in the load
        // callback.
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From this point on, ad callbacks still in flight destroy or ignore what they receive.
        viewActive = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists only from API 24 (N). Older
        // devices fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleText.setText(Html.fromHtml(question.getQuestion(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            titleText.setText(Html.fromHtml(question.getQuestion()));
        }

        // A null or empty explanation collapses the whole section with GONE, so it takes no space.
        // The hint and image blocks below follow the same rule.
        if (question.getExplain() != null && !question.getExplain().isEmpty()) {
            explainText.setText(question.getExplain());
            explainLayout.setVisibility(View.VISIBLE);
        } else {
            explainLayout.setVisibility(View.GONE);
        }

        if (question.getHint() != null && !question.getHint().isEmpty()) {
            hintText.setText(question.getHint());
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            hintLayout.setVisibility(View.GONE);
        }

        if (question.getImage() != null && !question.getImage().isEmpty()) {
            questionImage.setVisibility(View.VISIBLE);

            // The image is sized to the screen width minus a 30dp margin, with a 2:1 aspect. For
            // example, a 1080px-wide screen where 30dp comes to 90px gives a width of 990 and a
            // height of 990 / 2 = 495, using integer division.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int deviceWidth = size.x;
            deviceWidth = deviceWidth - ThemeUtils.dpToPx(getActivity(), 30);

            // This cast only holds while the image's parent in fragment_test_quest is a
            // LinearLayout. Changing the parent would throw ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) questionImage.getLayoutParams();
            layoutParams.width = deviceWidth;
            layoutParams.height = deviceWidth / 2;
            questionImage.setLayoutParams(layoutParams);

            ((TestQuestActivity) getActivity()).getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            // The image name is taken as a file inside the app's assets under img_question. Glide
            // decodes it asynchronously into the ImageView with the size set above.
            Uri uri = Uri.parse("file:///android_asset/img_question/" + question.getImage());

            Glide.with((TestQuestActivity) getActivity())
                    .load(uri)
                    .into(questionImage);
        } else {
            questionImage.setVisibility(View.GONE);
        }

        // Each option's row and divider line are shown or hidden together. An option with null or
        // empty text disappears entirely. Because the four blocks are independent, their order
        // does not matter.
        if (question.getAnswer_d() != null && !question.getAnswer_d().isEmpty()) {
            optionDText.setText(question.getAnswer_d());
            optionDRow.setVisibility(View.VISIBLE);
            optionDLine.setVisibility(View.VISIBLE);
        } else {
            optionDRow.setVisibility(View.GONE);
            optionDLine.setVisibility(View.GONE);
        }

        if (question.getAnswer_c() != null && !question.getAnswer_c().isEmpty()) {
            optionCText.setText(question.getAnswer_c());
            optionCRow.setVisibility(View.VISIBLE);
            optionCLine.setVisibility(View.VISIBLE);
        } else {
            optionCRow.setVisibility(View.GONE);
            optionCLine.setVisibility(View.GONE);
        }

        if (question.getAnswer_b() != null && !question.getAnswer_b().isEmpty()) {
            optionBText.setText(question.getAnswer_b());
            optionBRow.setVisibility(View.VISIBLE);
            optionBLine.setVisibility(View.VISIBLE);
        } else {
            optionBRow.setVisibility(View.GONE);
            optionBLine.setVisibility(View.GONE);
        }

        if (question.getAnswer_a() != null && !question.getAnswer_a().isEmpty()) {
            optionAText.setText(question.getAnswer_a());
            optionARow.setVisibility(View.VISIBLE);
            optionALine.setVisibility(View.VISIBLE);
        } else {
            optionARow.setVisibility(View.GONE);
            optionALine.setVisibility(View.GONE);
        }

        // Only an exact single letter restores a selection. A null, empty or any other value
        // leaves all four flags false, and the format written by refreshOptionStyles is always ""
        // or one letter.
        if (question.getAnswer_exam() != null && question.getAnswer_exam().equals("A")) {
            optionASelected = true;
        } else {
            optionASelected = false;
        }

        if (question.getAnswer_exam() != null && question.getAnswer_exam().equals("B")) {
            optionBSelected = true;
        } else {
            optionBSelected = false;
        }

        if (question.getAnswer_exam() != null && question.getAnswer_exam().equals("C")) {
            optionCSelected = true;
        } else {
            optionCSelected = false;
        }

        if (question.getAnswer_exam() != null && question.getAnswer_exam().equals("D")) {
            optionDSelected = true;
        } else {
            optionDSelected = false;
        }

        // This order matters. refreshOptionStyles applies the neutral or selected number styles
        // and writes the answer back, and then showResult overrides colours for a finished test.
        // Swapping the two calls would wipe the result colouring. Note that this call also reports
        // the current answer through updateAnswer even when the user has not tapped anything yet.
        refreshOptionStyles();

        showResult();

        // Ticks are set to GONE rather than INVISIBLE, so they no longer reserve space in the
        // option rows.
        tickImage1.setVisibility(View.GONE);
        tickImage2.setVisibility(View.GONE);
        tickImage3.setVisibility(View.GONE);
        tickImage4.setVisibility(View.GONE);

        // A tap on option A either clears A, if it was selected, or makes A the only selection.
        // The B, C and D handlers below mirror this for their own option.
        optionARow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Once the test is finished, the rows ignore taps, so a result that has been shown
                // cannot be changed.
                if (((TestQuestActivity) getActivity()).getTest().isIs_finish()) {
                    return;
                }

                // A second tap on the chosen option deselects it, leaving the question unanswered.
                // refreshOptionStyles then stores "".
                if (optionASelected) {
                    optionASelected = false;
                    // The short animation only gives feedback on the option text. Its listener
                    // callbacks are all empty, so nothing waits for the animation to end and the
                    // state change below is applied immediately.
                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            })
                            .playOn(optionAText);
                } else {
                    // Setting A and clearing the other three keeps the question single-choice. The
                    // string built in refreshOptionStyles therefore never has more than one
                    // letter.
                    optionASelected = true;
                    optionBSelected = false;
                    optionCSelected = false;
                    optionDSelected = false;

                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            })
                            .playOn(optionAText);
                }

                // Runs after every tap, in both branches, so the number circles and the stored
                // answer always match the flags.
                refreshOptionStyles();
            }
        });

        // Same toggle-or-select logic as option A, applied to B.
        optionBRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((TestQuestActivity) getActivity()).getTest().isIs_finish()) {
                    return;
                }

                if (optionBSelected) {
                    optionBSelected = false;
                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            })
                            .playOn(optionBText);
                } else {
                    // Selecting B clears the other three flags, which keeps at most one option
                    // chosen.
                    optionBSelected = true;
                    optionASelected = false;
                    optionCSelected = false;
                    optionDSelected = false;

                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            })
                            .playOn(optionBText);
                }

                refreshOptionStyles();
            }
        });

        // Same toggle-or-select logic as option A, applied to C.
        optionCRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((TestQuestActivity) getActivity()).getTest().isIs_finish()) {
                    return;
                }

                if (optionCSelected) {
                    optionCSelected = false;
                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            })
                            .playOn(optionCText);
                } else {
                    // Selecting C clears D, A and B, which keeps the choice exclusive.
                    optionCSelected = true;
                    optionDSelected = false;
                    optionASelected = false;
                    optionBSelected = false;

                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            })
                            .playOn(optionCText);
                }

                refreshOptionStyles();
            }
        });

        // Same toggle-or-select logic as option A, applied to D.
        optionDRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (((TestQuestActivity) getActivity()).getTest().isIs_finish()) {
                    return;
                }

                if (optionDSelected) {
                    optionDSelected = false;
                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            })
                            .playOn(optionDText);
                } else {
                    // Selecting D clears the other three flags, which keeps the choice exclusive.
                    optionDSelected = true;
                    optionCSelected = false;
                    optionBSelected = false;
                    optionASelected = false;

                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {

                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            })
                            .playOn(optionDText);
                }

                refreshOptionStyles();
            }
        });
    }

    /**
     * Applies the flag state to the number circles, stores the answer string in the question, and
     * reports it to the activity. It needs the fragment attached, since it uses getContext() and
     * casts getActivity() to TestQuestActivity.
     */
    public void refreshOptionStyles() {
        // A selected option gets the filled circle with white text, and every other option gets
        // the plain circle with the theme's answer text colour.
        if (optionASelected) {
            numberA.setBackgroundResource(R.drawable.circle_number_selected);
            numberA.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            numberA.setBackgroundResource(R.drawable.circle_number);
            numberA.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
        }

        if (optionBSelected) {
            numberB.setBackgroundResource(R.drawable.circle_number_selected);
            numberB.setTextColor(getContext().getResources().getColor(R.color.white));
        }  else {
            numberB.setBackgroundResource(R.drawable.circle_number);
            numberB.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
        }

        if (optionCSelected) {
            numberC.setBackgroundResource(R.drawable.circle_number_selected);
            numberC.setTextColor(getContext().getResources().getColor(R.color.white));
        }  else {
            numberC.setBackgroundResource(R.drawable.circle_number);
            numberC.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
        }

        if (optionDSelected) {
            numberD.setBackgroundResource(R.drawable.circle_number_selected);
            numberD.setTextColor(getContext().getResources().getColor(R.color.white));
        }  else {
            numberD.setBackgroundResource(R.drawable.circle_number);
            numberD.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
        }

        // Letters are appended in A to D order. Since the click handlers keep one flag at most,
        // the result is "" or a single letter. For example, if only C is set, the answer is "C",
        // which the equality checks in onViewCreated and showResult read back.
        String answer = "";
        if (optionASelected || optionBSelected || optionCSelected || optionDSelected) {
            if (optionASelected) {
                answer += "A";
            }

            if (optionBSelected) {
                answer += "B";
            }

            if (optionCSelected) {
                answer += "C";
            }

            if (optionDSelected) {
                answer += "D";
            }
        } else {
            answer = "";
        }

        // The answer is written and reported on every call, even when it has not changed, so the
        // activity's copy for questionIndex always matches this page.
        question.setAnswer_exam(answer);
        ((TestQuestActivity) getActivity()).updateAnswer(question, questionIndex);

        // Dividers are adjusted only while the test is running. For a finished test, the line
        // visibility set in onViewCreated is left as it is.
        if (!((TestQuestActivity) getActivity()).getTest().isIs_finish()) {
            // Hide the divider under the last visible option
            optionDLine.setVisibility(View.GONE);

            // Each missing option also hides the divider above its own row, that is, the line
            // under the option before it. For example, with only A to C present, the lines for D
            // and C go, and A and B keep theirs. With only A and B present, the lines for D, C and
            // B are hidden.
            if (question.getAnswer_d() == null || question.getAnswer_d().isEmpty()) {
                optionDLine.setVisibility(View.GONE);
                optionCLine.setVisibility(View.GONE);
            }

            if (question.getAnswer_c() == null || question.getAnswer_c().isEmpty()) {
                optionCLine.setVisibility(View.GONE);
                optionBLine.setVisibility(View.GONE);
            }

            if (question.getAnswer_b() == null || question.getAnswer_b().isEmpty()) {
                optionBLine.setVisibility(View.GONE);
                optionALine.setVisibility(View.GONE);
            }
        }
    }


    /**
     * For a finished test, this disables row feedback, shows the result section and colours the
     * choices. Otherwise it shows the ad container and hides the result section. It is called from
     * onViewCreated after refreshOptionStyles.
     */
    public void showResult() {
        if (((TestQuestActivity) getActivity()).getTest().isIs_finish()) {
            // Replaces each row's background with a ripple whose ripple and background colours are
            // both transparent, so taps on a finished test give no visible touch response. A
            // separate drawable is built for each row rather than one shared drawable.
            RippleDrawable.Builder shape = new RippleDrawable.Builder();
            shape.cornerRadius(0);
            shape.backgroundAnimDuration(300);
            shape.rippleColor(getActivity().getResources().getColor(R.color.transparent));
            shape.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
            RippleDrawable d = shape.build();
            optionARow.setBackgroundDrawable(d);

            shape = new RippleDrawable.Builder();
            shape.cornerRadius(0);
            shape.backgroundAnimDuration(300);
            shape.rippleColor(getActivity().getResources().getColor(R.color.transparent));
            shape.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
            d = shape.build();
            optionBRow.setBackgroundDrawable(d);

            shape = new RippleDrawable.Builder();
            shape.cornerRadius(0);
            shape.backgroundAnimDuration(300);
            shape.rippleColor(getActivity().getResources().getColor(R.color.transparent));
            shape.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
            d = shape.build();
            optionCRow.setBackgroundDrawable(d);

            shape = new RippleDrawable.Builder();
            shape.cornerRadius(0);
            shape.backgroundAnimDuration(300);
            shape.rippleColor(getActivity().getResources().getColor(R.color.transparent));
            shape.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
            d = shape.build();
            optionDRow.setBackgroundDrawable(d);

            // The explanation and hint sections sit outside this layout and keep the visibility
            // that onViewCreated gave them.
            resultLayout.setVisibility(View.VISIBLE);

            // getAnswer_correct() is dereferenced directly, so it has to be non-null for any
            // finished test. The correct option's text is always drawn in the primary colour,
            // whether or not the user picked it.
            if (question.getAnswer_correct().equals("A")) {
                optionAText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                if (question.getAnswer_exam() != null &&
                        question.getAnswer_exam().equals("A")) {
                    numberA.setBackgroundResource(R.drawable.circle_number_selected);
                    numberA.setTextColor(getContext().getResources().getColor(R.color.white));
                }
            } else {
                // A wrong pick turns its text red and its number white. The filled circle behind
                // it comes from refreshOptionStyles, which ran just before this. For example, with
                // correct "B" and answer "C", B's text turns primary, and C shows red text with a
                // white number on the filled circle.
                if (question.getAnswer_exam() != null &&
                        question.getAnswer_exam().equals("A")) {
                    optionAText.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                    numberA.setTextColor(getContext().getResources().getColor(R.color.white));
                }
            }

            if (question.getAnswer_correct().equals("B")) {
                optionBText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                if (question.getAnswer_exam() != null &&
                        question.getAnswer_exam().equals("B")) {
                    numberB.setBackgroundResource(R.drawable.circle_number_selected);
                    numberB.setTextColor(getContext().getResources().getColor(R.color.white));
                }
            } else {
                if (question.getAnswer_exam() != null &&
                        question.getAnswer_exam().equals("B")) {
                    optionBText.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                    numberB.setTextColor(getContext().getResources().getColor(R.color.white));
                }
            }

            if (question.getAnswer_correct().equals("C")) {
                optionCText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                if (question.getAnswer_exam() != null &&
                        question.getAnswer_exam().equals("C")) {
                    numberC.setBackgroundResource(R.drawable.circle_number_selected);
                    numberC.setTextColor(getContext().getResources().getColor(R.color.white));
                }
            } else {
                if (question.getAnswer_exam() != null &&
                        question.getAnswer_exam().equals("C")) {
                    optionCText.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                    numberC.setTextColor(getContext().getResources().getColor(R.color.white));
                }
            }

            if (question.getAnswer_correct().equals("D")) {
                optionDText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                if (question.getAnswer_exam() != null &&
                        question.getAnswer_exam().equals("D")) {
                    numberD.setBackgroundResource(R.drawable.circle_number_selected);
                    numberD.setTextColor(getContext().getResources().getColor(R.color.white));
                }
            } else {
                if (question.getAnswer_exam() != null &&
                        question.getAnswer_exam().equals("D")) {
                    optionDText.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                    numberD.setTextColor(getContext().getResources().getColor(R.color.white));
                }
            }

            // Ads are hidden on the results view, which matches onCreateView skipping the ad
            // request for a finished test.
            if(adsContainer != null) {
                adsContainer.setVisibility(View.GONE);
            }
        } else {
            // The container is shown even while it is still empty. The ad callbacks fill it when
            // an ad arrives.
            if (adsContainer != null) {
                adsContainer.setVisibility(View.VISIBLE);
            }

            resultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fallback used only when the native ad fails to load. It does nothing when ads are disabled,
     * when there is no container, or when the view has already been destroyed by the time the
     * failure arrives.
     */
    public void loadBannerAd() {
        if(!AdHelper.adsEnabled) {
            return;
        }

        if(adsContainer == null) {
            return;
        }

        if(!viewActive) {
            return;
        }

        // A new AdView is created on every call and added to the container. Earlier children are
        // not removed here.
        adView = new AdView(getActivity());
        adView.setAdUnitId(AdHelper.getBannerAdUnitId());
        adView.setAdSize(AdSize.BANNER);
        adsContainer.addView(adView);

        // adsContainer is a RelativeLayout, so addView gives the banner
        // RelativeLayout.LayoutParams, which makes this cast hold. The value -1 is
        // RelativeLayout.TRUE, which turns the centring rule on.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        adView.setLayoutParams(layout);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed banner load does nothing further, and the container keeps whatever
                // visibility showResult last set.
                super.onAdFailedToLoad(loadAdError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // The view may have been destroyed while the request was pending. In that case the
                // container is left alone.
                if(!viewActive) {
                    return;
                }

                if (getActivity() != null) {
                    adsContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        // The load is asynchronous, and the result arrives through the listener above.
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Requests one native ad for this page and places it in adsContainer when it arrives. It is
     * called from onCreateView after viewActive has been set, so a fast callback still finds the
     * view active.
     */
    public void loadNativeAd() {
        if(!AdHelper.adsEnabled) {
            return;
        }

        if(adsContainer == null) {
            return;
        }

        // Uses the native ad unit from AdHelper and the activity as the context. Loading starts
        // only when loadAd is called at the end of this method.
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AdHelper.getNativeAdUnitId());
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd ad) {
                // The earlier ad gets destroy() before the viewActive check, so this runs even when the
                // new ad is released unshown.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                // If the view has gone, the new ad is destroyed at once, and nativeAd keeps
                // pointing at the previous ad, which has already been destroyed above.
                if(!viewActive) {
                    ad.destroy();
                    return;
                }

                // Kept in the field so onDestroy or the next load can release it.
                nativeAd = ad;

                // Inflated with a null parent because it is added to the container by hand below.
                // AdHelper fills the card's fields from the ad.
                NativeAdView adView = (NativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ads_am_card, null);
                AdHelper.populateNativeAdView(nativeAd, adView);
                // Clearing the container first replaces any earlier card or banner, so only one ad
                // is shown at a time.
                adsContainer.removeAllViews();
                adsContainer.addView(adView);
                adsContainer.setVisibility(View.VISIBLE);
            }
        });

        // Video in the native ad starts muted.
        VideoOptions.Builder builder2 = new VideoOptions.Builder();
        builder2.setStartMuted(true);
        VideoOptions videoOptions = builder2.build();

        NativeAdOptions.Builder builder1 = new NativeAdOptions.Builder();
        builder1.setVideoOptions(videoOptions);
        builder1.setMediaAspectRatio(1);
        builder1.setAdChoicesPlacement(1);
        NativeAdOptions adOptions = builder1.build();
        builder.withNativeAdOptions(adOptions);

        // The only failure handling is a single fallback to a banner. A failed banner then leaves
        // the container empty.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadBannerAd();
            }
        });

        // Each call builds a fresh AdLoader and request, so a repeated call can replace the
        // current card when its callback runs.
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
