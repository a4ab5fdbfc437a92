/*
 * ViewModel that holds the selected ContractTabVo in LiveData, so observers keep receiving it
 * across configuration changes.
 */
package com.cydetec.link.platform.contract.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.cydetec.link.platform.contract.model.ContractTabVo;

public class ContractTabViewModel extends ViewModel {

    private MutableLiveData<ContractTabVo> mMutableLiveData;

    public ContractTabViewModel() {
        mMutableLiveData = new MutableLiveData<>();
    }

    /**
     * Returns the mutable instance itself, so any holder can also change the value.
     */
    public MutableLiveData<ContractTabVo> getContractTabLiveData() {
        return mMutableLiveData;
    }

    /**
     * setValue must be called on the main thread and notifies active observers at once.
     */
    public void setContractTabLiveData(ContractTabVo vo) {
        mMutableLiveData.setValue(vo);
    }

}
