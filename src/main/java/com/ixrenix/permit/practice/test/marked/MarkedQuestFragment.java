/*
 * Shows one stored multiple-choice question, lets the user change its marked answer, and colors
 * the options by comparing the marked letter with the correct one. newInstance packs the question
 * and its index into the arguments, onCreate reads them back, onCreateView binds views and
 * requests an ad, and onViewCreated fills texts, image and option rows and derives four selection
 * flags. Option taps flip those flags; refreshAnswerState turns them into the letter stored in
 * question, redraws the rows with applyAnswerColors and hands question to the hosting
 * MarkedQuestAcitivty. Ads try a native card first and fall back to a banner.
 */
package com.ixrenix.permit.practice.test.marked;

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
 * Must be attached to a MarkedQuestAcitivty: the image load and every refreshAnswerState call cast
 * getActivity() to that type, so any other host throws ClassCastException.
 */
public class MarkedQuestFragment extends Fragment {

    private CustomTextView titleText, explainText, hintText;
    private ImageView questionImage;
    /**
     * Tappable rows for options A to D; applyAnswerColors swaps their backgrounds for transparent
     * ripples once the stored answer is correct.
     */
    private com.rey.material.widget.RelativeLayout option1Layout, option2Layout, option3Layout, option4Layout;
    /**
     * Separators under the option rows; their visibility follows which options have text and which
     * answer state is drawn.
     */
    private View dividerLine1, dividerLine2, dividerLine3, dividerLine4;
    private CustomTextView option1Text, option2Text, option3Text, option4Text;
    /**
     * Circles beside each option whose text color doubles as selection state: refreshAnswerState
     * paints the chosen one white, and the click handlers compare against white to decide between
     * deselecting and selecting.
     */
    private CustomTextView numberLabel1, numberLabel2, numberLabel3, numberLabel4;
    private LinearLayout hintLayout, resultLayout, explainLayout;
    /**
     * Per-option result icons; refreshAnswerState shows only the one for the marked letter, with a
     * correct or a wrong drawable.
     */
    private ImageView tickImage1, tickImage2, tickImage3, tickImage4;
    /**
     * At most one flag is true after onViewCreated or after any click, because selecting an option
     * clears the other three; refreshAnswerState converts them into the stored letter.
     */
    private boolean answerAMarked, answerBMarked, answerCMarked, answerDMarked;
    private ScrollView scrollView;
    /**
     * Receives either the native ad card or the fallback banner; both loaders make it visible only
     * after an ad has loaded.
     */
    private RelativeLayout adContainer;
    private AdView adView;
    /**
     * Kept so the current native ad can be destroyed when a newer one arrives or in onDestroy.
     */
    private NativeAd nativeAd;
    private AdRequest adRequest;

