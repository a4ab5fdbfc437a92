/*
 * Map helpers: shared zoom level constants, turning a view into a Baidu marker bitmap, listing
 * installed package names with an optional filter, and a check of a company code against a fixed
 * set.
 */
package com.cydetec.link.house.key.utils;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图工具
 */
public class MapUtils {

    public static final float DEFAULT_MAP_LEVEL = 17f;
    public static final float DISTRICT_CLICK_LEVEL = 17f;

    /**
     * 由 view 创建 bitmap
     */
    public static BitmapDescriptor getBitmapDescriptor(View view) {
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * 获取已安装应用的包名；传入包名时只返回其中已安装的
     */
    public static List<String> getPackageNames(Context context, String... packages) {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<String> installApp = new ArrayList<>();
        if (packageInfos != null) {
            for (PackageInfo packageInfo : packageInfos) {
                String packageName = packageInfo.packageName;
                installApp.add(packageName);
            }
        }
        if (packages.length > 0) {
            List<String> apps = new ArrayList<>();
            for (String packageName : packages) {
                // contains scans the whole list, so the cost grows with the number of installed
                // apps times the number of requested names.
                if (installApp.contains(packageName)) {
                    apps.add(packageName);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 不在已安装列表中时按包名再查一次
                    try {
                        // On Android 11 and later, the installed list can leave out packages this
                        // app cannot see; looking up the name directly adds it when a record
                        // exists, and NameNotFoundException leaves it out.
                        InstallSourceInfo m = pm.getInstallSourceInfo(packageName);
                        if (m != null) {
                            apps.add(packageName);
                        }
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                }
            }
            return apps;
        } else {
            return installApp;
        }

    }

    /**
     * True only for the four codes 13 to 16; any other value, including 0, gives false.
     */
    public static boolean isDERentOffice(int agentCompany){
        return agentCompany == 13 || agentCompany == 14 || agentCompany == 15 || agentCompany == 16;
    }


}
