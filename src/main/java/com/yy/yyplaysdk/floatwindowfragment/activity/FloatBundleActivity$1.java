package com.yy.yyplaysdk.floatwindowfragment.activity;

/**
 * Runnable that calls FloatBundleActivity.refresh for the activity it holds.
 */
class FloatBundleActivity$1
  implements Runnable
{
  final FloatBundleActivity activity;

  FloatBundleActivity$1(FloatBundleActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    FloatBundleActivity.refresh(this.activity);
  }
}
