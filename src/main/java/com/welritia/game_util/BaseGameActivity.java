package com.welritia.game_util;

import android.app.Activity;

/**
 * Base class of every screen. The screens use only what Activity itself offers.
 */
public class BaseGameActivity extends Activity {}
