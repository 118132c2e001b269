/*
 * A container activity that hosts SDK screens as framework fragments in a FrameLayout with a
 * generated id. Its intent picks one of two modes. In fragment mode it shows one named fragment
 * class without a back-stack entry. In tab mode it builds a tab strip from the
 * CharacterInputValidator tab config, and the shown screen follows that config's viewOrder. In tab
 * mode a tap only writes viewOrder into the config; the observer registered on it posts a refresh
 * that swaps the screen and recolours the tabs. A static weak reference to the newest instance
 * lets finishCurrent close it from anywhere.
 */
package com.yy.yyplaysdk.floatwindowfragment.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.yyplaysdk.AppConstants;
import com.yy.yyplaysdk.AppContextHolder;
import com.yy.yyplaysdk.BaseFragment;
import com.yy.yyplaysdk.CharacterInputValidator;
import com.yy.yyplaysdk.IdGenerator;
import com.yy.yyplaysdk.KvoModel;
import com.yy.yyplaysdk.SdkLogger;
import com.yy.yyplaysdk.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Hosts the SDK's screens (the login flow, the user center): it opens the screen named in its
 * intent for the game of intent_key_id and is the navigator of every screen it shows.
 */
public class FloatBundleActivity extends Activity implements BaseFragment.Navigator {
    public static final String INTENT_KEY_FRAGMENT = "intent_key_fragment";
    public static final String INTENT_KEY_TAB = "intent_key_tab";

    /**
     * Weak, so this static field does not keep a closed activity alive; onCreate replaces it, and
     * onDestroy clears it only if it still points at that instance.
     */
    private static WeakReference<FloatBundleActivity> current = new WeakReference<>(null);
    private int containerId;
    // The key of the tab config shown (CharacterInputValidator.tabConfigs), null outside tabs
    private String tabKey;
    private LinearLayout tabStrip;
    /**
     * The refresh is always posted to the main looper, so views change there whichever thread set
     * viewOrder.
     */
    private final KvoModel.KvoObserver tabObserver = (source, key) -> new Handler(Looper.getMainLooper()).post(new FloatBundleActivityRefreshRunnable(this));

    /**
     * Opens fragment for gameId in a new host; param goes to the fragment as intent_key_param.
     */
    public static void start(String gameId, Class<? extends Fragment> fragment, String param) {
        Intent intent = new Intent(AppContextHolder.context, FloatBundleActivity.class);
        // NEW_TASK lets a non-activity context start the host; CLEAR_TOP removes activities that
        // sit above an existing host in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(AppConstants.INTENT_KEY_ID, gameId);
        intent.putExtra(INTENT_KEY_FRAGMENT, fragment.getName());
        intent.putExtra(AppConstants.INTENT_KEY_PARAM, param);
        AppContextHolder.context.startActivity(intent);
    }

