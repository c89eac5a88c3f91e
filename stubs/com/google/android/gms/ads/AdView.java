// Stand-in for the ad SDK's banner (served by no registry here; ad services are not rebuilt):
// a plain grey View of the banner's size that loads and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

	private AdSize adSize;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
	}

	/**
	 * The id is dropped in this stub; the SDK's AdView keeps it for its ad requests.
	 */
	public void setAdUnitId(String adUnitId) {}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void loadAd(AdRequest adRequest) {}

	public void pause() {}

	public void resume() {}

	public void destroy() {}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float densidad = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (adSize.ancho * densidad), (int) (adSize.alto * densidad));
	}
}
