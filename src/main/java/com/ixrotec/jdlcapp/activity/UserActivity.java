/*
 * Holds the login and register forms in one container, chosen by the intent extra "tag": 10 opens
 * register and any other value opens login. The right title button switches forms. From the first
 * form it moves to the other with an animated FragmentTransactionExtended, and while the back
 * stack holds an entry it pops it instead. The title and button text are swapped to match each
 * time. onBackPressed pops a switched form first and leaves the page only when the back stack is
 * empty.
 */
package com.ixrotec.jdlcapp.activity;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.desarrollodroide.libraryfragmenttransactionextended.FragmentTransactionExtended;
import com.ixrotec.jdlcapp.R;
import com.ixrotec.jdlcapp.fragment.LoginFragment;
import com.ixrotec.jdlcapp.fragment.RegisterFragment;
import com.ixrotec.jdlcapp.util.ActivityStack;
import com.ixrotec.jdlcapp.util.Logger;
import com.ixrotec.jdlcapp.views.LButtonRTextTitle;

/**
 * 登录和注册的容器页
 */
public class UserActivity extends BaseActivity {

    /**
     * Static, so these values outlive any one instance for as long as the process runs.
     */
    public static String registerPhone;
    public static String registerPassword;
    public static String registerCaptcha;
    private static final String TAG = Logger.tagFor(UserActivity.class);
    /**
     * The only tag value that opens the register form.
     */
    private static final int REGISTER_TAG = 10;
    private TextView titleText;
    private Button rightButton;
    /**
     * onCreate replaces the 9 with the intent's tag, which reads as 0 when missing.
     */
    private int currentTag = 9;

    private LoginFragment loginFragment;
    private RegisterFragment registerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ActivityStack.getInstance().addActivity(this);
        currentTag = getIntent().getIntExtra("tag", 0);
        setupTitleBar(currentTag);
        // Only on first creation. After recreation the fragment manager restores the form it
        // already holds, so adding again would put a second form in the container.
        if (savedInstanceState == null) {
            if (currentTag == REGISTER_TAG) {
                getFragmentManager().beginTransaction().add(R.id.fragment_container, RegisterFragment.newInstance(0)).commit();
            } else {
                getFragmentManager().beginTransaction().add(R.id.fragment_container, LoginFragment.newInstance(0)).commit();
            }
        }

    }

    private void setupTitleBar(int tag) {
        LButtonRTextTitle titleLayout = (LButtonRTextTitle) findViewById(R.id.user_title_layout);
        titleText = titleLayout.getTitleTextView();
        // Ids from integer resources, which onViewClick matches as 100 and 101.
        titleText.setId(getResources().getInteger(R.integer.title_text_id));
        ImageButton leftImageButton = titleLayout.getLeftButton();
        leftImageButton.setOnClickListener(this);
        leftImageButton.setId(getResources().getInteger(R.integer.left_button_id));
        rightButton = titleLayout.getRightButton();
        rightButton.setId(getResources().getInteger(R.integer.right_button_id));
        rightButton.setOnClickListener(this);

        // The title names the form shown, and the right button offers the other one.
        if (tag == REGISTER_TAG) {
            this.setTitleButtonText(R.string.user_str_register, R.string
                    .user_str_login);
        } else {
            this.setTitleButtonText(R.string.user_str_login, R.string.user_str_register);
        }
    }

    private void setTitleButtonText(int titleTextId, int rightButtonTextId) {
        this.titleText.setText(titleTextId);
        this.rightButton.setText(rightButtonTextId);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            // left title button, id taken from R.integer.left_button_id
            case 100:
                exitPage();
                break;
            // right title button, id taken from R.integer.right_button_id
            case 101:
                // currentTag never changes after onCreate, so it tells which form came first. The
                // back stack count tells which form is showing now.
                if (currentTag == REGISTER_TAG) {
                    loginFragment = LoginFragment.newInstance(1);
                    // An empty stack means the register form from onCreate is showing, so this
                    // switches to login with transition 13 and login titles.
                    if (getFragmentManager().getBackStackEntryCount() == 0) {
                        final FragmentTransactionExtended fragmentSwitch = new FragmentTransactionExtended(this, getFragmentManager()
                                .beginTransaction(), RegisterFragment.newInstance(0), loginFragment, R.id
                                .fragment_container, "login");
                        fragmentSwitch.addTransition(13);
                        fragmentSwitch.commit();
                        setTitleButtonText(R.string.user_str_login, R.string.user_str_register);
                    } else {
                        // Otherwise login is on top, and popping brings register back with its
                        // titles.
                        getFragmentManager().popBackStack();
                        setTitleButtonText(R.string.user_str_register, R.string
                                .user_str_login);
                    }
                } else {
                    registerFragment = RegisterFragment.newInstance(1);
                    // Same logic with the forms reversed: an empty stack means login from onCreate
                    // is showing, so register replaces it.
                    if (getFragmentManager().getBackStackEntryCount() == 0) {
                        final FragmentTransactionExtended fragmentSwitch = new FragmentTransactionExtended(this, getFragmentManager()
                                .beginTransaction(), LoginFragment.newInstance(0), registerFragment, R.id
                                .fragment_container, "register");
                        fragmentSwitch.addTransition(13);
                        fragmentSwitch.commit();
                        setTitleButtonText(R.string.user_str_register, R.string.user_str_login);
                    } else {
                        // Register is on top, so popping returns to login and its titles.
                        getFragmentManager().popBackStack();
                        setTitleButtonText(R.string.user_str_login, R.string.user_str_register);
                    }
                }
                break;
            default:
                break;
        }
    }

    @TargetApi(17)
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            // The immediate pop finishes before the next line, so the count read after it already
            // reflects the pop.
            getFragmentManager().popBackStackImmediate();
            // With the stack empty the first form shows again, so the title describes it again.
            if (getFragmentManager().getBackStackEntryCount() == 0) {
                setupTitleBar(currentTag);
            }
        } else {
            exitPage();
        }
    }

}
