/*
 * Profile screen contract: it hands its avatar ImageView to callers and shows the real name,
 * nickname, sex and birthday as strings.
 */
package com.dorrirel.warehouse9.customer.view;

import android.widget.ImageView;

public interface UserManageView extends BaseView {

    ImageView getFaceView();

    void setRealName(String real_name);

    void setNickname(String nickname);

    void setSex(String sex);

    void setBirthday(String birthday);
}
