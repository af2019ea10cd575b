package com.apps.power.clean.security.master;

/**
 * The home screen as opened from outside the app: the toggle bar, notifications and alerts start
 * it with the jump extras (EXTRA_KEY_FUNCTION_NAME_JUMP_TO and the origin) that MainActivity
 * handles in onCreate and onNewIntent.
 */
public class DetailActivity extends MainActivity {
}
