/*
 * Splits the manage-devices screen into a View, which supplies the user id and shows results, and
 * a Presenter, which loads the device list and asks for devices to be removed by id; removal
 * results come back as a list of strings.
 */
package com.garrivik.milestone.managedevice.interfaces;

import com.garrivik.milestone.base.BasePresenter;
import com.garrivik.milestone.base.BaseView;
import com.garrivik.milestone.models.UserDeviceDetail;

import java.util.List;

/**
 * Contract between the manage-devices screen and its presenter.
 */
public interface ManageDevicePresenterContract {

    interface View extends BaseView {

        String getUserId();

        void onManageDeviceData(List<UserDeviceDetail> deviceList);

        void onRemoveDevice(List<String> removeDeviceList);
    }

    interface Presenter extends BasePresenter {

        void getDeviceList();

        void sendRequestToRemoveDevices(List<String> deviceIds);
    }
}
