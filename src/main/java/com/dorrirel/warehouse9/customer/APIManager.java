/*
 * Turns each server operation of the customer app into a static method that sends one request and
 * reports back through the OKHttpCallBack it is given. Most methods pass a handler name and an
 * argument list to serverInvoke, which sends them to the generic directCall/invoke path. A few
 * send a loginCall or fileCall path with plain values through getHttp, and download and upload go
 * straight to getOKHttpTask. Every request builds a fresh OKHttpTask against the chosen base plus
 * "/jiuhao-call/", so this class keeps no state of its own. Shared state lives in SharedUtils:
 * account, token, open id, login flag and saved location values, which other code stores before
 * these methods read them.
 */
package com.dorrirel.warehouse9.customer;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dorrirel.library.App;
import com.dorrirel.library.bean.Abs;
import com.dorrirel.library.bean.AbsS;
import com.dorrirel.library.bean.AbsT;
import com.dorrirel.library.bean.FileInfo;
import com.dorrirel.library.okhttp.OKHttpCallBack;
import com.dorrirel.library.okhttp.OKHttpTask;
import com.dorrirel.library.utils.EncryptToBase64Util;
import com.dorrirel.library.utils.EncryptToHmacUtil;
import com.dorrirel.library.utils.Log;
import com.dorrirel.library.utils.SharedUtils;
import com.dorrirel.warehouse9.customer.bean.AccountBalance;
import com.dorrirel.warehouse9.customer.bean.AccountTransData;
import com.dorrirel.warehouse9.customer.bean.ActivityDetailMsg;
import com.dorrirel.warehouse9.customer.bean.ActivityGoodsPageMsg;
import com.dorrirel.warehouse9.customer.bean.ActivityPageMsg;
import com.dorrirel.warehouse9.customer.bean.AlipayResult;
import com.dorrirel.warehouse9.customer.bean.ArticlesDatum;
import com.dorrirel.warehouse9.customer.bean.CartGoods;
import com.dorrirel.warehouse9.customer.bean.CartInfo;
import com.dorrirel.warehouse9.customer.bean.ChargeMsg;
import com.dorrirel.warehouse9.customer.bean.CommentBase;
import com.dorrirel.warehouse9.customer.bean.CommentPageMsg;
import com.dorrirel.warehouse9.customer.bean.CommentTag;
import com.dorrirel.warehouse9.customer.bean.CouponSendData;
import com.dorrirel.warehouse9.customer.bean.FilterCondition;
import com.dorrirel.warehouse9.customer.bean.GoodsCartFav;
import com.dorrirel.warehouse9.customer.bean.GoodsCateItem;
import com.dorrirel.warehouse9.customer.bean.GoodsComment;
import com.dorrirel.warehouse9.customer.bean.GoodsDetail;
import com.dorrirel.warehouse9.customer.bean.GoodsFavInfo;
import com.dorrirel.warehouse9.customer.bean.GoodsFilter;
import com.dorrirel.warehouse9.customer.bean.GoodsMsg;
import com.dorrirel.warehouse9.customer.bean.GoodsPageMsg;
import com.dorrirel.warehouse9.customer.bean.HelpMsg;
import com.dorrirel.warehouse9.customer.bean.IndexData;
import com.dorrirel.warehouse9.customer.bean.IndexTag;
import com.dorrirel.warehouse9.customer.bean.InvitationMsg;
import com.dorrirel.warehouse9.customer.bean.InvitationRecordPageMsg;
import com.dorrirel.warehouse9.customer.bean.LimitSaleGoodsPageMsg;
import com.dorrirel.warehouse9.customer.bean.LimitSaleTime;
import com.dorrirel.warehouse9.customer.bean.LocationMsg;
import com.dorrirel.warehouse9.customer.bean.LoginToken;
import com.dorrirel.warehouse9.customer.bean.MemAddressData;
import com.dorrirel.warehouse9.customer.bean.MemCenterMsg;
import com.dorrirel.warehouse9.customer.bean.MemCouponPageMsg;
import com.dorrirel.warehouse9.customer.bean.MemDetail;
import com.dorrirel.warehouse9.customer.bean.MemMessage;
import com.dorrirel.warehouse9.customer.bean.MemMsgCount;
import com.dorrirel.warehouse9.customer.bean.MemOrderCount;
import com.dorrirel.warehouse9.customer.bean.MemOrderDetailData;
import com.dorrirel.warehouse9.customer.bean.MemOrderPageMsg;
import com.dorrirel.warehouse9.customer.bean.MemRedpacketPageMsg;
import com.dorrirel.warehouse9.customer.bean.MemWalletMsg;
import com.dorrirel.warehouse9.customer.bean.MemWeixin;
import com.dorrirel.warehouse9.customer.bean.MerCouponData;
import com.dorrirel.warehouse9.customer.bean.MerchantDataMsg;
import com.dorrirel.warehouse9.customer.bean.MerchantDetailMsg;
import com.dorrirel.warehouse9.customer.bean.MerchantFavInfo;
import com.dorrirel.warehouse9.customer.bean.MerchantPageMsg;
import com.dorrirel.warehouse9.customer.bean.MessagePageMsg;
import com.dorrirel.warehouse9.customer.bean.OrderCommentGoodsMsg;
import com.dorrirel.warehouse9.customer.bean.OrderFeeCond;
import com.dorrirel.warehouse9.customer.bean.OrderFeeMsg;
import com.dorrirel.warehouse9.customer.bean.OrderResult;
import com.dorrirel.warehouse9.customer.bean.OrderSettleMerData;
import com.dorrirel.warehouse9.customer.bean.OrderSettleMsg;
import com.dorrirel.warehouse9.customer.bean.Page;
import com.dorrirel.warehouse9.customer.bean.RedpacketData;
import com.dorrirel.warehouse9.customer.bean.SearchMsg;
import com.dorrirel.warehouse9.customer.bean.TopMsg;
import com.dorrirel.warehouse9.customer.bean.UnionResult;
import com.dorrirel.warehouse9.customer.bean.VersionInfo;
import com.dorrirel.warehouse9.customer.bean.WXAPPInfo;
import com.dorrirel.warehouse9.customer.bean.WXPayResult;
import com.dorrirel.warehouse9.customer.bean.WithdrawCredit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static methods and no fields. Nothing is returned to the caller; each method returns
 * once the task has been started, and the reply arrives through the callback. The callback's type
 * argument is the only place here that states what reply shape a call expects.
 */
public class APIManager {
    /**
     * Builds the task for one request. A set shop.server property wins; otherwise App.isDebug()
     * picks one of the two built-in hosts. The action constant is passed through unchanged, and
     * GET, DOWNLOAD and UPLOAD are the three used in this class.
     */
    private static OKHttpTask getOKHttpTask(Context context, int action, OKHttpCallBack okHttpCallBack) {
        // The system property shop.server points the app at another server, such as a stand-in on this machine.
        String baseUrl = System.getProperty("shop.server", App.isDebug()?
                "https://test.backend.example" : "https://prod.backend.example");
        // The segment is appended with its own leading slash, so a base given with a trailing
        // slash ends up with a doubled slash before jiuhao-call. In a non-debug build with the
        // property unset, callUrl is the production host followed by /jiuhao-call/.
        String callUrl = baseUrl + "/jiuhao-call/";
        // Each request gets its own task object and its own callback, so no task is reused between
        // calls.
        OKHttpTask task = new OKHttpTask(context, action, callUrl, okHttpCallBack);
        return task;
    }
    /**
     * Every named call is a GET; upload and download have their own methods. The first vararg is
     * always the call path, such as "loginCall/logout", and the remaining values follow it in the
     * order given.
     */
    private static void getHttp(OKHttpCallBack okHttpCallBack, Context mContext, Object... strings) {
        // Only builds the task and starts it; nothing here checks the values or waits for the
        // reply. The varargs array is handed over whole, so a null element stays in its slot.
        getOKHttpTask(mContext, OKHttpTask.Method.GET, okHttpCallBack).onExecute(strings);
    }
    /**
     * 下载文件
     *
     * @param context
     * @param fileUrl
     * @param locaUrl
     * @param okHttpCallBack
     */
    public static void download(Context context, String fileUrl, String locaUrl, OKHttpCallBack<String> okHttpCallBack) {
        // Unlike getHttp, no call path goes first: the two values are fileUrl and locaUrl, in that
        // order, and the callback expects a String.
        getOKHttpTask(context, OKHttpTask.Method.DOWNLOAD, okHttpCallBack).onExecute(fileUrl, locaUrl);
    }
    /**
     * 上传文件
     *
     * @param context
     * @param fileUrl
     * @param locaUrl
     * @param okHttpCallBack
     */
    public static void upload(Context context, String fileUrl, String locaUrl, OKHttpCallBack<FileInfo> okHttpCallBack) {
        // Same two-value layout as download, fileUrl then locaUrl, but sent with the UPLOAD
        // action, and the reply is typed as FileInfo.
        getOKHttpTask(context, OKHttpTask.Method.UPLOAD, okHttpCallBack).onExecute(fileUrl, locaUrl);
    }

