/*
 * Base activity using the toolbar layout; hideToolbarShadow removes the shadow view and frees its
 * layout space.
 */
package com.ixletia.eslite;

import android.view.View;

import butterknife.InjectView;

public class ToolbarActivity extends BaseActivity {

	@InjectView(R.id.toolbar_shadow) View toolbarShadow;

	@Override protected int getContentView() { return R.layout.activity_toolbar; }

	public void hideToolbarShadow(){
		toolbarShadow.setVisibility(View.GONE);
	}
}
