/*
 * Drives one page of a flow hosted by FlowActivity, choosing its behaviour from the type of the
 * FlowPage read in onCreate. A WELCOME page wires a ViewPager and circle indicator whose adapter
 * advances on a Timer, started in onResume and cancelled in onPause. It also rebuilds two bottom
 * buttons on every resume, depending on whether an access token is stored. An INVITE_FRIENDS page
 * requests an invite once the activity exists and shows a retry notice on failure. onStop cancels
 * queued Volley requests tagged with the page type.
 */
package com.alsatix.android.alsatix.fragments;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.crashlytics.android.Crashlytics;
import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.FlowActivity;
import com.alsatix.android.alsatix.views.elements.ButtonGroup;
import me.relex.circleindicator.CircleIndicator;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.alsatix.android.alsatix.views.elements.SlowerScrollViewPager;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import app.auth.AuthManager;
import app.auth.RequestManager;
import app.delivery.AppUtils;
import app.delivery.ErrorTypes;
import app.delivery.PreferenceStore;
import app.delivery.UiHelper;
import app.shared.common.core.model.FlowPage;
import app.shared.common.core.model.WelcomePage;

/**
 * Fragment for respective Flow Page
 */
public class FlowPageFragment extends Fragment {
  static final String TAG = "t";

  /**
   * Set only from the fragment arguments in onCreate, and every later lifecycle method
   * dereferences it, so the fragment must be built through newInstance.
   */
  private FlowPage flowPage;

