/*
 * Runs the sign-in flows on one screen. onCreate reads the flow, the destination and its extras
 * from the intent, then either starts the flow or first downloads settings. startFlow,
 * refreshFragment and showResetPassword pick a page type, and showPage turns that type into a
 * fragment. onFragmentReady ends the flow by starting the destination screen and finishing this
 * one.
 */
package com.alsatix.android.alsatix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.fragments.FlowPageFragment;
import com.alsatix.android.alsatix.fragments.FormFragment;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;

import com.android.volley.Request;
import app.auth.AuthManager;
import app.common.core.lib.model.FormPage;
import app.delivery.AppUtils;
import app.delivery.UiHelper;
import app.shared.common.core.model.FlowPage;
import io.branch.referral.Branch;

/**
 * The launcher: welcome, log in, sign up, reset password and invite friends, one flow at a time.
 * Settings ("defaults") are downloaded first when none are stored. A screen that needs a login
 * sends its TAG as the destination, and the user is sent on to it once the flow is done.
 */
public class FlowActivity extends BaseActivity {
    public static final String TAG = "FlowActivity";

    /**
     * The view that the loading panel covers while settings download.
     */
    RelativeLayout preloaderWrapper;

    /**
     * TAG of the screen to open once the flow is done. If it is null or matches no known tag, a
     * new welcome flow opens instead.
     */
    String destination;
    /**
     * Handed on unchanged, under the same extra name, to the destination.
     */
    Bundle destinationExtras;

    /**
     * Key of the current flow. getPages maps it to its page types, and any unknown key, including
     * the welcome flow, gets the welcome page.
     */
    String flow;
    /**
     * Index into getPages() of the page on screen. startFlow sets it to 0, and refreshFragment
     * never moves it past the last page.
     */
    int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        preloaderWrapper = findViewById(R.id.preloader_wrapper);

        Intent intent = getIntent();
        // Without a FLOW extra, the welcome flow runs.
        flow = intent.hasExtra("delivery.alsatix.extra.FLOW") ? intent.getStringExtra("delivery.alsatix.extra.FLOW") : "delivery.alsatix.extra.WELCOME_FLOW";
        destination = intent.getStringExtra("delivery.alsatix.extra:DESTINATION");
        destinationExtras = intent.getBundleExtra("delivery.alsatix.extra:DESTINATION_EXTRAS");

