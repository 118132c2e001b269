/*
 * initTabs creates one listener per tab host, and every tab's click lambda shares it. Choosing a
 * tab never changes the screen directly; it only sets the config value that the host observes.
 */
package com.yy.yyplaysdk.floatwindowfragment.activity;

import com.yy.yyplaysdk.CharacterInputValidator;
import com.yy.yyplaysdk.IdGenerator;

/**
 * Select listener that forwards each chosen FragmentConfig to
 * FloatBundleActivity.onFragmentSelected for its activity.
 */
class FloatBundleActivityTabSelectListener
  implements IdGenerator.OnSelectListener
{
  final FloatBundleActivity activity;

  FloatBundleActivityTabSelectListener(FloatBundleActivity activity)
  {
    this.activity = activity;
  }

  public void onSelect(CharacterInputValidator.FragmentConfig config)
  {
    FloatBundleActivity.onFragmentSelected(this.activity, config);
  }
}