    public static void getLoginToken(Context mContext, String mobile, OKHttpCallBack<AbsT<LoginToken>> okHttpCallBack) {
        // One of the few calls that names a loginCall path directly instead of a handler through
        // the invoke endpoint; the mobile string is the only value sent.
        getHttp(okHttpCallBack, mContext,"loginCall/getLoginToken",mobile);
    }

    public static void login(Context mContext, String openId, String token, OKHttpCallBack<Abs> okHttpCallBack) {
        // Sends openId, then the fixed platform tag "ANDROID", then token. The register methods
        // and the invoke-based login methods below also send the same tag.
        getHttp(okHttpCallBack, mContext,"loginCall/login",openId, "ANDROID", token);

    }

    public static void logout(Context mContext, OKHttpCallBack<Abs> okHttpCallBack) {
        // Sends the path alone with no further values. This route is separate from invokeLogout,
        // which reaches waymem.memLoginHandler.logout through the invoke endpoint instead.
        getHttp(okHttpCallBack, mContext,"loginCall/logout");
    }

    public static void getFilePath(Context mContext, long fileId, OKHttpCallBack<String> okHttpCallBack) {
        // The long id is boxed to a Long when it enters the varargs array.
        getHttp(okHttpCallBack, mContext,"fileCall/getFilePath",fileId);
    }

    // Calls a server-side handler method by its full name through the generic invoke endpoint
    private static void serverInvoke(Context mContext, String serviceName, List<Object> exporterParams, OKHttpCallBack okHttpCallBack) {

        // The handler name goes second and the whole list third, as one element, so the list is
        // not spread into separate values. The calls that take no arguments pass null here, which
        // puts a null in that third slot.
        getHttp(okHttpCallBack, mContext,"directCall/invoke",serviceName, exporterParams);
    }

    /**
     * Copies the arguments into a fresh ArrayList in the order given. With no arguments it yields
     * an empty list, not null. An argument that is itself a list, such as selectedCartIds, becomes
     * a single element rather than being merged in. Example: getInvokeParams(cartId, goodsNum)
     * with 7 and 3 gives [7L, 3].
     */
    private static List<Object> getInvokeParams(Object... objects){
        List<Object> parmas = new ArrayList<>();
        // Collections.addAll keeps the argument order, and that is the order the values are sent
        // in. Swapping two arguments swaps what each slot carries.
        Collections.addAll(parmas, objects);
        return parmas;
    }

    public static void getAndroidReleaseVersion(Context mContext, OKHttpCallBack<VersionInfo> okHttpCallBack) {
        // The literal "jiuhao" is the only value sent, and the reply is typed directly as
        // VersionInfo.
        serverInvoke(mContext, "waymem.memLoginHandler.getAndroidReleaseVersion", getInvokeParams("jiuhao"), okHttpCallBack);
    }

    public static void checkOpendCity(Context mContext, String locationCode, OKHttpCallBack<Abs> okHttpCallBack) {
        // The literal 1 after the code is also sent by listOpendCity, the address calls and the
        // location-based list calls; keep its position when editing these argument lists.
        serverInvoke(mContext, "waymem.locationHandler.checkOpendCity", getInvokeParams(locationCode,1), okHttpCallBack);
    }


    public static void listOpendCity(Context mContext, OKHttpCallBack<List<LocationMsg>> okHttpCallBack) {
        // Sends just the literal 1; the reply is a list of LocationMsg.
        serverInvoke(mContext, "waymem.locationHandler.listOpendCity", getInvokeParams(1), okHttpCallBack);
    }

    public static void isRegisterable(Context mContext, String mobile, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memLoginHandler.isRegisterable", getInvokeParams(mobile), okHttpCallBack);
    }

    public static void sendAuthCodeSms(Context mContext, String mobile, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memLoginHandler.sendAuthCodeSms", getInvokeParams(mobile), okHttpCallBack);
    }

    /**
     * Takes nothing from the caller but the callback. Account, captcha, token and plain password
     * are all read from SharedUtils, so they have to be saved under UserAccount, UserCaptcha,
     * UserEncryptToken and UserPwd first. Any key that is missing falls back to an empty string
     * and is sent as such.
     */
    public static void memRegister(Context mContext, OKHttpCallBack<AbsT<MemDetail>> okHttpCallBack) {
        String account = SharedUtils.getString("UserAccount", "");
        String captcha = SharedUtils.getString("UserCaptcha", "");
        String encryptToken = SharedUtils.getString("UserEncryptToken","");
        String encryptPwd = SharedUtils.getString("UserPwd", "");
        // The stored password is replaced by the output of EncryptToBase64Util.encryptData, keyed
        // on the token read just above. That same token is then sent alongside it, so both values
        // in one request come from the same read.
        encryptPwd = EncryptToBase64Util.encryptData(encryptToken, encryptPwd);
        // Order sent: account, captcha, encrypted password, token, "ANDROID". wxRegister sends the
        // same five values and appends wxCode.
        serverInvoke(mContext, "waymem.memLoginHandler.memRegister", getInvokeParams(account, captcha, encryptPwd, encryptToken,"ANDROID" ), okHttpCallBack);
    }

    public static void getWXAppInfo(Context mContext, OKHttpCallBack<WXAPPInfo> okHttpCallBack) {
        // The reply is typed as WXAPPInfo, and null is sent in place of a parameter list.
        serverInvoke(mContext, "waymem.memLoginHandler.getWxAppInfo",null, okHttpCallBack);
    }

    /**
     * Reads the same four stored values as memRegister and encrypts the password the same way.
     * What is sent differs only by the wxCode appended last and the handler name wxMemRegister.
     */
    public static void wxRegister(Context mContext, String wxCode, OKHttpCallBack<AbsT<MemDetail>> okHttpCallBack) {
        String account = SharedUtils.getString("UserAccount", "");
        String captcha = SharedUtils.getString("UserCaptcha", "");
        String encryptToken = SharedUtils.getString("UserEncryptToken","");
        String encryptPwd = SharedUtils.getString("UserPwd", "");
        encryptPwd = EncryptToBase64Util.encryptData(encryptToken, encryptPwd);
        serverInvoke(mContext, "waymem.memLoginHandler.wxMemRegister", getInvokeParams(account, captcha, encryptPwd, encryptToken, "ANDROID", wxCode), okHttpCallBack);
    }


    /**
     * Unlike registration, the password comes from the caller. It goes through
     * EncryptToHmacUtil.genEncryptPwd together with the stored open id and token, so UserOpenId
     * and UserEncryptToken have to hold this account's values before the call.
     */
    public static void invokeLogin(Context mContext, String password, OKHttpCallBack<AbsT<MemDetail>> okHttpCallBack) {
        String account = SharedUtils.getString("UserAccount", "");
        String openId = SharedUtils.getString("UserOpenId","");
        String encryptToken = SharedUtils.getString("UserEncryptToken","");
        String encryptPwd = EncryptToHmacUtil.genEncryptPwd(openId, encryptToken, password);
        // Order sent: account, "ANDROID", hashed password, token, then App.getVersionName().
        // quickLogin and wxLogin also end with the version name.
        serverInvoke(mContext, "waymem.memLoginHandler.login", getInvokeParams(account,"ANDROID", encryptPwd, encryptToken, App.getVersionName()), okHttpCallBack);

    }

