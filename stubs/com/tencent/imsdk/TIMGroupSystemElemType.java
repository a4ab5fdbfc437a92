// Stand-in for the Tencent IM SDK (com.tencent.imsdk): messages stay on this machine.
package com.tencent.imsdk;

public enum TIMGroupSystemElemType {
    TIM_GROUP_SYSTEM_CUSTOM_INFO
}
