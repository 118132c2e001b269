/*
 * Holds two pieces. The first is a static registry of user-center tab configs, filled at class
 * load with one TabViewConfig under "userCenter" whose home screen is RealNameAuthFragment.
 * LengthInputValidator.showTab writes that config's viewOrder and then opens the user center, and
 * TabViewConfig maps a viewOrder to a fragment class and builds the tab strip. The second is a
 * validator that allows only letters, digits, underscore and dot, rechecked on every text change
 * so the error tracks the input live.
 */
package com.yy.yyplaysdk;

import android.app.Fragment;
import android.support.annotation.NonNull;
import android.widget.EditText;

import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CharacterInputValidator extends TextFieldValidator {

    /**
     * The tab registry: tab configs by key, the key of the one shown now and the key of the user
     * center's TabViewConfig, whose own fragmentClass is its home screen (viewOrder 0).
     */
    public static final Map<String, FragmentConfig> tabConfigs = new HashMap<>();
    /**
     * currentTab starts equal to this key, and showTab sets it back to the key before the lookup.
     * A key with nothing registered under it makes tabConfigs.get return null.
     */
    public static String tabConfigKey = "userCenter";
    public static String currentTab = tabConfigKey;

    static {
        // Runs once, when the class is first used, so the registry is filled before any static
        // read of tabConfigs.
        TabViewConfig userCenter = new TabViewConfig("\u7528\u6237\u4e2d\u5fc3");
        userCenter.fragmentClass = RealNameAuthFragment.class;
        tabConfigs.put(tabConfigKey, userCenter);
    }

    /**
     * The tab type constants 1 to 4 double as viewOrder values and as tabIndex values in tabs(); 0
     * is the home screen.
     */
    public static class TabViewConfig extends FragmentConfig {
        public final static int TAB_TYPE_CHANGE_PASSWORD = 1;
        public final static int TAB_TYPE_PHONE_LOGIN = 2;
        public final static int TAB_TYPE_REAL_NAME = 3;
        public final static int TAB_TYPE_ACCOUNT_INFO = 4;

        public Class<? extends Fragment> changePasswordClass = ChangePasswordFragment.class;
        public Class<? extends Fragment> phoneLoginClass = PhoneLoginFragment.class;
        public Class<? extends Fragment> realNameClass = RealNameTabFragment.class;
        public Class<? extends Fragment> accountInfoClass = UserCenterFragment.class;

        public TabViewConfig(String title) {
            super(title);
        }

        public static final String VIEW_ORDER_KEY = "viewOrder";
        /**
         * The annotation name is the same key that showTab passes to setValue, which ties that
         * call to this field.
         */
        @KvoAnnotation(name = VIEW_ORDER_KEY)
        public int viewOrder;

        /**
         * Indexed by type - 1, so its order must follow the TAB_TYPE constants 1 to 4.
         */
        private static final String[] TAB_TITLES = {"\u4fee\u6539\u5bc6\u7801", "\u624b\u673a\u767b\u5f55", "\u5b9e\u540d\u8ba4\u8bc1", "\u8d26\u53f7\u4fe1\u606f"};

        /**
         * The screen of a viewOrder: a tab type gives its tab's fragment, anything else the home.
         */
        public Class<? extends Fragment> fragmentClassAt(int order) {
            // The fields are read at call time, so reassigning them changes the result. Example:
            // order 3 gives realNameClass, while 0, 7 or -1 all fall to the home fragmentClass.
            switch (order) {
                case TAB_TYPE_CHANGE_PASSWORD:
                    return changePasswordClass;
                case TAB_TYPE_PHONE_LOGIN:
                    return phoneLoginClass;
                case TAB_TYPE_REAL_NAME:
                    return realNameClass;
                case TAB_TYPE_ACCOUNT_INFO:
                    return accountInfoClass;
                default:
                    return fragmentClass;
            }
        }

        /**
         * The tab strip: the home (this config's title) and one tab per tab type, each tabIndex
         * the viewOrder it selects.
         */
        public List<FragmentConfig> tabs() {
            List<FragmentConfig> tabs = new ArrayList<>();
            // Runs type 0 to 4, giving five tabs, built fresh on each call. Example: type 2 gets
            // TAB_TITLES[1], tabIndex 2 and phoneLoginClass; type 0 gets this config's own title.
            for (int type = 0; type <= TAB_TYPE_ACCOUNT_INFO; type++) {
                FragmentConfig tab = new FragmentConfig(type == 0 ? title : TAB_TITLES[type - 1]);
                tab.tabIndex = type;
                tab.fragmentClass = fragmentClassAt(type);
                tabs.add(tab);
            }
            return tabs;
        }
    }

    public static class FragmentConfig extends ConfigHolder.ConfigBase {
        public int tabIndex;
        public Class<? extends Fragment> fragmentClass;

        public String title;
        public int tabWidth;
        public int tabHeight;
        public int tabMarginStart;
        public int tabMarginEnd;

        public FragmentConfig(String title) {
            this.title = title;
        }

    }

    public CharacterInputValidator(@NonNull EditText editText) {
        super(editText, editText.getContext().getString(ResourceIds.getStringId("yyml_illegle_character")));
    }

    @Override
    public boolean validate() {
        setErrorShown(!isLegalCharacters());

        return !isErrorShown();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // illegal character每次输入时实时更新显示
        validate();
    }

    private boolean isLegalCharacters() {
        // The "*" lets an empty field pass. "a_b.9" passes and "a-b" fails. The pattern is
        // compiled again on each call.
        return Pattern.compile("[A-Za-z0-9_.]*").matcher(getInputText()).matches();
    }

}
