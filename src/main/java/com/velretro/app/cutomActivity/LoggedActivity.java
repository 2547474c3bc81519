package com.velretro.app.cutomActivity;

/**
 * Base of the pages only a logged-in member reaches. Each page checks the login itself.
 */
public class LoggedActivity extends AppActivity {
}
