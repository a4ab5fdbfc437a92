/*
 * Contract through which an add step passes its form upward and asks its host to enable the next
 * button.
 */
package com.cydetec.link.house.add.listener;

import com.cydetec.alliance.common.model.HouseDelAddForm;

public interface AddHouseSourceCallback {
    void setHouseDelAddForm(HouseDelAddForm delAddForm);

    void setNextButtonEnable();
}
