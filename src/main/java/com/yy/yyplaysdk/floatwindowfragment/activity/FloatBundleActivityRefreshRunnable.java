/*
 * The tab observer posts this to the main looper; it holds the activity strongly until it runs,
 * and refresh skips an activity that has been destroyed.
 */
package com.yy.yyplaysdk.floatwindowfragment.activity;

/**
 * Runnable that calls FloatBundleActivity.refresh for the activity it holds.
 */
class FloatBundleActivityRefreshRunnable
  implements Runnable
{
  final FloatBundleActivity activity;

  FloatBundleActivityRefreshRunnable(FloatBundleActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    FloatBundleActivity.refresh(this.activity);
  }
}
