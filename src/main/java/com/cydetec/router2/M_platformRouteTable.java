/*
 * Registers the platform module's deep-link routes into two maps supplied by the caller. One map
 * takes URI strings to the activity or fragment classes they open. The other takes URI strings to
 * reflected methods of PlatformRouterFunction, which carry out an action instead of opening a
 * screen. Both methods only put entries and return nothing, so the caller owns the maps and
 * decides when they are filled and read. Many screens and methods appear under several URI
 * aliases, and each key is stored exactly as written, with no case or scheme normalization.
 */
package com.cydetec.router2;

import com.cydetec.link.platform.authenticator.AuthSettingActivity;
import com.cydetec.link.platform.authenticator.AuthenticatorActivity;
import com.cydetec.link.platform.bus.PlatformRouterFunction;
import com.cydetec.link.platform.content.ContentMainActivity;
import com.cydetec.link.platform.contract.ContractDetailActivity;
import com.cydetec.link.platform.contract.ContractListActivity;
import com.cydetec.link.platform.download.FilePreviewActivity;
import com.cydetec.link.platform.exam.OpenCityExamActivity;
import com.cydetec.link.platform.house.HouseShareWebViewActivity;
import com.cydetec.link.platform.main.MainActivity;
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
import com.cydetec.link.platform.rushi.RuShiMainActivity;
import com.cydetec.link.platform.rushi.RushiOrderWebView;
import com.cydetec.link.platform.self.AboutAllianceActivity;
import com.cydetec.link.platform.self.AutoReplyActivity;
import com.cydetec.link.platform.self.MiniCodeEditActivity;
import com.cydetec.link.platform.self.SelectRoleActivity;
import com.cydetec.link.platform.self.SettingsActivity;
import com.cydetec.link.platform.self.UserProfileActivity;
import com.cydetec.link.platform.self.debug.DebugActivity;
import com.cydetec.link.platform.self.fragment.SelfHomePageFragment;
import com.cydetec.link.platform.web.CommonWebViewActivity;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * Holds no state, so one instance can fill any number of maps, and calling either method twice on
 * the same map just writes the same entries again.
 */
