/*
 * Shows the signed-in member's profile from the local database, refreshes it from the server, and
 * sends each edit (real name, nickname, sex, birthday, avatar, area) to the server. An edit
 * changes the shared memDetail in memory and calls the matching API. On a successful reply it
 * writes that member to the database; name, nickname, sex and birthday then post a MemDetail
 * event, which handleEventBus answers by calling initData to re-read the row and redraw the view.
 * The avatar goes through three activity results that share photoUri: pick or shoot, crop, then
 * upload.
 */
package com.dorrirel.warehouse9.customer.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.EventBusInfo;
import com.dorrirel.library.bean.FileInfo;
import com.dorrirel.library.db.DbException;
import com.dorrirel.library.glide.GlideUtils;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.utils.DBUtils;
import com.dorrirel.library.utils.ImageUtils;
import com.dorrirel.library.utils.PhotoUtils;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.library.utils.TimeUtils;
import com.dorrirel.library.utils.ToastUtils;
import com.dorrirel.warehouse9.customer.APIManager;
import com.dorrirel.warehouse9.customer.R;
import com.dorrirel.warehouse9.customer.bean.MemDetail;
import com.dorrirel.warehouse9.customer.view.UserManageView;
import com.dorrirel.warehouse9.customer.view.widget.SWDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;

public class UserManagePresenter extends BasePresenter {


    private UserManageView view;
    private MemDetail memDetail;
    /**
     * Key of the member row in the database, read from shared preferences in init; null until
     * then.
     */
    private String openId = null;
    /**
     * Image location carried between setPhoto and the handleResult steps: camera target, then crop
     * output, then the file that is uploaded.
     */
    private Uri photoUri = null;

    public UserManagePresenter(UserManageView view) {
        super(view);
        this.view = view;
    }


    /**
     * openId must be read before initData, which looks the member up by it. The cached row is
     * shown first, and getMemData then fetches the server copy.
     */
    public void init() {
        openId = SharedUtils.getString("UserOpenId", null);
        initData();
        getMemData();
    }


