/*
 * Shows an update screen built from an update payload passed as the intent extra "q15": a title, a
 * description and a vertical list of markets, where tapping a market opens its link in a web view.
 * onCreate sets the layout, progress view and toolbar title, then calls bindViews. bindViews looks
 * up the views and installs the adapter through setupRecyclerView before it fills the adapter from
 * the payload.
 */
package com.evlerix.pari24.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.MarketAdapter;
import ui.BaseActivity;
import com.evlerix.pari24.app.model.Server.Get.GetAppSetting;
import com.evlerix.pari24.app.utility.AppUtils;
import com.white9.fairshare.R;

import java.util.ArrayList;

public class UpdateActivity extends BaseActivity {
	/**
	 * Starts empty and is handed to the adapter. The payload's markets are later passed in through
	 * replaceMarkets.
	 */
	private ArrayList markets = new ArrayList();
	RecyclerView marketList;
	TextView titleView;
	TextView descriptionView;
	GetAppSetting.Update updateInfo;


	private void bindViews() {
		marketList = (RecyclerView)findViewById(R.id.ua_rv_market);
		titleView = (TextView)findViewById(R.id.ua_tv_title);
		descriptionView = (TextView)findViewById(R.id.ua_tv_description);
		setupRecyclerView();
		// findViewById in bindViews works only after setContentView, which is why onCreate calls
		// bindViews last.
		Bundle bundleExtra = getIntent().getExtras();

		// With no extras, or no "q15" value, the list stays empty and the two text views keep
		// whatever the layout gives them.
		if (bundleExtra != null) {
			updateInfo = (GetAppSetting.Update)bundleExtra.getSerializable("q15");
			if (updateInfo != null) {
				( (MarketAdapter)marketList.getAdapter() ).replaceMarkets(updateInfo.markets);
				titleView.setText(updateInfo.title);
				descriptionView.setText(updateInfo.info);
			}
		}

	}

	private void setupRecyclerView() {
		marketList.setItemAnimator( null);
		marketList.setLayoutManager( new LinearLayoutManager( UpdateActivity.this, LinearLayoutManager.VERTICAL, false));
		marketList.setNestedScrollingEnabled(false);
		marketList.setFocusable(false);
		marketList.setAdapter( new MarketAdapter( UpdateActivity.this, markets, new MarketAdapter.MarketClickListener() {
			@Override
			public void onMarketClick(GetAppSetting.Market market, int position) {
				AppUtils.LinkType linkType;
				String link;
				// Every market tap uses the WEB_VIEW link type, whatever the market. The two
				// trailing arguments of openLink are passed as null.
				linkType = AppUtils.LinkType.WEB_VIEW;
				link = market.link;
				AppUtils.openLink( UpdateActivity.this, link, linkType,  null, null);
			}
		}));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_update);
		setupProgress();

		setToolbarTitle( getString(R.string.update));
		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
