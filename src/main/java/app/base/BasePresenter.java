package app.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.base.browser.BrowserBaseView;
import app.base.mvp.BaseLifecycle;
import app.permission.PermissionManager;
import app.permission.PermissionRequest2;

/**
 * A presenter with its view and its model. The model names the permissions its data needs;
 * {@link #dispatchFlag} asks for them and starts the presenter again once they are granted.
 */
public abstract class BasePresenter implements BaseLifecycle {
    public BrowserBaseView baseView;
    public final BaseViewModel baseModel;
    /**
     * Where the screen was opened from, as given to {@link #attachView}.
     */
    public String scene;

    public BasePresenter(BrowserBaseView view, BaseViewModel model) {
        this.baseView = view;
        this.baseModel = model;
    }

    @Override
    public void start() {
    }

    /**
     * Attaches (again) the view, opened from the given scene, and tells it so.
     */
    public void attachView(BrowserBaseView view, String scene) {
        this.baseView = view;
        this.scene = scene;
        view.onViewAttached();
    }

    /**
     * Requests the model's permissions from the view's fragment or activity; showRationale lets
     * the request explain itself first. Granted permissions start the presenter again.
     */
    public void dispatchFlag(boolean showRationale) {
        Object owner = baseView.getLifecycleOwner();
        PermissionRequest2.PermissionRequestBuilder builder;
        if (owner instanceof Fragment) {
            builder = PermissionManager.getInstance().createBuilder2((Fragment) owner);
        } else if (owner instanceof Context) {
            builder = PermissionManager.getInstance().createBuilder((Context) owner);
        } else {
            return;
        }
        builder.setPermissions(baseModel.getPermissions())
                .setShowDialog(showRationale)
                .setFallback(this::start)
                .build().register();
    }
}
