/*
 * Shows a full-width menu pinned to the top of the screen as a DialogFragment, reporting which
 * entry was tapped through an OnClickTopMenu callback and the close button through a separate
 * OnClickCloseTopMenu callback. onCreateDialog makes a plain white, untitled dialog; onCreateView
 * then sizes its window, inflates c_menu_dialog and wires the buttons. Which buttons show depends
 * on the login and panitia flags, read once while the view is created, so setLogin and setPanitia
 * must be called before the dialog is shown. Listeners are read at click time, so they may be set
 * at any point. None of this state is saved in arguments or instance state, so a fragment
 * recreated by the system starts with both flags false and no listeners.
 */
package com.velretro.app.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velretro.app.R;
import com.velretro.app.face.EoView;

public class TopMenuDialog extends DialogFragment {
    public static final String TAG = "TopMenuDialog";
    private View v;
    private EoView.OnClickTopMenu onClickTopMenu;
    private EoView.OnClickCloseTopMenu onClickCloseTopMenu;
    private Button bookmarkedButton;
    private Button certificateButton;
    private Button scanButton;
    private Button aboutButton;
    private Button tncButton;
    private Button ourContactButton;
    private Button loginButton;
    private Button logoutButton;
    private boolean isLogin;
    private boolean isPanitia;

    /**
     * Creates the fragment with no arguments; its flags and listeners come only from the setters.
     */
    public static TopMenuDialog newInstance() {
        return new TopMenuDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view returned by onCreateView later replaces this empty RelativeLayout as the
        // dialog's content.
        RelativeLayout rl = new RelativeLayout(getActivity());
        rl.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rl);
        // The window is white and fills the screen here; onCreateView then narrows its height to
        // wrap content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        return dialog;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        // getDialog() is set only when the fragment is shown as a dialog, in which case
        // onCreateDialog has already run.
        Window window = getDialog().getWindow();

        // A failure to resize is only logged; the method still goes on to set gravity and inflate
        // the layout.
        try {
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        } catch (Exception e) {
            Log.w("set modal layout", e.toString());
        }

        // Gravity.TOP with wrap-content height hangs the menu from the top edge; setAttributes
        // applies the change to the window.
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes != null) {
            attributes.gravity = Gravity.TOP;
        }

        window.setAttributes(attributes);

        // attachToRoot is false because the fragment hands the returned view to the dialog itself.
        v = inflater.inflate(R.layout.c_menu_dialog, container, false);

        this.initViewListener();

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initViewListener() {
        // The close button only notifies onClickCloseTopMenu; nothing in this class dismisses the
        // dialog, so that is left to the callback.
        Button menuButton = v.findViewById(R.id.menuButton);
        this.bookmarkedButton = v.findViewById(R.id.bookmarkedButton);
        this.certificateButton = v.findViewById(R.id.certificateButton);
        this.scanButton = v.findViewById(R.id.scanButton);
        this.aboutButton = v.findViewById(R.id.aboutButton);
        this.tncButton = v.findViewById(R.id.tncButton);
        this.ourContactButton = v.findViewById(R.id.ourContactButton);
        this.loginButton = v.findViewById(R.id.loginButton);
        this.logoutButton = v.findViewById(R.id.logoutButton);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCloseTopMenu != null) {
                    onClickCloseTopMenu.onClickCloseButton(v);
                }
            }
        });

        // Each listener checks onClickTopMenu when tapped, and each TopMenuButton value is sent by
        // exactly one button.
        this.bookmarkedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickTopMenu != null) {
                    onClickTopMenu.onClick(v, TopMenuButton.BOOKMARKED);
                }
            }
        });

        this.certificateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickTopMenu !=  null) {
                    onClickTopMenu.onClick(v, TopMenuButton.CERTIFICATE);
                }
            }
        });

        this.scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickTopMenu != null) {
                    onClickTopMenu.onClick(v, TopMenuButton.SCAN);
                }
            }
        });

        this.aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickTopMenu != null) {
                    onClickTopMenu.onClick(v, TopMenuButton.ABOUT);
                }
            }
        });

        this.tncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickTopMenu != null) {
                    onClickTopMenu.onClick(v, TopMenuButton.TNC);
                }
            }
        });

        this.ourContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickTopMenu != null) {
                    onClickTopMenu.onClick(v, TopMenuButton.OUR_CONTACT);
                }
            }
        });

        this.logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickTopMenu != null) {
                    onClickTopMenu.onClick(v, TopMenuButton.LOGOUT);
                }
            }
        });

        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickTopMenu != null) {
                    onClickTopMenu.onClick(v, TopMenuButton.LOGIN);
                }
            }
        });

        // Runs after all buttons are looked up, since it sets the visibility of each of them.
        this.adjustButtonBaseOnUserAccess();
    }

    /**
     * tncButton, ourContactButton and aboutButton always show; logged in shows bookmarked,
     * certificate and logout and hides login, and logged out does the reverse. Scan depends only
     * on isPanitia: with isLogin false and isPanitia true the visible buttons are login, scan,
     * about, tnc and ourContact.
     */
    private void adjustButtonBaseOnUserAccess() {
        this.tncButton.setVisibility(View.VISIBLE);
        this.ourContactButton.setVisibility(View.VISIBLE);
        this.aboutButton.setVisibility(View.VISIBLE);
        if (this.isLogin) {
            this.bookmarkedButton.setVisibility(View.VISIBLE);
            this.certificateButton.setVisibility(View.VISIBLE);
            this.logoutButton.setVisibility(View.VISIBLE);

            this.loginButton.setVisibility(View.GONE);
        } else {
            this.bookmarkedButton.setVisibility(View.GONE);
            this.certificateButton.setVisibility(View.GONE);
            this.logoutButton.setVisibility(View.GONE);

            this.loginButton.setVisibility(View.VISIBLE);
        }

        if (this.isPanitia) {
            this.scanButton.setVisibility(View.VISIBLE);
        } else {
            this.scanButton.setVisibility(View.GONE);
        }
    }

    public void setOnClickTopMenu(EoView.OnClickTopMenu onClickTopMenu) {
        this.onClickTopMenu = onClickTopMenu;
    }

    public void setOnClickCloseTopMenu(EoView.OnClickCloseTopMenu onClickCloseTopMenu) {
        this.onClickCloseTopMenu = onClickCloseTopMenu;
    }

    /**
     * Read only when the view is created; calling it while the dialog is already showing changes
     * no button.
     */
    public void setLogin(boolean login) {
        this.isLogin = login;
    }

    public void setPanitia(boolean panitia) {
        this.isPanitia = panitia;
    }

    public enum TopMenuButton {
        BOOKMARKED,
        CERTIFICATE,
        SCAN,
        ABOUT,
        OUR_CONTACT,
        TNC,
        LOGOUT,
        LOGIN
    }
}