        // If the flag is already stored, the flow starts at once. Otherwise it starts only after
        // the download, through continueFlow.
        if (prefs.getBoolean("delivery.alsatix.extra:DEFAULTS_LOADED")) {
            continueFlow();
        } else {
            loadDefaults();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, passing the launch intent's data Uri to Branch along with a
        // BranchInitListener that holds this activity.
        Branch.getInstance().initSession(new BranchInitListener(this), getIntent().getData(), this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // BaseActivity leaves these three to this screen, which switches its flow in place.
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_login) {
            startFlow("delivery.alsatix.extra.LOGIN_FLOW");
            return true;
        } else if (itemId == R.id.action_signup) {
            startFlow("delivery.alsatix.extra.SIGNUP_FLOW");
            return true;
        } else if (itemId == R.id.action_invite_friends) {
            startFlow("delivery.alsatix.extra.INVITE_FRIENDS_FLOW");
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Downloads the settings; FlowDefaultsHandler saves them and calls continueFlow.
     */
    public void loadDefaults() {
        UiHelper.toggleLoadingPanel(this, preloaderWrapper, true);
        HashMap<String, String> params = new HashMap<>();
        // The device id is always sent. The Firebase token is sent only once Firebase has issued
        // one, because getToken returns null before that.
        params.put("device_id", AppUtils.getAndroidId(this));
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token != null) {
            params.put("token", token);
        }
        // Sends a POST to the defaults endpoint. Success goes to FlowDefaultsHandler and failure
        // to FlowDefaultsErrorListener, both holding this activity. sessionId is inherited.
        new AuthManager(this, "delivery.alsatix.extra:CLIENT", Request.Method.POST, "https://api.shop.example/defaults", params, new FlowDefaultsHandler(this), new FlowDefaultsErrorListener(this), sessionId);
    }

    /**
     * Shows the first page of the flow and, when a screen sent the user here for a login, why.
     */
    public void continueFlow() {
        // The first page is shown before the dialog, so the dialog opens over it.
        startFlow(flow);

        String reason = getIntent().getStringExtra("delivery.alsatix.extra:DESTINATION_REQUIRES_AUTH");
        // The prompt needs both a reason from the sending screen and no stored access token, so a
        // signed-in user is never asked. The reason fills the auth_prompt text.
        if (reason != null && !prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
            CustomDialog.Builder builder = new CustomDialog.Builder();
            builder.setTitle(getString(R.string.oops));
            builder.setCancelable(true);
            builder.setMessage(getString(R.string.auth_prompt, reason));
            builder.setButtons(new String[]{getString(R.string.okay)});
            final CustomDialog dialog = builder.create(this);
            // The dialog's single button closes it through FlowDialogDismissListener.
            dialog.getButtonGroup().getButton(0).setOnClickListener(new FlowDialogDismissListener(this, dialog));
            dialog.show();
        }
    }

    public String getFlow() {
        return flow;
    }

    /**
     * Switches this screen to another flow, from its first page. The destination is kept.
     */
    public void startFlow(String flow) {
        this.flow = flow;
        page = 0;
        // Example: switching from the sign-up flow while on VERIFY_MOBILE to the login flow sets
        // page to 0 and shows LOG_IN.
        showPage(getPages()[0]);
    }

    /**
     * Moves on to the next page of the flow; on the last page it shows that page afresh.
     */
    public void refreshFragment() {
        // Example with the two-page sign-up flow: from page 0 (PROFILE) a call moves to page 1
        // (VERIFY_MOBILE). A further call leaves page at 1 and shows VERIFY_MOBILE again.
        if (page < getPages().length - 1) {
            page++;
        }
        showPage(getPages()[page]);
    }

    /**
     * The phone is verified in the reset-password flow: the new password is asked for next.
     */
    public void showResetPassword() {
        // page is left unchanged, so a later refreshFragment shows a page from getPages() rather
        // than this one.
        showPage("delivery.alsatix.form.RESET_PASSWORD");
    }

    /**
     * The flow's work is done: on to the destination.
     */
    public void onFragmentReady() {
        // finish runs after the destination is started, so back does not return to the flow.
        completeSignup();
        finish();
    }

    /**
     * Sends the user on to the destination screen with its extras, or to the welcome page when
     * there is none. The caller finishes this screen.
     */
    public void completeSignup() {
        // Starts as an intent for this class, and only a matching tag changes its target. Without
        // a match, a new FlowActivity opens on the welcome flow.
        Intent intent = new Intent(this, FlowActivity.class);
        // The two arrays are parallel: a tag and its screen share an index. A new destination must
        // be added at the same position in both.
        String[] tags = {CategoriesActivity.TAG, GiftingActivity.TAG, MapsActivity.TAG, NotificationsActivity.TAG, OrderActivity.TAG, OrdersActivity.TAG, PreferencesActivity.TAG, ProductActivity.TAG, ProductsActivity.TAG, SearchActivity.TAG};
        Class<?>[] screens = {CategoriesActivity.class, GiftingActivity.class, MapsActivity.class, NotificationsActivity.class, OrderActivity.class, OrdersActivity.class, PreferencesActivity.class, ProductActivity.class, ProductsActivity.class, SearchActivity.class};
        for (int i = 0; i < tags.length; i++) {
            if (tags[i].equals(destination)) {
                intent.setClass(this, screens[i]);
                intent.putExtra("delivery.alsatix.extra:DESTINATION_EXTRAS", destinationExtras);
            }
        }
        // A destination already open below this screen (edit profile) is brought back, not doubled.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * LogoutSuccessHandler calls this before the welcome flow replaces this screen. The code shows
     * no surface that this screen draws on, so there is nothing to release.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private String[] getPages() {
        switch (flow) {
            case "delivery.alsatix.extra.LOGIN_FLOW":
                return new String[]{"delivery.alsatix.form.LOG_IN"};
            case "delivery.alsatix.extra.SIGNUP_FLOW":
                return new String[]{"delivery.alsatix.form.PROFILE", "delivery.alsatix.form.VERIFY_MOBILE"};
            case "delivery.alsatix.extra.RESET_PASSWORD_FLOW":
                return new String[]{"delivery.alsatix.form.MOBILE", "delivery.alsatix.form.VERIFY_MOBILE"};
            case "delivery.alsatix.extra.INVITE_FRIENDS_FLOW":
                return new String[]{"delivery.alsatix.form.INVITE_FRIENDS"};
            default:
                return new String[]{"delivery.alsatix.form.WELCOME"};
        }
    }

    /**
     * Welcome and invite-friends types get a FlowPageFragment, and the form types get a
     * FormFragment with their own layout. Any other type, including LOG_IN, gets the log-in form.
     */
    private void showPage(String type) {
        Fragment fragment;
        switch (type) {
            case "delivery.alsatix.form.WELCOME":
                fragment = FlowPageFragment.newInstance(new FlowPage(type, R.layout.flow_page_welcome));
                break;
            case "delivery.alsatix.form.INVITE_FRIENDS":
                fragment = FlowPageFragment.newInstance(new FlowPage(type, R.layout.flow_page_invite_friends));
                break;
            case "delivery.alsatix.form.PROFILE":
                fragment = FormFragment.newInstance(new FormPage(type, R.layout.form_profile));
                break;
            case "delivery.alsatix.form.MOBILE":
                fragment = FormFragment.newInstance(new FormPage(type, R.layout.form_mobile));
                break;
            case "delivery.alsatix.form.VERIFY_MOBILE":
                fragment = FormFragment.newInstance(new FormPage(type, R.layout.form_verify_mobile));
                break;
            case "delivery.alsatix.form.RESET_PASSWORD":
                fragment = FormFragment.newInstance(new FormPage(type, R.layout.form_reset_password));
                break;
            default:
                fragment = FormFragment.newInstance(new FormPage(type, R.layout.form_log_in));
                break;
        }
        // commitNow attaches the fragment before the visibility hint below is set. Allowing state
        // loss lets a page change made after the state is saved, such as one from a network
        // callback, go through instead of throwing.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.relativeLayoutContainer, fragment)
                .commitNowAllowingStateLoss();
        // As a pager would, tell the page that it is the one in view (FormFragment fills its labels).
        fragment.setUserVisibleHint(true);
    }
}
