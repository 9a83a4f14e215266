package com.melrovex.yueqiu.view.map;

import com.melrovex.yueqiu_api.base.BaseActivity;

/**
 * Plain form (issue 8's tree only, so that the booking flow compiles): the map is issue 7's.
 */
public class AMapActivity extends BaseActivity {
}