    /**
     * Packs the question and its position under the keys "question" and "question_index", the same
     * keys onCreate reads back; arguments are restored when the system recreates the fragment,
     * unlike constructor parameters.
     */
    public static MarkedQuestFragment newInstance(QuestionNew param1, int param2) {
        MarkedQuestFragment fragment = new MarkedQuestFragment();
        Bundle args = new Bundle();
        args.putParcelable("question", param1);
        args.putInt("question_index", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opened in onCreate and closed in onDestroy; no other method here reads it.
     */
    private TestDatabase dbHelper;
    /**
     * This instance is written by refreshAnswerState through setAnswer_marked and then passed to
     * the activity's updateQuestion.
     */
    private QuestionNew question;
    /**
     * Sent back unchanged with each updateQuestion call, so the activity receives the position
     * together with the question.
     */
    private int questionIndex;


    /**
     * True from the start of onCreateView until onDestroyView; ad callbacks arrive asynchronously
     * and check it before touching adContainer, because the fragment can outlive its view.
     */
    private boolean isViewActive = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new TestDatabase(getActivity());
        question = getArguments().getParcelable("question");
        questionIndex = getArguments().getInt("question_index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before the ad request below, so a native ad that arrives for this view is stored
        // instead of destroyed.
        isViewActive = true;
        View view = inflater.inflate(R.layout.fragment_test_quest, container, false);
        titleText = (CustomTextView) view.findViewById(R.id.textViewTitle);
        hintLayout = (LinearLayout) view.findViewById(R.id.lnHint);
        explainLayout = (LinearLayout) view.findViewById(R.id.lnExplain);
        explainText = (CustomTextView) view.findViewById(R.id.txExplain);
        questionImage = (ImageView) view.findViewById(R.id.imgQuestion);
        option1Text = (CustomTextView) view.findViewById(R.id.textOption1);
        option2Text = (CustomTextView) view.findViewById(R.id.textOption2);
        option3Text = (CustomTextView) view.findViewById(R.id.textOption3);
        option4Text = (CustomTextView) view.findViewById(R.id.textOption4);
        option1Layout = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rltView1);
        option2Layout = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rltView2);
        option3Layout = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rltView3);
        option4Layout = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rltView4);
        dividerLine1 = view.findViewById(R.id.viewLine1);
        dividerLine2 = view.findViewById(R.id.viewLine2);
        dividerLine3 = view.findViewById(R.id.viewLine3);
        dividerLine4 = view.findViewById(R.id.viewLine4);
        numberLabel1 = (CustomTextView) view.findViewById(R.id.tvNumber1);
        numberLabel2 = (CustomTextView) view.findViewById(R.id.tvNumber2);
        numberLabel3 = (CustomTextView) view.findViewById(R.id.tvNumber3);
        numberLabel4 = (CustomTextView) view.findViewById(R.id.tvNumber4);
        tickImage1 = (ImageView) view.findViewById(R.id.imgTick1);
        tickImage2 = (ImageView) view.findViewById(R.id.imgTick2);
        tickImage3 = (ImageView) view.findViewById(R.id.imgTick3);
        tickImage4 = (ImageView) view.findViewById(R.id.imgTick4);
        // Ticks start hidden but keep their space; onViewCreated later switches them to GONE.
        tickImage1.setVisibility(View.INVISIBLE);
        tickImage2.setVisibility(View.INVISIBLE);
        tickImage3.setVisibility(View.INVISIBLE);
        tickImage4.setVisibility(View.INVISIBLE);
        resultLayout = (LinearLayout) view.findViewById(R.id.lnResult);
        hintText = (CustomTextView) view.findViewById(R.id.txHint);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        adContainer = (RelativeLayout) view.findViewById(R.id.container_ads);
        // Premium users trigger no request; otherwise loadNativeAd still checks
        // AdHelper.adsEnabled and that adContainer was found in the layout.
        if (!AdHelper.isPremium(getActivity())) {
            loadNativeAd();
        }

        return view;
    }


    @Override
    public void onDestroy() {
        // Runs after onDestroyView, so isViewActive is already false and a native ad that loads
        // late is destroyed in its callback instead of being stored.
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // Exceptions from closing are swallowed so teardown never stops here.
        try {
            dbHelper.close();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ad callbacks after this point return early instead of updating views that are no longer
        // attached.
        isViewActive = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The two-argument fromHtml exists only from API 24 (N); older versions use the
        // single-argument form, so the question text may carry HTML markup either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleText.setText(Html.fromHtml(question.getQuestion(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            titleText.setText(Html.fromHtml(question.getQuestion()));
        }

        // Only non-empty explain and hint texts are copied here; the panels holding them are shown
        // or hidden by refreshAnswerState and applyAnswerColors.
        if (question.getExplain() != null && !question.getExplain().isEmpty()) {
            explainText.setText(question.getExplain());
        }
        if (question.getHint() != null && !question.getHint().isEmpty()) {
            hintText.setText(question.getHint());
        }

        if (question.getImage() != null && !question.getImage().isEmpty()) {
            questionImage.setVisibility(View.VISIBLE);
            // The image box is sized from the full display width so it fills the screen minus a
            // margin, whatever the parent layout does.
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // Example: with a 1080 px wide display and dpToPx(getActivity(), 30) returning 90,
            // width is 990 and height 990 / 2 = 495, a 2:1 box; integer division drops any odd
            // pixel.
            int width = size.x - ThemeUtils.dpToPx(getActivity(), 30);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) questionImage.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width / 2;
            questionImage.setLayoutParams(layoutParams);
            // The stored image name is resolved inside the app's assets under img_question; the
            // cast throws unless the host is a MarkedQuestAcitivty.
            Glide.with((MarkedQuestAcitivty) getActivity()).load(Uri.parse("file:///android_asset/img_question/" + question.getImage())).into(questionImage);
        } else {
            questionImage.setVisibility(View.GONE);
        }

        // Options are handled D down to A; each row and its divider are shown only when its text
        // is non-null and non-empty, so a two-choice question hides rows C and D.
        if (question.getAnswer_d() != null && !question.getAnswer_d().isEmpty()) {
            option4Text.setText(question.getAnswer_d());
            option4Layout.setVisibility(View.VISIBLE);
            dividerLine4.setVisibility(View.VISIBLE);
        } else {
            option4Layout.setVisibility(View.GONE);
            dividerLine4.setVisibility(View.GONE);
        }

        if (question.getAnswer_c() != null && !question.getAnswer_c().isEmpty()) {
            option3Text.setText(question.getAnswer_c());
            option3Layout.setVisibility(View.VISIBLE);
            dividerLine3.setVisibility(View.VISIBLE);
        } else {
            option3Layout.setVisibility(View.GONE);
            dividerLine3.setVisibility(View.GONE);
        }

        if (question.getAnswer_b() != null && !question.getAnswer_b().isEmpty()) {
            option2Text.setText(question.getAnswer_b());
            option2Layout.setVisibility(View.VISIBLE);
            dividerLine2.setVisibility(View.VISIBLE);
        } else {
            option2Layout.setVisibility(View.GONE);
            dividerLine2.setVisibility(View.GONE);
        }

        if (question.getAnswer_a() != null && !question.getAnswer_a().isEmpty()) {
            option1Text.setText(question.getAnswer_a());
            option1Layout.setVisibility(View.VISIBLE);
            dividerLine1.setVisibility(View.VISIBLE);
        } else {
            option1Layout.setVisibility(View.GONE);
            dividerLine1.setVisibility(View.GONE);
        }

        // Exactly one flag becomes true when the stored letter is A, B, C or D; null, empty or any
        // other value leaves all four false, and refreshAnswerState then stores an empty letter.
        if (question.getAnswer_marked() != null && question.getAnswer_marked().equals("A")) {
            answerAMarked = true;
        } else answerAMarked = false;

        if (question.getAnswer_marked() != null && question.getAnswer_marked().equals("B")) {
            answerBMarked = true;
        } else answerBMarked = false;

        if (question.getAnswer_marked() != null && question.getAnswer_marked().equals("C")) {
            answerCMarked = true;
        } else answerCMarked = false;

        if (question.getAnswer_marked() != null && question.getAnswer_marked().equals("D")) {
            answerDMarked = true;
        } else answerDMarked = false;

        // refreshAnswerState stores the letter, draws colors and ticks and notifies the activity;
        // applyAnswerColors then paints the base colors and panels on top of that first render.
        refreshAnswerState();
        applyAnswerColors();

        // Ticks are hidden after the first render, so a stored answer shows only its colors; a
        // tick appears only when a later click reaches refreshAnswerState.
        tickImage1.setVisibility(View.GONE);
        tickImage2.setVisibility(View.GONE);
        tickImage3.setVisibility(View.GONE);
        tickImage4.setVisibility(View.GONE);

        // Each of the four handlers follows the same steps for its own option: ignore taps once
        // the stored answer is correct, deselect if its label is white, otherwise select it and
        // clear the other flags, play a 250 ms AnswerAnimation on its text, then redraw through
        // refreshAnswerState.
        option1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A correctly answered question can no longer be changed
                if (question.getAnswer_marked() != null && !question.getAnswer_marked().isEmpty() && question.getAnswer_marked().equals(question.getAnswer_correct())) {
                    // Returning here also skips refreshAnswerState, so the activity gets no update
                    // for ignored taps.
                    return;
                }
                // A white number label means this option is currently selected
                if (numberLabel1.getCurrentTextColor() == getContext().getResources().getColor(R.color.white)) {
                    // Deselecting the chosen option leaves no flag true; refreshAnswerState then
                    // stores an empty letter and resets every row.
                    answerAMarked = false;
                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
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
                            })
                            .playOn(option1Text);
                } else {
                    answerAMarked = true;
                    // Clearing the other flags keeps one selection; without it the A..D precedence
                    // in refreshAnswerState would keep a later letter, for example tapping A while
                    // D is set would still store "D".
                    answerBMarked = answerCMarked = answerDMarked = false;
                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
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
                            })
                            .playOn(option1Text);
                }
                // Runs after both deselect and select, writing the result into question before the
                // activity is notified.
                refreshAnswerState();
            }
        });
        // Same steps as option A, using answerBMarked, numberLabel2 and option2Text.
        option2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question.getAnswer_marked() != null && !question.getAnswer_marked().isEmpty() && question.getAnswer_marked().equals(question.getAnswer_correct())) {
                    return;
                }
                if (numberLabel2.getCurrentTextColor() == getContext().getResources().getColor(R.color.white)) {
                    answerBMarked = false;
                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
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
                            })
                            .playOn(option2Text);
                } else {
                    answerBMarked = true;
                    answerAMarked = answerCMarked = answerDMarked = false;
                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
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
                            })
                            .playOn(option2Text);
                }
                refreshAnswerState();
            }
        });
        // Same steps as option A, using answerCMarked, numberLabel3 and option3Text.
        option3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question.getAnswer_marked() != null && !question.getAnswer_marked().isEmpty() && question.getAnswer_marked().equals(question.getAnswer_correct())) {
                    return;
                }
                if (numberLabel3.getCurrentTextColor() == getContext().getResources().getColor(R.color.white)) {
                    answerCMarked = false;
                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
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
                            })
                            .playOn(option3Text);
                } else {
                    answerCMarked = true;
                    answerDMarked = answerAMarked = answerBMarked = false;
                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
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
                            })
                            .playOn(option3Text);
                }
                refreshAnswerState();
            }
        });
        // Same steps as option A, using answerDMarked, numberLabel4 and option4Text.
        option4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (question.getAnswer_marked() != null && !question.getAnswer_marked().isEmpty() && question.getAnswer_marked().equals(question.getAnswer_correct())) {
                    return;
                }
                if (numberLabel4.getCurrentTextColor() == getContext().getResources().getColor(R.color.white)) {
                    answerDMarked = false;
                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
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
                            })
                            .playOn(option4Text);
                } else {
                    answerDMarked = true;
                    answerAMarked = answerBMarked = answerCMarked = false;
                    YoYo.with(new AnswerAnimation())
                            .duration(250)
                            .withListener(new Animator.AnimatorListener() {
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
                            })
                            .playOn(option4Text);
                }
                refreshAnswerState();
            }
        });
    }


    /**
     * Turns the flags into the stored letter, then redraws the rows in one of three states:
     * correct (primary color, correct tick, explain and hint panels), empty (theme defaults,
     * dividers trimmed) or wrong (red, wrong tick, hint only). Each state first resets all four
     * rows, so an earlier selection never stays colored. Every call ends by passing question and
     * questionIndex to the activity's updateQuestion, including the first call from onViewCreated.
     */
    public void refreshAnswerState() {
        if (!answerAMarked && !answerBMarked && !answerCMarked && !answerDMarked) {
            question.setAnswer_marked("");
            // Hides the result panels.
            applyAnswerColors();
        } else {
            // The last selected flag in A..D order wins
            String marked = "";
            // Example: only answerCMarked true gives "C"; if B and D were both true, "D" would be
            // kept.
            if (answerAMarked) marked = "A";
            if (answerBMarked) marked = "B";
            if (answerCMarked) marked = "C";
            if (answerDMarked) marked = "D";
            question.setAnswer_marked(marked);
            // applyAnswerColors runs before the reset below, so its text colors are overwritten;
            // what lasts from it is the panel visibility and, for a correct answer, the ripple
            // backgrounds.
            applyAnswerColors();
        }

        // Correct state needs a non-empty letter equal to getAnswer_correct(); from then on the
        // click handlers ignore taps.
        if (question.getAnswer_marked() != null && !question.getAnswer_marked().isEmpty() && question.getAnswer_marked().equals(question.getAnswer_correct())) {
            // Resetting all rows first clears colors left from an earlier wrong pick on another
            // option.
            numberLabel1.setBackgroundResource(R.drawable.circle_number);
            numberLabel1.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            option1Text.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage1.setVisibility(View.GONE);

            numberLabel2.setBackgroundResource(R.drawable.circle_number);
            numberLabel2.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            option2Text.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage2.setVisibility(View.GONE);

            numberLabel3.setBackgroundResource(R.drawable.circle_number);
            numberLabel3.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            option3Text.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage3.setVisibility(View.GONE);

            numberLabel4.setBackgroundResource(R.drawable.circle_number);
            numberLabel4.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            option4Text.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage4.setVisibility(View.GONE);

            // Only the row matching the letter gets the primary color, correct icon and selected
            // circle; its white label is what the click handler reads as selected.
            if (question.getAnswer_marked().equals("A")) {
                tickImage1.setImageResource(R.drawable.ic_answer_correct);
                tickImage1.setVisibility(View.VISIBLE);
                tickImage1.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));

                option1Text.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                numberLabel1.setBackgroundResource(R.drawable.circle_number_selected);
                numberLabel1.setTextColor(getContext().getResources().getColor(R.color.white));

            }
            if (question.getAnswer_marked().equals("B")) {
                tickImage2.setImageResource(R.drawable.ic_answer_correct);
                tickImage2.setVisibility(View.VISIBLE);
                tickImage2.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                option2Text.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));

                numberLabel2.setBackgroundResource(R.drawable.circle_number_selected);
                numberLabel2.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_marked().equals("C")) {
                tickImage3.setImageResource(R.drawable.ic_answer_correct);
                tickImage3.setVisibility(View.VISIBLE);
                tickImage3.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                option3Text.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));

                numberLabel3.setBackgroundResource(R.drawable.circle_number_selected);
                numberLabel3.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_marked().equals("D")) {
                tickImage4.setImageResource(R.drawable.ic_answer_correct);
                tickImage4.setVisibility(View.VISIBLE);
                tickImage4.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                option4Text.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));

                numberLabel4.setBackgroundResource(R.drawable.circle_number_selected);
                numberLabel4.setTextColor(getContext().getResources().getColor(R.color.white));
            }

            // Explain and hint panels are shown in this state only when they have text; otherwise
            // they are hidden.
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
            resultLayout.setVisibility(View.VISIBLE);
            // Dividers 4, 3 and 2 return for options that have text; divider 1 is not touched here
            // and keeps its current visibility.
            if (question.getAnswer_d() != null && !question.getAnswer_d().isEmpty()) {
                dividerLine4.setVisibility(View.VISIBLE);
            }
            if (question.getAnswer_c() != null && !question.getAnswer_c().isEmpty()) {
                dividerLine3.setVisibility(View.VISIBLE);
            }
            if (question.getAnswer_b() != null && !question.getAnswer_b().isEmpty()) {
                dividerLine2.setVisibility(View.VISIBLE);
            }


        } else if (question.getAnswer_marked() == null || question.getAnswer_marked().isEmpty()) {
            // Clears the previous display.
            numberLabel1.setBackgroundResource(R.drawable.circle_number);
            // Empty state: every row returns to the theme's default text color and plain circle,
            // and no tick shows.
            numberLabel1.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            option1Text.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage1.setVisibility(View.GONE);

            numberLabel2.setBackgroundResource(R.drawable.circle_number);
            numberLabel2.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            option2Text.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage2.setVisibility(View.GONE);

            numberLabel3.setBackgroundResource(R.drawable.circle_number);
            numberLabel3.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            option3Text.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage3.setVisibility(View.GONE);

            numberLabel4.setBackgroundResource(R.drawable.circle_number);
            numberLabel4.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            option4Text.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage4.setVisibility(View.GONE);

            // Divider 4 is always hidden here; each missing option also hides the divider above
            // it. Example: with only A and B filled, D and C are empty, so dividers 4, 3 and 2 go,
            // while divider 1 stays as it was.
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

            // Wrong state: a letter is stored but differs from the correct one; rows are reset as
            // in the other states before the chosen row turns red.
            numberLabel1.setBackgroundResource(R.drawable.circle_number);
            numberLabel1.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            option1Text.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage1.setVisibility(View.GONE);

            numberLabel2.setBackgroundResource(R.drawable.circle_number);
            numberLabel2.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            option2Text.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage2.setVisibility(View.GONE);

            numberLabel3.setBackgroundResource(R.drawable.circle_number);
            numberLabel3.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            option3Text.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage3.setVisibility(View.GONE);

            numberLabel4.setBackgroundResource(R.drawable.circle_number);

            numberLabel4.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            option4Text.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage4.setVisibility(View.GONE);


            // Red circle plus white label marks the chosen wrong option; the click handler reads
            // the white label as selected, so tapping it again clears the answer.
            if (question.getAnswer_marked().equals("A")) {
                tickImage1.setImageResource(R.drawable.ic_answer_wrong);
                tickImage1.setVisibility(View.VISIBLE);
                tickImage1.setColorFilter(getContext().getResources().getColor(R.color.colorRedPrimary));

                option1Text.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                numberLabel1.setBackgroundResource(R.drawable.circle_number_selected_red);
                numberLabel1.setTextColor(getContext().getResources().getColor(R.color.white));

            }
            if (question.getAnswer_marked().equals("B")) {
                tickImage2.setImageResource(R.drawable.ic_answer_wrong);
                tickImage2.setVisibility(View.VISIBLE);
                tickImage2.setColorFilter(getContext().getResources().getColor(R.color.colorRedPrimary));
                option2Text.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));

                numberLabel2.setBackgroundResource(R.drawable.circle_number_selected_red);
                numberLabel2.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_marked().equals("C")) {
                tickImage3.setImageResource(R.drawable.ic_answer_wrong);
                tickImage3.setVisibility(View.VISIBLE);
                tickImage3.setColorFilter(getContext().getResources().getColor(R.color.colorRedPrimary));
                option3Text.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));

                numberLabel3.setBackgroundResource(R.drawable.circle_number_selected_red);
                numberLabel3.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_marked().equals("D")) {
                tickImage4.setImageResource(R.drawable.ic_answer_wrong);
                tickImage4.setVisibility(View.VISIBLE);
                tickImage4.setColorFilter(getContext().getResources().getColor(R.color.colorRedPrimary));
                option4Text.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));

                numberLabel4.setBackgroundResource(R.drawable.circle_number_selected_red);
                numberLabel4.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            // After a wrong answer only the hint is offered; explainLayout keeps what
            // applyAnswerColors gave it, which is hidden whenever a hint exists.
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
            } else hintLayout.setVisibility(View.GONE);


        }

        ((MarkedQuestAcitivty) getActivity()).updateQuestion(question, questionIndex);
    }


    /**
     * Sets panel visibility and base text colors for the stored letter; called from onViewCreated
     * and inside each refreshAnswerState call. With no letter stored it only hides resultLayout.
     */
    public void applyAnswerColors() {
        if (question.getAnswer_marked() != null && !question.getAnswer_marked().isEmpty()) {
            // For a correct answer, every option background is replaced by a touch drawable with
            // transparent ripple and background.
            if (question.getAnswer_marked().equals(question.getAnswer_correct())) {
                // Transparent ripple and background leave no visible touch feedback on the rows,
                // matching the click handlers that ignore taps once the answer is correct.
                RippleDrawable.Builder shape1 = new RippleDrawable.Builder();
                shape1.cornerRadius(0);
                shape1.backgroundAnimDuration(300);
                shape1.rippleColor(getActivity().getResources().getColor(R.color.transparent));
                shape1.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
                option1Layout.setBackgroundDrawable(shape1.build());

                RippleDrawable.Builder shape2 = new RippleDrawable.Builder();
                shape2.cornerRadius(0);
                shape2.backgroundAnimDuration(300);
                shape2.rippleColor(getActivity().getResources().getColor(R.color.transparent));
                shape2.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
                option2Layout.setBackgroundDrawable(shape2.build());

                RippleDrawable.Builder shape3 = new RippleDrawable.Builder();
                shape3.cornerRadius(0);
                shape3.backgroundAnimDuration(300);
                shape3.rippleColor(getActivity().getResources().getColor(R.color.transparent));
                shape3.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
                option3Layout.setBackgroundDrawable(shape3.build());

                RippleDrawable.Builder shape4 = new RippleDrawable.Builder();
                shape4.cornerRadius(0);
                shape4.backgroundAnimDuration(300);
                shape4.rippleColor(getActivity().getResources().getColor(R.color.transparent));
                shape4.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
                option4Layout.setBackgroundDrawable(shape4.build());

                // Hint and explain panels appear only when they have text; resultLayout is shown
                // in either case.
                if (question.getHint() != null && !question.getHint().isEmpty()) {
                    hintLayout.setVisibility(View.VISIBLE);
                }
                if (question.getExplain() != null && !question.getExplain().isEmpty()) {
                    explainLayout.setVisibility(View.VISIBLE);
                }
                resultLayout.setVisibility(View.VISIBLE);
                // The marked letter equals the correct one here, so the inner check matches for
                // the same letter and only that row gets the primary text and selected circle.
                if (question.getAnswer_correct().equals("A")) {
                    option1Text.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    if (question.getAnswer_marked() != null && question.getAnswer_marked().equals("A")) {
                        numberLabel1.setBackgroundResource(R.drawable.circle_number_selected);
                        numberLabel1.setTextColor(getContext().getResources().getColor(R.color.white));
                    }

                }
                if (question.getAnswer_correct().equals("B")) {
                    option2Text.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    if (question.getAnswer_marked() != null && question.getAnswer_marked().equals("B")) {
                        numberLabel2.setBackgroundResource(R.drawable.circle_number_selected);
                        numberLabel2.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }
                if (question.getAnswer_correct().equals("C")) {
                    option3Text.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    if (question.getAnswer_marked() != null && question.getAnswer_marked().equals("C")) {
                        numberLabel3.setBackgroundResource(R.drawable.circle_number_selected);
                        numberLabel3.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }
                if (question.getAnswer_correct().equals("D")) {
                    option4Text.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    if (question.getAnswer_marked() != null && question.getAnswer_marked().equals("D")) {
                        numberLabel4.setBackgroundResource(R.drawable.circle_number_selected);
                        numberLabel4.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }
            } else {
                // Wrong answer: with a hint, explain is hidden and result shown; without a hint,
                // the whole resultLayout is hidden.
                if (question.getHint() != null && !question.getHint().isEmpty()) {
                    hintLayout.setVisibility(View.VISIBLE);
                    explainLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                } else {
                    resultLayout.setVisibility(View.GONE);
                }
                // Only the chosen row turns red; the correct option gets no color here.
                if (question.getAnswer_marked() != null && question.getAnswer_marked().equals("A")) {
                    option1Text.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                }
                if (question.getAnswer_marked() != null && question.getAnswer_marked().equals("B")) {
                    option2Text.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                }
                if (question.getAnswer_marked() != null && question.getAnswer_marked().equals("C")) {
                    option3Text.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                }
                if (question.getAnswer_marked() != null && question.getAnswer_marked().equals("D")) {
                    option4Text.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                }
            }
        } else {
            // No letter stored: only resultLayout is hidden; row colors are left for
            // refreshAnswerState to reset.
            resultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fallback used when the native ad fails: creates a BANNER AdView in adContainer, centered
     * horizontally, and shows the container once it loads. Does nothing when ads are disabled,
     * adContainer is missing or the view is gone.
     */
    public void loadBannerAd() {
        if (AdHelper.adsEnabled) {
            if (adContainer == null) return;
            if (!isViewActive) return;
            adView = new AdView(getActivity());
            adView.setAdUnitId(AdHelper.getBannerAdUnitId());
            adView.setAdSize(AdSize.BANNER);
            // Adding the view first makes adContainer assign it RelativeLayout layout params;
            // getLayoutParams() below would otherwise return null and the cast and addRule would
            // fail.
            adContainer.addView(adView);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            adView.setLayoutParams(params);
            adRequest = new AdRequest.Builder().build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failure is not retried; the container keeps whatever visibility it had.
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The load can finish after onDestroyView; this check keeps the callback from
                    // showing the container then.
                    if (!isViewActive) return;
                    if (getActivity() != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
            adView.loadAd(adRequest);
        }

    }

    /**
     * Requests one native ad for adContainer; on success the container's children are replaced by
     * a populated card, on failure loadBannerAd is tried. Called from onCreateView for non-premium
     * users.
     */
    public void loadNativeAd() {
        if (AdHelper.adsEnabled) {
            if (adContainer == null) return;

            // The loader is built from the activity context, so this must run while the fragment
            // is attached.
            AdLoader.Builder builder = new AdLoader.Builder(getActivity(), AdHelper.getNativeAdUnitId());
            builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(@NonNull NativeAd nativeAppInstallAd) {
                    // Releasing the previous ad before replacing it means at most one native ad is
                    // held at a time.
                    if (nativeAd != null) {
                        nativeAd.destroy();
                    }
                    // When the view is gone, the new ad is released without being stored or shown.
                    if (!isViewActive) {
                        nativeAppInstallAd.destroy();
                        return;
                    }
                    // Stored so onDestroy or the next loaded ad can destroy it.
                    nativeAd = nativeAppInstallAd;
                    // Inflated without a parent; adContainer supplies its layout params when the
                    // card is added below.
                    NativeAdView adView = (NativeAdView) getLayoutInflater()
                            .inflate(R.layout.native_ads_am_card, null);
                    AdHelper.populateNativeAdView(nativeAd, adView);
                    // removeAllViews keeps a single card in the container even if a banner or an
                    // earlier card was already added.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adContainer.setVisibility(View.VISIBLE);
                }
            });

            // Video content in the native ad starts muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            // Aspect ratio and AdChoices placement are passed as raw integers that the SDK's
            // NativeAdOptions interprets.
            NativeAdOptions.Builder nativeAdOptions = new NativeAdOptions.Builder()
                    // Apply video options set above.
                    .setVideoOptions(videoOptions)
                    .setMediaAspectRatio(1)
                    .setAdChoicesPlacement(1);

            builder.withNativeAdOptions(nativeAdOptions.build());

            // Falls back to a banner when the native ad fails to load
            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // The banner applies its own checks, so after onDestroyView this call adds
                    // nothing.
                    loadBannerAd();
                }
            }).build();
            // The request runs asynchronously; its outcome arrives only through the two listeners
            // set on the builder.
            adLoader.loadAd(new AdRequest.Builder().build());

        }
    }
}
