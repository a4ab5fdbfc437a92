/*
 * Registers the platform module's routes. fillMapping fills the RouteTable passed in with
 * URI-string keys. It first points each key at an Activity or Fragment class, then points further
 * keys at Method objects found by reflection on PlatformRouterFunction. Many targets are reachable
 * under several keys, so one screen or action answers to alternate URIs. The class keeps no state,
 * so everything it produces lands in the caller's table. How a key is later matched, and what a
 * second insert of the same key does, is decided by RouteTable rather than here.
 */
package com.cydetec.router2;

import com.cydetec.link.platform.authenticator.AuthSettingActivity;
import com.cydetec.link.platform.authenticator.AuthenticatorActivity;
import com.cydetec.link.platform.bus.PlatformRouterFunction;
import com.cydetec.link.platform.content.ContentMainActivity;
import com.cydetec.link.platform.contract.ContractAccessoryActivity;
import com.cydetec.link.platform.contract.ContractDetailActivity;
import com.cydetec.link.platform.contract.ContractListActivity;
import com.cydetec.link.platform.contract.ContractReceiptRefundEntryActivity;
import com.cydetec.link.platform.contract.RefundRequestActivity;
import com.cydetec.link.platform.contract.SaleReportInputActivity;
import com.cydetec.link.platform.download.FilePreviewActivity;
import com.cydetec.link.platform.exam.OpenCityExamActivity;
import com.cydetec.link.platform.main.NewMainPageFragment;
import com.cydetec.link.platform.main.NewTreasureBoxActivity;
import com.cydetec.link.platform.message.ErrorCorrectionActivity;
import com.cydetec.link.platform.message.MarkUserTypeActivity;
import com.cydetec.link.platform.message.QuestionAnswerActivity;
import com.cydetec.link.platform.message.SimpleMessageActivity;
import com.cydetec.link.platform.message.UserMarkDetailActivity;
import com.cydetec.link.platform.message.fragment.ChatBtnFragment;
import com.cydetec.link.platform.message.fragment.MessageListFragment;
import com.cydetec.link.platform.plugin.LoadCloudPluginDialogActivity;
import com.cydetec.link.platform.puzzle.PuzzleEntryActivity;
import com.cydetec.link.platform.puzzle.PuzzleGalleryActivity;
import com.cydetec.link.platform.puzzle.PuzzlePlayingActivity;
import com.cydetec.link.platform.puzzle.PuzzleShareActivity;
import com.cydetec.link.platform.puzzle.PuzzleTemplateActivity;
import com.cydetec.link.platform.qrcode.CaptureActivity;
import com.cydetec.link.platform.qrcode.FlutterScanCodeActivity;
import com.cydetec.link.platform.rushi.RuShiMainActivity;
import com.cydetec.link.platform.rushi.RushiOrderWebView;
import com.cydetec.link.platform.self.AboutAllianceActivity;
import com.cydetec.link.platform.self.MiniCodeEditActivity;
import com.cydetec.link.platform.self.SelectRoleActivity;
import com.cydetec.link.platform.self.SettingsActivity;
import com.cydetec.link.platform.self.TextSizeSettingActivity;
import com.cydetec.link.platform.self.UserProfileActivity;
import com.cydetec.link.platform.self.debug.DebugActivity;
import com.cydetec.link.platform.self.fragment.SelfHomePageFragment;
import com.cydetec.link.platform.web.CommonWebViewActivity;
import com.cydetec.link.platform.web.CommonWebViewFragment;
import com.cydetec.link.platform.web.HomeWebViewFragment;
import com.cydetec.router2.table.RouteTable;
import com.cydetec.router2.table.RouteTableHelper;

import java.lang.reflect.Method;

/**
 * Implements RouteTableHelper so a router holding one of these can ask it to fill a table. With no
 * fields, every call to fillMapping inserts the same fixed set of entries, no matter which
 * instance makes the call.
 */
public class M_platformRouteTableHelper implements RouteTableHelper {
    /**
     * Takes no arguments and does nothing, since there is no state to initialize.
     */
    public M_platformRouteTableHelper() {
    }

