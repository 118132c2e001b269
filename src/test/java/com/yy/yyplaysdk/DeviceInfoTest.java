/*
 * Robolectric tests of the device data: the keys and values of DeviceInfo's JSON, and AppManager's
 * device fingerprint. The fingerprint is checked against Build fields and ViewUtils screen values,
 * and must be built only once.
 */
package com.yy.yyplaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Must run before DeviceInfo is used, since it registers the application context.
        AppContextHolder.init(app);
    }

    @Test
    public void buildInfoJsonHoldsTheDeviceAndAppKeys() throws Exception {
        JSONObject json = new JSONObject(DeviceInfo.getInstance(app).buildInfoJson());

        assertEquals("Android", json.getString("os"));
        assertTrue(json.has("appver"));
        assertEquals(DeviceInfo.getVersionCode(), json.getInt("appvercode"));
        assertEquals(Build.VERSION.RELEASE, json.getString("sysver"));
        // machine is the model and board joined by one space.
        assertEquals(Build.MODEL + " " + Build.BOARD, json.getString("machine"));
        // No telephony id or Android ID here, so the device uid falls back to the machine id,
        // which stays the same from call to call.
        String mid = json.getString("mid");
        assertFalse(mid.isEmpty());
        assertEquals(mid, MachineId.get(app));
        assertEquals(mid, json.getString("muid"));
    }

    @Test
    public void deviceFingerIsTheDeviceFieldsAsJsonBuiltOnce() {
        // Creating the manager makes it the instance that getInstance returns.
        AppManager manager = new AppManager();
        assertSame(manager, AppManager.getInstance());

        String finger = manager.getDeviceFinger();
        DeviceFinger info = new Gson().fromJson(finger, DeviceFinger.class);
        assertEquals(Build.MODEL, info.model);
        assertEquals(Build.MANUFACTURER, info.manufacturer);
        assertEquals(Build.BRAND, info.brand);
        assertEquals(Build.HARDWARE, info.hardware);
        // width is the short screen side and height the long one, whatever the orientation.
        assertEquals(ViewUtils.screenShortSide, info.width);
        assertEquals(ViewUtils.screenLongSide, info.height);
        assertEquals(ViewUtils.densityDpi, info.dpi);
        // assertSame shows the second call returns the cached string, not a rebuilt equal one.
        assertSame(finger, manager.getDeviceFinger());
    }
}