    /**
     * Only the account is read from storage. The authCode is sent as given, and no token or open
     * id is involved.
     */
    public static void quickLogin(Context mContext, String authCode, OKHttpCallBack<AbsT<MemDetail>> okHttpCallBack) {
        String account = SharedUtils.getString("UserAccount", "");
        serverInvoke(mContext, "waymem.memLoginHandler.quickLogin", getInvokeParams(account, authCode,"ANDROID", App.getVersionName()), okHttpCallBack);

    }

    public static void wxLogin(Context mContext, String wxCode, OKHttpCallBack<AbsT<MemDetail>> okHttpCallBack) {
        // Nothing is read from SharedUtils here, and "ANDROID" comes first, before wxCode and the
        // version name.
        serverInvoke(mContext, "waymem.memLoginHandler.wxLogin", getInvokeParams("ANDROID", wxCode, App.getVersionName()), okHttpCallBack);
    }


    public static void invokeLogout(Context mContext, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memLoginHandler.logout",null, okHttpCallBack);
    }

    public static void isLogined(Context mContext, OKHttpCallBack<Abs> okHttpCallBack) {
        // Asks the server whether the session is logged in, whereas getMemMsgCount below checks
        // only the local UserIsLogin flag.
        serverInvoke(mContext, "waymem.memLoginHandler.isLogined",null, okHttpCallBack);
    }

    public static void getMemData(Context mContext, OKHttpCallBack<MemDetail> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memInfoHandler.getMemDetailInfo",null, okHttpCallBack);
    }

    public static void getMemOrderCount(Context mContext, OKHttpCallBack<MemOrderCount> okHttpCallBack) {
        // Fetches member order counts from a jiuhao handler, while the neighbouring member calls
        // use waymem handlers. Copy the prefix exactly when adding calls.
        serverInvoke(mContext, "jiuhao.memOrderHandler.getMemOrderCount",null, okHttpCallBack);
    }

    public static void doSetWeixin(Context mContext, String code, OKHttpCallBack<AbsT<MemWeixin>> okHttpCallBack) {
        // The code is sent as given, and the reply is typed AbsT<MemWeixin>.
        serverInvoke(mContext, "waymem.memLoginHandler.doSetWeixin", getInvokeParams(code), okHttpCallBack);
    }

    /**
     * Sets the login password by mobile and code. The new password is encrypted with the stored
     * token only, no open id, using the same helper registration uses, and the token is sent last
     * so both values travel together.
     */
    public static void doSetPwd(Context mContext, String mobile, String authCode, String password, OKHttpCallBack<Abs> okHttpCallBack) {
        String encryptToken = SharedUtils.getString("UserEncryptToken","");
        password = EncryptToBase64Util.encryptData(encryptToken, password);
        serverInvoke(mContext, "waymem.memLoginHandler.doSetLoginPwdByMobile", getInvokeParams(mobile,authCode, password, encryptToken), okHttpCallBack);
    }

    /**
     * The two passwords take different paths. The old one is hashed with open id and token exactly
     * as invokeLogin does, and the new one is encrypted with the token as doSetPwd does. The token
     * is read once, so both values share it. Order sent: old hash, token, new encrypted value.
     */
    public static void doChangePwd(Context mContext, String oldPassword, String newPassword, OKHttpCallBack<Abs> okHttpCallBack) {
        String encryptToken = SharedUtils.getString("UserEncryptToken","");
        String openId = SharedUtils.getString("UserOpenId","");
        oldPassword = EncryptToHmacUtil.genEncryptPwd(openId, encryptToken, oldPassword);
        newPassword = EncryptToBase64Util.encryptData(encryptToken, newPassword);
        serverInvoke(mContext, "waymem.memInfoHandler.doChangeLoginPassword", getInvokeParams(oldPassword, encryptToken, newPassword), okHttpCallBack);

    }

    /**
     * Sends only the email. doSetEmail does not call this check itself, so running it first is up
     * to the caller.
     */
    public static void isEmailBindable(Context mContext, String email, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memInfoHandler.isEmailBindable", getInvokeParams(email), okHttpCallBack);
    }

    public static void doSetEmail(Context mContext, String email, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memInfoHandler.doSetEmail", getInvokeParams(email), okHttpCallBack);
    }
    /**
     * Sends the mobile and authCode only; nothing is read from or written to SharedUtils here.
     */
    public static void doSetMobile(Context mContext, String mobile, String authCode, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memInfoHandler.doSetMobile", getInvokeParams(mobile, authCode), okHttpCallBack);
    }

    public static void doSetMemImage(Context mContext, long memImageId, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memInfoHandler.doSetMemImage", getInvokeParams(memImageId), okHttpCallBack);
    }

    public static void doSetNickName(Context mContext, String nickName, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memInfoHandler.doSetNickName", getInvokeParams(nickName), okHttpCallBack);
    }
    public static void doSetRealName(Context mContext, String realName, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memInfoHandler.doSetRealName", getInvokeParams(realName), okHttpCallBack);
    }

    /**
     * The birthday travels as a long boxed to Long. No conversion happens here, so its unit is
     * whatever the caller passes.
     */
    public static void doSetBirthday(Context mContext, long birthday, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memInfoHandler.doSetBirthDay", getInvokeParams(birthday), okHttpCallBack);
    }
    /**
     * The int is sent as-is; no range check is made here.
     */
    public static void doSetSex(Context mContext, int sex, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memInfoHandler.doSetSex", getInvokeParams(sex), okHttpCallBack);
    }

    /**
     * Three strings in province, city, area order. A null among them is placed in the list as
     * null.
     */
    public static void doSetArea(Context mContext, String province, String city, String area, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memInfoHandler.doSetArea", getInvokeParams(province, city, area), okHttpCallBack);
    }
    /**
     * addAddress and editAddress both send the whole MemAddressData object followed by the literal
     * 1. The add call expects an AbsT<String> reply, while edit expects a plain Abs.
     */
    public static void addAddress(Context mContext, MemAddressData memAddress, OKHttpCallBack<AbsT<String>> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memInfoHandler.addAddress", getInvokeParams(memAddress, 1), okHttpCallBack);
    }
    public static void editAddress(Context mContext, MemAddressData memAddress, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memInfoHandler.editAddress", getInvokeParams(memAddress, 1), okHttpCallBack);
    }

    /**
     * Removing an address and setting the default send the address id without the trailing 1 that
     * the add, edit, get and list calls carry.
     */
    public static void removeAddress(Context mContext, long addressId, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memInfoHandler.removeAddress", getInvokeParams(addressId), okHttpCallBack);
    }

    public static void doSetDefaultAddress(Context mContext, long addressId, boolean isDefault, OKHttpCallBack<Abs> okHttpCallBack) {
        // isDefault is boxed to Boolean and sent after the id.
        serverInvoke(mContext, "waymem.memInfoHandler.doSetDefaultAddress", getInvokeParams(addressId, isDefault), okHttpCallBack);
    }

    public static void getDefaultMemAddress(Context mContext, OKHttpCallBack<MemAddressData> okHttpCallBack) {
        // Sends only the literal 1; getAddress below sends the id followed by 1.
        serverInvoke(mContext, "waymem.memInfoHandler.getDefaultMemAddress", getInvokeParams(1), okHttpCallBack);
    }

    public static void getAddress(Context mContext, long addressId, OKHttpCallBack<MemAddressData> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memInfoHandler.getAddress", getInvokeParams(addressId, 1), okHttpCallBack);
    }


    public static void listAddress(Context mContext, OKHttpCallBack<List<MemAddressData>> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memInfoHandler.listAddress", getInvokeParams(1), okHttpCallBack);
    }

