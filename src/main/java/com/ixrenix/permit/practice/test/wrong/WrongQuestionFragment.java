/*
 * Shows one question passed in through the fragment arguments and lets the user answer it again:
 * the question text as HTML, an optional image from the app assets, up to four options, a hint and
 * an explanation. An option tap sets the four selection flags, and refreshAnswerState turns them
 * into a letter A–D. It stores that letter in the question's answer_wrong field, calls
 * applyAnswerColors for backgrounds and the result area, and restyles badges, ticks and text. It
 * then hands the question and its index to the hosting WrongQuestAcitivty through updateQuestion.
 * Once the stored letter equals answer_correct, every tap handler returns early and the answer is
 * locked. Views are bound in onCreateView and filled in onViewCreated; users who are not premium
 * get a native ad, with a banner tried if it fails.
 */
package com.ixrenix.permit.practice.test.wrong;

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

import com.rey.material.drawable.RippleDrawable;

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

/**
 * A fragment whose answer state lives in the QuestionNew object it reads from its arguments. The
 * four boolean flags mirror the chosen option, and both the initial restore and the tap handlers
 * leave at most one of them true.
 */
public class WrongQuestionFragment extends Fragment {

    /**
     * Packs the question as a Parcelable under "question" and its position under "question_index".
     * onCreate reads back these exact keys, so both sides must change together. The index is never
     * used for display; it is only passed to updateQuestion so the activity knows which entry
     * changed.
     */
    public static WrongQuestionFragment newInstance(QuestionNew model, int questionIndex) {
        WrongQuestionFragment fragment = new WrongQuestionFragment();
        Bundle args = new Bundle();
        args.putParcelable("question", model);
        args.putInt("question_index", questionIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The question being shown. refreshAnswerState writes the picked letter into this object with
     * setAnswer_wrong and then passes the same object to the activity.
     */
    private QuestionNew question;
    /**
     * Created in onCreate and closed in onDestroy; no other method in this class uses it.
     */
    private TestDatabase dbHelper;

    // Views
    private CustomTextView titleText;
    /**
     * Shown or hidden by both refreshAnswerState and applyAnswerColors, depending on whether the
     * stored letter is empty, wrong or correct.
     */
    private LinearLayout hintLayout, explainLayout;
    private CustomTextView explainText;
    private ImageView questionImage;
    /**
     * Text colours are set to colorPrimary for a correct pick and colorRedPrimary for a wrong
     * pick. Otherwise they use the theme attribute color_text_item_answer.
     */
    private CustomTextView optionOneText, optionTwoText, optionThreeText, optionFourText;
    /**
     * One tappable row per option. A row is hidden with GONE when its answer text is null or
     * empty. Once the stored answer is correct, each row gets a transparent ripple background.
     */
    private com.rey.material.widget.RelativeLayout optionOneLayout, optionTwoLayout, optionThreeLayout, optionFourLayout;
    /**
     * Separators between option rows. A separator is hidden together with its row when that option
     * has no text.
     */
    private View optionLine1, optionLine2, optionLine3, optionLine4;
    /**
     * Number badges whose text colour also serves as selection state. refreshAnswerState paints
     * the picked badge R.color.white, and the tap handlers treat a white badge as the currently
     * selected option.
     */
    private CustomTextView numberText1, numberText2, numberText3, numberText4;
    /**
     * Hidden on first display and shown by refreshAnswerState for the picked row, with the correct
     * icon or the wrong icon.
     */
    private ImageView tickImage1, tickImage2, tickImage3, tickImage4;
    private LinearLayout resultLayout;
    private CustomTextView hintText;
    /**
     * One flag per option letter. refreshAnswerState checks them in A–D order, so if several were
     * true the later letter would win; for example, A and C both true would store "C".
     */
    private boolean optionASelected, optionBSelected, optionCSelected, optionDSelected;
    /**
     * Position of this question in the activity's list, forwarded unchanged to updateQuestion.
     */
    private int questionIndex;
    private ScrollView scrollView;
    /**
     * True between onCreateView and onDestroyView. Ad callbacks can arrive later, so they check
     * this before touching views or adding an ad to a hierarchy that no longer exists.
     */
    private boolean isViewActive = false;
    private AdView bannerAdView;
    /**
     * Request object for the banner, built in loadBannerAd just before loadAd.
     */
    private AdRequest adRequest;
    /**
     * Holder for whichever ad view loads; it is only made visible once an ad has actually loaded.
     */
    private RelativeLayout adContainer;
    /**
     * The one native ad kept alive. A replaced ad is released with destroy() when the next one
     * arrives, and this one is released in onDestroy.
     */
    private NativeAd nativeAd;

    /**
     * Runs before onCreateView, so question and questionIndex are ready when the views are filled.
     * The fragment must be created through newInstance: getArguments() returns null when no
     * arguments were set, and these calls would then throw.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the activity as context, which is attached by the time onCreate runs.
        dbHelper = new TestDatabase(getActivity());
        // Must not be null, because onViewCreated and every tap handler dereference question
        // without checking.
        question = getArguments().getParcelable("question");
        // Bundle.getInt returns 0 when the key is absent, so a missing index would silently report
        // position 0.
        questionIndex = getArguments().getInt("question_index");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before any ad request starts in this method, so a callback that fires while the view
        // is alive sees true.
        isViewActive = true;
        // container is passed only for layout parameters, with attachToRoot false; the fragment
        // manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_test_quest, container, false);
        titleText = (CustomTextView) view.findViewById(R.id.textViewTitle);

        hintLayout = (LinearLayout) view.findViewById(R.id.lnHint);
        explainLayout = (LinearLayout) view.findViewById(R.id.lnExplain);
        explainText = (CustomTextView) view.findViewById(R.id.txExplain);

        questionImage = (ImageView) view.findViewById(R.id.imgQuestion);
        optionOneText = (CustomTextView) view.findViewById(R.id.textOption1);
        optionTwoText = (CustomTextView) view.findViewById(R.id.textOption2);
        optionThreeText = (CustomTextView) view.findViewById(R.id.textOption3);
        optionFourText = (CustomTextView) view.findViewById(R.id.textOption4);

        optionOneLayout = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rltView1);
        optionTwoLayout = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rltView2);
        optionThreeLayout = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rltView3);
        optionFourLayout = (com.rey.material.widget.RelativeLayout) view.findViewById(R.id.rltView4);

        optionLine1 = view.findViewById(R.id.viewLine1);
        optionLine2 = view.findViewById(R.id.viewLine2);
        optionLine3 = view.findViewById(R.id.viewLine3);
        optionLine4 = view.findViewById(R.id.viewLine4);

        numberText1 = (CustomTextView) view.findViewById(R.id.tvNumber1);
        numberText2 = (CustomTextView) view.findViewById(R.id.tvNumber2);
        numberText3 = (CustomTextView) view.findViewById(R.id.tvNumber3);
        numberText4 = (CustomTextView) view.findViewById(R.id.tvNumber4);

        tickImage1 = (ImageView) view.findViewById(R.id.imgTick1);
        tickImage2 = (ImageView) view.findViewById(R.id.imgTick2);
        tickImage3 = (ImageView) view.findViewById(R.id.imgTick3);
        tickImage4 = (ImageView) view.findViewById(R.id.imgTick4);

        // ticks start hidden
        tickImage1.setVisibility(View.INVISIBLE);
        tickImage2.setVisibility(View.INVISIBLE);
        tickImage3.setVisibility(View.INVISIBLE);
        tickImage4.setVisibility(View.INVISIBLE);

        // Wraps the hint and explanation rows; its visibility is the main switch for the result
        // area.
        resultLayout = (LinearLayout) view.findViewById(R.id.lnResult);
        hintText = (CustomTextView) view.findViewById(R.id.txHint);

        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        // Target for the native ad card or the fallback banner. Both loaders skip all work when it
        // is null.
        adContainer = (RelativeLayout) view.findViewById(R.id.container_ads);
        // Premium users never trigger an ad request. For everyone else the native ad is tried
        // first, and loadNativeAd falls back to a banner on failure.
        if (!AdHelper.isPremium(getActivity())) {
            loadNativeAd();
        }

        return view;

    }

    /**
     * Releases the native ad and closes the database helper. Any exception from close() is caught
     * and ignored, so fragment teardown continues.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // nativeAd is null when no ad ever loaded, as for premium users or after a failure.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        try {
            dbHelper.close();
        } catch (Exception e) {
        }
    }

    /**
     * The view can be destroyed while this fragment instance lives on. Clearing the flag here, not
     * in onDestroy, stops late ad callbacks from adding views to the discarded hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewActive = false;
    }

    /**
     * Fills the bound views from question, then restores any previously stored pick into the flags
     * and styles the options from it. Finally it installs one tap handler per option row.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Question title (html supported)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Html.FROM_HTML_MODE_COMPACT exists only from API 24 (N). Older devices take the
            // single-argument fromHtml branch.
            titleText.setText(Html.fromHtml(question.getQuestion(), Html.FROM_HTML_MODE_COMPACT));
        } else {
            titleText.setText(Html.fromHtml(question.getQuestion()));
        }

        // explanation & hint
        if (question.getExplain() != null && !question.getExplain().isEmpty()) {
            // Only the texts are set here. Whether the explanation and hint rows are visible is
            // decided later from the stored answer.
            explainText.setText(question.getExplain());
        }
        if (question.getHint() != null && !question.getHint().isEmpty()) {
            hintText.setText(question.getHint());
        }


        // image
        if (question.getImage() != null && !question.getImage().isEmpty()) {
            // The image box spans the screen width minus 30dp and is half as tall, giving a 2:1
            // ratio. For example, on a 1080 px wide screen where dpToPx(…, 30) returns 90, the box
            // is 990 by 495 px.
            questionImage.setVisibility(View.VISIBLE);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int margin = ThemeUtils.dpToPx(getActivity(), 30);
            int width = size.x - margin;
            // This cast requires the image's parent in fragment_test_quest to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) questionImage.getLayoutParams();
            params.width = width;
            params.height = width / 2;
            questionImage.setLayoutParams(params);
            // Loads the named file from the img_question folder in the app assets. The cast
            // requires the host activity to be WrongQuestAcitivty; any other host throws
            // ClassCastException here.
            Glide.with((WrongQuestAcitivty) getActivity()).load(Uri.parse("file:///android_asset/img_question/" + question.getImage())).into(questionImage);
        } else {
            // GONE rather than INVISIBLE, so questions without an image leave no blank space above
            // the options.
            questionImage.setVisibility(View.GONE);
        }

        // populate options (4..1)
        if (question.getAnswer_d() != null && !question.getAnswer_d().isEmpty()) {
            optionFourText.setText(question.getAnswer_d());
            optionFourLayout.setVisibility(View.VISIBLE);
            optionLine4.setVisibility(View.VISIBLE);
        } else {
            // A null or empty option text hides both the row and its separator. For example, a
            // question with only answer_a and answer_b shows two rows, and taps on the hidden rows
            // cannot happen.
            optionFourLayout.setVisibility(View.GONE);
            optionLine4.setVisibility(View.GONE);
        }
        if (question.getAnswer_c() != null && !question.getAnswer_c().isEmpty()) {
            optionThreeText.setText(question.getAnswer_c());
            optionThreeLayout.setVisibility(View.VISIBLE);
            optionLine3.setVisibility(View.VISIBLE);
        } else {
            optionThreeLayout.setVisibility(View.GONE);
            optionLine3.setVisibility(View.GONE);
        }
        if (question.getAnswer_b() != null && !question.getAnswer_b().isEmpty()) {
            optionTwoText.setText(question.getAnswer_b());
            optionTwoLayout.setVisibility(View.VISIBLE);
            optionLine2.setVisibility(View.VISIBLE);
        } else {
            optionTwoLayout.setVisibility(View.GONE);
            optionLine2.setVisibility(View.GONE);
        }
        if (question.getAnswer_a() != null && !question.getAnswer_a().isEmpty()) {
            optionOneText.setText(question.getAnswer_a());
            optionOneLayout.setVisibility(View.VISIBLE);
            optionLine1.setVisibility(View.VISIBLE);
        } else {
            optionOneLayout.setVisibility(View.GONE);
            optionLine1.setVisibility(View.GONE);
        }

        // determine previous wrong selection flags
        if (question.getAnswer_wrong() != null && question.getAnswer_wrong().equals("A")) {
            optionASelected = true;
        } else {
            optionASelected = false;
        }
        // Each flag becomes true only on an exact match with its letter. Any other value,
        // including "" or null, leaves all four flags false, which restores an unanswered
        // question.
        if (question.getAnswer_wrong() != null && question.getAnswer_wrong().equals("B")) {
            optionBSelected = true;
        } else {
            optionBSelected = false;
        }
        if (question.getAnswer_wrong() != null && question.getAnswer_wrong().equals("C")) {
            optionCSelected = true;
        } else {
            optionCSelected = false;
        }
        if (question.getAnswer_wrong() != null && question.getAnswer_wrong().equals("D")) {
            optionDSelected = true;
        } else {
            optionDSelected = false;
        }

        // Order matters here. The call after refreshAnswerState styles the options last.
        refreshAnswerState();
        // refreshAnswerState already calls applyAnswerColors internally; this second call makes
        // applyAnswerColors' text colours, backgrounds and visibilities the final state of the
        // first render. Because refreshAnswerState runs here, opening the fragment calls
        // updateQuestion once even before any tap.
        applyAnswerColors();

        // hide ticks until the user selects an option
        tickImage1.setVisibility(View.GONE);
        // These lines run after refreshAnswerState, so a tick it showed for a restored pick is
        // hidden again. Ticks reappear only when a tap calls refreshAnswerState.
        tickImage2.setVisibility(View.GONE);
        tickImage3.setVisibility(View.GONE);
        tickImage4.setVisibility(View.GONE);

        // click handlers (animate & update flags)
        optionOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // if already correct, ignore
                if (question.getAnswer_wrong() != null && !question.getAnswer_wrong().isEmpty() && question.getAnswer_wrong().equals(question.getAnswer_correct())) {
                    return;
                }

                // A white badge marks the selected row, because refreshAnswerState paints the
                // picked badge R.color.white. A second tap on the same row therefore clears its
                // flag instead of selecting it again.
                if (numberText1.getCurrentTextColor() == getContext().getResources().getColor(R.color.white)) {
                    // deselect
                    optionASelected = false;
                    // The listener callbacks are empty, so no state change waits for the
                    // animation. The flags and refreshAnswerState below take effect while the 250
                    // ms animation is still playing.
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) { }
                        @Override public void onAnimationEnd(Animator animation) { }
                        @Override public void onAnimationCancel(Animator animation) { }
                        @Override public void onAnimationRepeat(Animator animation) { }
                    }).playOn(optionOneText);
                } else {
                    // select A
                    optionASelected = true;
                    // Clearing the other three flags keeps the single-choice rule. Without it,
                    // refreshAnswerState would store the latest set letter in A–D order rather
                    // than the tapped one.
                    optionBSelected = false;
                    optionCSelected = false;
                    optionDSelected = false;
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) { }
                        @Override public void onAnimationEnd(Animator animation) { }
                        @Override public void onAnimationCancel(Animator animation) { }
                        @Override public void onAnimationRepeat(Animator animation) { }
                    }).playOn(optionOneText);
                }

                // Recomputes the stored letter from the flags, restyles every row and reports the
                // change to the activity. Deselecting leaves all four flags false, so "" is stored
                // and the styling is cleared.
                refreshAnswerState();
            }
        });

        // Same flow as option A, using flag B, badge numberText2 and text optionTwoText. The early
        // return again locks the question once the stored letter equals answer_correct.
        optionTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.getAnswer_wrong() != null && !question.getAnswer_wrong().isEmpty() && question.getAnswer_wrong().equals(question.getAnswer_correct())) {
                    return;
                }

                // Since at most one flag is ever true, clearing B here leaves no selection at all.
                if (numberText2.getCurrentTextColor() == getContext().getResources().getColor(R.color.white)) {
                    optionBSelected = false;
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) { }
                        @Override public void onAnimationEnd(Animator animation) { }
                        @Override public void onAnimationCancel(Animator animation) { }
                        @Override public void onAnimationRepeat(Animator animation) { }
                    }).playOn(optionTwoText);
                } else {
                    // Selecting B sets its flag and clears A, C and D, so only one letter can
                    // reach refreshAnswerState.
                    optionBSelected = true;
                    optionASelected = false;
                    optionCSelected = false;
                    optionDSelected = false;
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) { }
                        @Override public void onAnimationEnd(Animator animation) { }
                        @Override public void onAnimationCancel(Animator animation) { }
                        @Override public void onAnimationRepeat(Animator animation) { }
                    }).playOn(optionTwoText);
                }

                refreshAnswerState();
            }
        });

        // Same flow as option A, using flag C, badge numberText3 and text optionThreeText.
        optionThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.getAnswer_wrong() != null && !question.getAnswer_wrong().isEmpty() && question.getAnswer_wrong().equals(question.getAnswer_correct())) {
                    return;
                }

                if (numberText3.getCurrentTextColor() == getContext().getResources().getColor(R.color.white)) {
                    // Clearing C here leaves all flags false, so refreshAnswerState stores "" and
                    // resets every row.
                    optionCSelected = false;
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) { }
                        @Override public void onAnimationEnd(Animator animation) { }
                        @Override public void onAnimationCancel(Animator animation) { }
                        @Override public void onAnimationRepeat(Animator animation) { }
                    }).playOn(optionThreeText);
                } else {
                    optionCSelected = true;
                    optionDSelected = false;
                    optionASelected = false;
                    optionBSelected = false;
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) { }
                        @Override public void onAnimationEnd(Animator animation) { }
                        @Override public void onAnimationCancel(Animator animation) { }
                        @Override public void onAnimationRepeat(Animator animation) { }
                    }).playOn(optionThreeText);
                }

                refreshAnswerState();
            }
        });

        // Same flow as option A, using flag D, badge numberText4 and text optionFourText.
        optionFourLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (question.getAnswer_wrong() != null && !question.getAnswer_wrong().isEmpty() && question.getAnswer_wrong().equals(question.getAnswer_correct())) {
                    return;
                }

                if (numberText4.getCurrentTextColor() == getContext().getResources().getColor(R.color.white)) {
                    // Clearing D here leaves all flags false, so refreshAnswerState stores "" and
                    // resets every row.
                    optionDSelected = false;
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) { }
                        @Override public void onAnimationEnd(Animator animation) { }
                        @Override public void onAnimationCancel(Animator animation) { }
                        @Override public void onAnimationRepeat(Animator animation) { }
                    }).playOn(optionFourText);
                } else {
                    optionDSelected = true;
                    optionBSelected = false;
                    optionCSelected = false;
                    optionASelected = false;
                    YoYo.with(new AnswerAnimation()).duration(250).withListener(new Animator.AnimatorListener() {
                        @Override public void onAnimationStart(Animator animation) { }
                        @Override public void onAnimationEnd(Animator animation) { }
                        @Override public void onAnimationCancel(Animator animation) { }
                        @Override public void onAnimationRepeat(Animator animation) { }
                    }).playOn(optionFourText);
                }

                refreshAnswerState();
            }
        });


    }

    /**
     * Stores the selected option letter into question.answer_wrong and
     * updates the option views for a correct, wrong or empty selection.
     */
    public void refreshAnswerState() {
        // build selection string (the last selected letter wins)
        if (!optionASelected && !optionBSelected && !optionCSelected && !optionDSelected) {
            // With no selection, applyAnswerColors hides the result view.
            question.setAnswer_wrong("");
            // The empty string, not null, marks no answer. The checks below treat "" and null
            // alike and fall through to the reset branch.
            applyAnswerColors();
        } else {
            // Flags are read in A–D order, so a later true flag overwrites an earlier one. For
            // example, with only optionCSelected true, selAnswer ends as "C".
            String selAnswer = "";
            if (optionASelected) selAnswer = "A";
            if (optionBSelected) selAnswer = "B";
            if (optionCSelected) selAnswer = "C";
            if (optionDSelected) selAnswer = "D";
            // Stored before any styling, so applyAnswerColors, the three branches below and the
            // activity all see the new letter.
            question.setAnswer_wrong(selAnswer);
            applyAnswerColors(); // update UI colors immediately after selection change
        }

        // Three cases follow, keyed on the stored letter. If it equals answer_correct, the row
        // gets primary styling, a tick, the explanation and the hint. If it is non-empty but
        // different, the row gets red styling, a cross and the hint only. If it is empty,
        // everything is reset. A null answer_correct never matches, so any pick then counts as
        // wrong. For example, with correct "B", a stored "B" takes the first branch and a stored
        // "D" the second.
        if (question.getAnswer_wrong() != null && !question.getAnswer_wrong().isEmpty() && question.getAnswer_wrong().equals(question.getAnswer_correct())) {
            // Case: the selected answer is the correct one
            numberText1.setBackgroundResource(R.drawable.circle_number);
            // set number text color to attr (theme)
            numberText1.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionOneText.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage1.setVisibility(View.GONE);

            // Every row is reset to the neutral badge and theme colour before the picked row is
            // highlighted, so styling from an earlier pick does not remain.
            numberText2.setBackgroundResource(R.drawable.circle_number);
            numberText2.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionTwoText.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage2.setVisibility(View.GONE);

            numberText3.setBackgroundResource(R.drawable.circle_number);
            numberText3.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionThreeText.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage3.setVisibility(View.GONE);

            numberText4.setBackgroundResource(R.drawable.circle_number);
            numberText4.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionFourText.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage4.setVisibility(View.GONE);

            // show the correct selection with a tick in the primary color
            if (question.getAnswer_wrong().equals("A")) {
                // Only the row whose letter equals the stored one is highlighted: a tick tinted
                // colorPrimary, primary text, and a white number on the selected badge.
                tickImage1.setImageResource(R.drawable.ic_answer_correct);
                tickImage1.setVisibility(View.VISIBLE);
                tickImage1.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                optionOneText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                numberText1.setBackgroundResource(R.drawable.circle_number_selected);
                numberText1.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_wrong().equals("B")) {
                tickImage2.setImageResource(R.drawable.ic_answer_correct);
                tickImage2.setVisibility(View.VISIBLE);
                tickImage2.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                optionTwoText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                numberText2.setBackgroundResource(R.drawable.circle_number_selected);
                numberText2.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_wrong().equals("C")) {
                tickImage3.setImageResource(R.drawable.ic_answer_correct);
                tickImage3.setVisibility(View.VISIBLE);
                tickImage3.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                optionThreeText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                numberText3.setBackgroundResource(R.drawable.circle_number_selected);
                numberText3.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_wrong().equals("D")) {
                tickImage4.setImageResource(R.drawable.ic_answer_correct);
                tickImage4.setVisibility(View.VISIBLE);
                tickImage4.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
                optionFourText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                numberText4.setBackgroundResource(R.drawable.circle_number_selected);
                numberText4.setTextColor(getContext().getResources().getColor(R.color.white));
            }

            // show explain and hint if available
            if (question.getExplain() != null && !question.getExplain().isEmpty()) {
                // The explanation is made visible only in this correct branch. A wrong pick shows
                // at most the hint.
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

            // The result area opens whenever the answer is correct, even if both hint and
            // explanation are empty.
            resultLayout.setVisibility(View.VISIBLE);

            // Separators for options D, C and B are shown again when those options have text;
            // optionLine1 is not touched in this branch.
            if (question.getAnswer_d() != null && !question.getAnswer_d().isEmpty()) {
                optionLine4.setVisibility(View.VISIBLE);
            }
            if (question.getAnswer_c() != null && !question.getAnswer_c().isEmpty()) {
                optionLine3.setVisibility(View.VISIBLE);
            }
            if (question.getAnswer_b() != null && !question.getAnswer_b().isEmpty()) {
                optionLine2.setVisibility(View.VISIBLE);
            }

        } else if (question.getAnswer_wrong() != null && !question.getAnswer_wrong().isEmpty()) {
            // Case: the selected answer is incorrect
            // clear previous display
            numberText1.setBackgroundResource(R.drawable.circle_number);
            numberText1.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionOneText.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage1.setVisibility(View.GONE);

            numberText2.setBackgroundResource(R.drawable.circle_number);
            numberText2.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionTwoText.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage2.setVisibility(View.GONE);

            numberText3.setBackgroundResource(R.drawable.circle_number);
            numberText3.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionThreeText.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage3.setVisibility(View.GONE);

            numberText4.setBackgroundResource(R.drawable.circle_number);
            numberText4.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionFourText.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage4.setVisibility(View.GONE);

            // show wrong selections (red)
            if (question.getAnswer_wrong().equals("A")) {
                // The picked row gets the wrong icon tinted colorRedPrimary, red text and a red
                // selected badge. The correct option is not revealed anywhere in this branch.
                tickImage1.setImageResource(R.drawable.ic_answer_wrong);
                tickImage1.setVisibility(View.VISIBLE);
                tickImage1.setColorFilter(getContext().getResources().getColor(R.color.colorRedPrimary));
                optionOneText.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                numberText1.setBackgroundResource(R.drawable.circle_number_selected_red);
                numberText1.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_wrong().equals("B")) {
                tickImage2.setImageResource(R.drawable.ic_answer_wrong);
                tickImage2.setVisibility(View.VISIBLE);
                tickImage2.setColorFilter(getContext().getResources().getColor(R.color.colorRedPrimary));
                optionTwoText.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                numberText2.setBackgroundResource(R.drawable.circle_number_selected_red);
                numberText2.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_wrong().equals("C")) {
                tickImage3.setImageResource(R.drawable.ic_answer_wrong);
                tickImage3.setVisibility(View.VISIBLE);
                tickImage3.setColorFilter(getContext().getResources().getColor(R.color.colorRedPrimary));
                optionThreeText.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                numberText3.setBackgroundResource(R.drawable.circle_number_selected_red);
                numberText3.setTextColor(getContext().getResources().getColor(R.color.white));
            }
            if (question.getAnswer_wrong().equals("D")) {
                tickImage4.setImageResource(R.drawable.ic_answer_wrong);
                tickImage4.setVisibility(View.VISIBLE);
                tickImage4.setColorFilter(getContext().getResources().getColor(R.color.colorRedPrimary));
                optionFourText.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                numberText4.setBackgroundResource(R.drawable.circle_number_selected_red);
                numberText4.setTextColor(getContext().getResources().getColor(R.color.white));
            }

            // show hint if available (explain not shown here)
            if (question.getHint() != null && !question.getHint().isEmpty()) {
                // With a hint, the result area opens. Without one, this branch leaves resultLayout
                // as applyAnswerColors just set it, which for a wrong pick with no hint is GONE.
                hintText.setText(question.getHint());
                hintLayout.setVisibility(View.VISIBLE);
                // show result lines
                resultLayout.setVisibility(View.VISIBLE);
                // Separators for D, C and B are re-shown only when those options have text.
                if (question.getAnswer_d() != null && !question.getAnswer_d().isEmpty()) {
                    optionLine4.setVisibility(View.VISIBLE);
                }
                if (question.getAnswer_c() != null && !question.getAnswer_c().isEmpty()) {
                    optionLine3.setVisibility(View.VISIBLE);
                }
                if (question.getAnswer_b() != null && !question.getAnswer_b().isEmpty()) {
                    optionLine2.setVisibility(View.VISIBLE);
                }
            } else {
                hintLayout.setVisibility(View.GONE);
            }
        } else {
            // no selection - clear the previous display
            numberText1.setBackgroundResource(R.drawable.circle_number);
            numberText1.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionOneText.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage1.setVisibility(View.GONE);

            numberText2.setBackgroundResource(R.drawable.circle_number);
            numberText2.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionTwoText.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage2.setVisibility(View.GONE);

            numberText3.setBackgroundResource(R.drawable.circle_number);
            numberText3.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionThreeText.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage3.setVisibility(View.GONE);

            numberText4.setBackgroundResource(R.drawable.circle_number);
            numberText4.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            optionFourText.setTextColor(ThemeUtils.getColorFromAttr(getContext(), R.attr.color_text_item_answer));
            tickImage4.setVisibility(View.GONE);

            // hide the separator lines of missing options
            optionLine4.setVisibility(View.GONE);
            // Each missing option hides its own separator and the one above it, and optionLine4 is
            // hidden unconditionally just before. For example, with text only in A and B,
            // optionLine4, optionLine3 and optionLine2 end up hidden and optionLine1 keeps its
            // visibility.
            if (question.getAnswer_d() == null || question.getAnswer_d().isEmpty()) {
                optionLine4.setVisibility(View.GONE);
                optionLine3.setVisibility(View.GONE);
            }
            if (question.getAnswer_c() == null || question.getAnswer_c().isEmpty()) {
                optionLine3.setVisibility(View.GONE);
                optionLine2.setVisibility(View.GONE);
            }
            if (question.getAnswer_b() == null || question.getAnswer_b().isEmpty()) {
                optionLine2.setVisibility(View.GONE);
                optionLine1.setVisibility(View.GONE);
            }
        }

        // notify the activity of the change
        ((WrongQuestAcitivty) getActivity()).updateQuestion(question, questionIndex);
    }

    /**
     * Applies backgrounds and text colors for a correct or wrong selection
     * and shows or hides the hint, explanation and result views.
     */
    public void applyAnswerColors() {
        // Reads only the stored letter and answer_correct, never the flags, so it gives the same
        // result from onViewCreated as from refreshAnswerState. A null or empty stored letter goes
        // to the final else and only hides the result area.
        if (question.getAnswer_wrong() != null && !question.getAnswer_wrong().isEmpty()) {
            // If answer_wrong equals answer_correct => user got it right
            if (question.getAnswer_wrong().equals(question.getAnswer_correct())) {
                // reset backgrounds to transparent
                RippleDrawable.Builder bld1 = new RippleDrawable.Builder();
                // Each row gets a new RippleDrawable with square corners, a 300 ms background
                // animation, and transparent ripple and background colours. A locked correct
                // answer therefore shows no visible tap feedback.
                bld1.cornerRadius(0);
                bld1.backgroundAnimDuration(300);
                bld1.rippleColor(getActivity().getResources().getColor(R.color.transparent));
                bld1.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
                optionOneLayout.setBackgroundDrawable(bld1.build());

                RippleDrawable.Builder bld2 = new RippleDrawable.Builder();
                bld2.cornerRadius(0);
                bld2.backgroundAnimDuration(300);
                bld2.rippleColor(getActivity().getResources().getColor(R.color.transparent));
                bld2.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
                optionTwoLayout.setBackgroundDrawable(bld2.build());

                RippleDrawable.Builder bld3 = new RippleDrawable.Builder();
                bld3.cornerRadius(0);
                bld3.backgroundAnimDuration(300);
                bld3.rippleColor(getActivity().getResources().getColor(R.color.transparent));
                bld3.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
                optionThreeLayout.setBackgroundDrawable(bld3.build());

                RippleDrawable.Builder bld4 = new RippleDrawable.Builder();
                bld4.cornerRadius(0);
                bld4.backgroundAnimDuration(300);
                bld4.rippleColor(getActivity().getResources().getColor(R.color.transparent));
                bld4.backgroundColor(getActivity().getResources().getColor(R.color.transparent));
                optionFourLayout.setBackgroundDrawable(bld4.build());

                // show hint/explain and result lines (since correct)
                if (question.getHint() != null && !question.getHint().isEmpty()) {
                    // Only visibility changes here; the hint and explanation texts were already
                    // set in onViewCreated.
                    hintLayout.setVisibility(View.VISIBLE);
                }
                if (question.getExplain() != null && !question.getExplain().isEmpty()) {
                    explainLayout.setVisibility(View.VISIBLE);
                }
                resultLayout.setVisibility(View.VISIBLE);

                // color the correct option in the primary color and mark its number if selected
                if (question.getAnswer_correct().equals("A")) {
                    // answer_correct is dereferenced directly, which holds because this branch is
                    // reached only after it equalled a non-empty stored letter, so it cannot be
                    // null here.
                    optionOneText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    if (question.getAnswer_wrong() != null && question.getAnswer_wrong().equals("A")) {
                        numberText1.setBackgroundResource(R.drawable.circle_number_selected);
                        numberText1.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }
                if (question.getAnswer_correct().equals("B")) {
                    optionTwoText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    if (question.getAnswer_wrong() != null && question.getAnswer_wrong().equals("B")) {
                        numberText2.setBackgroundResource(R.drawable.circle_number_selected);
                        numberText2.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }
                if (question.getAnswer_correct().equals("C")) {
                    optionThreeText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    if (question.getAnswer_wrong() != null && question.getAnswer_wrong().equals("C")) {
                        numberText3.setBackgroundResource(R.drawable.circle_number_selected);
                        numberText3.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }
                if (question.getAnswer_correct().equals("D")) {
                    optionFourText.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                    if (question.getAnswer_wrong() != null && question.getAnswer_wrong().equals("D")) {
                        numberText4.setBackgroundResource(R.drawable.circle_number_selected);
                        numberText4.setTextColor(getContext().getResources().getColor(R.color.white));
                    }
                }
            } else {
                // If a hint exists show it (without the explanation), else hide the result
                if (question.getHint() != null && !question.getHint().isEmpty()) {
                    hintLayout.setVisibility(View.VISIBLE);
                    // The explanation stays hidden after a wrong pick and is only revealed once
                    // the correct option is chosen.
                    explainLayout.setVisibility(View.GONE);
                    resultLayout.setVisibility(View.VISIBLE);
                } else {
                    resultLayout.setVisibility(View.GONE);
                }

                // highlight selected wrong options with red text
                if (question.getAnswer_wrong() != null && question.getAnswer_wrong().equals("A")) {
                    // Only the text turns red here; the badge and the wrong icon for that row are
                    // set by refreshAnswerState.
                    optionOneText.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                }
                if (question.getAnswer_wrong() != null && question.getAnswer_wrong().equals("B")) {
                    optionTwoText.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                }
                if (question.getAnswer_wrong() != null && question.getAnswer_wrong().equals("C")) {
                    optionThreeText.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                }
                if (question.getAnswer_wrong() != null && question.getAnswer_wrong().equals("D")) {
                    optionFourText.setTextColor(getContext().getResources().getColor(R.color.colorRedPrimary));
                }
            }
        } else {
            // No stored pick, so the whole result area is hidden; the row colours are reset by
            // refreshAnswerState's last branch.
            resultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a standard-size banner, adds it to adContainer centred horizontally, and requests an
     * ad. It is reached from the native loader's failure callback, which can fire after
     * onDestroyView, so it returns before creating any view when the view is gone.
     */
    public void loadBannerAd(){
        if(AdHelper.adsEnabled && adContainer != null){
            if(!isViewActive) return;
            bannerAdView = new AdView(getActivity());
            bannerAdView.setAdUnitId(AdHelper.getBannerAdUnitId());
            bannerAdView.setAdSize(AdSize.BANNER);
            // The banner is added before its layout params are read, because the RelativeLayout
            // supplies default RelativeLayout.LayoutParams only once the child is attached.
            adContainer.addView(bannerAdView);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerAdView.getLayoutParams();
            // -1 is the value of RelativeLayout.TRUE, which turns the centring rule on.
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            bannerAdView.setLayoutParams(params);
            adRequest = new AdRequest.Builder().build();
            bannerAdView.setAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A banner failure only reaches the superclass, so the container keeps
                    // whatever visibility it had and no further request is made.
                    super.onAdFailedToLoad(loadAdError);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The load can finish after the view is destroyed, so the flag and the host
                    // activity are both checked before the container is shown.
                    if(!isViewActive) return;
                    if(getActivity()!=null)adContainer.setVisibility(View.VISIBLE);
                }
            });
            bannerAdView.loadAd(adRequest);
        }
    }

    /**
     * Requests one native ad for AdHelper's unit id. On success the ad is filled into the
     * native_ads_am_card layout, which replaces anything already in adContainer. On failure
     * loadBannerAd is tried instead, so at most one of the two ad types ends up displayed.
     */
    public void loadNativeAd(){
        if(AdHelper.adsEnabled && adContainer != null){
            // getActivity() is non-null here because the only caller is onCreateView, which runs
            // while the fragment is attached.
            AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(getActivity(), AdHelper.getNativeAdUnitId());
            adLoaderBuilder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(@NonNull NativeAd nativeAds) {
                    // The previously held native ad gets destroy() before the new one is considered,
                    // even when the view is gone. The new ad is then stored only while the view is
                    // active, and gets destroy() otherwise.
                    if(nativeAd != null){
                        nativeAd.destroy();
                    }
                    if(!isViewActive) { nativeAds.destroy(); return; }
                    nativeAd = nativeAds;
                    // getLayoutInflater() is used only after the isViewActive check, so the
                    // fragment still has a host. The card is inflated with no parent and gets its
                    // layout params when added below.
                    NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.native_ads_am_card, null);
                    AdHelper.populateNativeAdView(nativeAd, adView);
                    // Removing existing children keeps a single ad card in the container, even if
                    // a load callback fires more than once.
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                    adContainer.setVisibility(View.VISIBLE);
                }
            });
            // Video in the native ad starts muted. The media aspect ratio and AdChoices placement
            // below are passed as plain ints to NativeAdOptions.
            VideoOptions.Builder videoBuilder = new VideoOptions.Builder();
            videoBuilder.setStartMuted(true);
            VideoOptions videoOptions = videoBuilder.build();
            NativeAdOptions.Builder adBuilder = new NativeAdOptions.Builder();
            adBuilder.setVideoOptions(videoOptions);
            adBuilder.setMediaAspectRatio(1);
            adBuilder.setAdChoicesPlacement(1);
            adLoaderBuilder.withNativeAdOptions(adBuilder.build());
            // fall back to a banner when the native ad fails
            adLoaderBuilder.withAdListener(new AdListener(){
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // The fallback banner goes into the same adContainer, and loadBannerAd itself
                    // returns early if the view has been destroyed by then.
                    loadBannerAd();
                }
            });
            // Starts the asynchronous request. Results arrive only through the listeners
            // registered above, possibly after this fragment's view is gone.
            adLoaderBuilder.build().loadAd(new AdRequest.Builder().build());
        }
    }
}
