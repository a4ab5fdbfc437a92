/*
 * Locates and manages festival skin files. Zips are named template_<id>.zip in the cache
 * directory, and unpacked skins live in template/<id> under the files directory.
 * getCurrentFestivalTemplate picks a stored skin whose time window contains now and whose unpacked
 * folder exists, and getImgFile resolves images inside that skin's android_activityResources
 * folder. deleteInvalidTemplate and getNeedDownTemplate compare the stored and server lists by id
 * to keep unpack state, delete dropped skins' folders and choose which zips to download. The
 * stored list is read and written through SpInfoUtils.
 */
package com.cydetec.link.login.utils;

import android.os.AsyncTask;

import com.cydetec.alliance.common.LibConfig;
import com.cydetec.alliance.common.model.login.TemplateVo;
import com.cydetec.alliance.common.storage.StorageUtil;
import com.cydetec.alliance.common.util.LogUtil;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * 节日皮肤文件管理
 * 1、本地缓存皮肤文件的获取
 * 2、当前节日资源相关的获取
 * 3、节日配置版本更新对比
 * <p>
 * 节日皮肤的存储结构：
 * 同城APP\files\template\
 */
public class FestivalTemplateUtils {

    private static final String TAG = "FestivalTemplateUtils";

    private FestivalTemplateUtils() {
    }

    // 活动皮肤的压缩包下载到cache目录，当前还不需要保存
    public static File getZipFile(TemplateVo vo) {
        // For example, id 7 gives <cache>/template_7.zip.
        return new File(StorageUtil.getCacheDirectory(LibConfig.getContext())
                .getPath()
                + "/template_"
                + vo.id
                + ".zip");
    }

    // 活动皮肤解压到
    public static File getUnZipDir() {
        return new File(StorageUtil.getFilesDirectory(LibConfig.getContext())
                .getPath()
                + "/template");
    }

    // 解压之后的文件夹
    public static File getUnZipFile(TemplateVo vo) {
        return new File(getUnZipDir() + "/" + vo.id);
    }

    // 当前已经下载到本地的节日皮肤
    public static List<String> getLocalZipFiles() {
        // listFiles returns null when the folder is missing or unreadable, which yields an empty
        // list. Only subfolder names, which are the skin ids, are collected.
        File[] files = getUnZipDir().listFiles();
        List<String> paths = new ArrayList<String>();
        if (files == null) {
            return paths;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                paths.add(file.getName());
            }
        }
        return paths;
    }

    public static File getImgFile(TemplateVo vo, String imgName) {
        // Returns null when the skin has no unpack path or when the image file is absent.
        if (StringUtil.isBlanks(vo.unZipFilePath)) {
            return null;
        } else {
            File imgFile = new File(vo.unZipFilePath + "/" + "android_activityResources"
                    + "/" + imgName);

            if (imgFile.exists()) {
                return imgFile;
            } else {
                LogUtil.d(TAG, "imgFile is not exist:" + imgFile.getAbsolutePath());
                return null;
            }
        }
    }

    public static TemplateVo getCurrentFestivalTemplate() {
        // Only the special edition shows festival skins; otherwise the result is null.
        if (UIConfig.getInstance().isSpecialEdition()) {
            List<TemplateVo> list = SpInfoUtils.getFestivalListConfig();
            if (list == null || list.size() == 0) {
                return null;
            }
            long now = System.currentTimeMillis();
            // The first matching stored skin wins. Both window bounds are exclusive, so a now
            // equal to startTime or endTime does not match.
            for (TemplateVo vo : list) {
                if (now > vo.startTime
                        && now < vo.endTime
                        && !StringUtil.isBlanks(vo.unZipFilePath)) {
                    File file = new File(vo.unZipFilePath);
                    if (file.isDirectory() && file.exists()) {
                        return vo;
                    }
                }
            }

        }
        return null;
    }

    public static void setTemplateShowed(TemplateVo vo, boolean show) {
        vo.isDialogShowed = show;
    }

    public static void deleteInvalidTemplate(List<TemplateVo> oldTemplates,
                                             List<TemplateVo> newTemplates) {
        // Rewrites oldTemplates in place. Each old entry whose id is in newTemplates is replaced
        // by the new entry, which inherits the old unpack path and shown flag. Each unmatched
        // entry is removed and its folder deleted on a background AsyncTask. The result is saved,
        // and new ids absent from the old list are not added.
        ListIterator<TemplateVo> oldIterator = oldTemplates.listIterator();
        while (oldIterator.hasNext()) {
            TemplateVo oldVo = oldIterator.next();
            boolean hasEquals = false;
            for (TemplateVo newVo : newTemplates) {
                if (oldVo.id.equals(newVo.id)) {
                    hasEquals = true;
                    newVo.unZipFilePath = oldVo.unZipFilePath;
                    newVo.isDialogShowed = oldVo.isDialogShowed;
                    oldIterator.set(newVo);
                    break;
                }
            }
            if (!hasEquals) {
                oldIterator.remove();
                //删除资源文件
                if (!StringUtil.isBlanks(oldVo.unZipFilePath)) {
                    final File file = new File(oldVo.unZipFilePath);
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                FileUtil.deleteDirectory(file);
                            } catch (IOException e) {
                                LogUtil.e(e.toString());
                            }
                            return null;
                        }
                    }.execute();
                }
            }
        }
        SpInfoUtils.setFestivalListConfig(oldTemplates);
    }

    // 服务器下发的节日皮肤信息与本地存储freshList的列表对比，获取需要下载zip包的TemplateVo
    public static List<TemplateVo> getNeedDownTemplate(List<TemplateVo> freshList,
                                                       List<TemplateVo> serverList) {

        // Keeps server entries whose id appears nowhere in freshList, in server order. For
        // example, server ids [1,2,3] against local [2] give [1,3].
        List<TemplateVo> newList = new ArrayList<>();
        for (TemplateVo serverVo : serverList) {
            boolean onNeedDown = true;
            for (TemplateVo freshVo : freshList) {
                if (freshVo.id.equals(serverVo.id)) {
                    onNeedDown = false;
                    break;
                }
            }
            if (onNeedDown) {
                newList.add(serverVo);
            }
        }

        return newList;
    }

}