    /**
     * Follows doChangePwd's pattern. The login password is hashed with open id and token as for
     * login, and the pay password is encrypted with the token alone. Order sent: hash, token,
     * encrypted pay password. The call goes to accountHandler rather than memInfoHandler.
     */
    public static void doSetPayPwd(Context mContext, String loginPwd, String payPwd, OKHttpCallBack<Abs> okHttpCallBack) {
        String encryptToken = SharedUtils.getString("UserEncryptToken","");
        String openId = SharedUtils.getString("UserOpenId","");
        loginPwd = EncryptToHmacUtil.genEncryptPwd(openId, encryptToken, loginPwd);
        payPwd = EncryptToBase64Util.encryptData(encryptToken, payPwd);
        serverInvoke(mContext, "waymem.accountHandler.doSetPayPwd", getInvokeParams(loginPwd, encryptToken, payPwd), okHttpCallBack);
    }


    public static void getAccountBalance(Context mContext, OKHttpCallBack<AccountBalance> okHttpCallBack) {
        serverInvoke(mContext, "waymem.accountHandler.getAccountBalance",null, okHttpCallBack);
    }

    /**
     * supportedChargeTypes and supportedPayTypes send no arguments and expect a list of strings.
     * requestCharge and requestPay each take a type string as their first value.
     */
    public static void supportedChargeTypes(Context mContext, OKHttpCallBack<List<String>> okHttpCallBack) {
        serverInvoke(mContext, "waymem.accountHandler.supportedChargeTypes", null, okHttpCallBack);
    }

    public static void supportedPayTypes(Context mContext, OKHttpCallBack<List<String>> okHttpCallBack) {
        serverInvoke(mContext, "waymem.accountHandler.supportedPayTypes", null, okHttpCallBack);
    }

    public static void requestCharge(Context mContext, String chargeType, double amount, OKHttpCallBack<AbsS> okHttpCallBack) {
        // amount is a double boxed to Double; no rounding or sign check happens before sending.
        serverInvoke(mContext, "waymem.accountHandler.requestCharge", getInvokeParams(chargeType, amount), okHttpCallBack);
    }

    public static void requestPay(Context mContext, String payType, String orderId, OKHttpCallBack<AbsS> okHttpCallBack) {
        // Unlike the other payment calls, this one goes to jiuhao.cartOrderHandler. The order sent
        // is payType, then orderId.
        serverInvoke(mContext, "jiuhao.cartOrderHandler.requestPay", getInvokeParams(payType, orderId), okHttpCallBack);
    }

    public static void isPaySuccess(Context mContext, String payNo, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.accountHandler.isPaySuccess", getInvokeParams(payNo), okHttpCallBack);
    }

    public static void prepareWxpay(Context mContext, OKHttpCallBack<WXPayResult> okHttpCallBack) {
        // prepareWxpay, prepareAlipay, prepareUnionpay and prepareLocalpay take no arguments, so
        // each sends null for the list; each expects the reply type named in its callback.
        serverInvoke(mContext, "waymem.accountHandler.prepareWxpayForApp", null, okHttpCallBack);
    }

    public static void prepareAlipay(Context mContext, OKHttpCallBack<AlipayResult> okHttpCallBack) {
        serverInvoke(mContext, "waymem.accountHandler.prepareAlipay", null, okHttpCallBack);
    }

    public static void prepareUnionpay(Context mContext, OKHttpCallBack<UnionResult> okHttpCallBack) {
        serverInvoke(mContext, "waymem.accountHandler.prepareUnionpay", null, okHttpCallBack);
    }

    public static void verifyUnionpay(Context mContext, String json, OKHttpCallBack<Abs> okHttpCallBack) {
        // The json string is forwarded as a single value and is not parsed here.
        serverInvoke(mContext, "waymem.accountHandler.verifyUnionpayAppJson", getInvokeParams(json), okHttpCallBack);
    }
    public static void prepareLocalpay(Context mContext, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.accountHandler.prepareLocalpay", null, okHttpCallBack);
    }

    /**
     * The pay password is encrypted with the stored token before sending, and that token follows
     * it in the list. Unlike doSetPayPwd, no open id is used.
     */
    public static void doLocalpay(Context mContext, String payPwd, OKHttpCallBack<Abs> okHttpCallBack) {
        String encryptToken = SharedUtils.getString("UserEncryptToken","");
        payPwd = EncryptToBase64Util.encryptData(encryptToken, payPwd);
        serverInvoke(mContext, "waymem.accountHandler.doLocalpay", getInvokeParams(payPwd, encryptToken), okHttpCallBack);
    }


    public static void addMemFav(Context mContext, long merchantId, OKHttpCallBack<AbsT<Long>> okHttpCallBack) {
        // Merchant favorites go to waysale.merchantHandler.addMemFav. addGoodsFav below names a
        // method also called addMemFav, but on cartOrderHandler, so the handler part of the string
        // is what tells them apart.
        serverInvoke(mContext, "waysale.merchantHandler.addMemFav", getInvokeParams(merchantId), okHttpCallBack);
    }

    public static void removeMemFav(Context mContext, long merchantId, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waysale.merchantHandler.removeMemFav", getInvokeParams(merchantId), okHttpCallBack);
    }

    public static void addGoodsFav(Context mContext, long goodsId, long goodsKindId, OKHttpCallBack<AbsT<Long>> okHttpCallBack) {
        // Sends goodsId, then goodsKindId; the reply is typed AbsT<Long>, the same as the merchant
        // favorite.
        serverInvoke(mContext, "waysale.cartOrderHandler.addMemFav", getInvokeParams(goodsId, goodsKindId), okHttpCallBack);
    }

    public static void addMemFavFormCart(Context mContext, List<Long> selectedCartIds, OKHttpCallBack<Abs> okHttpCallBack) {
        // The selected cart ids go as a single list element. The handler name addMemFavFormCart is
        // matched as written.
        serverInvoke(mContext, "waysale.cartOrderHandler.addMemFavFormCart", getInvokeParams(selectedCartIds), okHttpCallBack);
    }

    public static void removeGoodsFav(Context mContext, long favId, OKHttpCallBack<Abs> okHttpCallBack) {
        // Removal takes a favorite id, not the goods and kind pair used when adding.
        serverInvoke(mContext, "waysale.cartOrderHandler.removeMemFav", getInvokeParams(favId), okHttpCallBack);
    }

    public static void addMemCart(Context mContext, long goodsId, long goodsKindId, int goodsNum, OKHttpCallBack<Long> okHttpCallBack) {
        // addMemCart and addMemCartWithNum send the same three values in the same order and differ
        // only in the handler method; both expect a Long.
        serverInvoke(mContext, "jiuhao.cartOrderHandler.addMemCart", getInvokeParams(goodsId, goodsKindId, goodsNum), okHttpCallBack);
    }

    public static void updateMemCartForUserLogin(Context mContext, OKHttpCallBack okHttpCallBack) {
        // Uses a raw OKHttpCallBack, so no reply type is stated and the compiler does not check
        // what the callback expects. clearMemCart and urgeMOrder do the same.
        serverInvoke(mContext, "waysale.cartOrderHandler.updateMemCartForUserLogin", null, okHttpCallBack);
    }

    public static void addMemCartWithNum(Context mContext, long goodsId, long goodsKindId, int goodsNum, OKHttpCallBack<Long> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.cartOrderHandler.addMemCartWithNum", getInvokeParams(goodsId, goodsKindId, goodsNum), okHttpCallBack);
    }

    public static void removeMemCarts(Context mContext, List<Long> selectedCartIds, OKHttpCallBack<CartInfo> okHttpCallBack) {
        // The ids list is sent as a single element. The reply is typed CartInfo, as it is for the
        // increment, change and decrement calls.
        serverInvoke(mContext, "jiuhao.cartOrderHandler.removeMemCarts", getInvokeParams(selectedCartIds), okHttpCallBack);
    }

    public static void clearMemCart(Context mContext, OKHttpCallBack okHttpCallBack) {
        serverInvoke(mContext, "waysale.cartOrderHandler.clearMemCart", null, okHttpCallBack);
    }

