package com.yy.yyplaysdk;

import android.app.Fragment;
import android.support.annotation.NonNull;
import android.widget.EditText;

import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

import java.util.regex.Pattern;

/**
 * Rejects any character other than ASCII letters, digits, underscore and dot. An empty field
 * passes because the pattern allows zero characters.
 */
public class CharacterInputValidator extends TextFieldValidator {


    /**
     * Each of the four fragment fields has a default class. viewOrder is annotated with
     * VIEW_ORDER_KEY, so the field and the key must change together.
     */
    public static class TabViewConfig extends FragmentConfig {
        public final static int TAB_TYPE_1 = 1;
        public final static int TAB_TYPE_2 = 2;
        public final static int TAB_TYPE_3 = 3;
        public final static int TAB_TYPE_4 = 4;

        public Class<? extends Fragment> fragmentClassOne = ChangePasswordFragment.class;
        public Class<? extends Fragment> fragmentClassTwo = PhoneLoginFragment.class;
        public Class<? extends Fragment> fragmentClassThree = FragmentThree.class;
        public Class<? extends Fragment> fragmentClassFour = UserCenterFragment.class;

        public TabViewConfig(String title) {
            super(title);
        }

        public static final String VIEW_ORDER_KEY = "viewOrder";
        @KvoAnnotation(name = VIEW_ORDER_KEY)
        public int viewOrder;
    }

    /**
     * Holds a tab's settings. Only title is set by the constructor; the int fields start at 0 and
     * fragmentClass starts null.
     */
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
        // matches() tests the whole text, not a substring, so one bad character anywhere fails.
        return Pattern.compile("[A-Za-z0-9_.]*").matcher(getInputText()).matches();
    }

}