    /**
     * Runs in two phases: the fixed class routes are inserted first, in source order, and then the
     * reflective scan adds the method routes. No key or target is validated here, so a mistyped
     * string or class simply becomes a table entry under that text. As a worked count,
     * CommonWebViewActivity.class is inserted under eight keys: commonWeb, commonWebview,
     * web/compaign, web_path_compaign/compaign, newhouse/webview, the http and https wildcard
     * strings, and one web/compaign key under the second scheme. Removing any single one of those
     * lines drops only that key.
     */
    @Override
    public void fillMapping(RouteTable routeTable) {
        // UserProfileActivity
        routeTable.insert("lianjiaatom://platform/userProfileDetail/native",UserProfileActivity.class);

        // SelectRoleActivity
        routeTable.insert("lianjiaatom://selectRole",SelectRoleActivity.class);

        // PuzzleTemplateActivity
        routeTable.insert("lianjiaatom://platform/puzzleTemplate",PuzzleTemplateActivity.class);

        // AuthenticatorActivity
        routeTable.insert("lianjiaatom://platform/authenticator",AuthenticatorActivity.class);

        // ContractDetailActivity
        routeTable.insert("lianjiaatom://platform/contract/contractDetail",ContractDetailActivity.class);
        // Second key for ContractDetailActivity, without the platform path segment. The two
        // strings are separate entries, so deleting either line removes only that URI's entry
        // while the other keeps pointing at the contract detail screen.
        routeTable.insert("lianjiaatom://contract/contractDetail",ContractDetailActivity.class);

        // CaptureActivity
        routeTable.insert("lianjiaatom://platform/qrCode",CaptureActivity.class);

        // ContractAccessoryActivity
        routeTable.insert("lianjiaatom://platform/ershou/platform/attachmentDetail",ContractAccessoryActivity.class);

        // FilePreviewActivity
        routeTable.insert("lianjiaatom://platform/filePreview",FilePreviewActivity.class);

        // FilePreviewActivity
        routeTable.insert("lianjiaatom://platform/previewfile",FilePreviewActivity.class);

        // NewTreasureBoxActivity
        routeTable.insert("lianjiaatom://platform/allChannels",NewTreasureBoxActivity.class);

        // SelfHomePageFragment
        routeTable.insert("lianjiaatom://platform/fragment/self",SelfHomePageFragment.class);

        // PuzzlePlayingActivity
        routeTable.insert("lianjiaatom://platform/puzzlePlaying",PuzzlePlayingActivity.class);

        // RuShiMainActivity
        routeTable.insert("lianjiaatom://platform/rushiMain",RuShiMainActivity.class);

        // RuShiMainActivity
        routeTable.insert("lianjiaatom://rushi/orderlist",RuShiMainActivity.class);

        // ContractReceiptRefundEntryActivity
        routeTable.insert("lianjiaatom://platform/contract/receipt/refund/entry",ContractReceiptRefundEntryActivity.class);

        // MessageListFragment
        routeTable.insert("lianjiaatom://platform/fragment/message/list",MessageListFragment.class);

        // CommonWebViewFragment
        routeTable.insert("lianjiaatom://platform/fragment/common/webView",CommonWebViewFragment.class);

        // PuzzleGalleryActivity
        routeTable.insert("lianjiaatom://platform/puzzleGallery",PuzzleGalleryActivity.class);

        // ContractListActivity
        routeTable.insert("lianjiaatom://platform/contract/list",ContractListActivity.class);

        // ContractListActivity
        routeTable.insert("lianjiaatom://box/contract_management",ContractListActivity.class);

        // AuthSettingActivity
        routeTable.insert("lianjiaatom://platform/authenticatorSetting",AuthSettingActivity.class);

        // CommonWebViewActivity
        routeTable.insert("lianjiaatom://platform/commonWeb",CommonWebViewActivity.class);

        // CommonWebViewActivity
        routeTable.insert("lianjiaatom://platform/commonWebview",CommonWebViewActivity.class);

        // CommonWebViewActivity
        routeTable.insert("lianjiaatom://web/compaign",CommonWebViewActivity.class);

        // CommonWebViewActivity
        routeTable.insert("lianjiaatom://web_path_compaign/compaign",CommonWebViewActivity.class);

        // CommonWebViewActivity
        routeTable.insert("lianjiaatom://newhouse/webview",CommonWebViewActivity.class);

        // CommonWebViewActivity
        routeTable.insert("http://*",CommonWebViewActivity.class);

        // CommonWebViewActivity
        routeTable.insert("https://*",CommonWebViewActivity.class);

        // CommonWebViewActivity
        routeTable.insert("linkalliance://web/compaign",CommonWebViewActivity.class);

        // HomeWebViewFragment
        routeTable.insert("lianjiaatom://platform/fragment/home/webView",HomeWebViewFragment.class);
        // Inserted without a header comment. The shorter .../fragment/home key targets
        // NewMainPageFragment, while the longer .../fragment/home/webView key on the line above
        // targets HomeWebViewFragment. The two strings are distinct entries pointing at different
        // fragments, even though one is a prefix of the other.
        routeTable.insert("lianjiaatom://platform/fragment/home",NewMainPageFragment.class);

        // MiniCodeEditActivity
        routeTable.insert("lianjiaatom://platform/minicodeedit",MiniCodeEditActivity.class);

        // SimpleMessageActivity
        routeTable.insert("lianjiaatom://platform/simpleMessage",SimpleMessageActivity.class);

        // PuzzleEntryActivity
        routeTable.insert("lianjiaatom://platform/puzzle",PuzzleEntryActivity.class);

        // PuzzleEntryActivity
        routeTable.insert("lianjiaatom://picstitching",PuzzleEntryActivity.class);

        // ContentMarketingActivity: the content home (ContentMainActivity)
        routeTable.insert("linkalliance://platform/marketingContent",ContentMainActivity.class);

        // AboutAllianceActivity
        routeTable.insert("lianjiaatom://platform/aboutLink",AboutAllianceActivity.class);

        // AboutAllianceActivity
        routeTable.insert("lianjiaatom://about/link",AboutAllianceActivity.class);

        // UserMarkDetailActivity
        routeTable.insert("lianjiaatom://platform/userMark",UserMarkDetailActivity.class);

        // SettingsActivity
        routeTable.insert("lianjiaatom://platform/setting",SettingsActivity.class);

        // SettingsActivity
        routeTable.insert("lianjiaatom://setting/detail",SettingsActivity.class);

        // ContentMainActivity
        routeTable.insert("lianjiaatom://platform/agentcontent",ContentMainActivity.class);

        // ContentMainActivity
        routeTable.insert("lianjiaatom://agentcontent",ContentMainActivity.class);

        // PuzzleShareActivity
        routeTable.insert("lianjiaatom://platform/puzzleShare",PuzzleShareActivity.class);

        // OpenCityExamActivity
        routeTable.insert("lianjiaatom://platform/openCityExam",OpenCityExamActivity.class);

        // TextSizeSettingActivity
        routeTable.insert("lianjiaatom://platform/textSizeSetting",TextSizeSettingActivity.class);

        // RefundRequestActivity
        routeTable.insert("lianjiaatom://platform/contract/refund_request",RefundRequestActivity.class);

        // FlutterScanCodeActivity
        routeTable.insert("lianjiaatom://flutter/qrCode",FlutterScanCodeActivity.class);

        // RushiOrderWebView
        routeTable.insert("lianjiaatom://platform/rushiOrderWebview",RushiOrderWebView.class);

        // MarkUserTypeActivity
        routeTable.insert("lianjiaatom://platform/remark",MarkUserTypeActivity.class);

        // LoadCloudPluginDialogActivity
        routeTable.insert("lianjiaatom://platform/loadCloudPlugin",LoadCloudPluginDialogActivity.class);

        // SaleReportInputActivity
        routeTable.insert("lianjiaatom://platform/sale/report/input",SaleReportInputActivity.class);

        // DebugActivity
        routeTable.insert("lianjiaatom://platform/debug",DebugActivity.class);

        // QuestionAnswerActivity
        routeTable.insert("lianjiaatom://platform/questionAnswer",QuestionAnswerActivity.class);

        // QuestionAnswerActivity
        routeTable.insert("lianjiaatom://faqs/list",QuestionAnswerActivity.class);

        // ErrorCorrectionActivity
        routeTable.insert("lianjiaatom://platform/errorCorrection",ErrorCorrectionActivity.class);

        // ChatBtnFragment
        routeTable.insert("lianjiaatom://platform/fragment/chat/btn",ChatBtnFragment.class);


        // PlatformRouterFunction
        Method[] methods_PlatformRouterFunction = PlatformRouterFunction.class.getDeclaredMethods();
        // getDeclaredMethods returns every method declared in PlatformRouterFunction itself,
        // whatever its access modifier, but none that it inherits, and in no guaranteed order.
        // Each one is tested against a fixed list of names, and only matches are inserted. Here
        // the Method object itself is stored as the target rather than a class. If a listed name
        // is renamed or removed in PlatformRouterFunction, nothing fails: that route is just never
        // inserted, and callers of its URI find no entry.
        for (Method method : methods_PlatformRouterFunction) {
            // Matching uses the simple name only, not the parameter types. If the class declares
            // overloads of a listed name, each overload passes the check and is inserted under the
            // same key, in whatever order reflection returned them. Which of those entries the
            // table ends up keeping is then decided by RouteTable.insert.
            String methodName = method.getName();
            // Each branch of this else-if chain can match at most once per method, but a branch
            // may insert one Method under several keys. doActionSavePicture gets both saveimage
            // and saveimage_url. startUserProfile gets three: platform/user,
            // platform/userProfileDetail and personal/infopage. Note that
            // platform/userProfileDetail reaches the method, while the earlier
            // platform/userProfileDetail/native key reaches UserProfileActivity as a class, so
            // those two near-identical strings lead to different kinds of target.
            if (methodName.equals("getCommonWebViewIntent")) {
                // 获取 CommonWebViewActivity 的 Intent
                routeTable.insert("lianjiaatom://platform/method/getCommonWebViewIntent",method);
            } else if (methodName.equals("getStartContractCameraActivityIntent")) {
                // 获取 StartContractCameraActivity 的 Intent
                routeTable.insert("lianjiaatom://platform/method/getStartContractCameraActivityIntent",method);
            } else if (methodName.equals("getRushiMainActivityIntent")) {
                // 获取如师主界面的 Intent
                routeTable.insert("lianjiaatom://platform/method/getRushiMainActivityIntent",method);
            } else if (methodName.equals("getContentViewHeight")) {
                // 获取 contentView 的高度
                routeTable.insert("lianjiaatom://platform/method/getContentViewHeight",method);
            } else if (methodName.equals("doActionSavePicture")) {
                // 保存图片
                routeTable.insert("lianjiaatom://component/saveimage",method);
                // 下载远端图片
                routeTable.insert("lianjiaatom://component/saveimage_url",method);
            } else if (methodName.equals("toast")) {
                // 显示 toast
                routeTable.insert("lianjiaatom://toast",method);
            } else if (methodName.equals("copyString")) {
                // 复制字符串
                routeTable.insert("lianjiaatom://universalTool/copyString",method);
            } else if (methodName.equals("gotoSendMessage")) {
                // 跳转到短信发送页面
                routeTable.insert("lianjiaatom://tel/message",method);
            } else if (methodName.equals("gotoCallPhone")) {
                // 跳转到拨号页面
                routeTable.insert("lianjiaatom://tel/tel",method);
            } else if (methodName.equals("closeTheCurrentPage")) {
                // 关闭当前页面
                routeTable.insert("lianjiaatom://web_path_compaign/web_path_close",method);
            } else if (methodName.equals("shareToPlatform")) {
                // 分享到平台
                routeTable.insert("lianjiaatom://web_path_compaign/share",method);
            } else if (methodName.equals("shareToAgent")) {
                // 分享给经纪人
                routeTable.insert("lianjiaatom://web_path_compaign/sharetoim",method);
            } else if (methodName.equals("disposeBrowseMagic")) {
                // 处理图片浏览
                routeTable.insert("lianjiaatom://component/imgbrowser/magic",method);
            } else if (methodName.equals("doActionGoToCommunity")) {
                // 跳转到小区页面
                routeTable.insert("lianjiaatom://community",method);
            } else if (methodName.equals("startAuthenticator")) {
                // 启动认证中心
                routeTable.insert("lianjiaatom://ershou/platform/authenticator",method);
            } else if (methodName.equals("startRushiMainActivity")) {
                // 启动如师主界面
                routeTable.insert("lianjiaatom://rushi/index",method);
            } else if (methodName.equals("doRequest")) {
                // 执行请求操作
                routeTable.insert("lianjiaatom://request",method);
            } else if (methodName.equals("doActionGoToPuzzleTemplateActivityWithBase64")) {
                // 跳转到拼图模板界面，带有 base64 编码后的图片
                routeTable.insert("lianjiaatom://picstitchingmain",method);
            } else if (methodName.equals("doActionSavePictureFromBase64")) {
                // 处理 base64 编码的图片
                routeTable.insert("lianjiaatom://sharepicture",method);
            } else if (methodName.equals("startHouseVideoSdk")) {
                // 启动房源视频制作
                routeTable.insert("lianjiaatom://muse_project_init",method);
            } else if (methodName.equals("startUserProfile")) {
                // 启动用户信息详情
                routeTable.insert("lianjiaatom://platform/user",method);
                // 启动用户信息详情
                routeTable.insert("lianjiaatom://platform/userProfileDetail",method);
                // 启动用户信息详情
                routeTable.insert("lianjiaatom://personal/infopage",method);
            } else if (methodName.equals("postScreenShotButtonClicked")) {
                // 截屏分享按钮点击上报
                routeTable.insert("lianjiaatom://postScreenShotButtonClicked",method);
            } else if (methodName.equals("postScreenShotDialogShowed")) {
                // 截屏分享弹窗曝光上报
                routeTable.insert("lianjiaatom://postScreenShotDialogShowed",method);
            } else if (methodName.equals("postShareItemClicked")) {
                // 分享埋点上报
                routeTable.insert("lianjiaatom://postShareType",method);
            } else if (methodName.equals("launchMiniProgram")) {
                // 打开小程序
                routeTable.insert("lianjiaatom://platform/launchMiniProgram",method);
            }
        }
    }
}