    public static void incrMemCartNum(Context mContext, long cartId, OKHttpCallBack<CartInfo> okHttpCallBack) {
        // incrMemCartNum and decrMemCartNum send only the cart id, while changeMemCartNum also
        // sends the new count. Nothing here keeps goodsNum positive.
        serverInvoke(mContext, "jiuhao.cartOrderHandler.incrMemCartNum", getInvokeParams(cartId), okHttpCallBack);
    }

    public static void changeMemCartNum(Context mContext, long cartId, int goodsNum, OKHttpCallBack<CartInfo> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.cartOrderHandler.changeMemCartNum", getInvokeParams(cartId, goodsNum), okHttpCallBack);
    }

    public static void decrMemCartNum(Context mContext, long cartId, OKHttpCallBack<CartInfo> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.cartOrderHandler.decrMemCartNum", getInvokeParams(cartId), okHttpCallBack);
    }

    public static void subMemCart(Context mContext, long goodsId, long goodsKindId, OKHttpCallBack<Long> okHttpCallBack) {
        // Works on the goods and kind pair rather than a cart id, and its reply is typed Long like
        // the add calls.
        serverInvoke(mContext, "jiuhao.cartOrderHandler.subMemCart", getInvokeParams(goodsId, goodsKindId), okHttpCallBack);
    }


    public static void getCartInfo(Context mContext, OKHttpCallBack<CartInfo> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.cartOrderHandler.getCartInfo", null, okHttpCallBack);
    }

    public static void getCartGoodsNum(Context mContext, OKHttpCallBack<Integer> okHttpCallBack) {
        // Goes to waysale while getCartInfo uses jiuhao; the count is typed Integer.
        serverInvoke(mContext, "waysale.cartOrderHandler.getCartGoodsNum", null, okHttpCallBack);
    }

    public static void getGoodsCartFav(Context mContext, long goodsId, long goodsKindId, OKHttpCallBack<GoodsCartFav> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.goodsHandler.getGoodsCartFav", getInvokeParams(goodsId, goodsKindId), okHttpCallBack);
    }


    public static void doSaveMemSuggest(Context mContext, String suggestMsg, String contactWay, OKHttpCallBack<Abs> okHttpCallBack) {
        // Both strings are sent as given, with no length or emptiness check.
        serverInvoke(mContext, "jiuhao.siteHandler.doSaveMemSuggest", getInvokeParams(suggestMsg, contactWay), okHttpCallBack);
    }
    public static void listHelpMsg(Context mContext, OKHttpCallBack<List<HelpMsg>> okHttpCallBack) {
        serverInvoke(mContext, "waysale.siteHandler.listHelpMsg", null, okHttpCallBack);
    }

    public static void getHelpDetail(Context mContext, long articleId, OKHttpCallBack<ArticlesDatum> okHttpCallBack) {
        serverInvoke(mContext, "waysale.siteHandler.getHelpDetail", getInvokeParams(articleId), okHttpCallBack);
    }

    public static void getGoodsTopCate(Context mContext, String locationCode, OKHttpCallBack<List<GoodsCateItem>> okHttpCallBack) {
        // The caller supplies the location code here, unlike the index calls that read
        // LocationCityCode from SharedUtils; the literal 1 follows it.
        serverInvoke(mContext, "jiuhao.goodsCateHandler.getGoodsTopCate", getInvokeParams(locationCode, 1), okHttpCallBack);
    }

    public static void getGoodsSubCate(Context mContext, long cateId, OKHttpCallBack<List<GoodsCateItem>> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.goodsCateHandler.getGoodsSubCate", getInvokeParams(cateId), okHttpCallBack);
    }

    public static void getFilterKeywords(Context mContext, String inputLike, OKHttpCallBack<List<String>> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.goodsCateHandler.getFilterKeywords", getInvokeParams(inputLike), okHttpCallBack);
    }

    public static void getGoodsPageMsg(Context mContext, GoodsFilter goodsFilter, OKHttpCallBack<GoodsPageMsg> okHttpCallBack) {
        // Logs the filter through Log.e as JSON made by fastjson's JSON.toJSONString. The same
        // object is then placed in the list, so the log shows what is sent.
        Log.e("getGoodsPageMsg.GoodsFilter" + JSON.toJSONString(goodsFilter));
        serverInvoke(mContext, "jiuhao.goodsCateHandler.getGoodsPageMsg", getInvokeParams(goodsFilter), okHttpCallBack);
    }

    public static void getGoodsDetails(Context mContext, long goodsId, OKHttpCallBack<List<GoodsDetail>> okHttpCallBack) {
        // The reply is a list even though only one goods id is sent.
        serverInvoke(mContext, "jiuhao.goodsHandler.getGoodsDetails", getInvokeParams(goodsId), okHttpCallBack);
    }

    public static void getCommentBase(Context mContext, long goodsId, OKHttpCallBack<CommentBase> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.goodsHandler.getCommentBase", getInvokeParams(goodsId), okHttpCallBack);
    }

    public static void getCommentPageMsg(Context mContext, long merchantId, long goodsId, int cmtLevel, int pageNo, OKHttpCallBack<CommentPageMsg> okHttpCallBack) {
        // Sends four values in order: merchantId, goodsId, cmtLevel, pageNo. No page size is sent.
        serverInvoke(mContext, "jiuhao.goodsHandler.getCommentPageMsg", getInvokeParams(merchantId, goodsId, cmtLevel, pageNo), okHttpCallBack);
    }

    public static void getMerchantFav(Context mContext, long merchantId, OKHttpCallBack<GoodsCartFav> okHttpCallBack) {
        // The reply is typed GoodsCartFav, the same type getGoodsCartFav uses.
        serverInvoke(mContext, "waysale.merchantHandler.getMerchantFav", getInvokeParams(merchantId), okHttpCallBack);
    }

    public static void createOrder(Context mContext, MemAddressData memAddressData, List<OrderSettleMerData> orderSettleMerDatas, long redpacketId, boolean useBalance, OKHttpCallBack<AbsT<OrderResult>> okHttpCallBack) {
        // Each of the four inputs is logged before sending. The address and the merchant list are
        // turned into JSON for the log only; the objects themselves go into the list. Order sent:
        // address, merchant data list as one element, redpacketId, useBalance.
        Log.e("createOrder.memAddressData:" + JSON.toJSONString(memAddressData));
        Log.e("createOrder.orderSettleMerDatas:" + JSON.toJSONString(orderSettleMerDatas));
        Log.e("createOrder.redpacketId:" + redpacketId);
        Log.e("createOrder.useBalance:" + useBalance);
        serverInvoke(mContext, "jiuhao.cartOrderHandler.createOrder", getInvokeParams(memAddressData, orderSettleMerDatas, redpacketId, useBalance), okHttpCallBack);
    }

    public static void confrimOrder(Context mContext, String mOrderId, OKHttpCallBack<Abs> okHttpCallBack) {
        // The Java name confrimOrder maps to handler method confrimMOrder on
        // jiuhao.memOrderHandler. Cancel and delete below use waysale.memOrderHandler instead.
        serverInvoke(mContext, "jiuhao.memOrderHandler.confrimMOrder", getInvokeParams(mOrderId), okHttpCallBack);
    }

    public static void getWaitCommGoods(Context mContext, String mOrderId, OKHttpCallBack<List<OrderCommentGoodsMsg>> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.memOrderHandler.getWaitCommGoods", getInvokeParams(mOrderId), okHttpCallBack);
    }

    public static void cancelOrder(Context mContext, String orderId, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waysale.memOrderHandler.cancelMOrder", getInvokeParams(orderId), okHttpCallBack);
    }

