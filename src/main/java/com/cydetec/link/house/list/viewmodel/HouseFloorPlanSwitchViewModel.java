package com.cydetec.link.house.list.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class HouseFloorPlanSwitchViewModel extends ViewModel {

    private MutableLiveData<Boolean> mMutableLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLiveData() {
        return mMutableLiveData;
    }

    public void switchFloorPlan() {
        // The LiveData must already hold a value, because unboxing a null Boolean here (and in
        // isFloorPlan) throws NullPointerException.
        boolean isOpen = mMutableLiveData.getValue();
        mMutableLiveData.setValue(!isOpen);
    }

    public boolean isFloorPlan() {
        return mMutableLiveData.getValue();
    }
}