    /**
     * 初始化资料
     */
    private void initData() {
        UserManageView userManageView = view;
        try {
            if (userManageView != null) {
                // memDetail stays null when the view is gone or no row exists for openId. The edit
                // dialogs below read it directly.
                this.memDetail = DBUtils.getInstance().findById(MemDetail.class,openId);
                if (memDetail != null) {
                    //头像
                    if (!TextUtils.isEmpty(memDetail.avatarImage)) {
                        GlideUtils.getCircleImageToUrl(context, memDetail.avatarImage, view.getFaceView(), R.drawable.user_avatar);
                    } else {
                        view.getFaceView().setImageResource(R.drawable.user_avatar);
                    }
                    //真实姓名
                    if (!TextUtils.isEmpty(memDetail.realName)) {
                        view.setRealName(memDetail.realName);
                    } else {
                        view.setRealName(context.getString(R.string.not_set));
                    }
                    //昵称
                    if (!TextUtils.isEmpty(memDetail.nickName)) {
                        view.setNickname(memDetail.nickName);
                    } else {
                        view.setNickname(context.getString(R.string.not_set));
                    }
                    //性别
                    switch (memDetail.sex) {
                        case 0:
                            view.setSex("保密");
                            break;
                        case 1:
                            view.setSex("男");
                            break;
                        case 2:
                            view.setSex("女");
                            break;
                        default:
                            view.setSex(context.getString(R.string.not_set));
                            break;
                    }
                    //生日
                    if (memDetail.birthDay > 0) {
                        view.setBirthday(TimeUtils.ymd(memDetail.birthDay));
                    } else {
                        memDetail.birthDay = System.currentTimeMillis();
                        view.setBirthday(context.getString(R.string.not_set));
                    }
                }
            }
        } catch (DbException ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 更新用户个人信息
     */
    private void getMemData() {
        // Only the database is written here. The screen is reloaded through initData when a
        // MemDetail event arrives.
        APIManager.getMemData(context, new OKHttpCallBack<MemDetail>() {
            @Override
            public void onSuccess(MemDetail memDetail, String userAttrId) {
                // A null body leaves both the stored row and the screen unchanged.
                if(memDetail!=null){
                    try {
                        DBUtils.getInstance().saveOrUpdate(memDetail);
                        EventBus.getDefault().post(new EventBusInfo(MemDetail.class.getName())); // the screens showing the member redraw it
                    }catch (DbException e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }







    /**
     * 设置头像
     */
    public void setPhoto() {
        // The list position picks the source: 0 opens the gallery, 1 the camera.
        String[] datas = {"相册选取", "重新拍照"};
        new SWDialog.Builder(context, SWDialog.LIST_CLICK)
                .setTitle(R.string.account_choose_picture)
                .setListData(datas)
                .setOnClickListener(new SWDialog.OnClickListener() {
                    @Override
                    public void onClick(SWDialog.Builder builder, View view, int which, Object data) {
                        switch (which) {
                            case 0:
                                PhotoUtils.openImageChoice(context);
                                break;

                            case 1:
                                // The camera target is kept so the 9002 result can fall back to it
                                // when the camera returns no data.
                                photoUri = PhotoUtils.getSysDCIM();
                                PhotoUtils.openSystemCamera(context, photoUri);
                                break;
                        }
                    }
                }).show();
    }


    /**
     * 提交修改的真实姓名到服务器
     */
    public void setRealName() {
        if (memDetail == null) {
            return;
        }
        new SWDialog.Builder(context, SWDialog.EDIT)
                .setTitle(R.string.account_put_realname)
                .setEditText(memDetail.realName)
                .setEditHint("请输入您的真实姓名")
                .setButtomVisibility()
                .setOnClickListener(new SWDialog.OnClickListener() {
                    @Override
                    public void onClick(SWDialog.Builder builder, View view, int which, Object data) {
                        // Only the right-hand button submits; any other button sends nothing.
                        if(view.getId() == R.id.dialog_button_right){
                            // The name is changed in memory before the request; only a successful
                            // reply writes the realName column and posts the event that redraws
                            // the screen from the database.
                            memDetail.realName = data.toString();
                            APIManager.doSetRealName(context, memDetail.realName, new OKHttpCallBack<Abs>() {
                                @Override
                                public void onSuccess(Abs abs, String userAttrId) {
                                    if(abs.isSuccess()){
                                        try {
                                            DBUtils.getInstance().update(memDetail,"realName");
                                            EventBus.getDefault().post(new EventBusInfo(MemDetail.class.getName()));
                                        }catch (DbException e){
                                            e.printStackTrace();
                                        }
                                    }else{
                                        onFail(abs.getMsg());
                                    }
                                }
                                @Override
                                public void onFailure(String strMsg) {
                                    super.onFailure(strMsg);
                                    onFail(strMsg);
                                }
                            });
                        }
                    }
                }).show();
    }

    /**
     * 提交修改的昵称到服务器
     */
    public void setNickname() {
        if (memDetail == null) {
            return;
        }
        new SWDialog.Builder(context, SWDialog.EDIT)
                .setTitle(R.string.account_put_nickname)
                .setEditText(memDetail.nickName)
                .setEditHint("请输入您的昵称")
                .setButtomVisibility()
                .setOnClickListener(new SWDialog.OnClickListener() {
                    @Override
                    public void onClick(SWDialog.Builder builder, View view, int which, Object data) {
                        if(view.getId() == R.id.dialog_button_right){
                            memDetail.nickName = data.toString();
                            // An empty nickname is refused with a toast and no request is made;
                            // setRealName sends whatever was typed.
                            if(!memDetail.nickName.isEmpty()) {
                                APIManager.doSetNickName(context, memDetail.nickName, new OKHttpCallBack<Abs>() {
                                    @Override
                                    public void onSuccess(Abs abs, String userAttrId) {
                                        if (abs.isSuccess()) {
                                            try {
                                                DBUtils.getInstance().update(memDetail, "nickName");
                                                EventBus.getDefault().post(new EventBusInfo(MemDetail.class.getName()));
                                            } catch (DbException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            onFail(abs.getMsg());
                                        }
                                    }

                                    @Override
                                    public void onFailure(String strMsg) {
                                        super.onFailure(strMsg);
                                        onFail(strMsg);
                                    }
                                });
                            }else{
                                ToastUtils.show(view.getContext(), "昵称不能为空哦！");
                            }
                        }
                    }
                }).show();
    }

    /**
     * 提交修改的性别到服务器
     */
    public void setSex() {
        if (memDetail == null) {
            return;
        }
        new SWDialog.Builder(context, SWDialog.LIST_CLICK)
                .setTitle(R.string.account_choose_sex)
                .setListData(context.getResources().getStringArray(R.array.genders), memDetail.sex)
                .setOnClickListener(new SWDialog.OnClickListener() {
                    @Override
                    public void onClick(SWDialog.Builder builder, View view, int which, Object data) {
                        // The list position is stored as the sex code, so the gender array must
                        // follow the order 0, 1, 2 used in initData. Choosing the current value
                        // sends nothing.
                        if(which !=  memDetail.sex){
                            memDetail.sex = which;
                            APIManager.doSetSex(context, memDetail.sex, new OKHttpCallBack<Abs>() {
                                @Override
                                public void onSuccess(Abs abs, String userAttrId) {
                                    if(abs.isSuccess()){
                                        try {
                                            DBUtils.getInstance().update(memDetail,"sex");
                                            EventBus.getDefault().post(new EventBusInfo(MemDetail.class.getName()));
                                        }catch (DbException e){
                                            e.printStackTrace();
                                        }
                                    }else{
                                        onFail(abs.getMsg());
                                    }
                                }
                                @Override
                                public void onFailure(String strMsg) {
                                    super.onFailure(strMsg);
                                    onFail(strMsg);
                                }
                            });
                        }
                    }
                }).show();
    }


    /**
     * 提交修改的出生日期到服务器
     */
    public void setBirthday() {
        if (memDetail == null) {
            return;
        }
        // The picker starts from the stored birthday, or from today when initData found it unset.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date(memDetail.birthDay));
        DatePickerDialog dialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance(Locale.CHINA);
                // Only year, month and day are set, so the hour and minutes of the current time
                // remain in the stored value. Months are zero-based in both DatePicker and
                // Calendar, so monthOfYear passes through unchanged: the third month arrives as 2
                // and is set as 2.
                calendar.set(year, monthOfYear, dayOfMonth);
                memDetail.birthDay = calendar.getTimeInMillis();
                APIManager.doSetBirthday(context, memDetail.birthDay, new OKHttpCallBack<Abs>() {
                    @Override
                    public void onSuccess(Abs abs, String userAttrId) {
                        if(abs.isSuccess()){
                            try {
                                DBUtils.getInstance().update(memDetail,"birthDay");
                                EventBus.getDefault().post(new EventBusInfo(MemDetail.class.getName()));
                            }catch (DbException e){
                                e.printStackTrace();
                            }
                        }else{
                            onFail(abs.getMsg());
                        }
                    }
                    @Override
                    public void onFailure(String strMsg) {
                        super.onFailure(strMsg);
                        onFail(strMsg);
                    }
                });
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));



        DatePicker datePicker = dialog.getDatePicker();
        // The latest selectable day is today, so a future birthday cannot be picked.
        datePicker.setMaxDate(new Date().getTime());
        dialog.show();


    }


    /**
     * 处理返回结果
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so an abandoned pick, shot or crop leaves the
        // avatar as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                //对返回的图片进行裁剪
                case 9001:
                    // The crop helper returns the URI it will write to, which the 9003 step later
                    // uploads.
                    photoUri = PhotoUtils.openPhotoCut(context, data.getData());
                    break;
                //优先使用返回的图片,否则使用已保存的图片,进入裁剪
                case 9002:
                    if (data != null && data.getData() != null) {
                        photoUri = data.getData();
                    }
                    // When the camera returns no data, the URI chosen in setPhoto is cropped
                    // instead.
                    photoUri = PhotoUtils.openPhotoCut(context, photoUri);
                    break;
                //保存裁剪后的图片
                case 9003:
                    try {
                        // The progress indicator is shown here; the request chain below ends in
                        // onSucc or onFail.
                        showProgress();
                        String imgPath = ImageUtils.getPath(context, photoUri);
                        // Two requests run in order: the upload returns a fileId, which
                        // doSetMemImage then attaches to the member.
                        APIManager.upload(context, "apps", imgPath, new OKHttpCallBack<FileInfo>() {
                            @Override
                            public void onSuccess(FileInfo fileInfo, String userAttrId) {

                                APIManager.doSetMemImage(context, fileInfo.fileId, new OKHttpCallBack<Abs>() {
                                    @Override
                                    public void onSuccess(Abs abs, String userAttrId) {
                                        if (abs.isSuccess()) {
                                            onSucc();
                                            // Reloading the member saves the new avatar and posts
                                            // the event that redraws the face view.
                                            getMemData();
                                        } else {
                                            onFail("设置头像失败,请重试.");
                                        }
                                    }

                                    @Override
                                    public void onFailure(String strMsg) {
                                        super.onFailure(strMsg);
                                        onFail(strMsg);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String strMsg) {
                                super.onFailure(strMsg);
                                onFail("上传头像失败:" + strMsg);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        onFail("上传头像失败,请重试.");
                    }
                    break;
            }
        }
    }

    /**
     * recive eventbus
     */
    public void handleEventBus(EventBusInfo eventBusInfo) {
        // Events are told apart by a key string; the MemDetail class name means the stored row
        // changed, so the screen is reloaded from the database.
        if(eventBusInfo.equals(MemDetail.class.getName())){
            initData();

        }else if (eventBusInfo.equals("waymem.memInfoHandler.getAreaConf")) {
            // The data is split on & into province, city and area: a&b&c gives province a, city b
            // and area c. memDetail must already be loaded and the string must hold at least three
            // parts.
            String[] addresses = eventBusInfo.getData().toString().split("&");
            memDetail.province = addresses[0];
            memDetail.city = addresses[1];
            memDetail.area = addresses[2];
            APIManager.doSetArea(context, memDetail.province, memDetail.city, memDetail.area, new OKHttpCallBack<Abs>() {
                @Override
                public void onSuccess(Abs abs, String userAttrId) {
                    if (abs.isSuccess()) {
                        try {
                            // The three area columns are saved without posting the MemDetail
                            // event, so the screen is not reloaded from the database here.
                            DBUtils.getInstance().update(memDetail, "province", "city", "area");
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    } else {
                        onFail(abs.getMsg());
                    }
                }

                @Override
                public void onFailure(String strMsg) {
                    super.onFailure(strMsg);
                    onFail(strMsg);
                }
            });
        }else if(eventBusInfo.equals("UserIsLogin")){
            // A login event closes this screen.
            if(view != null){
                view.exitActivity();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the view cleared, initData and the login event skip their screen work for events
        // that arrive after destruction.
        view = null;
    }
}
