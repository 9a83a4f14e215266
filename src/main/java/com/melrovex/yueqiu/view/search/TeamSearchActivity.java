package com.melrovex.yueqiu.view.search;

import com.melrovex.yueqiu_api.base.BaseActivity;

/**
 * Plain form (issue 8's tree only, so that the booking flow compiles): team search is issue 5's.
 */
public class TeamSearchActivity extends BaseActivity {
}