    public static void deleteOrder(Context mContext, String orderId, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waysale.memOrderHandler.deleteMOrder", getInvokeParams(orderId), okHttpCallBack);
    }
    public static void doGoodsComment(Context mContext, GoodsComment goodsComment, List<Long> shareImageIds, OKHttpCallBack<List<OrderCommentGoodsMsg>> okHttpCallBack) {
        // Only the comment object is logged. shareImageIds is sent after it as a single list
        // element.
        Log.e("doGoodsComment.goodsComment:" + JSON.toJSONString(goodsComment));
        serverInvoke(mContext, "jiuhao.memOrderHandler.doGoodsComment",
                getInvokeParams(goodsComment, shareImageIds), okHttpCallBack);
    }
    public static void getSearchMsg(Context mContext, OKHttpCallBack<SearchMsg> okHttpCallBack) {
        serverInvoke(mContext, "waysale.goodsHandler.getSearchMsg", null, okHttpCallBack);
    }
    public static void clearSearch(Context mContext, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waysale.goodsHandler.clearSearch", null, okHttpCallBack);
    }
    public static void getMemMsgCount(Context mContext, OKHttpCallBack<MemMsgCount> okHttpCallBack) {
        // Checks the locally stored UserIsLogin flag first. When the flag is false or was never
        // saved, the method returns without sending anything and the callback is never called, so
        // a caller waiting on it gets no reply at all.
        boolean isLogin = SharedUtils.getBoolean("UserIsLogin", false);
        if(isLogin) {
            serverInvoke(mContext, "waymem.memMsgHandler.getMemMsgCount", null, okHttpCallBack);
        }
    }
    public static void deleteMemMessage(Context mContext, long msgId, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memMsgHandler.deleteMemMessage", getInvokeParams(msgId), okHttpCallBack);
    }
    public static void getMessagePageMsg(Context mContext, int msgCate, int pageNo, OKHttpCallBack<MessagePageMsg> okHttpCallBack) {
        // msgCate comes before pageNo.
        serverInvoke(mContext, "waymem.memMsgHandler.getMessagePageMsg", getInvokeParams(msgCate,pageNo), okHttpCallBack);
    }
    public static void getMemMessage(Context mContext, long msgId, OKHttpCallBack<MemMessage> okHttpCallBack) {
        serverInvoke(mContext, "waymem.memMsgHandler.getMemMessage", getInvokeParams(msgId), okHttpCallBack);
    }
    public static void chickRegisterAct(Context mContext, OKHttpCallBack<Abs> okHttpCallBack) {
        // The handler name chickRegisterAct is matched as written; no arguments are sent.
        serverInvoke(mContext, "jiuhao.actHandler.chickRegisterAct", null, okHttpCallBack);
    }
    public static void getRegisterImagePath(Context mContext, OKHttpCallBack<String> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.actHandler.getRegisterImagePath", null, okHttpCallBack);
    }

