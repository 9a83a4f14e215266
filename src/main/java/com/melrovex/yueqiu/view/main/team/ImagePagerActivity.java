package com.melrovex.yueqiu.view.main.team;

import com.melrovex.yueqiu_api.base.BaseActivity;

/**
 * Plain form (issue 8's tree only, so that the booking flow compiles): the photo pager is issue 6's.
 */
public class ImagePagerActivity extends BaseActivity {
}