  FlowActivity activity;
  PreferenceStore session;
  /**
   * Created only for WELCOME pages and null otherwise, which is why onPause and onResume check it
   * before touching the timer.
   */
  WelcomePagerAdapter pagerAdapter;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs here and not in onCreate because sendInvite looks up views through getView(), which
    // exists only after onCreateView has returned.
    if (flowPage.getType().equals("delivery.alsatix.form.INVITE_FRIENDS")) {
      sendInvite(getView());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Hosting this fragment in any activity other than FlowActivity fails here with a
    // ClassCastException.
    activity = (FlowActivity) getActivity();
    session = PreferenceStore.getInstance(getContext());
    Bundle args = getArguments();
    if (args != null) {
      flowPage = args.getParcelable("delivery.alsatix.extra.FLOW_PAGE");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A non-positive id means the FlowPage carries no layout, which is treated as a programming
    // error instead of showing an empty page.
    int layoutRes = flowPage.getLayoutRes();
    if (layoutRes <= 0)
      throw new IllegalStateException("Flow Page requires a valid layout resource!");
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View layout = inflater.inflate(layoutRes, container, false);
    if (flowPage.getType().equals("delivery.alsatix.form.WELCOME")) {
      SlowerScrollViewPager pager = ButterKnife.findById(layout, R.id.pager);
      pagerAdapter = new WelcomePagerAdapter(activity, pager);
      pager.setAdapter(pagerAdapter);
      pager.addOnPageChangeListener(new PagerPageChangeListener(this));
      // Up to three pages on either side of the current one stay attached instead of being
      // destroyed and re-inflated while swiping.
      pager.setOffscreenPageLimit(3);
      ((CircleIndicator) ButterKnife.findById(layout, R.id.page_indicator)).setViewPager(pager);
    }
    return layout;
  }

  @Override
  public void onPause() {
    super.onPause();
    // Stopping the timer here keeps slide tasks from posting to the UI thread while the page is
    // not in the foreground.
    if (pagerAdapter != null) {
      pagerAdapter.cancelAutoSlide();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // The buttons are rebuilt on every resume, not once in onCreateView, so a login or logout made
    // elsewhere shows when the user returns; getView() is null when no view exists.
    if (flowPage.getType().equals("delivery.alsatix.form.WELCOME") && getView() != null) {
      addButtons(getView());
      if (pagerAdapter != null) {
        // With the default slideDelay of 4, the first slide comes after 4000 ms and then every
        // 4000 ms.
        pagerAdapter.scheduleAutoSlide(pagerAdapter.slideDelay);
      }
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Cancels pending Volley requests whose tag equals the page type; sendInvite passes the same
    // type string as the last AuthManager argument.
    RequestQueue rq = RequestManager.getInstance(getActivity()).getQueue();
    if (rq != null) {
      rq.cancelAll(flowPage.getType());
    }
  }

  /**
   * Rebuilds the button pair: gifting and drinks when the session holds an access token, sign up
   * and log in otherwise. In both branches the left button gets its icon on the left and a 10 dp
   * left padding, the right button its icon on the right and a 10 dp right padding, and the other
   * paddings are kept.
   */
  private void addButtons(View layout) {
    ButtonGroup buttonGroup = ButterKnife.findById(layout, R.id.button_group);
    buttonGroup.setWallpaperColor(0);
    if (session.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
      buttonGroup.setButtons(new String[]{
          getString(R.string.gifting),
          getString(R.string.drinks)
      });
      Button giftButton = buttonGroup.getButton(0);
      giftButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_card_giftcard_black_24dp, 0, 0, 0);
      giftButton.setPadding(UiHelper.dpToPx(getContext(), 10), giftButton.getPaddingTop(),
          giftButton.getPaddingRight(), giftButton.getPaddingBottom());
      giftButton.setOnClickListener(new GiftingClickListener(this));

      Button drinksButton = buttonGroup.getButton(1);
      drinksButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chevron_right_black_24dp, 0);
      drinksButton.setPadding(drinksButton.getPaddingLeft(), drinksButton.getPaddingTop(),
          UiHelper.dpToPx(getContext(), 10), drinksButton.getPaddingBottom());
      drinksButton.setOnClickListener(new DrinksClickListener(this));
    } else {
      buttonGroup.setButtons(new String[]{
          getString(R.string.sign_up),
          getString(R.string.log_in)
      });
      Button signUpButton = buttonGroup.getButton(0);
      signUpButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_person_add_black_24dp, 0, 0, 0);
      signUpButton.setPadding(UiHelper.dpToPx(getContext(), 10), signUpButton.getPaddingTop(),
          signUpButton.getPaddingRight(), signUpButton.getPaddingBottom());
      buttonGroup.getButton(0).setOnClickListener(new SignUpClickListener(this));

      Button loginButton = buttonGroup.getButton(1);
      loginButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_lock_open_black_24dp, 0);
      loginButton.setPadding(loginButton.getPaddingLeft(), loginButton.getPaddingTop(),
          UiHelper.dpToPx(getContext(), 10), loginButton.getPaddingBottom());
      buttonGroup.getButton(1).setOnClickListener(new LoginFlowClickListener(this));
    }
  }

  /**
   * The FlowPage travels as a Parcelable argument so it survives fragment recreation, which is why
   * onCreate reads it back from getArguments().
   */
  public static FlowPageFragment newInstance(FlowPage flowPage) {
    FlowPageFragment f = new FlowPageFragment();
    Bundle args = new Bundle();
    args.putParcelable("delivery.alsatix.extra.FLOW_PAGE", flowPage);
    f.setArguments(args);
    return f;
  }

  /**
   * Shows the loading panel, then builds an AuthManager for a GET with an empty parameter map. The
   * success listener receives the preloader and coordinator layout, and the error listener
   * receives the root and preloader layout.
   */
  void sendInvite(View layout) {
    CoordinatorLayout coordinatorLayout = ButterKnife.findById(layout, R.id.coordinator_layout);
    final RelativeLayout relativeLayout = ButterKnife.findById(layout, R.id.preloader_wrapper);
    UiHelper.toggleLoadingPanel(activity, relativeLayout, true);
    new AuthManager(getContext(), "delivery.alsatix.extra:STRICT_USER", Request.Method.GET,
        "https://api.service.example/invite",  new HashMap<String, String>(),
        new InviteSuccessListener(this, relativeLayout, layout, coordinatorLayout),
        new InviteErrorListener(this, layout, relativeLayout), flowPage.getType());
  }

  /**
   * Hides the preloader so the retry notice takes its place. A timeout, NetworkError or
   * NoConnectionError gets the no-internet text, and anything else, including a null error, gets
   * the generic one. Only errors that ErrorTypes does not count as network failures go to
   * Crashlytics.
   */
  final void showInviteError(View layout, RelativeLayout relativeLayout, VolleyError error) {
    UiHelper.toggleLoadingPanel(activity, relativeLayout, false);

    String errorMessage = getString(R.string.generic_error);
    if (error != null && (error instanceof TimeoutError ||
        error instanceof NetworkError || error instanceof NoConnectionError)) {
      errorMessage = getString(R.string.no_internet);
    }
    UiHelper.showRetryNotice(activity, relativeLayout, errorMessage, new RetryInviteListener(this, layout));
    if (error != null && !ErrorTypes.isNetworkFailure(error)) {
      Crashlytics.log(Log.ERROR, TAG, "initInvite ResponseError: " + AppUtils.describeVolleyError(error));
      Crashlytics.logException(error);
    }

  }

  /**
   * Serves one page per WelcomePage constant, in declaration order, each inflated from
   * welcome_page with that constant's title and detail; the fragment's onResume and onPause start
   * and stop its Timer.
   */
  public static class WelcomePagerAdapter extends PagerAdapter {
    public WelcomePagerAdapter(FlowActivity activity, SlowerScrollViewPager pager) {
      this.activity = activity;
      this.pager = pager;
      this.pageViews = new HashMap<>();
    }

    int currentPage = 0;
    /**
     * Multiplied by 1000 in scheduleAutoSlide because Timer.schedule takes milliseconds.
     */
    int slideDelay = 4; // in seconds
    FlowActivity activity;
    SlowerScrollViewPager pager;
    /**
     * Inflated page views keyed by position; inflating a position again overwrites its entry.
     */
    HashMap<Integer, ViewGroup> pageViews;
    Timer timer;

    @Override
    public int getCount() {
      return WelcomePage.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the inflated view itself as the page key, so an identity
      // comparison is enough.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      WelcomePage page = WelcomePage.values()[position];
      LayoutInflater inflater = LayoutInflater.from(activity);
      ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.welcome_page, container, false);
      ((CustomFontTextView) ButterKnife.findById(layout, R.id.copy)).setText(page.getTitle());
      ((CustomFontTextView) ButterKnife.findById(layout, R.id.copy_detail)).setText(page.getDetail());
      pageViews.put(position, layout);
      container.addView(layout);
      return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    /**
     * Cancels and purges any previous timer first, so repeated resumes never leave two timers
     * running, and creates a new Timer because a cancelled one cannot schedule again. seconds is
     * both the delay and the period, so 4 gives runs at 4 s, 8 s and 12 s.
     */
    public void scheduleAutoSlide(int seconds) {
      if (timer != null) {
        timer.cancel();
        timer.purge();
      }
      timer = new Timer();
      timer.schedule(new SlideTimerTask(this), seconds * 1000, seconds * 1000);
    }

    /**
     * The field stays set after cancelling, and scheduleAutoSlide replaces it with a fresh Timer.
     */
    public void cancelAutoSlide() {
      if (timer != null) {
        timer.cancel();
        timer.purge();
      }
    }

    /**
     * run executes on the Timer's background thread, so the slide is handed to the UI thread, the
     * only thread allowed to touch views.
     */
    class SlideTimerTask extends TimerTask {
      WelcomePagerAdapter owner;
      public SlideTimerTask(WelcomePagerAdapter owner) {
        this.owner = owner;
      }

      @Override
      public void run() {
        activity.runOnUiThread(new SlideRunnable(this));
      }
    }
  }
}
