package com.yy.yyplaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.yyplaysdk.floatwindowfragment.activity.FloatBundleActivity;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import platformserver.RealNameRoutes;

/**
 * The float bubble and the user center it opens, the notices and the progress views.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends LoginTestBase {

    private static void touch(SlideView frame, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        frame.bubble.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void bubbleShowsAfterLoginOpensTheUserCenterAndMoves() throws Exception {
        JLoginHistoryItem item = JLoginHistoryItem.info(1001L, GAME);
        item.account = "player";
        JLoginHistoryItem.save(item);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        GameViewController.getInstance().onResume(game);
        session.onLoginRes(true, 0, item);
        ViewGroup content = game.findViewById(android.R.id.content);
        SlideView frame = (SlideView) content.getChildAt(content.getChildCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();

        // a tap: the user center opens at the tab of the bubble's handler (real-name: not verified)
        touch(frame, MotionEvent.ACTION_DOWN, 5, 5);
        touch(frame, MotionEvent.ACTION_UP, 5, 5);
        FloatBundleActivity center = RealNameTest.show(RealNameTest.nextStarted());
        assertTrue(screen(center) instanceof RealNameTabFragment);

        // a drag moves it, letting go slides it to the nearer side
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frame.getLayoutParams();
        int top = params.topMargin;
        touch(frame, MotionEvent.ACTION_DOWN, 5, 5);
        touch(frame, MotionEvent.ACTION_MOVE, 105, 65);
        assertEquals(100, params.leftMargin);
        assertEquals(top + 60, params.topMargin);
        touch(frame, MotionEvent.ACTION_UP, 105, 65);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, params.leftMargin);

        // the account tab's button goes back into the game
        LengthInputValidator.showTab(session, CharacterInputValidator.TabViewConfig.TAB_TYPE_ACCOUNT_INFO);
        center = RealNameTest.show(RealNameTest.nextStarted());
        assertEquals("player", ((TextView) view(center, "yyml_tv_uc_account")).getText().toString());
        click(center, "yyml_btn_uc_enter_game");
        assertTrue(center.isFinishing());
        GameViewController.getInstance().onDestroy(game);
    }

    private static Map<String, Object> notice(int id, String title, String content) {
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("id", id);
        notice.put("title", title);
        notice.put("content", content);
        return notice;
    }

    @Test
    public void noticesLoadFirstSelectedAndClickSelectsAnother() throws Exception {
        RealNameRoutes.notices.clear();
        RealNameRoutes.notices.add(notice(1, "停服维护", "今晚维护两小时"));
        RealNameRoutes.notices.add(notice(2, "新区开放", "明日开放新区"));
        FloatBundleActivity activity = open(NoticeFragment.class);
        TextView content = view(activity, "yyml_tv_notice_content");
        ListView list = view(activity, "yyml_lv_notice");
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("今晚维护两小时", content.getText().toString());

        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("明日开放新区", content.getText().toString());
        assertEquals(0xFFFF8A00, ((TextView) list.getChildAt(1)).getCurrentTextColor());
    }

    @Test
    public void progressViewsShowTextAndProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingManager.getInstance().show(activity, "加载中");
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView text = content.findViewById(ResourceIds.id("yyml_view_progress_text"));
        assertEquals("加载中", text.getText().toString());
        LoadingManager.getInstance().hide();
        assertEquals(0, content.getChildCount());

        UpgradeProgressView upgrade = new UpgradeProgressView(activity);
        upgrade.setText("正在更新");
        upgrade.setProgress(40);
        assertEquals("正在更新", upgrade.progressText.getText().toString());
        assertEquals(40, upgrade.progressBar.getProgress());
    }
}
