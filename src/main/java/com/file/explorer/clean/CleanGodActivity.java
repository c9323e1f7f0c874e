/*
 * Hosts the "/clean" route and puts the cleaning pages into the window's content view. On creation
 * it fills its query fields from the route, builds a CleanResultPresenter around itself, starts
 * it, attaches this view and calls onBackToHome on it. backToHome is the view callback that places
 * a CleanFragment carrying the same "from" and "to_result_type" values. The exitRequested flag
 * lets the running page react to the first back press before the activity closes.
 */
package com.file.explorer.clean;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.arch.router.annotation.Link;
import androidx.arch.router.annotation.LinkQuery;
import androidx.arch.router.service.Router;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.file.explorer.foundation.base.BasicActivity;

import app.clean.CleanResultPresenter;
import app.clean.ResultContract;
import app.common.types.TaggedValue;

import org.greenrobot.eventbus.EventBus;

@Link("/clean")
public final class CleanGodActivity extends BasicActivity implements ResultContract.ResultActions {
	public boolean exitRequested = false;
	public CleanResultPresenter presenter;
	@LinkQuery("from")
	public String from;
	@LinkQuery("to_result_type")
	public String resultType;

	@Override
	public Object getView() {
		return this;
	}

	@Override
	public void onViewAttached() {
	}

	@Override
	public void backToHome() {

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		Fragment fragment = new CleanFragment();
		Bundle bundle = new Bundle();
		bundle.putString("from", from);
		bundle.putString("to_result_type", resultType);
		fragment.setArguments(bundle);
		// The fragment is tagged with its class name, and replace drops whatever occupied the
		// content view. commitAllowingStateLoss lets the swap go through even after the activity
		// state has been saved.
		transaction.replace(android.R.id.content, fragment, CleanFragment.class.getName());
		transaction.commitAllowingStateLoss();

	}

	@Override
	public boolean isSwipeEnabled() {
		return true;
	}

	@Override
	public void openDetail() {
		// Opening the detail only closes this activity.
		finish();
	}

	@Override
	public void onBackPressed() {
		// The first press only posts an event; the second one leaves.
		if (!exitRequested) {
			// CleanResultFragment subscribes to TaggedValue; it pauses its animation and shows a
			// PersuadeDialog. exitRequested is never reset in this class, so every press after the
			// first goes to super.
			EventBus.getDefault().post(new TaggedValue(1, null));
			exitRequested = true;
		} else {
			super.onBackPressed();
		}
	}

	@Override public void onCreateActivity(@Nullable Bundle savedInstanceState) {
		// Fills the @LinkQuery fields from and resultType from the route. It has to run before the
		// presenter calls below, which receive from and, through backToHome, both values.
		Router.getDefault().injectQueryData(this);
		Router.getDefault().attachFragmentActivity(this, android.R.id.content, true);

		presenter = new CleanResultPresenter(this);
		presenter.start();
		presenter.attachView(this, from);
		// Loads the result page ads early and opens the scan page in the content view.
		presenter.showAds(this, from);
		presenter.onBackToHome();

	}
}
