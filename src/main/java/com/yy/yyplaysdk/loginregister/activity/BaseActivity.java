/*
 * Base screen for the SDK's dialogs. onCreate first checks the intent extras and resolves an
 * AppSession. Only then does it inflate the subclass layout, sized for the game's orientation, and
 * call the subclass hooks in a fixed order: findViews, initViews, initData, initExtras, bindData,
 * then the title views. If the check fails, the activity logs and finishes without calling any
 * hook. Pause and resume are forwarded to the session, which is refreshed each time, and every
 * destroy resets the shared QQLoginListener.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.yyplaysdk.AppSession;
import com.yy.yyplaysdk.GameLauncher;
import com.yy.yyplaysdk.SdkLogger;
import com.yy.yyplaysdk.QQLoginListener;
import com.yy.yyplaysdk.ResourceIds;
import com.yy.yyplaysdk.ToastUtil;

public abstract class BaseActivity extends Activity
{
  @Nullable
  TextView backButton;
  private View contentView;

  @Nullable
  protected ImageView gameIconView;

  protected String gameId;
  protected AppSession session;

  /**
   * Runs after bindData, so getBackTitle may use data the subclass has loaded. Layouts without the
   * back button or the icon view leave those fields null.
   */
  private void initTitleViews()
  {
    this.backButton = ((TextView)findViewById(ResourceIds.id("yyml_txt_back")));
    if (this.backButton != null)
    {
      this.backButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          BaseActivity.this.onBackPressed();
        }
      });
      // The title is set only when the button is shown.
      this.backButton.setVisibility(shouldShowBackButton() ? View.VISIBLE : View.GONE);
      if (shouldShowBackButton())
      {
        this.backButton.setText(getBackTitle());
      }
    }

    this.gameIconView = ((ImageView)findViewById(ResourceIds.id("yyml_iv_gameicon_img")));
  }

  protected abstract void bindData();

  protected abstract boolean shouldShowBackButton();

  /**
   * An orientation value of 0 means horizontal. session must already be set, and checkIntentParams
   * sets it before onCreate reaches any layout work.
   */
  protected boolean isHorizontal()
  {
    return this.session.getGameConfig().orientation == 0;
  }

  protected String getBackTitle()
  {
    return "";
  }

  /**
   * Sets gameId and session as side effects. It fails when the identify extra is empty or
   * rejected, when the id extra is empty, or when no session exists for that id. For example, a
   * valid identify with id "42" but no AppSession for "42" returns false, while gameId is already
   * "42".
   */
  protected boolean checkIntentParams()
  {
    boolean valid = false;
    String identify = getIntent().getStringExtra("intent_key_identify");
    if (!TextUtils.isEmpty(identify) && GameLauncher.isValidIdentify(identify))
    {
      this.gameId = getIntent().getStringExtra("intent_key_id");
      if (!TextUtils.isEmpty(this.gameId))
      {
        this.session = AppSession.get(this.gameId);
        if (this.session != null) {
          valid = true;
        }
      }
    }
    return valid;
  }

  /**
   * Chooses the horizontal or vertical width and height dimensions, in pixels, depending on
   * isHorizontal.
   */
  public ViewGroup.LayoutParams createLayoutParams()
  {
      ResourceIds.getDimension(ResourceIds.dimen("yyml_layout_width_vetical"));
      int height = (int) ResourceIds.getDimension(ResourceIds.dimen("yyml_layout_height_vetical"));

      if (isHorizontal()){
          return new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(ResourceIds.dimen("yyml_layout_width_horizon")),
                  getResources().getDimensionPixelOffset(ResourceIds.dimen("yyml_layout_height_horizon")));
      }else{
          return new ViewGroup.LayoutParams(getResources().getDimensionPixelOffset(ResourceIds.dimen("yyml_layout_width_vetical")),
                  getResources().getDimensionPixelOffset(ResourceIds.dimen("yyml_layout_height_vetical")));
      }
  }

  @LayoutRes
  protected abstract int getLayoutId();

  protected abstract void initData();

  protected abstract void initExtras();

  protected abstract void initViews();

  // Looks the layout's views up; runs before initViews.
  protected void findViews()
  {
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Both must be requested before content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    ToastUtil.getInstance().init(this);
    if (checkIntentParams())
    {
      // A subclass that returns 0 gets no content view, but all hooks still run.
      if (getLayoutId() != 0)
      {
        this.contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(this.contentView, createLayoutParams());
      }

      getWindow().setBackgroundDrawable(null);
      setFinishOnTouchOutside(false);
      // Subclasses find their views before initViews uses them, and bindData runs after all data
      // setup.
      findViews();
      initViews();
      initData();
      initExtras();
      bindData();
      initTitleViews();
    }
    else
    {
      SdkLogger.log("activity参数校验不通过");
      finish();
    }
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    QQLoginListener.getInstance().reset();
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // session stays null when the intent check failed, so these callbacks must tolerate that.
    if (this.session != null)
    {
      this.session.onActivityPaused(this);
      this.session.refresh();
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    if (this.session != null)
    {
      this.session.onActivityResumed(this);
      this.session.refresh();
    }
  }
}
