/*
 * Shows one practice question with up to four lettered options, records the user's pick and
 * colours the rows to mark it right or wrong. The question comes in through fragment arguments.
 * onViewCreated fills the views, rebuilds the four selection flags from the stored practice answer
 * and wires the option taps. Each tap changes the flags and calls updateAnswerViews, which writes
 * the letter back into the question, restyles the rows through highlightAnswers and its own
 * branches, and saves through the host TestQuestPracticeActivity. Unless the user is premium, a
 * native ad is requested, with a banner as fallback.
 */
package com.ixrenix.permit.practice.test.exampractice;

import android.animation.Animator;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import com.daimajia.androidanimations.library.YoYo;
import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.database.TestDatabase;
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
import com.rey.material.drawable.RippleDrawable;

/**
 * Several methods cast getActivity() to TestQuestPracticeActivity, so this fragment works only
 * inside that activity. Any other host throws ClassCastException on the first restore or save.
 */
public class PracticeQuestFragment extends Fragment {

    /**
     * The question being shown. Its practice answer is read in onViewCreated and overwritten by
     * updateAnswerViews. Because the fragment instance outlives its view, the user's pick survives
     * a view rebuild.
     */
    private QuestionNew question;
    private CustomTextView titleText, hintText;
    private ImageView questionImage, tickImage1, tickImage2, tickImage3, tickImage4;
    private CustomTextView optionText1, optionText2, optionText3, optionText4;
    private com.rey.material.widget.RelativeLayout optionLayout1, optionLayout2, optionLayout3, optionLayout4;
    private View dividerLine1, dividerLine2, dividerLine3, dividerLine4;
    private CustomTextView numberText1, numberText2, numberText3, numberText4, explainText;
    private LinearLayout resultLayout, hintLayout, explainLayout;
    private ScrollView scrollView;
    private RelativeLayout adContainer;
    /**
     * One flag per option, A to D. The click handlers keep at most one of them set.
     * updateAnswerViews turns them into a single letter, and onViewCreated rebuilds them from the
     * stored letter.
     */
    private boolean optionASelected, optionBSelected, optionCSelected, optionDSelected;
    /**
     * Opened in onCreate with the activity as context and closed in onDestroy.
     */
    private TestDatabase database;
    /**
     * Position of this question. It is passed with the question to the host's saveAnswer and
     * checkUnfinishedQuestions.
     */
    private int questionIndex;
    private AdRequest adRequest;

    /**
     * Created only on the native-ad failure path. Each call to loadBannerAd adds a new instance to
     * the container.
     */
    private AdView adView;

    /**
     * The native ad currently shown. It is kept so that a newer ad or onDestroy can release it.
     */
    private NativeAd nativeAd;
    /**
     * True from onCreateView until onDestroyView. Ad callbacks arrive asynchronously and check it
     * so they touch adContainer only while that view still exists.
     */
    private boolean isViewActive = false;

