package androidx.arch.router.generate;

import androidx.arch.router.service.PathLinker;
import androidx.arch.router.service.RouterBridge;

import com.file.explorer.manager.space.clean.card.BatterySaverFragment;
import com.file.explorer.manager.space.clean.card.CpuCoolerFragment;
import com.file.explorer.manager.space.clean.card.ToolkitConfimFragment;
import com.file.explorer.manager.space.clean.card.master.ToolkitMasterActivity;
import com.file.explorer.manager.space.clean.home.DashBoard;
import com.file.explorer.manager.space.clean.notification.NotifySplashActivity;
import com.file.explorer.manager.space.clean.permission.PermissionActivity;
import com.file.explorer.manager.space.clean.settings.AboutFragment;
import com.file.explorer.manager.space.clean.settings.NotifySwitchFragment;
import com.file.explorer.manager.space.clean.survey.UninstallExperienceSurvey;

/**
 * The routes of the "app" module, from its {@code @Link} targets.
 */
public final class App_BridgeImpl implements RouterBridge {
    @Override
    public void loadInto(PathLinker linker) {
        linker.register("/home", DashBoard.class);
        linker.register("/notify_splash", NotifySplashActivity.class);
        linker.register("/toolkit_master", ToolkitMasterActivity.class);
        linker.register("/cpu", CpuCoolerFragment.class);
        linker.register("/battery", BatterySaverFragment.class);
        linker.register("/toolkit_confim", ToolkitConfimFragment.class);
        linker.register("/survey", UninstallExperienceSurvey.class);
        linker.register("/notify_switch", NotifySwitchFragment.class);
        linker.register("/about", AboutFragment.class);
        linker.register("/permission", PermissionActivity.class);
    }
}
