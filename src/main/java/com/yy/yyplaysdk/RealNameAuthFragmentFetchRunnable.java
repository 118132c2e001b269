/*
 * Runnable posted to the root view in initViews, so the real-name query starts on the UI thread
 * after initViews has returned.
 */
package com.yy.yyplaysdk;

class RealNameAuthFragmentFetchRunnable implements Runnable {
    final RealNameAuthFragment fragment;
    
    RealNameAuthFragmentFetchRunnable(final RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        // Wraps fetchRealNameInfo so it can be posted and run later.
        RealNameAuthFragment.fetchRealNameInfo(fragment);
    }
}