    /**
     * Packs the question and its index into the arguments bundle under "question" and
     * "question_index". onCreate reads the same keys, so the two places must change together.
     * Using arguments lets a fragment that the system recreates find its data again.
     */
    public static PracticeQuestFragment newInstance(QuestionNew question, int questionIndex) {
        PracticeQuestFragment fragment = new PracticeQuestFragment();
        Bundle args = new Bundle();

        args.putParcelable("question", question);
        args.putInt("question_index", questionIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the activity context, which is available by onCreate. onDestroy closes it and
        // ignores any failure.
        database = new TestDatabase(getActivity());

        // getArguments() is null when the fragment was built without newInstance, and this line
        // then throws.
        question = getArguments().getParcelable("question");
        questionIndex = getArguments().getInt("question_index");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before loadNativeAd below, so its callback treats this new view as live and can
        // attach the ad.
        isViewActive  = true;
        View view = inflater.inflate(R.layout.fragment_test_quest, container, false);
        titleText = view.findViewById(R.id.textViewTitle);

        hintLayout = view.findViewById(R.id.lnHint);
        explainLayout = view.findViewById(R.id.lnExplain);
        explainText = view.findViewById(R.id.txExplain);
        questionImage = view.findViewById(R.id.imgQuestion);
        optionText1 = view.findViewById(R.id.textOption1);
        optionText2 = view.findViewById(R.id.textOption2);
        optionText3 = view.findViewById(R.id.textOption3);
        optionText4 = view.findViewById(R.id.textOption4);
        optionLayout1 = view.findViewById(R.id.rltView1);
        optionLayout2 = view.findViewById(R.id.rltView2);
        optionLayout3 = view.findViewById(R.id.rltView3);
        optionLayout4 = view.findViewById(R.id.rltView4);
        dividerLine1 = view.findViewById(R.id.viewLine1);
        dividerLine2 = view.findViewById(R.id.viewLine2);
        dividerLine3 = view.findViewById(R.id.viewLine3);
        dividerLine4 = view.findViewById(R.id.viewLine4);
        numberText1 = view.findViewById(R.id.tvNumber1);
        numberText2 = view.findViewById(R.id.tvNumber2);
        numberText3 = view.findViewById(R.id.tvNumber3);
        numberText4 = view.findViewById(R.id.tvNumber4);
        tickImage1 = view.findViewById(R.id.imgTick1);
        tickImage2 = view.findViewById(R.id.imgTick2);
        tickImage3 = view.findViewById(R.id.imgTick3);
        tickImage4 = view.findViewById(R.id.imgTick4);
        // Ticks start hidden. onViewCreated sets them GONE again after restoring a stored answer.
        tickImage1.setVisibility(View.INVISIBLE);
        tickImage2.setVisibility(View.INVISIBLE);
        tickImage3.setVisibility(View.INVISIBLE);
        tickImage4.setVisibility(View.INVISIBLE);
        resultLayout = view.findViewById(R.id.lnResult);
        hintText = view.findViewById(R.id.txHint);
        scrollView = view.findViewById(R.id.scrollView);
        adContainer = view.findViewById(R.id.container_ads);

        // The native ad is requested only for non-premium users. The banner is reached only
        // through the native failure listener.
        if(!AdHelper.isPremium(getActivity())){
            loadNativeAd();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The native ad is released when the fragment itself ends. A newer ad arriving earlier
        // releases it in onNativeAdLoaded instead.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Close failures are swallowed, so teardown always runs to the end.
        try {
            database.close();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on, ad callbacks skip adContainer, which belongs to the destroyed view.
        isViewActive = false;
    }


    /**
     * Runs after onCreateView has bound every view field. All steps below assume those fields and
     * question are non-null.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // From API 24 on, Html.fromHtml takes a flags argument, while older releases have only the
        // one-argument form. Either way, question text may carry HTML markup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleText.setText(Html.fromHtml(question.getQuestion(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            titleText.setText(Html.fromHtml(question.getQuestion()));
        }

        // Explanation and hint text are filled in here, but their panels keep their inflated
        // visibility. updateAnswerViews and highlightAnswers decide whether they appear.
        if (question.getExplain() != null && !question.getExplain().isEmpty()) {
            explainText.setText(question.getExplain());
        }

        if (question.getHint() != null && !question.getHint().isEmpty()) {
            hintText.setText(question.getHint());
        }

        if (question.getImage() != null && !question.getImage().isEmpty()) {
            questionImage.setVisibility(View.VISIBLE);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Width is the display width less ThemeUtils.dpToPx(getActivity(), 30), and height is
            // half of that, a 2:1 box. Example: a 1080 px display with dpToPx returning 90 gives
            // 990 by 495. Integer division truncates, so a width of 991 also gives a height of
            // 495.
            int width = size.x;
            width = width - ThemeUtils.dpToPx(getActivity(),30);
            // The cast assumes the image sits in a LinearLayout. Any other parent type throws
            // ClassCastException here.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) questionImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width / 2;
            questionImage.setLayoutParams(layoutParams);
            // Glide is bound to the host activity's lifecycle. This cast also requires
            // TestQuestPracticeActivity as host.
            Glide.with((TestQuestPracticeActivity) getActivity()).load(Uri.parse("file:///android_asset/img_question/" + question.getImage())).into(questionImage);
        } else {
            questionImage.setVisibility(View.GONE);
        }


        // An option with null or empty text is hidden together with its divider, so a question
        // with fewer than four answers shows only the filled rows. Each of the four checks is
        // independent, so their D-to-A order has no effect.
        if (question.getAnswer_d() != null && !question.getAnswer_d().isEmpty()) {
            optionText4.setText(question.getAnswer_d());
            optionLayout4.setVisibility(View.VISIBLE);
            dividerLine4.setVisibility(View.VISIBLE);
        } else {
            optionLayout4.setVisibility(View.GONE);
            dividerLine4.setVisibility(View.GONE);
        }

        if (question.getAnswer_c() != null && !question.getAnswer_c().isEmpty()) {
            optionText3.setText(question.getAnswer_c());
            optionLayout3.setVisibility(View.VISIBLE);
            dividerLine3.setVisibility(View.VISIBLE);
        } else {
            optionLayout3.setVisibility(View.GONE);
            dividerLine3.setVisibility(View.GONE);
        }

        if (question.getAnswer_b() != null && !question.getAnswer_b().isEmpty()) {
            optionText2.setText(question.getAnswer_b());
            optionLayout2.setVisibility(View.VISIBLE);
            dividerLine2.setVisibility(View.VISIBLE);
        } else {
            optionLayout2.setVisibility(View.GONE);
            dividerLine2.setVisibility(View.GONE);
        }

        if (question.getAnswer_a() != null && !question.getAnswer_a().isEmpty()) {
            optionText1.setText(question.getAnswer_a());
            optionLayout1.setVisibility(View.VISIBLE);
            dividerLine1.setVisibility(View.VISIBLE);
        } else {
            optionLayout1.setVisibility(View.GONE);
            dividerLine1.setVisibility(View.GONE);
        }

        // Rebuilds the flags from the stored letter. Only the exact upper-case strings "A" to "D"
        // match. A null, empty or other value leaves all four false.
        if (question.getAnswer_practice() != null && question.getAnswer_practice().equals("A")) {
            optionASelected = true;
        } else {
            optionASelected = false;
        }

        if (question.getAnswer_practice() != null && question.getAnswer_practice().equals("B")) {
            optionBSelected = true;
        } else {
            optionBSelected = false;
        }

        if (question.getAnswer_practice() != null && question.getAnswer_practice().equals("C")) {
            optionCSelected = true;
        } else {
            optionCSelected = false;
        }

        if (question.getAnswer_practice() != null && question.getAnswer_practice().equals("D")) {
            optionDSelected = true;
        } else {
            optionDSelected = false;
        }

        // The restore passes isSelect false, so the stored answer is saved again but
        // checkUnfinishedQuestions is not called. highlightAnswers then runs a second time, after
        // the styling inside updateAnswerViews, so its settings are the ones left on screen.
        updateAnswerViews(false);
        highlightAnswers();

        // These run after the restore, so a tick that updateAnswerViews showed for a stored answer
        // is hidden again. Ticks reappear only once a tap calls updateAnswerViews.
        tickImage1.setVisibility(View.GONE);
        tickImage2.setVisibility(View.GONE);
        tickImage3.setVisibility(View.GONE);
        tickImage4.setVisibility(View.GONE);

        // Taps are ignored once the stored answer equals the correct one, so a correct pick stays
        // locked. Otherwise the number circle's text colour gives the current state: only a chosen
        // row is painted white, so white means this tap clears the choice. Any other colour
        // selects this row and clears the other three flags. Both paths play the same 250 ms
        // AnswerAnimation on the option text, with empty listener callbacks.
        optionLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question.getAnswer_practice() != null && !question.getAnswer_practice().isEmpty() && question.getAnswer_practice().equals(question.getAnswer_correct())) {
                    return;
                }
                // getColor returns a packed ARGB integer, so this is an exact colour match against
                // the white set for selected rows in updateAnswerViews and highlightAnswers.
                if (numberText1.getCurrentTextColor() == getContext().getResources().getColor(R.color.white)) {
                    optionASelected = false;
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).playOn(optionText1);
                } else {
                    optionASelected = true;
                    optionBSelected = false;
                    optionCSelected = false;
                    optionDSelected = false;
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).playOn(optionText1);
                }
                // Runs on both paths after the flags change. Passing true also reports the change
                // to checkUnfinishedQuestions.
                updateAnswerViews(true);
            }
        });

        // Same flow as option A, for option B. Selecting it clears A, C and D.
        optionLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question.getAnswer_practice() != null && !question.getAnswer_practice().isEmpty() && question.getAnswer_practice().equals(question.getAnswer_correct())) {
                    return;
                }
                if (numberText2.getCurrentTextColor() == getContext().getResources().getColor(R.color.white)) {
                    optionBSelected = false;
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).playOn(optionText2);
                } else {
                    optionBSelected = true;
                    optionASelected = false;
                    optionCSelected = false;
                    optionDSelected = false;
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).playOn(optionText2);
                }
                updateAnswerViews(true);
            }
        });

        // Same flow as option A, for option C. Selecting it clears D, A and B.
        optionLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question.getAnswer_practice() != null && !question.getAnswer_practice().isEmpty() && question.getAnswer_practice().equals(question.getAnswer_correct())) {
                    return;
                }
                if (numberText3.getCurrentTextColor() == getContext().getResources().getColor(R.color.white)) {
                    optionCSelected = false;
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).playOn(optionText3);
                } else {
                    optionCSelected = true;
                    optionDSelected = false;
                    optionASelected = false;
                    optionBSelected = false;
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).playOn(optionText3);
                }
                updateAnswerViews(true);
            }
        });

        // Same flow as option A, for option D. Selecting it clears B, A and C.
        optionLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question.getAnswer_practice() != null && !question.getAnswer_practice().isEmpty() && question.getAnswer_practice().equals(question.getAnswer_correct())) {
                    return;
                }
                if (numberText4.getCurrentTextColor() == getContext().getResources().getColor(R.color.white)) {
                    optionDSelected = false;
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).playOn(optionText4);
                } else {
                    optionDSelected = true;
                    optionBSelected = false;
                    optionASelected = false;
                    optionCSelected = false;
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).playOn(optionText4);
                }
                updateAnswerViews(true);
            }
        });
    }

    /**
     * Turns the four flags into one stored letter, then restyles the rows for one of three states:
     * the stored answer equals the correct one, it is empty, or it is any other value (wrong).
     * Each state first resets all four rows to the theme text colour, the default circle and no
     * tick, then marks the chosen row, so colours and ticks from an earlier pick are cleared.
     * Finally the question is saved through the host.
     */
    public void updateAnswerViews(boolean isSelect) {
        if (optionASelected == true || optionBSelected == true || optionCSelected == true || optionDSelected == true) {
            // Later options take precedence when more than one flag is set
            String answer = "";
            if (optionASelected == true) {
                answer = "A";
            }
            if (optionBSelected == true) {
                answer = "B";
            }
            if (optionCSelected == true) {
                answer = "C";
            }
            if (optionDSelected == true) {
                answer = "D";
            }
            // The letter is written into the question before any styling, so every check below and
            // the saved copy read the new value.
            question.setAnswer_practice(answer);

            // highlightAnswers runs before the restyling below, which overwrites its text colours.
            // Its panel visibility and, in the correct case, its ripple backgrounds remain.
            highlightAnswers();
        } else {
            // No flag set means the user cleared the choice. The stored answer becomes "" and the
            // neutral branch below applies, with the result panels hidden.
            question.setAnswer_practice("");
            highlightAnswers();
        }

        // Correct state: the chosen row gets the correct icon, primary colours and a filled circle
        // with a white number. The explanation and hint panels appear when they have text, and the
        // result panel always appears. Example: the correct answer is "C" and the user taps C, so
        // row 3 turns primary with a tick, and later taps on any row return early.
        if (question.getAnswer_practice()!= null && !question.getAnswer_practice().isEmpty() && question.getAnswer_practice().equals(question.getAnswer_correct())) {
            numberText1.setBackgroundResource(R.drawable.circle_number);
            numberText1.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionText1.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage1.setVisibility(View.GONE);
            numberText2.setBackgroundResource(R.drawable.circle_number);
            numberText2.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionText2.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage2.setVisibility(View.GONE);
            numberText3.setBackgroundResource(R.drawable.circle_number);
            numberText3.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionText3.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage3.setVisibility(View.GONE);
            numberText4.setBackgroundResource(R.drawable.circle_number);
            numberText4.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionText4.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage4.setVisibility(View.GONE);

            // The stored letter is a single value, so at most one of these four blocks applies. A
            // letter outside A to D marks no row.
            if (question.getAnswer_practice().equals("A")) {
                tickImage1.setImageResource(R.drawable.ic_answer_correct);
                tickImage1.setVisibility(View.VISIBLE);
                tickImage1.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                optionText1.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                numberText1.setBackgroundResource(R.drawable.circle_number_selected);
                numberText1.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_practice().equals("B")) {
                tickImage2.setImageResource(R.drawable.ic_answer_correct);
                tickImage2.setVisibility(View.VISIBLE);
                tickImage2.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                optionText2.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                numberText2.setBackgroundResource(R.drawable.circle_number_selected);
                numberText2.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_practice().equals("C")) {
                tickImage3.setImageResource(R.drawable.ic_answer_correct);
                tickImage3.setVisibility(View.VISIBLE);
                tickImage3.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                optionText3.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                numberText3.setBackgroundResource(R.drawable.circle_number_selected);
                numberText3.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_practice().equals("D")) {
                tickImage4.setImageResource(R.drawable.ic_answer_correct);
                tickImage4.setVisibility(View.VISIBLE);
                tickImage4.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                optionText4.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                numberText4.setBackgroundResource(R.drawable.circle_number_selected);
                numberText4.setTextColor(getContext().getResources().getColor(R.color.white));
            }

            if (question.getExplain() != null && !question.getExplain().isEmpty()) {
                explainText.setText(question.getExplain());
                explainLayout.setVisibility(View.VISIBLE);
            }else{
                explainLayout.setVisibility(View.GONE);
            }

            if (question.getHint() != null && !question.getHint().isEmpty()) {
                hintText.setText(question.getHint());
                hintLayout.setVisibility(View.VISIBLE);
            } else {
                hintLayout.setVisibility(View.GONE);
            }

            resultLayout.setVisibility(View.VISIBLE);

            if (question.getAnswer_d() != null && !question.getAnswer_d().isEmpty()) {
                dividerLine4.setVisibility(View.VISIBLE);
            }

            if (question.getAnswer_c() != null && !question.getAnswer_c().isEmpty()) {
                dividerLine3.setVisibility(View.VISIBLE);
            }
            if (question.getAnswer_b() != null && !question.getAnswer_b().isEmpty()) {
                dividerLine2.setVisibility(View.VISIBLE);
            }
        } else if (question.getAnswer_practice() == null || question.getAnswer_practice().isEmpty()) {
            numberText1.setBackgroundResource(R.drawable.circle_number);
            numberText1.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionText1.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage1.setVisibility(View.GONE);
            numberText2.setBackgroundResource(R.drawable.circle_number);
            numberText2.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionText2.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage2.setVisibility(View.GONE);
            numberText3.setBackgroundResource(R.drawable.circle_number);
            numberText3.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionText3.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage3.setVisibility(View.GONE);
            numberText4.setBackgroundResource(R.drawable.circle_number);
            numberText4.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionText4.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage4.setVisibility(View.GONE);

            dividerLine4.setVisibility(View.GONE);


            if (question.getAnswer_d() == null || question.getAnswer_d().isEmpty()) {
                dividerLine4.setVisibility(View.GONE);
                dividerLine3.setVisibility(View.GONE);
            }

            if (question.getAnswer_c() == null || question.getAnswer_c().isEmpty()) {
                dividerLine3.setVisibility(View.GONE);
                dividerLine2.setVisibility(View.GONE);
            }

            if (question.getAnswer_b() == null || question.getAnswer_b().isEmpty()) {
                dividerLine2.setVisibility(View.GONE);
                dividerLine1.setVisibility(View.GONE);
            }

        } else {
            // Wrong state: the chosen row turns red with the wrong icon and a red circle, and the
            // correct row is not revealed. The earlier branches took the null and empty cases, so
            // getAnswer_practice() is non-empty below.
            numberText1.setBackgroundResource(R.drawable.circle_number);
            numberText1.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionText1.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage1.setVisibility(View.GONE);
            numberText2.setBackgroundResource(R.drawable.circle_number);
            numberText2.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionText2.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage2.setVisibility(View.GONE);
            numberText3.setBackgroundResource(R.drawable.circle_number);
            numberText3.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionText3.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage3.setVisibility(View.GONE);
            numberText4.setBackgroundResource(R.drawable.circle_number);
            numberText4.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionText4.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage4.setVisibility(View.GONE);

            if (question.getAnswer_practice().equals("A")) {
                tickImage1.setImageResource(R.drawable.ic_answer_wrong);
                tickImage1.setVisibility(View.VISIBLE);
                tickImage1.setColorFilter(getContext().getResources().getColor(R.color.colorRedPrimary));
                optionText1.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                numberText1.setBackgroundResource(R.drawable.circle_number_selected_red);
                numberText1.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_practice().equals("B")) {
                tickImage2.setImageResource(R.drawable.ic_answer_wrong);
                tickImage2.setVisibility(View.VISIBLE);
                tickImage2.setColorFilter(getContext().getResources().getColor(R.color.colorRedPrimary));
                optionText2.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                numberText2.setBackgroundResource(R.drawable.circle_number_selected_red);
                numberText2.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_practice().equals("C")) {
                tickImage3.setImageResource(R.drawable.ic_answer_wrong);
                tickImage3.setVisibility(View.VISIBLE);
                tickImage3.setColorFilter(getContext().getResources().getColor(R.color.colorRedPrimary));
                optionText3.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                numberText3.setBackgroundResource(R.drawable.circle_number_selected_red);
                numberText3.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_practice().equals("D")) {
                tickImage4.setImageResource(R.drawable.ic_answer_wrong);
                tickImage4.setVisibility(View.VISIBLE);
                tickImage4.setColorFilter(getContext().getResources().getColor(R.color.colorRedPrimary));
                optionText4.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                numberText4.setBackgroundResource(R.drawable.circle_number_selected_red);
                numberText4.setTextColor(getContext().getResources().getColor(R.color.white));
            }

            // With a hint, the hint and result panels are shown and the dividers are restored.
            // explainLayout is left alone here; highlightAnswers has already hidden it in this
            // case. Without a hint, the result panel keeps the hidden state highlightAnswers gave
            // it.
            if (question.getHint() != null && !question.getHint().isEmpty()) {
                hintText.setText(question.getHint());
                hintLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.VISIBLE);

                if (question.getAnswer_d() != null && !question.getAnswer_d().isEmpty()) {
                    dividerLine4.setVisibility(View.VISIBLE);
                }

                if (question.getAnswer_c() != null && !question.getAnswer_c().isEmpty()) {
                    dividerLine3.setVisibility(View.VISIBLE);
                }
                if (question.getAnswer_b() != null && !question.getAnswer_b().isEmpty()) {
                    dividerLine2.setVisibility(View.VISIBLE);
                }
            } else {
                hintLayout.setVisibility(View.GONE);
            }
        }

        ((TestQuestPracticeActivity) getActivity()).saveAnswer(question, questionIndex);
        // The answer is saved through the host activity on every call, including the restore from
        // onViewCreated with isSelect false. Only taps also run checkUnfinishedQuestions. Both casts
        // throw unless the host is TestQuestPracticeActivity.
        if (isSelect) {
            ((TestQuestPracticeActivity) getActivity()).checkUnfinishedQuestions(questionIndex);
        }
    }

    /**
     * Sets panel visibility and option colours from the stored practice answer alone and never
     * reads the flags. It handles the same three states as updateAnswerViews: correct, wrong and
     * empty. It is called both on its own from onViewCreated and from inside updateAnswerViews.
     */
    public void highlightAnswers() {
        if (question.getAnswer_practice() != null && !question.getAnswer_practice().isEmpty()) {
            if (question.getAnswer_practice().equals(question.getAnswer_correct())) {
                // Each row's background becomes its own RippleDrawable with a transparent ripple
                // and background, square corners and a 300 ms background animation. A separate
                // builder and drawable are made for every layout. Nothing in this class puts the
                // earlier backgrounds back.
                RippleDrawable.Builder builder = new RippleDrawable.Builder();
                builder.cornerRadius(0);
                builder.backgroundAnimDuration(300);
                builder.rippleColor(getActivity().getResources().getColor(R.color.transparent));
                builder.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
                optionLayout1.setBackgroundDrawable(builder.build());
                RippleDrawable.Builder builder2 = new RippleDrawable.Builder();
                builder2.cornerRadius(0);
                builder2.backgroundAnimDuration(300);
                builder2.rippleColor(getActivity().getResources().getColor(R.color.transparent));
                builder2.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
                optionLayout2.setBackgroundDrawable(builder2.build());
                RippleDrawable.Builder builder3 = new RippleDrawable.Builder();
                builder3.cornerRadius(0);
                builder3.backgroundAnimDuration(300);
                builder3.rippleColor(getActivity().getResources().getColor(R.color.transparent));
                builder3.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
                optionLayout3.setBackgroundDrawable(builder3.build());
                RippleDrawable.Builder builder4 = new RippleDrawable.Builder();
                builder4.cornerRadius(0);
                builder4.backgroundAnimDuration(300);
                builder4.rippleColor(getActivity().getResources().getColor(R.color.transparent));
                builder4.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
                optionLayout4.setBackgroundDrawable(builder4.build());

                if (question.getHint() != null && !question.getHint().isEmpty()) {
                    hintLayout.setVisibility(View.VISIBLE);
                }

                if (question.getExplain() != null && !question.getExplain().isEmpty()){
                    explainLayout.setVisibility(View.VISIBLE);
                }

                resultLayout.setVisibility(View.VISIBLE);

                // getAnswer_correct() is non-null here because it just equalled the non-empty
                // practice answer. The correct row turns primary, and its circle is filled only if
                // the user picked it, which always holds in this branch.
                if (question.getAnswer_correct().equals("A")) {
                    optionText1.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    if (question.getAnswer_practice() != null && question.getAnswer_practice().equals("A")) {
                        numberText1.setBackgroundResource(R.drawable.circle_number_selected);
                        numberText1.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }
                if (question.getAnswer_correct().equals("B")) {
                    optionText2.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    if (question.getAnswer_practice() != null && question.getAnswer_practice().equals("B")) {
                        numberText2.setBackgroundResource(R.drawable.circle_number_selected);
                        numberText2.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }
                if (question.getAnswer_correct().equals("C")) {
                    optionText3.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    if (question.getAnswer_practice() != null && question.getAnswer_practice().equals("C")) {
                        numberText3.setBackgroundResource(R.drawable.circle_number_selected);
                        numberText3.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }
                if (question.getAnswer_correct().equals("D")) {
                    optionText4.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    if (question.getAnswer_practice() != null && question.getAnswer_practice().equals("D")) {
                        numberText4.setBackgroundResource(R.drawable.circle_number_selected);
                        numberText4.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }
            } else {
                // Wrong state: with a hint, the result panel shows the hint but not the
                // explanation. Without one, the whole result panel is hidden. Either way, the
                // explanation appears only once the correct answer is picked.
                if (question.getHint() != null && !question.getHint().isEmpty()) {
                    hintLayout.setVisibility(View.VISIBLE);
                    explainLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                } else {
                    resultLayout.setVisibility(View.GONE);
                }

                if (question.getAnswer_practice() != null && question.getAnswer_practice().equals("A")) {

                    optionText1.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                }
                if (question.getAnswer_practice() != null && question.getAnswer_practice().equals("B")) {

                    optionText2.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                }
                if (question.getAnswer_practice() != null && question.getAnswer_practice().equals("C")) {

                    optionText3.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                }
                if (question.getAnswer_practice() != null && question.getAnswer_practice().equals("D")) {

                    optionText4.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                }
            }
        } else {
            // No stored answer: the whole result panel is hidden.
            resultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a BANNER-size AdView with AdHelper's banner unit id and centres it in adContainer. It
     * returns early when ads are disabled, the container was never bound or the view is gone. In
     * those cases adContainer is missing or belongs to a destroyed view.
     */
    public void loadBannerAd() {
        if (!AdHelper.adsEnabled || adContainer == null) {
            return;
        }

        if (!isViewActive) { return; }

        adView = new AdView(getActivity());
        adView.setAdUnitId(AdHelper.getBannerAdUnitId());
        adView.setAdSize(AdSize.BANNER);
        // Layout params are read only after addView, because a new view has none until the
        // RelativeLayout container assigns its own params type. That makes the cast below valid.
        adContainer.addView(adView);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        adView.setLayoutParams(params);
        adRequest = new AdRequest.Builder().build();

        // The container becomes visible only after a successful load. A failure leaves it as it
        // was, with no further fallback.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // A load can finish after onDestroyView, and this check keeps the old container
                // untouched.
                if (!isViewActive) { return; }

                if (getActivity() != null) {
                    adContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }

        });
        adView.loadAd(adRequest);
    }

    /**
     * Requests one native ad for AdHelper's native unit id and shows it in adContainer. Unlike the
     * banner path, there is no isViewActive check up front. The only shown caller is onCreateView,
     * where the flag is already true, and the load callback checks it again.
     */
    public void loadNativeAd() {
        if (!AdHelper.adsEnabled || adContainer == null) {
            return;
        }

        // getActivity() must be attached here. That holds during onCreateView, where this is
        // called.
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(getActivity(), AdHelper.getNativeAdUnitId());
        adLoaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                // Release the previously shown native ad
                if (PracticeQuestFragment.this.nativeAd != null) {
                    PracticeQuestFragment.this.nativeAd.destroy();
                }

                // The previously held ad is released whether or not the view still exists. The new
                // ad is stored and shown only while the view is active, and released otherwise.
                if (!isViewActive) { nativeAd.destroy(); return; }

                PracticeQuestFragment.this.nativeAd = nativeAd;
                // Inflated with a null parent, so the view gets its layout params from adContainer
                // at addView. removeAllViews runs first, so a banner or an earlier native view is
                // replaced rather than stacked.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ads_am_card, null);
                AdHelper.populateNativeAdView(PracticeQuestFragment.this.nativeAd, adView);
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }
        });

        // Video ads start muted. The media aspect ratio and AdChoices placement are passed as raw
        // integers to the SDK builder.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .setMediaAspectRatio(1)
                .setAdChoicesPlacement(1)
                .build();
        adLoaderBuilder.withNativeAdOptions(adOptions);
        // On failure the banner path runs. loadBannerAd's own isViewActive check keeps a late
        // failure from adding a banner to a destroyed view.
        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Fall back to a banner when the native ad cannot be loaded
                loadBannerAd();
            }
        });
        AdLoader adLoader = adLoaderBuilder.build();
        // Each call builds a fresh AdRequest that is not kept, unlike the banner path, which
        // stores its request in adRequest.
        adLoader.loadAd(new AdRequest.Builder().build());
    }
}