public class M_platformRouteTable implements RouteTable {
    /**
     * Each put replaces any value already stored under that key. If another table registers one of
     * these URIs into the same map, the class from whichever table runs later is the one kept.
     * Several keys share one value here: for example, the first four keys all map to MainActivity.
     */
    public void getClassMapping(Map<String, Class<?>> map) {
        map.put("lianjialink://main/main", MainActivity.class);
        map.put("lianjialink://main/customer", MainActivity.class);
        map.put("lianjialink://home/index", MainActivity.class);
        map.put("lianjialink://ershou/customerlist", MainActivity.class);
        map.put("lianjialink://platform/authenticator", AuthenticatorActivity.class);
        map.put("lianjialink://platform/puzzlePlaying", PuzzlePlayingActivity.class);
        // Values are not only activities. This key, and the message list, chat button and home
        // page keys, map to fragment classes, so a Class looked up from this map may be a fragment
        // rather than an activity.
        map.put("lianjialink://platform/fragment/self", SelfHomePageFragment.class);
        map.put("lianjialink://platform/openCityExam", OpenCityExamActivity.class);
        map.put("lianjialink://platform/authenticatorSetting", AuthSettingActivity.class);
        map.put("lianjialink://selectRole", SelectRoleActivity.class);

        map.put("lianjialink://platform/contract/contractDetail", ContractDetailActivity.class);
        map.put("lianjialink://contract/contractDetail", ContractDetailActivity.class);
        map.put("lianjialink://platform/minicodeedit", MiniCodeEditActivity.class);
        map.put("lianjialink://platform/rushiMain", RuShiMainActivity.class);
        map.put("lianjialink://rushi/orderlist", RuShiMainActivity.class);
        map.put("lianjialink://platform/debug", DebugActivity.class);
        map.put("lianjialink://platform/remark", MarkUserTypeActivity.class);
        map.put("lianjialink://platform/aboutLink", AboutAllianceActivity.class);
        map.put("lianjialink://about/link", AboutAllianceActivity.class);
        map.put("lianjialink://platform/autoReply", AutoReplyActivity.class);
        map.put("lianjialink://platform/questionAnswer", QuestionAnswerActivity.class);
        map.put("lianjialink://faqs/list", QuestionAnswerActivity.class);

        // This key ends in /native and opens the profile screen by class. The shorter
        // userProfileDetail key without that suffix is registered in getMethodMapping instead and
        // routes through startUserProfile.
        map.put("lianjialink://platform/userProfileDetail/native", UserProfileActivity.class);

        map.put("lianjialink://platform/contract/list", ContractListActivity.class);
        map.put("lianjialink://box/contract_management", ContractListActivity.class);

        map.put("lianjialink://platform/errorCorrection", ErrorCorrectionActivity.class);
        map.put("lianjialink://platform/setting", SettingsActivity.class);
        map.put("lianjialink://setting/detail", SettingsActivity.class);


        map.put("lianjialink://platform/simpleMessage", SimpleMessageActivity.class);
        map.put("lianjialink://platform/rushiOrderWebview", RushiOrderWebView.class);
        map.put("lianjialink://platform/agentcontent", ContentMainActivity.class);
        map.put("lianjialink://agentcontent", ContentMainActivity.class);
        map.put("lianjialink://platform/puzzleTemplate", PuzzleTemplateActivity.class);
        map.put("lianjialink://platform/houseShareWeb", HouseShareWebViewActivity.class);
        map.put("lianjialink://platform/puzzle", PuzzleEntryActivity.class);
        map.put("lianjialink://picstitching", PuzzleEntryActivity.class);
        map.put("lianjialink://platform/userMark", UserMarkDetailActivity.class);
        map.put("lianjialink://platform/fragment/message/list", MessageListFragment.class);

        // These four keys differ in text, so each is a separate entry even though all of them open
        // CommonWebViewActivity. A URI that matches none of them exactly gets no entry from this
        // table.
        map.put("lianjialink://platform/commonWeb", CommonWebViewActivity.class);
        map.put("lianjialink://platform/commonWebview", CommonWebViewActivity.class);
        map.put("lianjialink://web/compaign", CommonWebViewActivity.class);
        map.put("lianjialink://web_path_compaign/compaign", CommonWebViewActivity.class);

        map.put("lianjialink://platform/fragment/chat/btn", ChatBtnFragment.class);
        map.put("lianjialink://platform/filePreview", FilePreviewActivity.class);
        map.put("lianjialink://platform/previewfile", FilePreviewActivity.class);

        map.put("lianjialink://platform/qrCode", CaptureActivity.class);
        // This is the only key here that uses the other URI scheme, so it is a distinct key from
        // the agentcontent keys above that open the same class.
        map.put("linkalliance://platform/marketingContent", ContentMainActivity.class);
        map.put("lianjialink://platform/fragment/home", NewMainPageFragment.class);
        map.put("lianjialink://platform/puzzleShare", PuzzleShareActivity.class);
        map.put("lianjialink://platform/allChannels", NewTreasureBoxActivity.class);
        map.put("lianjialink://platform/puzzleGallery", PuzzleGalleryActivity.class);
        map.put("lianjialink://platform/loadCloudPlugin", LoadCloudPluginDialogActivity.class);
    }