    /**
     * Opens the tab config of tabKey for gameId: a tab strip over the screen its viewOrder picks.
     */
    public static void startTab(String gameId, String tabKey) {
        Intent intent = new Intent(AppContextHolder.context, FloatBundleActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(AppConstants.INTENT_KEY_ID, gameId);
        // No fragment name is put here, because onCreate checks the tab key first and the tab
        // config alone decides the screen.
        intent.putExtra(INTENT_KEY_TAB, tabKey);
        AppContextHolder.context.startActivity(intent);
    }

    /**
     * Closes the open host, if any (the login flow ends).
     */
    public static void finishCurrent() {
        FloatBundleActivity activity = current.get();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ToastUtil.getInstance().init(this);
        FrameLayout container = new FrameLayout(this);
        containerId = View.generateViewId();
        container.setId(containerId);
        setContentView(container);
        // Set before the mode split, so finishCurrent reaches tab hosts too.
        current = new WeakReference<>(this);
        tabKey = getIntent().getStringExtra(INTENT_KEY_TAB);
        if (tabKey != null) {
            initTabs(container);
            return;
        }
        // On recreation the fragment manager restores the shown fragment, so a new fragment is
        // created only on first launch.
        if (savedInstanceState == null) {
            try {
                show(Class.forName(getIntent().getStringExtra(INTENT_KEY_FRAGMENT)), false);
            } catch (Exception e) {
                // A missing or unknown class name, or a class that is not a Fragment, ends up here
                // and closes the host.
                SdkLogger.error("FloatBundleActivity", "no screen to show: " + e);
                finish();
            }
        }
    }

    @Override
    public void navigateTo(Class<? extends Fragment> fragment) {
        // Navigated screens go on the back stack, so Back returns to the previous screen; the
        // first screen has no entry, so Back there closes the host.
        show(fragment, true);
    }

    private void show(Class<?> fragmentClass, boolean addToBackStack) {
        Fragment fragment;
        try {
            // Needs a public no-argument constructor; any failure here, a failed cast included,
            // becomes IllegalArgumentException.
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("not a screen: " + fragmentClass, e);
        }
        Bundle args = new Bundle();
        args.putString(AppConstants.INTENT_KEY_ID, getIntent().getStringExtra(AppConstants.INTENT_KEY_ID));
        args.putString(AppConstants.INTENT_KEY_PARAM, getIntent().getStringExtra(AppConstants.INTENT_KEY_PARAM));
        fragment.setArguments(args);
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(containerId, fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    private void initTabs(FrameLayout container) {
        CharacterInputValidator.currentTab = tabKey;
        CharacterInputValidator.TabViewConfig config = (CharacterInputValidator.TabViewConfig) CharacterInputValidator.tabConfigs.get(tabKey);
        IdGenerator.OnSelectListener listener = new FloatBundleActivityTabSelectListener(this);
        tabStrip = new LinearLayout(this);
        for (CharacterInputValidator.FragmentConfig tab : config.tabs()) {
            TextView tabView = new TextView(this);
            tabView.setText(tab.title);
            tabView.setGravity(Gravity.CENTER);
            tabView.setTag(tab.tabIndex);
            tabView.setOnClickListener(v -> listener.onSelect(tab));
            tabStrip.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ((ViewGroup) container.getParent()).removeView(container);
        // The strip is 44 dp tall, for example 132 px at density 3.0; the cast drops any fraction.
        root.addView(tabStrip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * getResources().getDisplayMetrics().density)));
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        config.addObserver(CharacterInputValidator.TabViewConfig.VIEW_ORDER_KEY, tabObserver);
        // Called directly once, so the first screen appears without waiting for a change to
        // viewOrder.
        refresh(this);
    }

    /**
     * Shows the screen of the tab config's viewOrder and marks its tab.
     */
    static void refresh(FloatBundleActivity activity) {
        // A refresh posted before the activity was destroyed can still run afterwards; it is
        // dropped here.
        if (activity.isDestroyed()) {
            return;
        }
        CharacterInputValidator.TabViewConfig config = (CharacterInputValidator.TabViewConfig) CharacterInputValidator.tabConfigs.get(activity.tabKey);
        activity.show(config.fragmentClassAt(config.viewOrder), false);
        for (int i = 0; i < activity.tabStrip.getChildCount(); i++) {
            TextView tabView = (TextView) activity.tabStrip.getChildAt(i);
            // Tags are compared with equals, so tabIndex and viewOrder must box to the same type
            // for a tab to be marked.
            tabView.setTextColor(tabView.getTag().equals(config.viewOrder) ? 0xFFFF8A00 : 0xFF666666);
        }
    }

    static void onFragmentSelected(FloatBundleActivity activity, CharacterInputValidator.FragmentConfig config) {
        CharacterInputValidator.tabConfigs.get(activity.tabKey).setValue(CharacterInputValidator.TabViewConfig.VIEW_ORDER_KEY, config.tabIndex);
    }

    @Override
    protected void onDestroy() {
        if (tabKey != null) {
            CharacterInputValidator.tabConfigs.get(tabKey).removeObserver(CharacterInputValidator.TabViewConfig.VIEW_ORDER_KEY, tabObserver);
        }
        // A newer host may already be current, so only a reference to this instance is cleared.
        if (current.get() == this) {
            current.clear();
        }
        super.onDestroy();
    }
}
