// Stand-in for the Tencent IM SDK (com.tencent.imsdk): messages stay on this machine.
package com.tencent.imsdk.friendship;

import com.tencent.imsdk.TIMSNSChangeInfo;
import java.util.List;

public interface TIMFriendshipListener {
    void onAddFriends(List<String> users);

    void onDelFriends(List<String> users);

    void onFriendProfileUpdate(List<TIMSNSChangeInfo> profiles);

    void onAddFriendReqs(List<TIMFriendPendencyInfo> reqs);
}