    /**
     * Resolves handlers by name. getDeclaredMethods returns the methods declared directly on
     * PlatformRouterFunction, of any visibility but none inherited, and each one is checked
     * against a fixed list of names. A name with no matching method adds no entry and raises no
     * error. If two overloads share a name, both match, and the one later in the returned array
     * overwrites the earlier one under the same key; the order of that array is not guaranteed.
     */
    public void getMethodMapping(Map<String, Method> map) {
        Method[] methods = PlatformRouterFunction.class.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            Method method = methods[i];
            // The checks are separate ifs rather than else-ifs, but every name tested is
            // different, so at most one block runs for each method. For example, a method named
            // toast reaches only the toast block and adds the single toast key.
            if (method.getName().equals("getCommonWebViewIntent")) {
                map.put("lianjialink://platform/method/getCommonWebViewIntent", method);
            }
            if (method.getName().equals("getStartContractCameraActivityIntent")) {
                map.put("lianjialink://platform/method/getStartContractCameraActivityIntent", method);
            }
            if (method.getName().equals("getRushiMainActivityIntent")) {
                map.put("lianjialink://platform/method/getRushiMainActivityIntent", method);
            }
            // One method can serve several URIs: the same doActionSavePicture Method reference is
            // put under both saveimage keys.
            if (method.getName().equals("doActionSavePicture")) {
                map.put("lianjialink://component/saveimage", method);
                map.put("lianjialink://component/saveimage_url", method);
            }
            if (method.getName().equals("toast")) {
                map.put("lianjialink://toast", method);
            }
            if (method.getName().equals("copyString")) {
                map.put("lianjialink://universalTool/copyString", method);
            }
            if (method.getName().equals("gotoSendMessage")) {
                map.put("lianjialink://tel/message", method);
            }
            if (method.getName().equals("gotoCallPhone")) {
                map.put("lianjialink://tel/tel", method);
            }
            if (method.getName().equals("closeTheCurrentPage")) {
                map.put("lianjialink://web_path_compaign/web_path_close", method);
            }
            if (method.getName().equals("shareToPlatform")) {
                map.put("lianjialink://web_path_compaign/share", method);
            }
            if (method.getName().equals("shareToAgent")) {
                map.put("lianjialink://web_path_compaign/sharetoim", method);
            }
            if (method.getName().equals("disposeBrowseMagic")) {
                map.put("lianjialink://component/imgbrowser/magic", method);
            }
            if (method.getName().equals("doActionGoToCommunity")) {
                map.put("lianjialink://community", method);
            }
            if (method.getName().equals("startAuthenticator")) {
                map.put("lianjialink://ershou/platform/authenticator", method);
            }
            // This key reaches the rushi screen through a method, while the rushiMain and
            // orderlist keys in getClassMapping open RuShiMainActivity directly by class.
            if (method.getName().equals("startRushiMainActivity")) {
                map.put("lianjialink://rushi/index", method);
            }
            if (method.getName().equals("doRequest")) {
                map.put("lianjialink://request", method);
            }
            if (method.getName().equals("doActionGoToPuzzleTemplateActivityWithBase64")) {
                map.put("lianjialink://picstitchingmain", method);
            }
            if (method.getName().equals("doActionSavePictureFromBase64")) {
                map.put("lianjialink://sharepicture", method);
            }
            if (method.getName().equals("startHouseVideoSdk")) {
                map.put("lianjialink://muse_project_init", method);
            }
            // Three keys share startUserProfile, including the userProfileDetail key whose /native
            // variant maps to a class instead.
            if (method.getName().equals("startUserProfile")) {
                map.put("lianjialink://platform/user", method);
                map.put("lianjialink://platform/userProfileDetail", method);
                map.put("lianjialink://personal/infopage", method);
            }
            if (method.getName().equals("postScreenShotButtonClicked")) {
                map.put("lianjialink://postScreenShotButtonClicked", method);
            }
            if (method.getName().equals("postScreenShotDialogShowed")) {
                map.put("lianjialink://postScreenShotDialogShowed", method);
            }

            // The key does not match the method name here: postShareItemClicked is stored under
            // postShareType, so a key cannot be derived from its method's name.
            if (method.getName().equals("postShareItemClicked")) {
                map.put("lianjialink://postShareType", method);
            }
            // Keys under platform/method/ end with their method's name, as with
            // getCommonWebViewIntent and onShake, but the other keys follow no such pattern.
            if (method.getName().equals("onShake")) {
                map.put("lianjialink://platform/method/onShake", method);
            }
        }
    }
}
