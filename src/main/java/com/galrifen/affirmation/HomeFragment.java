/*
 * Shows the affirmations of one stored category in a wrap-around ViewPager and moves through them
 * by swipe, by the next and prev buttons, or by a timed play mode. onCreateView picks the category
 * from categoryIndex or the saved preference, builds one card per affirmation plus a repeated copy
 * at each end, and wires the buttons. The category's level, currentPage and currentAffirmation
 * hold the shared position: navigate, the page-change listener and autoAdvanceTask each update
 * them. Each next tap and each settled scroll increments usage counters, which decide when a rate
 * screen or an interstitial ad opens.
 */
package com.galrifen.affirmation;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ads.AppHelper;
import app.ads.InterstitialManager;
import app.ads.Prefs;
import app.ads.RemoteConfig;
import app.affirmation.Affirmation;
import app.affirmation.AffirmationRepository;
import app.affirmation.AppPrefs;
import app.affirmation.Category;

import com.ht.commons.rate.RateGuideActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {
    /**
     * Chosen in onCreateView. Its level is the index of the shown affirmation in affirmations, and
     * navigate and onPageSelected write it.
     */
    Category category;
    TextView categoryTextView;

    ImageView nextButton, prevButton, backButton, shareButton;
    RelativeLayout categoryButton;
    ImageView themeButton,
            profileButton,
            favoriteButton,
            playButton,
            premiumButton;
    RelativeLayout bottomPanel;

    /**
     * Starts at -1, so a fragment created without saveCategoryIndex (as the system does when it
     * recreates one) reads the stored index in onCreateView. Otherwise it is clamped into the
     * category list.
     */
    int categoryIndex = -1;

    private ViewPager questionPager;
    /**
     * One QuestionArea per affirmation plus a repeated copy at each end, so it holds
     * affirmations.size() + 2 views. It stays null when the category has no affirmations.
     */
    private ArrayList<View> pages;

    List<Affirmation> affirmations;
    Affirmation currentAffirmation;
    /**
     * Overlay cards from the layout, separate from the pager pages: navigate slides question2 in
     * and rebinds question1.
     */
    QuestionArea question1;
    QuestionArea question2;


    QuestionPagerAdapter pagerAdapter;
    private NavigationListener navigationListener;
    /**
     * Pager position, not affirmation index: affirmation i sits on page i + 1, because page 0
     * holds the repeated last affirmation.
     */
    private int currentPage = 1;
    /**
     * The end cards share Affirmation objects with their copies. With three affirmations the pages
     * are a2, a0, a1, a2, a0, so toggling a0 on page 1 must also redraw page 4. Only a toggle on
     * the first or last affirmation rebinds, and then every page is rebound so each heart icon
     * rereads the flag.
     */
    QuestionArea.FavoriteUpdateListener favoriteListener = new QuestionArea.FavoriteUpdateListener() {
        @Override
        public void onFavoriteUpdated(Affirmation affirmation) {
            int activeIndex = affirmations.indexOf(affirmation);
            if (activeIndex == 0 || activeIndex == affirmations.size() - 1) {
                for (int i = 0; i < pages.size(); i++) {
                    QuestionArea area = (QuestionArea) pages.get(i);
                    area.bind(area.getAffirmation());
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Cases that open another screen only set intent here, and it is started after the switch.
        // next and prev run without the MainActivity check that the other cases apply.
        switch (v.getId()) {
            case R.id.back:
                if (getActivity() instanceof MainActivity) {
                    exitPlayMode();
                    AppHelper.logEvent("Home_View_Back_Clicked");
                }
                break;
            case R.id.home_cate_button:
                AppHelper.logEvent("Home_View_Category_Clicked");
                if (getActivity() instanceof MainActivity) {
                    intent = new Intent(getActivity(), CategoryActivity.class);
                }
                break;
            case R.id.next:
                navigate(Direction.NEXT);
                AppHelper.logEvent("Home_View_Next_Clicked");
                break;
            case R.id.favorite_button:
                AppHelper.logEvent("Home_View_Favorite_Clicked");
                if (getActivity() instanceof MainActivity) {
                    // Converts the pager position to an affirmation index. The repeated end pages
                    // give -1 and size, which the range check skips. The shown card's own heart
                    // then toggles the favorite and its icon.
                    int activePage = currentPage - 1;
                    if (activePage >= 0 && activePage < affirmations.size()) {
                        pages.get(currentPage).findViewById(R.id.favorite_button).performClick();
                    }
                }
                break;
            case R.id.home_theme_button:
                AppHelper.logEvent("Home_View_Theme_Clicked");
                if (getActivity() instanceof MainActivity) {
                    intent = new Intent(getActivity(), ThemeActivity.class);
                }
                break;
            case R.id.home_profile_button:
                AppHelper.logEvent("Home_View_Profile_Clicked");
                if (getActivity() instanceof MainActivity) {
                    intent = new Intent(getActivity(), ProfileActivity.class);
                }
                break;
            case R.id.home_play_button:
                AppHelper.logEvent("Home_View_Play_Clicked");
                if (getActivity() instanceof MainActivity) {
                    enterPlayMode();
                }
                break;
            case R.id.premium_button:
                if (getActivity() instanceof MainActivity) {
                    AppHelper.logEvent("Home_View_Premium_Clicked");
                    intent = new Intent(getActivity(), PremiumActivity.class);
                }
                break;
            case R.id.prev:
                AppHelper.logEvent("Home_View_Prev_Clicked");
                navigate(Direction.PREV);
                break;
            default:
                break;
        }
        // Stays null for back, next, favorite, play, prev and any unmatched id, and also when the
        // host is not a MainActivity.
        if (intent != null) {
            getActivity().startActivity(intent);
        }
    }

    Handler handler = new Handler();
    /**
     * Advances one pager page every 10 seconds and reposts itself, so the chain runs until
     * exitPlayMode or onDestroy removes it. With three affirmations (five pages), currentPage 3
     * becomes 4, the repeated first card, and the settle handler then jumps to page 1. The modulo
     * wraps 4 back to 0.
     */
    Runnable autoAdvanceTask = new Runnable() {
        @Override
        public void run() {
            currentPage++;
            currentPage = currentPage % pages.size();
            questionPager.setCurrentItem(currentPage);
            handler.postDelayed(autoAdvanceTask, 10000L);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * To pick the category this must run before onCreateView, the only reader of categoryIndex. A
     * fragment recreated without this call reads back the stored copy.
     */
    public void saveCategoryIndex(int index) {
        categoryIndex = index;
        Prefs.getInstance().putInt("category_index", index);
    }

    /**
     * Returns false, so any touch routed here is left to other handlers.
     */
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Slides question2 in over the pager with the new affirmation. When the slide ends, it copies
     * that affirmation into question1, hides question2 and moves the pager to it. PREV at level 0
     * returns before any animation, so the buttons are never left disabled.
     */
    public void navigate(Direction direction) {
        // The category level is the current affirmation index, e.g. 2 for the third card. NEXT
        // moves it to 3 only when the list has more than three items.
        int activeIndex = category.getLevel();
        float fromX = 1f;
        if (direction == Direction.NEXT) {
            activeIndex++;
            // At the last affirmation this check fails, so level, currentAffirmation and question2
            // keep their values, yet the slide and the NEXT counting below still run.
            if (activeIndex < affirmations.size()) {
                currentAffirmation = affirmations.get(activeIndex);
                this.category.setLevel(activeIndex);
                question2.bind(currentAffirmation);
            }
        } else if (direction == Direction.PREV) {
            if (activeIndex <= 0) {
                return;
            }
            activeIndex--;
            this.category.setLevel(activeIndex);
            currentAffirmation = affirmations.get(activeIndex);
            question2.bind(currentAffirmation);
            // fromX is measured in the card's own width: 1 slides the card in from the right for
            // NEXT, and -1 slides it in from the left for PREV.
            fromX = -1f;
        }

        // true makes the translate and the fade share one interpolator. Both last 200 ms, so they
        // end together and the set's listener runs once.
        AnimationSet animationset = new AnimationSet(true);

        final TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                0);
        translateAnimation.setDuration(200);

        final AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(200);

        animationset.addAnimation(translateAnimation);
        animationset.addAnimation(alphaAnimation);

        animationset.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation animation) {
                // currentAffirmation was set before the slide started, so the card shows the new
                // position even though this listener runs later.
                question1.bind(currentAffirmation);
                question2.setVisibility(View.GONE);
                // The pager moves to the new level's page, which the card has just slid over.
                questionPager.setCurrentItem(category.getLevel() + 1, false);

                // Only level 0 dims and disables prev. Every other level, the last one included,
                // enables it.
                if (category.getLevel() == 0) {
                    prevButton.setAlpha(0.4f);
                    prevButton.setEnabled(false);
                } else if (category.getLevel() == affirmations.size() - 1) {
                    prevButton.setAlpha(1f);
                    prevButton.setEnabled(true);
                } else {
                    prevButton.setAlpha(1f);
                    prevButton.setEnabled(true);
                }

                // next is enabled at every level, which undoes the disabling done before the
                // slide.
                nextButton.setAlpha(1f);
                nextButton.setEnabled(true);

                // Only NEXT moves count toward the rate and ad rules. PREV just restores the
                // buttons.
                if (direction == Direction.NEXT) {
                    AppHelper.incrementUseCount();
                    AppPrefs.incrementAnswerClickedCount();
                    // The rate screen uses an equality test, so it opens only when the answer
                    // count equals the configured PingCount exactly. setRateShown then keeps it
                    // from opening again.
                    if (
                            !AppPrefs.hasRateShown() &&
                                    AppPrefs.getAnswerClickedCount() == RemoteConfig.getInstance().getInt(-1, "Data", "PingCount")
                    ) {
                        Intent intent = new Intent(getActivity(), RateGuideActivity.class);
                        intent.putExtra("EXTRA_EMAIL", "contact@app.example");
                        intent.putExtra("EXTRA_BODY", "I am");
                        intent.putExtra("EXTRA_SUBJECT", "Android " + getString(R.string.app_name));
                        startActivity(intent);

                        AppHelper.logEvent("First_Five_Answers_Finished_Rate_Clicked");
                        AppPrefs.setRateShown();
                    } else {
                        // For non-premium users the ad check begins once the uses since the last
                        // dismissed ad exceed PopUpNextInterval. With last_interstitial_show_count
                        // 10, a use count of 14 and an interval of 3, 14 - 10 = 4 > 3, so the
                        // manager is asked. A count of 13 gives 3, which does not pass.
                        if (!AppHelper.isPremium() && AppHelper.getUseCount() - Prefs.getInstance().getInt("last_interstitial_show_count", 0) > RemoteConfig
                                .getInstance().getInt(0, "Data", "PopUpNextInterval")) {
                            if (InterstitialManager.getInstance().shouldShow("NEXT")) {
                                InterstitialManager.getInstance().showWithCallback("NEXT", getActivity(), new InterstitialManager.InterstitialCallback() {
                                    @Override
                                    public void onDismissed() {
                                        // The baseline moves only when an ad is dismissed. If no
                                        // ad shows, the interval keeps counting from the previous
                                        // one.
                                        Prefs.getInstance().putInt("last_interstitial_show_count", AppHelper.getUseCount());
                                    }
                                });
                            }
                        }
                    }
                }
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });

        // bringToFront draws question2 above the pager, so the slide is not hidden behind the
        // pages.
        question2.setVisibility(View.VISIBLE);
        question2.bringToFront();

        // Both buttons stay disabled until onAnimationEnd, so a second tap cannot start another
        // navigate while this slide runs.
        nextButton.setEnabled(false);
        prevButton.setEnabled(false);
        question2.startAnimation(animationset);
    }

    /**
     * Hides the bottom panel and starts timed advancing. The back button shown here leads to
     * exitPlayMode.
     */
    void enterPlayMode() {
        playButton.setEnabled(false);
        backButton.setVisibility(View.VISIBLE);
        // Removing first keeps a repeated call from posting a second chain that would advance
        // twice per period.
        handler.removeCallbacks(autoAdvanceTask);
        handler.postDelayed(autoAdvanceTask, 10000L);

        AnimationSet animationset = new AnimationSet(true);
        // Moves the panel down by its own height while it fades out over 500 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1f);
        translateAnimation.setDuration(500);

        final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(500);

        animationset.addAnimation(translateAnimation);
        animationset.addAnimation(alphaAnimation);
        animationset.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation only changes drawing, so the visibility is set at the end to keep
                // the panel hidden afterwards.
                bottomPanel.setVisibility(View.INVISIBLE);
            }
        });
        bottomPanel.startAnimation(animationset);
    }

    /**
     * Reverses enterPlayMode: it stops the timer at once and slides the panel up from one height
     * below while it fades in.
     */
    void exitPlayMode() {
        playButton.setEnabled(true);
        backButton.setVisibility(View.INVISIBLE);
        handler.removeCallbacks(autoAdvanceTask);

        AnimationSet animationset = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(500);

        final AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(500);

        animationset.addAnimation(translateAnimation);
        animationset.addAnimation(alphaAnimation);
        animationset.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel becomes VISIBLE again only when the slide ends.
                bottomPanel.setVisibility(View.VISIBLE);
            }
        });
        bottomPanel.startAnimation(animationset);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements NavigationListener. Otherwise it
        // stays null.
        if (context instanceof NavigationListener) {
            this.navigationListener = (NavigationListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Serves the prebuilt page list. It creates no views and keeps none of its own.
     */
    public class QuestionPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public QuestionPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells ViewPager that every page may have changed, so a data-set change
            // makes it destroy and re-instantiate each page.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem, so identity is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in the list, keeps its binding, and instantiateItem
            // adds it back when needed.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

    }

    enum Direction {
        NEXT,
        PREV;
    }

    public interface NavigationListener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A negative index means saveCategoryIndex was not called, so the stored index is used,
        // with 0 as the default.
        if (categoryIndex < 0) {
            categoryIndex = Prefs.getInstance().getInt("category_index", 0);
            AppHelper.logEvent("Fragment_Destroyed", "index", "" + categoryIndex);
        } else {
            AppHelper.logEvent("Fragment_New_Created");
        }
        View v = inflater.inflate(R.layout.fragment_joke, container, false);
        List<Category> categories = AffirmationRepository.getInstance().getCategories();
        // Without categories the bare layout is returned, and no view field or listener is set up.
        if (categories == null) {
            return v;
        }
        // Clamps a stale index: with 4 categories, a stored 6 becomes 3.
        if (categoryIndex >= categories.size()) {
            categoryIndex = categories.size() - 1;
        }
        if (categoryIndex < 0) {
            categoryIndex = 0;
        }
        category = categories.get(categoryIndex);
        categoryTextView = v.findViewById(R.id.cateTextView);
        categoryTextView.setText(category.getTitle());
        categoryButton = v.findViewById(R.id.home_cate_button);
        categoryButton.setOnClickListener(this);
        themeButton = v.findViewById(R.id.home_theme_button);
        themeButton.setOnClickListener(this);
        profileButton = v.findViewById(R.id.home_profile_button);
        profileButton.setOnClickListener(this);
        favoriteButton = v.findViewById(R.id.favorite_button);
        favoriteButton.setOnClickListener(this);
        playButton = v.findViewById(R.id.home_play_button);
        playButton.setOnClickListener(this);
        premiumButton = v.findViewById(R.id.premium_button);
        premiumButton.setOnClickListener(this);
        bottomPanel = v.findViewById(R.id.bottomPanel);
        bottomPanel.setOnClickListener(this);

        // The saved level is clamped into the affirmation list and written back. A level of 12
        // with 10 affirmations becomes 9.
        int activeIndex = category.getLevel();
        questionPager = v.findViewById(R.id.in_viewpager);
        affirmations = AffirmationRepository.getInstance().getQuotes(category.getPath());
        if (activeIndex < 0) {
            activeIndex = 0;
        } else if (affirmations != null && activeIndex >= affirmations.size()) {
            activeIndex = affirmations.size() - 1;
        }
        category.setLevel(activeIndex);
        // With no affirmations, the question2 card shows the empty state. Returning here leaves
        // back, next, prev and share without listeners, so onClick never receives their ids from
        // this view.
        if (affirmations == null || affirmations.size() == 0) {
            questionPager.setVisibility(View.INVISIBLE);
            playButton.setEnabled(false);
            QuestionArea emptyArea = v.findViewById(R.id.question2);
            emptyArea.showEmptyState();
            return v;
        }
        playButton.setEnabled(true);

        questionPager.setVisibility(View.VISIBLE);

        currentAffirmation = affirmations.get(activeIndex);

        // the first and last pages repeat the opposite ends so the pager can wrap around
        pages = new ArrayList<View>();
        // Built in pager order: a copy of the last affirmation, each affirmation, then a copy of
        // the first. Every page gets favoriteListener, so a toggle on an end card redraws its
        // copy.
        QuestionArea aPage = new QuestionArea(getActivity());
        aPage.bind(affirmations.get(affirmations.size() - 1));
        pages.add(aPage);
        aPage.setFavoriteUpdateInterface(favoriteListener);
        for (int i = 0; i < affirmations.size(); i++) {
            aPage = new QuestionArea(getActivity());
            aPage.bind(affirmations.get(i));
            aPage.setFavoriteUpdateInterface(favoriteListener);
            pages.add(aPage);
        }
        aPage = new QuestionArea(getActivity());
        aPage.bind(affirmations.get(0));
        aPage.setFavoriteUpdateInterface(favoriteListener);
        pages.add(aPage);

        pagerAdapter = new QuestionPagerAdapter(pages);
        questionPager.setAdapter(pagerAdapter);
        // Page i + 1 shows affirmation i, and the clamp keeps the item inside the page list.
        currentPage = activeIndex + 1;
        if (currentPage >= pages.size()) {
            currentPage = pages.size() - 1;
        }
        questionPager.setCurrentItem(currentPage);

        questionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Everything below runs only once a scroll has settled.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    return;
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // jump from a repeated end page to the real one
                    if (currentPage == 0) {
                        questionPager.setCurrentItem(pages.size() - 2, false);
                    } else if (currentPage == pages.size() - 1) {
                        questionPager.setCurrentItem(1, false);
                    }
                    // Each settle counts as a use, in either direction. The same rate and
                    // interstitial rules as navigate's NEXT path then apply.
                    AppHelper.incrementUseCount();
                    AppPrefs.incrementAnswerClickedCount();
                    if (
                            !AppPrefs.hasRateShown() &&
                                    AppPrefs.getAnswerClickedCount() == RemoteConfig.getInstance().getInt(-1, "Data", "PingCount")
                    ) {
                        Intent intent = new Intent(getActivity(), RateGuideActivity.class);
                        intent.putExtra("EXTRA_EMAIL", "contact@app.example");
                        intent.putExtra("EXTRA_BODY", "I am");
                        intent.putExtra("EXTRA_SUBJECT", "Android " + getString(R.string.app_name));
                        startActivity(intent);

                        AppHelper.logEvent("First_Five_Answers_Finished_Rate_Clicked");
                        AppPrefs.setRateShown();
                    } else {

                        if (!AppHelper.isPremium() && AppHelper.getUseCount() - Prefs.getInstance().getInt("last_interstitial_show_count", 0) > RemoteConfig
                                .getInstance().getInt(0, "Data", "PopUpNextInterval")) {
                            if (InterstitialManager.getInstance().shouldShow("NEXT")) {
                                InterstitialManager.getInstance().showWithCallback("NEXT", getActivity(), new InterstitialManager.InterstitialCallback() {
                                    @Override
                                    public void onDismissed() {
                                        Prefs.getInstance().putInt("last_interstitial_show_count", AppHelper.getUseCount());
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage in step with the pager, since the settle handler and the
                // favorite case of onClick read it.
                currentPage = position;
                QuestionArea shownArea = (QuestionArea) pages.get(currentPage);
                Affirmation shownAffirmation = shownArea.getAffirmation();
                // indexOf maps a page back to its affirmation index. A repeated end page holds the
                // same object, so page 0 gives the last index. A card whose affirmation is not
                // found leaves level and currentAffirmation unchanged.
                int shownLevel = affirmations.indexOf(shownAffirmation);
                if (shownLevel >= 0) {
                    category.setLevel(shownLevel);
                    currentAffirmation = shownAffirmation;
                }
            }
        });

        // Both overlays start hidden and bound to the current affirmation, so the first navigate
        // starts from valid cards.
        question1 = v.findViewById(R.id.question1);
        question1.bind(currentAffirmation);
        question1.setVisibility(View.GONE);

        question2 = v.findViewById(R.id.question2);
        question2.bind(currentAffirmation);
        question2.setVisibility(View.GONE);

        backButton = v.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        nextButton = v.findViewById(R.id.next);
        nextButton.setOnClickListener(this);


        prevButton = v.findViewById(R.id.prev);
        prevButton.setOnClickListener(this);

        // Same prev rule as after a slide: dimmed and disabled only at level 0.
        if (activeIndex == 0) {
            prevButton.setAlpha(0.4f);
            prevButton.setEnabled(false);
        } else if (activeIndex == affirmations.size() - 1) {
            prevButton.setAlpha(1f);
            prevButton.setEnabled(true);
        } else {
            prevButton.setAlpha(1f);
            prevButton.setEnabled(true);
        }

        // next starts enabled whatever the level.
        nextButton.setAlpha(1f);
        nextButton.setEnabled(true);

        shareButton = v.findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.logEvent("Share_Button_Clicked");
                try {
                    // Builds the text from currentAffirmation and the app's package name. Any
                    // error from building or sharing is logged, not thrown.
                    String shareText = String.format("\"%s\", try this app: https://play.google.com/store/apps/details?id=" + getActivity().getPackageName(), currentAffirmation.getText());
                    AppHelper.shareText(getActivity(), shareText);
                } catch (Exception e) {
                    AppHelper.logEvent("Share_Error");
                }
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the auto-advance chain, which would otherwise keep posting to the handler after
        // the fragment is gone.
        handler.removeCallbacks(autoAdvanceTask);
    }
}
