package com.melrovex.yueqiu.view.login;

import com.melrovex.yueqiu_api.base.BaseActivity;

/**
 * Plain form (issue 8's tree only, so that the booking flow compiles): the login screen is issue 3's.
 */
public class LoginActivity extends BaseActivity {
}