    public static void listCouponSendData(Context mContext, long merchantId, OKHttpCallBack<List<CouponSendData>> okHttpCallBack) {
        // Lists coupons by merchant. listGoodsCouponData adds a goods id after the merchant id.
        serverInvoke(mContext, "waysale.memCouponHandler.listCouponSendData", getInvokeParams(merchantId), okHttpCallBack);
    }
    public static void listGoodsCouponData(Context mContext, long merchantId, long goodsId, OKHttpCallBack<List<CouponSendData>> okHttpCallBack) {
        serverInvoke(mContext, "waysale.memCouponHandler.listGoodsCouponData", getInvokeParams(merchantId, goodsId), okHttpCallBack);
    }
    public static void receiveMemCoupon(Context mContext, long couponSendId, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "waysale.memCouponHandler.receiveMemCoupon", getInvokeParams(couponSendId), okHttpCallBack);
    }

    public static void getAppQrcodeUrl(Context mContext, String appCode, OKHttpCallBack<String> okHttpCallBack) {
        // The literal 1 comes first and appCode second here, the reverse of the location calls,
        // where 1 follows the code.
        serverInvoke(mContext, "waysale.siteHandler.getAppQrcodeUrl", getInvokeParams(1, appCode), okHttpCallBack);
    }

    public static void getRegProtocol(Context mContext, OKHttpCallBack<String> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.siteHandler.getRegProtocol", null, okHttpCallBack);
    }

    public static void getDeliveryCommentTags(Context mContext, int commentStar, OKHttpCallBack<List<CommentTag>> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.memOrderHandler.getDeliveryCommentTags", getInvokeParams(commentStar), okHttpCallBack);
    }

    public static void doOrderDeliveryComment(Context mContext, String mOrderId, int star, List<Integer> ctIds, String comment, OKHttpCallBack<Abs> okHttpCallBack) {
        // Order sent: order id, star, tag id list as one element, comment text.
        serverInvoke(mContext, "jiuhao.memOrderHandler.doOrderDeliveryComment", getInvokeParams(mOrderId,star, ctIds, comment), okHttpCallBack);
    }

    public static void createTipFeeOrder(Context mContext, String mOrderId, double tipFee, OKHttpCallBack<AbsT<OrderResult>> okHttpCallBack) {
        // tipFee is a double, and the reply type matches createOrder's AbsT<OrderResult>.
        serverInvoke(mContext, "jiuhao.memOrderHandler.createTipFeeOrder", getInvokeParams(mOrderId,tipFee), okHttpCallBack);
    }
    public static void getIndexData(Context mContext, OKHttpCallBack<IndexData> okHttpCallBack) {
        // Reads city code, longitude and latitude from SharedUtils, with fallbacks "194", "0" and
        // "0". With nothing saved, the list sent is ["194", 1, "0", "0"]. With only
        // LocationCityCode saved as "20", it is ["20", 1, "0", "0"].
        serverInvoke(mContext, "jiuhao.siteHandler.getIndexData",
                getInvokeParams(SharedUtils.getString("LocationCityCode","194"),1,
                        SharedUtils.getString("LocationLong","0"), SharedUtils.getString("LocationLat","0")), okHttpCallBack);
    }
    public static void getRecommendCate(Context mContext, OKHttpCallBack<List<IndexTag>> okHttpCallBack) {
        // Sends just the city code, with the "194" fallback, and 1; no coordinates are sent.
        serverInvoke(mContext, "jiuhao.siteHandler.getRecommendCate",
                getInvokeParams(SharedUtils.getString("LocationCityCode","194"),1), okHttpCallBack);
    }

    public static void getGoodsTopCateWithGoodsNum(Context mContext, long merchantId, OKHttpCallBack<List<GoodsCateItem>> okHttpCallBack) {
        // merchantId comes first, followed by the same four location values as getIndexData with
        // the same fallbacks.
        serverInvoke(mContext, "jiuhao.goodsCateHandler.getGoodsTopCateWithGoodsNum", getInvokeParams(merchantId,SharedUtils.getString("LocationCityCode","194"),1,SharedUtils.getString("LocationLong","0"), SharedUtils.getString("LocationLat","0")), okHttpCallBack);
    }

    public static void getGoodsSubCateWithGoodsNum(Context mContext, long cateId, long merchantId, OKHttpCallBack<List<GoodsCateItem>> okHttpCallBack) {
        // Sends six values: cateId, merchantId, then city code, 1, longitude, latitude.
        serverInvoke(mContext, "jiuhao.goodsCateHandler.getGoodsSubCateWithGoodsNum", getInvokeParams(cateId, merchantId, SharedUtils.getString("LocationCityCode","194"),1, SharedUtils.getString("LocationLong","0"), SharedUtils.getString("LocationLat","0")), okHttpCallBack);
    }

    public static void getGoodsFilterCondition(Context mContext, GoodsFilter goodsFilter, OKHttpCallBack<List<FilterCondition>> okHttpCallBack) {
        // The filter is logged as JSON before it is sent as the only value.
        Log.e("getGoodsFilterCondition.goodsFilter:" + JSON.toJSONString(goodsFilter));
        serverInvoke(mContext, "jiuhao.goodsCateHandler.getGoodsFilterCondition", getInvokeParams(goodsFilter), okHttpCallBack);
    }

    public static void getMerchantPageMsg(Context mContext, GoodsFilter goodsFilter, OKHttpCallBack<MerchantPageMsg> okHttpCallBack) {
        Log.e("getMerchantPageMsg.GoodsFilter" + JSON.toJSONString(goodsFilter));
        // Takes a GoodsFilter but sends it to jiuhao.merchantHandler; it is logged first, as in
        // the goods listing.
        serverInvoke(mContext, "jiuhao.merchantHandler.getMerchantPageMsg", getInvokeParams(goodsFilter), okHttpCallBack);
    }

    public static void getMerchantCate(Context mContext, OKHttpCallBack<List<GoodsCateItem>> okHttpCallBack) {
        // Sends the same four values as getIndexData, but the coordinate fallbacks are empty
        // strings. With nothing saved it sends ["194", 1, "", ""].
        serverInvoke(mContext, "jiuhao.merchantHandler.getMerchantCate",
                getInvokeParams(SharedUtils.getString("LocationCityCode","194"),1,SharedUtils.getString("LocationLong",""), SharedUtils.getString("LocationLat","")), okHttpCallBack);
    }

    public static void getGoodsMsg(Context mContext, long goodsId, long goodsKindId, OKHttpCallBack<GoodsMsg> okHttpCallBack) {
        // The coordinates follow goodsId and goodsKindId, and no city code is sent. Unsaved
        // coordinates go as empty strings.
        serverInvoke(mContext, "jiuhao.goodsHandler.getGoodsMsg",
                getInvokeParams(goodsId, goodsKindId, SharedUtils.getString("LocationLong",""), SharedUtils.getString("LocationLat","")), okHttpCallBack);
    }

    public static void getMerchantDataMsg(Context mContext, long merchantId, OKHttpCallBack<MerchantDataMsg> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.merchantHandler.getMerchantDataMsg", getInvokeParams(merchantId), okHttpCallBack);
    }

    public static void getGoodsTopMsg(Context mContext, OKHttpCallBack<TopMsg> okHttpCallBack) {
        // getGoodsTopMsg and getMerchantTopMsg send identical lists to different handlers, both
        // with empty-string coordinate fallbacks.
        serverInvoke(mContext, "jiuhao.goodsHandler.getGoodsTopMsg",
                getInvokeParams(SharedUtils.getString("LocationCityCode","194"),1,SharedUtils.getString("LocationLong",""), SharedUtils.getString("LocationLat","")), okHttpCallBack);
    }

    public static void getMerchantTopMsg(Context mContext, OKHttpCallBack<TopMsg> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.merchantHandler.getMerchantTopMsg",
                getInvokeParams(SharedUtils.getString("LocationCityCode","194"),1,SharedUtils.getString("LocationLong",""), SharedUtils.getString("LocationLat","")), okHttpCallBack);
    }

    /**
     * Builds its own GoodsFilter instead of taking one. Only pageNo, locationCode, longitude and
     * latitude are set; every other field keeps what the GoodsFilter constructor leaves. The city
     * code fallback here is "1". With nothing saved and pageNo 2, the filter carries pageNo 2,
     * locationCode "1", longitude "0", latitude "0".
     */
    public static void getGoodsPageMsgForNewUser(Context mContext, int pageNo, OKHttpCallBack<GoodsPageMsg> okHttpCallBack) {
        GoodsFilter goodsFilter = new GoodsFilter();
        goodsFilter.pageNo = pageNo;
        goodsFilter.locationCode = SharedUtils.getString("LocationCityCode", "1");
        goodsFilter.longitude = SharedUtils.getString("LocationLong", "0");
        goodsFilter.latitude = SharedUtils.getString("LocationLat", "0");

        serverInvoke(mContext, "jiuhao.goodsHandler.getGoodsPageMsgForNewUser", getInvokeParams(goodsFilter), okHttpCallBack);
    }

    public static void getOrderPageMsg(Context mContext, int orderTab, int pageNo, OKHttpCallBack<MemOrderPageMsg> okHttpCallBack) {
        // Sends orderTab, then pageNo; no page size is sent.
        serverInvoke(mContext, "jiuhao.memOrderHandler.getOrderPageMsg", getInvokeParams(orderTab,pageNo), okHttpCallBack);
    }

    public static void getOrderDetailMsg(Context mContext, String mOrderId, OKHttpCallBack<MemOrderDetailData> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.memOrderHandler.getOrderDetailMsg", getInvokeParams(mOrderId), okHttpCallBack);
    }

    public static void getGoodsMsgForSpec(Context mContext, long goodsId, long goodsKindId, OKHttpCallBack<GoodsMsg> okHttpCallBack) {
        // Sends the same id pair as getGoodsMsg, but without coordinates.
        serverInvoke(mContext, "jiuhao.goodsHandler.getGoodsMsgForSpec",
                getInvokeParams(goodsId, goodsKindId), okHttpCallBack);
    }

    public static void getFirstFilterCondtion(Context mContext, GoodsFilter goodsFilter, int condType, OKHttpCallBack<FilterCondition> okHttpCallBack) {
        Log.e("getFirstFilterCondtion.goodsFilter:" + JSON.toJSONString(goodsFilter));
        // condType follows the filter object in the list.
        serverInvoke(mContext, "jiuhao.goodsCateHandler.getFirstFilterCondtion", getInvokeParams(goodsFilter,condType), okHttpCallBack);
    }

    public static void getGoodsCateForFilterCondtion(Context mContext, long cateId, long merchantId, OKHttpCallBack<List<GoodsCateItem>> okHttpCallBack) {
        // Uses the same six-value layout as getGoodsSubCateWithGoodsNum: cateId, merchantId, city
        // code, 1, longitude, latitude, with "194" and "0" fallbacks.
        serverInvoke(mContext, "jiuhao.goodsCateHandler.getGoodsCateForFilterCondtion",
                getInvokeParams(cateId,merchantId,SharedUtils.getString("LocationCityCode","194"),1,SharedUtils.getString("LocationLong","0"), SharedUtils.getString("LocationLat","0")), okHttpCallBack);
    }

    public static void getMemCenterMsg(Context mContext, OKHttpCallBack<MemCenterMsg> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.memOrderHandler.getMemCenterMsg", null, okHttpCallBack);
    }

    public static void requestCreditAuth(Context mContext, WithdrawCredit withdrawCredit, OKHttpCallBack<Abs> okHttpCallBack) {
        // The WithdrawCredit object goes as a single element; nothing here fills it in or checks
        // it.
        serverInvoke(mContext, "jiuhao.memOrderHandler.requestCreditAuth", getInvokeParams(withdrawCredit), okHttpCallBack);
    }

    public static void getMemWalletMsg(Context mContext, OKHttpCallBack<MemWalletMsg> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.memOrderHandler.getMemWalletMsg", null, okHttpCallBack);
    }

    public static void pageAccountTrans(Context mContext, int pageNo, int pageSize, OKHttpCallBack<Page<AccountTransData>> okHttpCallBack) {
        // Sends pageNo, then pageSize. The reply is a Page of AccountTransData.
        serverInvoke(mContext, "jiuhao.memOrderHandler.pageAccountTrans", getInvokeParams(pageNo, pageSize), okHttpCallBack);
    }

    public static void judgeHasWithDrawOrder(Context mContext, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.memOrderHandler.judgeHasWithDrawOrder", null, okHttpCallBack);
    }

    public static void createWithDrawOrder(Context mContext, double amount, OKHttpCallBack<AbsT<OrderResult>> okHttpCallBack) {
        // amount is a double, and the reply type matches createOrder's AbsT<OrderResult>.
        serverInvoke(mContext, "jiuhao.memOrderHandler.createWithDrawOrder", getInvokeParams(amount), okHttpCallBack);
    }
    public static void getChargeMsg(Context mContext, OKHttpCallBack<ChargeMsg> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.memOrderHandler.getChargeMsg", null, okHttpCallBack);
    }
    public static void getWalletQuestion(Context mContext, OKHttpCallBack<String> okHttpCallBack) {
        // getWalletQuestion, getJhsdIntro and getJhsjIntro send no arguments and expect a String
        // reply; their handler names are matched as written.
        serverInvoke(mContext, "jiuhao.siteHandler.getWalletQuestion", null, okHttpCallBack);
    }
    public static void getJhsdIntro(Context mContext, OKHttpCallBack<String> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.siteHandler.getJhsdIntro", null, okHttpCallBack);
    }
    public static void getJhsjIntro(Context mContext, OKHttpCallBack<String> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.siteHandler.getJhsjIntro", null, okHttpCallBack);
    }
    public static void getGoodsFavInfo(Context mContext, OKHttpCallBack<List<GoodsFavInfo>> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.memOrderHandler.getGoodsFavInfo", null, okHttpCallBack);
    }
    public static void getMerchantFavInfo(Context mContext, String lng, String lat, OKHttpCallBack<List<MerchantFavInfo>> okHttpCallBack) {
        // The caller passes longitude, then latitude, here rather than having them read from
        // SharedUtils.
        serverInvoke(mContext, "jiuhao.memOrderHandler.getMerchantFavInfo", getInvokeParams(lng,lat), okHttpCallBack);
    }

    public static void getMerCouponData(Context mContext, OKHttpCallBack<List<MerCouponData>> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.memOrderHandler.getMerCouponData", null, okHttpCallBack);
    }

    public static void getRedpacketData(Context mContext, OKHttpCallBack<List<RedpacketData>> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.memOrderHandler.getRedpacketData", null, okHttpCallBack);
    }

    public static void getMemCouponPageMsg(Context mContext, int pageNo, int pageSize, OKHttpCallBack<MemCouponPageMsg> okHttpCallBack) {
        // getMemCouponPageMsg and getMemRedpacketPageMsg both send pageNo, then pageSize.
        serverInvoke(mContext, "jiuhao.memOrderHandler.getMemCouponPageMsg", getInvokeParams(pageNo, pageSize), okHttpCallBack);
    }

    public static void getMemRedpacketPageMsg(Context mContext, int pageNo, int pageSize, OKHttpCallBack<MemRedpacketPageMsg> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.memOrderHandler.getMemRedpacketPageMsg", getInvokeParams(pageNo, pageSize), okHttpCallBack);
    }

    public static void removeCoupon(Context mContext, long couponId, OKHttpCallBack<Abs> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.memOrderHandler.removeCoupon", getInvokeParams(couponId), okHttpCallBack);
    }
    public static void removeRedpacket(Context mContext, long couponId, OKHttpCallBack<Abs> okHttpCallBack) {
        // The single id sent, named couponId here, goes to the removeRedpacket handler.
        serverInvoke(mContext, "jiuhao.memOrderHandler.removeRedpacket", getInvokeParams(couponId), okHttpCallBack);
    }
    public static void getInvitationMsg(Context mContext, OKHttpCallBack<InvitationMsg> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.memOrderHandler.getInvitationMsg", null, okHttpCallBack);
    }
    public static void getInvitationRecordPageMsg(Context mContext, int pageNo, int pageSize, OKHttpCallBack<InvitationRecordPageMsg> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.memOrderHandler.getInvitationRecordPageMsg", getInvokeParams(pageNo, pageSize), okHttpCallBack);
    }

    public static void getLimitSaleTime(Context mContext, long promId, OKHttpCallBack<List<LimitSaleTime>> okHttpCallBack) {
        // Sends promId alone; the reply is a list of LimitSaleTime.
        serverInvoke(mContext, "jiuhao.actHandler.getLimitSaleTime", getInvokeParams(promId), okHttpCallBack);
    }
    public static void getLimitSaleGoodsPageMsg(Context mContext, long promId,
                                                String locationCode, int mapType, String lng, String
                                                        lat, int pageNo, int pageSzie, OKHttpCallBack<LimitSaleGoodsPageMsg> okHttpCallBack) {
        // Sends seven values: promId, locationCode, mapType, lng, lat, pageNo, pageSzie. The
        // caller supplies all the location data, and nothing is read from SharedUtils.
        serverInvoke(mContext, "jiuhao.actHandler.getLimitSaleGoodsPageMsg", getInvokeParams(promId, locationCode, mapType, lng, lat, pageNo, pageSzie), okHttpCallBack);
    }

    public static void getActivityPageMsg(Context mContext, int actType, int pageNo, int pageSzie, OKHttpCallBack<ActivityPageMsg> okHttpCallBack) {
        // Sends actType, pageNo and pageSzie, in that order.
        serverInvoke(mContext, "jiuhao.actHandler.getActivityPageMsg", getInvokeParams(actType, pageNo, pageSzie), okHttpCallBack);
    }
    public static void getActivityDetailMsg(Context mContext, long activityId, OKHttpCallBack<ActivityDetailMsg> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.actHandler.getActivityDetailMsg", getInvokeParams(activityId), okHttpCallBack);
    }
    public static void getActivityGoodsPageMsg(Context mContext, String lng, String lat, long activityId,  int pageNo, int pageSzie, OKHttpCallBack<ActivityGoodsPageMsg> okHttpCallBack) {
        // The coordinates come first here, before activityId and the paging values.
        serverInvoke(mContext, "jiuhao.actHandler.getActivityGoodsPageMsg", getInvokeParams( lng, lat,
                activityId, pageNo, pageSzie), okHttpCallBack);
    }

    public static void getMerFilterCondition(Context mContext, GoodsFilter goodsFilter, OKHttpCallBack<List<FilterCondition>> okHttpCallBack) {
        // The filter is logged as JSON, then sent to jiuhao.merchantHandler as the only value.
        Log.e("getMerFilterCondition.goodsFilter:" + JSON.toJSONString(goodsFilter));
        serverInvoke(mContext, "jiuhao.merchantHandler.getMerFilterCondition", getInvokeParams(goodsFilter), okHttpCallBack);
    }
    public static void getOrderSettleMsg(Context mContext, List<CartGoods> selectedCartGoods, OKHttpCallBack<OrderSettleMsg> okHttpCallBack) {
        // The log line is tagged getOrderSettleMerMsg.selectedCartGoods, and the list is sent as
        // one element.
        Log.e("getOrderSettleMerMsg.selectedCartGoods:" + JSON.toJSONString(selectedCartGoods));
        serverInvoke(mContext, "jiuhao.cartOrderHandler.getOrderSettleMsg", getInvokeParams(selectedCartGoods), okHttpCallBack);
    }

    public static void getOrderUsableMerCoupon(Context mContext, long merchantId, List<CartGoods> cartGoodsList, OKHttpCallBack<List<MerCouponData>> okHttpCallBack) {
        // Sends merchantId first, then the goods list as one element.
        serverInvoke(mContext, "jiuhao.cartOrderHandler.getOrderUsableMerCoupon", getInvokeParams(merchantId, cartGoodsList), okHttpCallBack);
    }

    public static void getOrderUsableRedpacket(Context mContext, List<CartGoods> selectedCartGoods, OKHttpCallBack<List<RedpacketData>> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.cartOrderHandler.getOrderUsableRedpacket", getInvokeParams(selectedCartGoods), okHttpCallBack);
    }

    public static void getOrderFeeMsg(Context mContext, List<CartGoods> cartGoodsList, OrderFeeCond orderFeeCond, OKHttpCallBack<OrderFeeMsg> okHttpCallBack) {
        // Only orderFeeCond is logged. cartGoodsList is sent first and the condition object
        // second.
        Log.e("getOrderFeeMsg.orderFeeCond:" + JSON.toJSONString(orderFeeCond));
        serverInvoke(mContext, "jiuhao.cartOrderHandler.getOrderFeeMsg", getInvokeParams(cartGoodsList,orderFeeCond), okHttpCallBack);
    }
    public static void getMerchantDetailMsg(Context mContext, long merchantId, OKHttpCallBack<MerchantDetailMsg> okHttpCallBack) {
        serverInvoke(mContext, "jiuhao.merchantHandler.getMerchantDetailMsg", getInvokeParams(merchantId), okHttpCallBack);
    }

    public static void urgeMOrder(Context mContext, String mOrderId, OKHttpCallBack okHttpCallBack) {
        // Uses a raw callback again and sends only the order id, through waysale.memOrderHandler.
        serverInvoke(mContext, "waysale.memOrderHandler.urgeMOrder", getInvokeParams(mOrderId), okHttpCallBack);
    }

    public static void checkJoinLimitGoods(Context mContext, long limitId, OKHttpCallBack<Abs> okHttpCallBack) {
        // Sends limitId alone; the reply is a plain Abs.
        serverInvoke(mContext, "jiuhao.actHandler.checkJoinLimitGoods", getInvokeParams(limitId), okHttpCallBack);
    }
}
