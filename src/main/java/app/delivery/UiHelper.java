/*
 * Static helpers for the app's screens: converting dp to pixels, placing server-side form errors
 * under their fields, showing a retry button with a snackbar, a loading overlay, styled price
 * text, search view wiring and a few view chores. Form errors flow from showErrors, which maps
 * each JSON key to a view by tag, into addErrorView, which inserts the error view and records it
 * in the caller's map keyed by field id. showRetryNotice and toggleLoadingPanel first look up
 * their own earlier views by tag or id, so repeated calls replace or skip rather than stack.
 * buildPriceSpan depends on formatPrice always giving exactly two decimals.
 */
package app.delivery;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.activities.BaseActivity;
import com.alsatix.android.alsatix.activities.FlowActivity;
import com.alsatix.android.alsatix.activities.ProductsActivity;
import com.alsatix.android.alsatix.activities.SearchActivity;
import com.alsatix.android.alsatix.dialogs.CustomDialog;
import com.alsatix.android.alsatix.views.adapters.CollectionRVAdapter;
import com.alsatix.android.alsatix.views.adapters.SuggestionCursorAdapter;
import com.alsatix.android.alsatix.views.elements.CustomFontTextView;
import com.alsatix.android.alsatix.views.elements.CustomSearchView;
import com.rey.material.widget.ProgressView;

import app.shop.core.data.model.Suggestion;

