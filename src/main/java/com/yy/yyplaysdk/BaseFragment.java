/*
 * Gives every SDK screen the same setup order. onAttach keeps the host as Navigator when it
 * implements one. onCreateView then fills gameId and session, inflates the layout, wires the
 * optional title and back views, and only then hands over to the subclass. close is the shared
 * back action.
 */
package com.yy.yyplaysdk;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the SDK's screens hosted by FloatBundleActivity: inflates getLayoutId(), sets the title
 * (unless the screen draws its own) and the back view, reads gameId from the arguments and finds
 * its session, then calls initViews().
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Moves the host to another screen of the same game.
     */
    public interface Navigator {
        void navigateTo(Class<? extends Fragment> fragment);
    }

    protected View rootView;
    protected View backView;
    protected String gameId;
    protected AppSession session;
    /**
     * Stays null when the host activity does not implement Navigator, so subclasses must check it
     * before navigating.
     */
    protected Navigator navigator;

    protected abstract int getLayoutId();

    protected abstract boolean isCustomTitle();

    protected abstract String getTitleText();

    protected abstract void initViews();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof Navigator) {
            navigator = (Navigator) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, gameId and session stay null and initViews runs with them unset.
        if (getArguments() != null) {
            gameId = getArguments().getString(AppConstants.INTENT_KEY_ID);
            session = AppSession.get(gameId);
        }
        // Passing false for attachToRoot lets the fragment manager add the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        TextView titleView = (TextView) rootView.findViewById(ResourceIds.id("yyml_fragment_title"));
        // The title view is optional; a layout without it is skipped silently, and a custom-title
        // screen keeps whatever the layout shows.
        if (titleView != null && !isCustomTitle()) {
            titleView.setText(getTitleText());
        }
        // A layout without the back view has no back action wired here.
        backView = rootView.findViewById(ResourceIds.id("yyml_fragment_back"));
        if (backView != null) {
            backView.setOnClickListener(v -> close());
        }
        // Runs last, so rootView, backView, gameId and session are all set when the subclass wires
        // its views.
        initViews();
        return rootView;
    }

    /**
     * Back to the previous screen, or closes the host when this is its first one.
     */
    public void close() {
        // A click can arrive after the fragment has left its activity; then there is nothing to
        // close.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // With one earlier screen on the back stack the count is 1 and that screen returns; on the
        // first screen the count is 0 and the whole activity ends.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            activity.finish();
        }
    }
}
