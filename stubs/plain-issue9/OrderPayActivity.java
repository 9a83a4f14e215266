// Plain form of another issue's class (com.melrovex.yueqiu.view.main.home.orderground.OrderPayActivity) so that issue 9's screens compile in this branch: delete this folder at merge.
package com.melrovex.yueqiu.view.main.home.orderground;

import com.melrovex.yueqiu_api.base.BaseActivity;

/**
 * Plain form so that issue 9's screens compile in this branch; the owner's version replaces it.
 */
public class OrderPayActivity extends BaseActivity {
}