import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UiHelper {

    /**
     * Log tag for this class's messages; the reflection helper logs under its own tag.
     */
    private static final String TAG = "A";

    /**
     * Callback handed to the SnackbarClickListener that showRetryNotice attaches to both the retry
     * button and the snackbar action.
     */
    public interface RetryListener {
        public void onRetry();
    }

    /**
     * Convert Dp to Pixel
     */
    public static int dpToPx(Context context, float dp){

        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // applyDimension multiplies dp by the display density and Math.round gives the nearest
        // whole pixel, e.g. 2.5dp at density 1.5 gives 3.75px, returned as 4.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return Math.round(px);

    }

    /**
     * Adds an error view for an EditText.
     *
     * @param context    the activity context
     * @param errors     the currently displayed errors
     * @param error      the error to be displayed
     * @param childView  the view which the error is associated with
     */
    public static void addErrorView(
            Context context, HashMap<Integer, CustomFontTextView> errors,
            String error, View childView) {

        // Create error view
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the view gets its layout params only when addView gives
        // it the LinearLayout's defaults.
        CustomFontTextView errorView =
                (CustomFontTextView) inflater.inflate(R.layout.error_text_view, null);
        // The "error" tag lets callers find all inserted error views later, for example with
        // findViewsByTag(root, "error").
        errorView.setTag("error");
        errorView.setText(error);
        // Add to the hashmap
        errors.put(childView.getId(), errorView);
        // Insert the error view right after the associated view
        LinearLayout parent = (LinearLayout) childView.getParent();
        // The field's parent must be a LinearLayout or the cast above throws ClassCastException;
        // indexOfChild + 1 puts the error directly below the field, e.g. a field at index 2 gets
        // its error at index 3 and later siblings move down.
        int index = parent.indexOfChild(childView) + 1;
        parent.addView(errorView, index);

    }

    /**
     * For each error, adds an error view for the corresponding EditText.
     *
     * @param context   the activity context
     * @param errorJSON the error json we get from the server
     * @param errors    the currently displayed errors
     * @param parent    the root view containing all the children we wish to associate errors with
     */
    public static void showErrors(
            Context context, JSONObject errorJSON, HashMap<Integer,
            CustomFontTextView> errors, LinearLayout parent) {

        // Each top-level key is taken as a field name that must equal a view tag under parent,
        // with a JSON array of messages as its value, e.g. {"email": ["Required", "Invalid"]};
        // keys with no matching view are skipped.
        Iterator<?> keys = errorJSON.keys();
        while (keys.hasNext()) {
            String fieldName = (String) keys.next();
            View formField = parent.findViewWithTag(fieldName);
            if (formField != null) {
                try {
                    // getJSONArray throws when the value is not an array; that key is logged and
                    // skipped and the loop goes on with the remaining keys.
                    String errorText = AppUtils.joinStrings(errorJSON.getJSONArray(fieldName));
                    addErrorView(context, errors, errorText, formField);
                } catch (JSONException jex) {
                    Log.e(TAG, jex.getMessage());
                    jex.printStackTrace();
                }
            }
        }

    }

    /**
     * Finds the views in a ViewGroup that match a tag.
     *
     * @param root   the root view containing all the children we wish to associate errors with
     * @param tag    the tag associated with views we wish to find
     * @return a list containing the found views (empty if no views are found)
     */
    public static ArrayList<View> findViewsByTag (ViewGroup root, String tag) {
        // Depth-first: a group's descendants are added before the group itself is tested, so a
        // nested match comes ahead of a matching ancestor in the list; root itself is never
        // tested.
        ArrayList<View> views = new ArrayList<>();
        final int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                views.addAll(findViewsByTag((ViewGroup) child, tag));
            }

            final Object tagObj = child.getTag();
            // Views without a tag are skipped; matching uses the tag object's equals, so a
            // non-String tag does not match.
            if (tagObj != null && tagObj.equals(tag)) {
                views.add(child);
            }

        }
        return views;
    }

    /**
     * Shows a retry button in the layout and a Snackbar notice with a retry action
     * to alert the user of an error.
     *
     * @param context the activity context
     * @param layout the root view
     * @param errText the error text
     * @param listener reload listener
     */
    public static void showRetryNotice(Context context, RelativeLayout layout, String errText, final RetryListener listener){

        // A null context makes the whole call do nothing.
        if( context != null ) {

            String reloaderTag = context.getString(R.string.reloader);

            // Removes the retry button left by an earlier call, so at most one stays in the
            // layout.
            if(layout.findViewWithTag(reloaderTag) != null)
                layout.removeView(layout.findViewWithTag(reloaderTag));

            int refreshColor;

            // The context must be a BaseActivity; any other context makes this cast throw
            // ClassCastException.
            final BaseActivity activity = (BaseActivity) context;

            // FlowActivity screens get a white button and white snackbar text; every other
            // activity uses the primary color.
            boolean isWhite = ((activity instanceof FlowActivity) ? true : false);
            refreshColor = (isWhite) ? Color.WHITE : ContextCompat.getColor(
                    context,
                    R.color.colorPrimary
            );

            ImageView btn = new ImageView(context);

            btn.setImageDrawable(
                    ColorUtils.tintDrawable(
                            ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_refresh_black_36dp, null),
                            refreshColor
                    )
            );

            btn.setTag(reloaderTag);
            // Added before reading its layout params: addView gives the button RelativeLayout
            // params, so getLayoutParams is non-null and the cast below works.
            layout.addView( btn );

            RelativeLayout.LayoutParams btnParams =
                    (RelativeLayout.LayoutParams) btn.getLayoutParams();

            btnParams.addRule( RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE );
            btn.setLayoutParams(btnParams);

            // One listener instance serves both the centred button and the snackbar's "retry"
            // action.
            SnackbarClickListener retryClick = new SnackbarClickListener(
                    layout, btn, activity, listener);
            btn.setOnClickListener( retryClick );

            // A ProductsActivity that already holds a snackbar gets no new one; its current page
            // is refreshed instead. Every other case builds a new indefinite snackbar.
            if( (activity instanceof ProductsActivity) && activity.getSnackbar() != null ){

                if( (activity instanceof ProductsActivity )  ){

                    ((ProductsActivity) activity).refreshCurrentPage();

                }

            } else {

                Snackbar snackbar = Snackbar
                        .make(layout, errText, Snackbar.LENGTH_INDEFINITE);

                // The Snackbar layout's message view; the action view is looked up the same way
                // below.
                TextView text = (TextView) snackbar.getView().findViewById(
                        R.id.snackbar_text);
                // The font path is fonts/<name>/<name>-Regular.ttf, with <name> taken from the
                // font_nunito string resource.
                Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/"
                        + context.getString(R.string.font_nunito) + "/"
                        + context.getString(R.string.font_nunito) + "-Regular.ttf");
                text.setTypeface(font);
                // Adds 2 pixels of extra spacing and scales line height by 1.2.
                text.setLineSpacing(2.0f, 1.2f);


                TextView actionText = (TextView) snackbar.getView().findViewById(
                        R.id.snackbar_action);
                Typeface fontBold = Typeface.createFromAsset(context.getAssets(), "fonts/"
                        + context.getString(R.string.font_nunito) + "/"
                        + context.getString(R.string.font_nunito) + "-Bold.ttf");
                actionText.setTypeface(fontBold);
                actionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Only the top padding grows, by 2.5dp converted to pixels; the other sides keep
                // their padding.
                actionText.setPadding(
                        actionText.getPaddingLeft(),
                        actionText.getPaddingTop() + UiHelper.dpToPx(context, 2.5f),
                        actionText.getPaddingRight(),
                        actionText.getPaddingBottom()
                );

                actionText.setTextColor(ColorUtils.darkenColor(context, R.color.colorAccent));

                // Stored on the activity, so on a ProductsActivity the next call sees it through
                // getSnackbar and takes the refresh branch.
                activity.setSnackbar(snackbar);

                snackbar.setAction("retry", retryClick);

                if (isWhite) {
                    text.setTextColor(Color.WHITE);
                } else {
                    text.setTextColor(
                            ContextCompat.getColor(context, R.color.colorPrimary));
                }

                // Transparent background, so only the styled text and action show over the layout.
                snackbar.getView()
                        .setBackgroundResource(android.R.color.transparent);

                // A ProductsActivity keeps the snackbar stored but not shown; every other activity
                // shows it now.
                if( !(activity instanceof ProductsActivity) ) {

                    Log.e(TAG, "SnackBar Show");
                    snackbar.show();

                }

            }

        }

    }

    /**
     * @param context the activity of the context
     * @param root the root view
     * @param show true if the panel should be shown, otherwise false
     */
    public static void toggleLoadingPanel(
            Context context, RelativeLayout root, boolean show){

        // A null root makes both showing and hiding do nothing.
        if( root != null ){

            if( show ){

                // Skips inflating when a panel with this id is already present, so repeated show
                // calls add at most one overlay.
                if( root.findViewById(R.id.loading_panel) == null ){

                    LayoutInflater inflater = LayoutInflater.from( context );

                    View loadingPanel = inflater.inflate(R.layout.loading_panel, null);
                    // Added first so it receives RelativeLayout params, which are then widened to
                    // fill the root.
                    root.addView(loadingPanel);

                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) loadingPanel.getLayoutParams();
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    loadingPanel.setLayoutParams(params);

                    ProgressView indeterminateProgressWithUsingThemeColor =
                            ButterKnife.findById(loadingPanel, R.id.progress_bar);

                    // Spinner style by activity: white on FlowActivity, blue on ProductsActivity
                    // and SearchActivity, the theme color on any other.
                    if(context instanceof FlowActivity){
                        indeterminateProgressWithUsingThemeColor.applyStyle(R.style.WhiteInColorCircularProgressView);
                    } else if ((context instanceof ProductsActivity) || (context instanceof SearchActivity)){
                        indeterminateProgressWithUsingThemeColor.applyStyle(R.style.BlueInColorCircularProgressView);
                    } else {
                        indeterminateProgressWithUsingThemeColor.applyStyle(R.style.ThemeInColorCircularProgressView);
                    }

                    indeterminateProgressWithUsingThemeColor.start();


                }

            }  else {

                // Stops the spinner before removing the panel; when no panel is present nothing
                // happens.
                View loadingPanel = root.findViewById(R.id.loading_panel);
                if( loadingPanel != null ){
                    ProgressView indeterminateProgressWithUsingThemeColor =
                            ButterKnife.findById(loadingPanel, R.id.progress_bar);
                    indeterminateProgressWithUsingThemeColor.stop();
                    root.removeView(loadingPanel);
                }

            }

        }

    }

    /**
     * Both branches first remove all "product_suggestion" and "progress" items, so showing appends
     * exactly one "progress" placeholder however often it is called, and hiding leaves none.
     */
    public static void showSuggestions(CollectionRVAdapter adapter, boolean show){

        if( show ){

            adapter.removeItemsByType(new String[]{
                    "product_suggestion", "progress"
            });

            adapter.addItem( new Suggestion( "progress" ) );

        } else{

            adapter.removeItemsByType(new String[]{
                    "product_suggestion", "progress"
            });

        }

        // A full data-set change notice redraws the list after either branch.
        adapter.notifyDataSetChanged();

    }

    /**
     * Uses the default locale with exactly two decimals, rounding toward positive infinity: 12.341
     * gives 12.35, -12.349 gives -12.34, and 1234.5 gives 1,234.50 in an English locale.
     */
    public static String formatPrice(Double price){

        NumberFormat decimalFormat = DecimalFormat.getInstance();
        decimalFormat.setRoundingMode(RoundingMode.CEILING);
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setMaximumFractionDigits(2);


        return decimalFormat.format(price);

    }

    /**
     * Same as the three-argument form with no strike-through.
     */
    public static SpannableString buildPriceSpan(Object[] priceArray, int[] colors){

        return buildPriceSpan(priceArray, colors, false);

    }

    /**
     * priceArray holds a currency code and a Double price; colors holds three colors for the code,
     * the whole part and the decimals. The fixed offsets expect a three-letter code plus a space
     * in characters 0 to 4 and a price ending in a separator and two digits.
     */
    public static SpannableString buildPriceSpan(Object[] priceArray, int[] colors, boolean hasStrike){

        // Must be a Double; an Integer here makes the cast throw ClassCastException.
        Double itemPrice = (Double) priceArray[1];
        String formattedPrice = UiHelper.formatPrice(itemPrice);

        SpannableString span = new SpannableString(priceArray[0] + " "+ formattedPrice);
        span.setSpan(new RelativeSizeSpan(0.8f), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Smaller currency code
        span.setSpan(new ForegroundColorSpan(colors[0]), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Example: "KES 1,234.50" has length 12, so "1,234" spans 4 to 9 at 1.4 size and ".50"
        // spans 9 to 12 at 0.8 size.
        span.setSpan(new RelativeSizeSpan(1.4f), 4, span.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if( hasStrike )
            span.setSpan(
                    new StrikethroughSpan(), 4, span.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(colors[1]), 4, span.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new RelativeSizeSpan(0.8f), span.length() - 3, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Smaller decimals
        span.setSpan(new ForegroundColorSpan(colors[2]), span.length() - 3, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;

    }

    /**
     * Sets up the search view for a provided activity.
     *
     * @param baseActivity    the activity having the search view
     * @param searchView      the activity's search view
     * @param requestId       the request identifier for suggestions
     */
    public static void setupSearchView(
            BaseActivity baseActivity,
            CustomSearchView searchView, String requestId){

        // The adapter starts with a null cursor; the same adapter goes to SearchQueryListener with
        // requestId, so the query listener and the suggestion list share it.
        SuggestionCursorAdapter adapter =
                new SuggestionCursorAdapter( baseActivity, null, 0 );
        searchView.setSuggestionsAdapter(adapter);
        searchView.setOnSuggestionListener(new SuggestionClickListener(
                searchView,
                baseActivity)
        );
        // listener for handling text changes
        SearchQueryListener queryListener = new SearchQueryListener(
                baseActivity,
                adapter,
                requestId
        );
        searchView.setOnQueryTextListener( queryListener );

    }

    /**
     * Reads the click listener of a view through reflection.
     *
     * @param view      the view a click listener belongs to
     */
    public static View.OnClickListener getOnClickListener(View view){

        // Stays null when the view has no listener info yet, has no click listener, or the private
        // fields cannot be found or read.
        View.OnClickListener retrievedListener = null;
        try {
            Field field;
            Object obj;

            // Reads the private mListenerInfo holder of View and then its mOnClickListener field;
            // a platform without these fields ends in the NoSuchFieldException branch.
            Field listenerInfo = Class.forName("android.view.View").getDeclaredField("mListenerInfo");
            if (listenerInfo != null) {
                listenerInfo.setAccessible(true);
                obj = listenerInfo.get(view);
            } else {
                obj = null;
            }

            field = Class.forName("android.view.View$ListenerInfo").getDeclaredField("mOnClickListener");
            if (field != null && obj != null)
                retrievedListener = (View.OnClickListener) field.get(obj);

        } catch (NoSuchFieldException nse) {
            Log.e("Reflection", "No Such Field.");
        } catch (IllegalAccessException iae) {
            Log.e("Reflection", "Illegal Access.");
        } catch (ClassNotFoundException cnfe) {
            Log.e("Reflection", "Class Not Found.");
        }

        return retrievedListener;
    }

    /**
     * Tints all the images children of the provided viewgroup with the
     * provided color.
     *
     * @param context the context
     * @param parent the root view consisting of imageviews
     * @param color the color used to tint the imageviews
     */
    public static void tintImages(Context context, ViewGroup parent, int color) {

        // Only direct children are checked, so ImageViews inside nested groups keep their
        // drawables; color is a color resource id resolved through ContextCompat, not a color
        // value.
        for(int i=0;i < parent.getChildCount();i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ImageView){
                ImageView iv = (ImageView) childView;
                Drawable drawable = iv.getDrawable();
                Drawable tintedDrawable = ColorUtils.tintDrawable(drawable, ContextCompat.getColor(context, color));
                iv.setImageDrawable(tintedDrawable);
            }
        }

    }

    public static void showMinimumOrderDialog(Activity activity, int minPrice){

        PreferenceStore prefs = PreferenceStore.getInstance(activity);

        // minPrice is in KES; for another stored currency it is converted with
        // AppUtils.convertPrice, and a JSONException falls back to the KES code and amount.
        String currency = prefs.getString("delivery.alsatix.extra:CURRENCY_CODE");

        double amt;
        if(currency.equals("KES")) {
            amt = minPrice;
        } else{
            try {
                amt = AppUtils.convertPrice(activity, minPrice,
                        "KES", currency);
            } catch (JSONException e) {
                currency = "KES";
                amt = minPrice;
            }
        }

        // TextUtils.concat keeps the spans of the styled price inside the plain message; amt is
        // boxed to the Double that buildPriceSpan expects.
        CharSequence message = TextUtils.concat(
                "Add some more stuff to your basket. The order minimum is ",
                UiHelper.buildPriceSpan(new Object[]{currency, amt}, new int[]{
                        ColorUtils.darkenColor(activity, R.color.colorAccent),
                        ContextCompat.getColor(activity, R.color.colorPrimary),
                        ContextCompat.getColor(activity, R.color.grey_text)
                }),
                "."
        );

        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder();
        dialogBuilder.setTitle(activity.getString(R.string.almost_there));
        dialogBuilder.setCancelable(true);
        dialogBuilder.setMessage(message);
        dialogBuilder.setButtons(new String[]{ activity.getString(R.string.okay) });

        final CustomDialog minimumOrderDialog = dialogBuilder.create(activity);
        // Button 0 is the single okay button set above; its listener gets the dialog so it can
        // dismiss it.
        minimumOrderDialog.getButtonGroup().getButton(0).setOnClickListener(new DialogDismissListener(
                minimumOrderDialog
        ));

        minimumOrderDialog.show();

    }

    public static void scrollToView(final NestedScrollView scrollView,
                                    final View view) {

        // Posting runs ScrollToViewRunnable later on the scroll view's UI queue rather than within
        // this call.
        scrollView.post(new ScrollToViewRunnable(scrollView, view));

    }

    public static void hideKeyboard(BaseActivity activity){

        View view = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager inputManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

}
