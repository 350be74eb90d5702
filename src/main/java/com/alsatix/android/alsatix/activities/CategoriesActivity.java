/*
 * Shows a list of shop categories, taken from the local cache or fetched over the network, once
 * the user has an access token. onCreate binds the views, then fills the adapter from the cache
 * unless the refresh preference is set. An empty list triggers loadCategories, whose network
 * response goes to callback objects that receive this activity. The options menu shows a tinted,
 * custom-font search view instead of the shop action, and onPause collapses that search view if it
 * is open.
 */
package com.alsatix.android.alsatix.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.order.model.Category;
import com.android.volley.Request;
import app.auth.AuthManager;
import app.delivery.AlsatixDatabase;
import app.delivery.AppUtils;
import app.delivery.ColorUtils;
import app.delivery.UiHelper;

import butterknife.ButterKnife;

import com.alsatix.android.alsatix.R;
import com.alsatix.android.alsatix.views.adapters.CollectionRVAdapter;
import com.alsatix.android.alsatix.views.elements.CustomSearchView;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoriesActivity extends BaseActivity {
   public static final String TAG;
   CoordinatorLayout coordinatorLayout;
   CollectionRVAdapter adapter;
   AlsatixDatabase cache;
   ArrayList<Category> categories;
   /**
    * Set when a load starts; while it is true, further calls to loadCategories do nothing.
    */
   boolean loading;
   RecyclerView recyclerView;
   RelativeLayout relativeLayout;
   Toolbar toolbar;

   static {
      TAG = "CategoriesActivity";
   }

   public CategoriesActivity() {
      super();
      this.loading = false;
   }

   /**
    * Starts one categories request at a time, passing the screen density bucket as the query
    * value.
    */
   final void loadCategories() {
      if(this.loading) {
         return;
      }

      this.loading = true;
      String url = "https://api.storefront.example/categories?density=" + AppUtils.getDensityBucket(this);
      // The progress UI depends on what is already shown: with cached entries (say 3) the
      // adapter-level indicator is used, and with none the full loading panel covers the list.
      if(this.categories.size() > 0) {
         UiHelper.showSuggestions(this.adapter, true);
      }
      else {
         UiHelper.toggleLoadingPanel(this, this.relativeLayout, true);
      }

      // The reply is handled by CategoriesResponseCallback or CategoriesFetchErrorListener, both
      // given this activity; the AuthManager instance is not kept.
      new AuthManager(this, "delivery.alsatix.extra:CLIENT", Request.Method.GET, url, new HashMap<>(), new CategoriesResponseCallback(this), new CategoriesFetchErrorListener(this), this.sessionId);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without an access token the user is sent to FlowActivity, and the setup below is skipped.
      if(!this.prefs.contains("delivery.alsatix.extra:ACCESS_TOKEN")) {
         Intent intent = new Intent(this, FlowActivity.class);
         intent.putExtra("delivery.alsatix.extra:DESTINATION_REQUIRES_AUTH", this.getString(R.string.auth_reason_shop));
         this.startActivity(intent);
         this.finish();
         return;
      }

      // setContentView must run before ButterKnife.bind, because the binding looks up the toolbar,
      // list and layouts in the inflated view; setSupportActionBar then relies on the bound
      // toolbar.
      this.setContentView(R.layout.activity_categories);
      ButterKnife.bind(this);
      this.setSupportActionBar(this.toolbar);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.getSupportActionBar().setTitle("");
      int primaryColor = ContextCompat.getColor(this, R.color.colorPrimary);
      this.toolbar.setNavigationIcon(ColorUtils.tintDrawable(this.toolbar.getNavigationIcon(), primaryColor));
      this.toolbar.setOverflowIcon(ColorUtils.tintDrawable(this.toolbar.getOverflowIcon(), primaryColor));
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      this.recyclerView.setLayoutManager(layoutManager);
      this.cache = AlsatixDatabase.getInstance(this);
      // With the refresh flag set, the cache is ignored and the list starts empty, which makes the
      // size check below start a network load.
      if(this.prefs.getBoolean("delivery.alsatix.extra:REFRESH_CATEGORIES")) {
         this.categories = new ArrayList<>();
      }
      else {
         this.categories = this.cache.getCategories();
      }

      // The adapter gets the same list object as this.categories.
      this.adapter = new CollectionRVAdapter(this, this.categories);
      this.recyclerView.setAdapter(this.adapter);
      if(this.categories.size() == 0) {
         this.loadCategories();
      }

      Window window = this.getWindow();
      // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark icons on the white status bar. It needs API 23.
      if(Build.VERSION.SDK_INT >= 23) {
         this.coordinatorLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
         window.setStatusBarColor(Color.WHITE);
      }
      else if(Build.VERSION.SDK_INT >= 21) {
         window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
         window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
         window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
         window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
      }
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // The code below depends on the menu already holding the shop and search items.
      super.onCreateOptionsMenu(menu);
      menu.findItem(R.id.action_shop).setVisible(false);
      MenuItem searchItem = menu.findItem(R.id.action_search);
      searchItem.setIcon(ColorUtils.tintDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_search_black_24dp, null), ContextCompat.getColor(this, R.color.colorPrimaryDark)));
      searchItem.setVisible(true);
      SearchManager searchManager = (SearchManager)this.getSystemService(Context.SEARCH_SERVICE);
      CustomSearchView searchView = (CustomSearchView)MenuItemCompat.getActionView(searchItem);
      SearchView.SearchAutoComplete searchText = searchView.findViewById(R.id.search_src_text);
      // Ties the search view to this activity's searchable configuration, so queries go to the
      // activity that the configuration names.
      searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
      UiHelper.setupSearchView(this, searchView, "CategoriesActivity");
      // The same font name is used for the folder and the file; if it were "X", the path would be
      // "fonts/X/X-Regular.ttf".
      String fontPath = "fonts/" + this.getString(R.string.font_nunito) + "/" + this.getString(R.string.font_nunito) + "-Regular.ttf";
      searchText.setTypeface(Typeface.createFromAsset(this.getAssets(), fontPath));
      return true;
   }

   @Override
   protected void onPause() {
      super.onPause();
      // The null check covers a pause that happens before any options menu exists; otherwise an
      // expanded search view is collapsed when the screen is left.
      if((this.menu != null) && ((this.menu.findItem(R.id.action_search).isActionViewExpanded()))) {
         this.menu.findItem(R.id.action_search).collapseActionView();
      }
   }
}
