/*
 * Declares the toolkit page roles. The model supplies the card list and the raw readings behind
 * each card, the presenter adds stop to the base lifecycle, and the view exposes its list and the
 * pages that card clicks open.
 */
package app.home;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.base.mvp.BaseLifecycle;
import app.base.mvp.BaseView;
import app.model.ScanEntry;

import java.util.List;

public interface ToolkitContract {
    // 视图
    interface ToolkitView extends BaseView {
        Context getContext();

        /**
         * The presenter sets its card adapter on this list when it starts.
         */
        RecyclerView getListView();

        /**
         * 点击电池卡片，参数为卡片上显示的数值
         */
        void updateBatteryLevel(int power);

        /**
         * 打开垃圾清理页
         */
        void openCleanPage();

        /**
         * 打开加速页
         */
        void openBoostPage();

        /**
         * 打开安全页
         */
        void openSecurityPage();

        /**
         * 打开cpu降温界面
         */
        void openCpuCooler();
    }

    // P
    interface ToolkitPresenter extends BaseLifecycle {
        /**
         * 关闭页面
         */
        void stop();
    }

    // M
    interface ToolkitModel {
        /**
         * 获得全部卡片
         */
        List<ScanEntry> getCards();

        /**
         * 获得内存占用百分比
         */
        int getMemoryUsage(boolean quick);

        /**
         * 获得手机cpu温度
         */
        float getCpuTemperature(boolean quick);

        /**
         * 获得电池卡片显示的数值
         */
        int getBatteryLevel(boolean quick);

        /**
         * 获得缓存垃圾的大小
         */
        long getCacheSize(boolean quick);

        /**
         * 获得距离上一次安全扫描的天数
         */
        int getSecurityScanDays();
    }
}
